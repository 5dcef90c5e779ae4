-- Data of the stand-in server (stubs/server.py), loaded at its start.

CREATE TABLE image (guid TEXT PRIMARY KEY, data BLOB);

-- The update check: "data" answers the Huairou app, "data_<street guid>" the SJS app.
CREATE TABLE app_update (variant TEXT PRIMARY KEY, version TEXT, info TEXT, url TEXT);
INSERT INTO app_update VALUES ('data', '1.0.2', '新版本：修正了若干问题，新闻列表更流畅。', '/Home/Mobile/Update/SJSApp.apk');
INSERT INTO app_update VALUES ('data_A411DECBAF2642E293BAB88AAC349B15', '1.0.1', '当前已是最新版本。', '/Home/Mobile/Update/SJSApp.apk');
CREATE TABLE app_file (name TEXT PRIMARY KEY, data BLOB);
INSERT INTO app_file VALUES ('SJSApp.apk', CAST('not an installable package' AS BLOB));

-- ---- accounts ----

-- ---- user centre ----

-- ---- news ----

-- ---- interaction and suggestions ----

-- ---- life services ----

-- ---- travel ----

-- ---- shop content and merchants ----

-- ---- declarations and payment ----
