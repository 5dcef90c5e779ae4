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

def with_image(items):
    for r in items:
        r["image"] = url(r["image"])
    return items


@action("Scenic")
def scenic(form):
    return ok(with_image(rows("SELECT guid, title, image, lng, lat FROM scenic")))


AGRICOLA_ROW = "SELECT guid, title, image, tel, lng, lat FROM agricola"


@action("Agricola")
def agricola(form):
    return ok(with_image(rows(AGRICOLA_ROW)))


@action("NearScenic")
def near_scenic(form):
    """The farm stays within 10 km of the spot, nearest first."""
    s = row("SELECT lng, lat FROM scenic WHERE guid = ?", form.get("guid"))
    if not s:
        return fail("没有这个景点")
    km = lambda r: (((r["lng"] - s["lng"]) * 85) ** 2 + ((r["lat"] - s["lat"]) * 111) ** 2) ** .5
    return ok(with_image(sorted((r for r in rows(AGRICOLA_ROW) if km(r) <= 10), key=km)))


@action("AgricolaDetail")
def agricola_detail(form):
    r = row("SELECT * FROM agricola WHERE guid = ?", form.get("guid"))
    return ok(with_image([r])[0]) if r else fail("没有这个农家乐")


@action("Specialty")
def specialty(form):
    return ok(with_image(rows("SELECT guid, title, image, content FROM specialty")))


@action("SpecialtyDetailsUp")
def specialty_details_up(form):
    r = row("SELECT * FROM specialty WHERE guid = ?", form.get("guid"))
    return ok(with_image([r])[0]) if r else fail("没有这个特产")


@action("SpecialtyDetails")
def specialty_details(form):
    return ok(rows("SELECT name, type FROM specialty_shop WHERE specialty = ?", form.get("guid")))


@action("LvyouInterFlow")
def lvyou_interflow(form):
    return ok(rows("SELECT guid, title, name, time, content, (SELECT COUNT(*) FROM topic_reply "
                   "WHERE topic = topic.guid) AS reply FROM topic ORDER BY time DESC"))


@action("LvyouDetails")
def lvyou_details(form):
    t = row("SELECT * FROM topic WHERE guid = ?", form.get("guid"))
    if not t:
        return fail("没有这个话题")
    t["image"] = url(t["image"]) or ""
    t["reply"] = rows("SELECT CASE title WHEN '' THEN name ELSE name || '：' || title END AS name, "
                      "content, time FROM topic_reply WHERE topic = ? ORDER BY time", t["guid"])
    return ok(t)


@action("Reply")
def reply(form):
    if not row("SELECT guid FROM topic WHERE guid = ?", form.get("guid")):
        return fail("没有这个话题")
    if not form.get("content", "").strip():
        return fail("请输入回复内容")
    u = row("SELECT name FROM users WHERE guid = ?", form.get("userguid"))
    db.execute("INSERT INTO topic_reply VALUES (?, ?, ?, ?, ?, ?)", (new_guid(), form["guid"],
               form.get("title", ""), u["name"] if u else "游客", now(), form["content"]))
    return ok(None, "回复成功")

# ---- shop content and merchants ----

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
