#!/usr/bin/env python3
"""Stand-in for the app's web server (not the real one), for runs and tests on this machine.

Answers the app's requests to /Home/Mobile/<Action> as {"state": 1 or 0, "msg": ..., "data": ...}
from its own SQLite data, seeded at start from seed.sql beside this file; what a screen posts, the
next list shows. Uploaded pictures (Base64 form fields) are stored and served back at
/Home/Mobile/Image/<guid>. Usage: python3 stubs/server.py [port]   (default 8080)"""
import base64, json, os, sqlite3, sys, time, uuid
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
db = sqlite3.connect(":memory:")
db.row_factory = sqlite3.Row
db.executescript(open(os.path.join(HERE, "seed.sql"), encoding="utf-8").read())
ACTIONS = {}
base = ""  # "http://host:port" of the request being answered


def action(name):
    def register(f):
        ACTIONS[name] = f
        return f
    return register


def ok(data=None, msg="成功"):
    return {"state": 1, "msg": msg, "data": data}


def fail(msg):
    return {"state": 0, "msg": msg, "data": None}


def rows(sql, *args):
    return [dict(r) for r in db.execute(sql, args)]


def row(sql, *args):
    r = db.execute(sql, args).fetchone()
    return dict(r) if r else None


def new_guid():
    return uuid.uuid4().hex.upper()


def now():
    return time.strftime("%Y-%m-%d %H:%M")


def url(path):
    """An absolute URL on this server for a stored path."""
    return base + path if path and path.startswith("/") else path


def save_image(b64):
    """Stores a Base64 picture and gives its path."""
    guid = new_guid()
    db.execute("INSERT INTO image (guid, data) VALUES (?, ?)", (guid, base64.b64decode(b64)))
    return "/Home/Mobile/Image/" + guid


@action("Image")
def image(form, guid):
    r = row("SELECT data FROM image WHERE guid = ?", guid)
    return r and ("image/jpeg", r["data"])


@action("Update")
def update(form, name):
    if name == "updateinfo":
        answer = {r["variant"]: {"version": r["version"], "info": r["info"], "url": url(r["url"])}
                  for r in rows("SELECT * FROM app_update")}
        return ("application/json; charset=gbk", json.dumps(answer, ensure_ascii=False).encode("gbk"))
    r = row("SELECT data FROM app_file WHERE name = ?", name)
    return r and ("application/vnd.android.package-archive", r["data"])


# ---- accounts ----

def user_json(u):
    c = row("SELECT name FROM community WHERE guid = ?", u["community"])
    return {"guid": u["guid"], "account": u["account"], "name": u["name"], "street": u["street"],
            "community": c and c["name"], "photo": url(u["photo"])}


@action("Login")
def login(form):
    u = row("SELECT * FROM users WHERE account = ?", form.get("account"))
    if not u or u["password"] != form.get("password"):
        return fail("账号或密码错误")
    return ok(user_json(u), "登录成功")

# ---- user centre ----

# ---- news ----

# ---- interaction and suggestions ----

# ---- life services ----

# ---- travel ----

# ---- shop content and merchants ----

def sale_images(form, sale):
    """Stores the item's new pictures, sent as image0, image1, ..."""
    i = 0
    while "image%d" % i in form:
        db.execute("INSERT INTO sale_image (sale, path) VALUES (?, ?)", (sale, save_image(form["image%d" % i])))
        i += 1


@action("ShopList")
def shop_list(form):
    return ok(rows("SELECT guid, title, time FROM sale WHERE users = ? AND kind = ? ORDER BY time DESC, rowid DESC",
                   form.get("userguid"), form.get("type")))


@action("EditSale")
def edit_sale(form):
    s = row("SELECT guid, kind, title, synopsis, content, starttime, endtime, time FROM sale WHERE guid = ?",
            form.get("guid"))
    if not s:
        return fail("信息不存在")
    s["images"] = [url(r["path"]) for r in rows("SELECT path FROM sale_image WHERE sale = ? ORDER BY rowid", s["guid"])]
    return ok(s)


@action("AddSale")
def add_sale(form):
    if not row("SELECT guid FROM users WHERE guid = ?", form.get("userguid")):
        return fail("请先登录")
    guid = new_guid()
    db.execute("INSERT INTO sale VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
               (guid, form["userguid"], form.get("type"), form.get("title"), form.get("synopsis"),
                form.get("content"), form.get("starttime"), form.get("endtime"), now()))
    sale_images(form, guid)
    return ok(guid, "发布成功")


@action("EdotSale")
def edot_sale(form):
    s = row("SELECT guid FROM sale WHERE guid = ? AND users = ?", form.get("guid"), form.get("userguid"))
    if not s:
        return fail("信息不存在")
    db.execute("UPDATE sale SET title = ?, synopsis = ?, content = ?, starttime = ?, endtime = ?, time = ? "
               "WHERE guid = ?", (form.get("title"), form.get("synopsis"), form.get("content"),
                                  form.get("starttime"), form.get("endtime"), now(), s["guid"]))
    sale_images(form, s["guid"])
    return ok(s["guid"], "修改成功")


@action("SaleAdd")
def sale_add(form):
    if not row("SELECT guid FROM users WHERE guid = ?", form.get("userguid")):
        return fail("请先登录")
    guid = new_guid()
    db.execute("INSERT INTO merchant VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
               (guid, form["userguid"], form.get("kind"), form.get("name"), form.get("registnum"),
                form.get("contact"), form.get("phone"), form.get("synopsis"), form.get("content"),
                form.get("address"), form.get("lnglat"), save_image(form["storefront"]),
                save_image(form["logo"]), save_image(form["licence"]), now()))
    return ok(guid, "提交成功，请等待审核")


@action("Translate")
def translate(form):
    """Stands in for the coordinate translation service of the merchant form (GET points="lng,lat";...):
    answers the points as they are, in that service's JSON form."""
    try:
        points = [(float(p.split(",")[0]), float(p.split(",")[1])) for p in form.get("points", "").split(";")]
    except (ValueError, IndexError):
        return fail("坐标错误")
    answer = {"response": {"points": [{"y": y, "x": x} for x, y in points], "type": form.get("type")},
              "status": "ok"}
    return ("application/json; charset=utf-8", json.dumps(answer, separators=(",", ":")).encode("utf-8"))

# ---- declarations and payment ----


class Handler(BaseHTTPRequestHandler):
    def answer(self, form):
        global base
        base = "http://" + self.headers.get("Host", "localhost")
        parts = urlparse(self.path).path.strip("/").split("/")
        f = ACTIONS.get(parts[2]) if len(parts) > 2 and parts[:2] == ["Home", "Mobile"] else None
        result = f and f(form, *parts[3:])
        db.commit()
        if result is None:
            self.send_error(404)
            return
        kind, body = result if isinstance(result, tuple) else (
            "application/json; charset=utf-8", json.dumps(result, ensure_ascii=False).encode("utf-8"))
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer({k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8")
        self.answer({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = HTTPServer(("127.0.0.1", port), Handler)
    print("serving on port %d" % server.server_port, flush=True)
    server.serve_forever()
