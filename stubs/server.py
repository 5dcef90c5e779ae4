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

def with_image(items):
    return [dict(i, image=url(i["image"])) for i in items]


@action("LifeService")
def life_service(form):
    value, mode = form.get("value", ""), form.get("mode")
    if mode == "Key":
        found = rows("SELECT * FROM service WHERE title LIKE ? ORDER BY rowid", "%" + value.strip() + "%")
    elif mode == "Type":
        found = rows("SELECT * FROM service WHERE type = ? ORDER BY rowid", value)
    else:
        found = rows("SELECT * FROM service WHERE instr(flags, ?) > 0 ORDER BY rowid", value)
    return ok(with_image(found))


@action("ServiceDetails")
def service_details(form):
    s = row("SELECT * FROM service WHERE guid = ?", form.get("guid"))
    if not s:
        return fail("没有找到该服务")
    names = [r["name"] for r in rows("SELECT name FROM service_flag WHERE instr(?, guid) > 0 ORDER BY rowid",
                                     s["flags"])] + ["", "", ""]
    return ok(dict(with_image([s])[0], flag1=names[0], flag2=names[1], flag3=names[2]))


@action("ServiceProduct")
def service_product(form):
    return ok(with_image(rows("SELECT * FROM service_product WHERE service = ? ORDER BY rowid", form.get("guid"))))


@action("ServiceInfo")
def service_info(form):
    return ok(rows("SELECT * FROM service_notice WHERE service = ? ORDER BY time DESC", form.get("guid")))


@action("ServiceMerchant")
def service_merchant(form):
    return ok(rows("SELECT * FROM service_merchant WHERE service = ? ORDER BY rowid", form.get("guid")))


@action("ServiceMessage")
def service_message(form):
    u = row("SELECT * FROM users WHERE guid = ?", form.get("userguid"))
    if not u:
        return fail("请先登录")
    if not form.get("content", "").strip():
        return fail("请输入点评内容")
    name = "匿名" if form.get("noname") == "1" else form.get("name") or u["name"]
    db.execute("INSERT INTO service_review VALUES (?, ?, ?, ?, ?, ?, ?)",
               (new_guid(), form.get("guid"), u["guid"], name, form.get("title", ""), form["content"], now()))
    return ok(None, "点评成功")


@action("ServiceReport")
def service_report(form):
    return ok(rows("SELECT guid, title, content, CASE WHEN anonymous = '1' OR name = '' THEN '匿名' ELSE name END"
                   " AS name, time FROM service_report WHERE item = ? ORDER BY rowid DESC", form.get("guid")))


@action("LifeServiceReport")
def life_service_report(form):
    if not form.get("title", "").strip() or not form.get("content", "").strip():
        return fail("请输入标题和内容")
    db.execute("INSERT INTO service_report VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
               (new_guid(), form.get("guid"), form.get("userguid"), form["title"], form["content"],
                form.get("name", ""), form.get("phone", ""), form.get("check1"), form.get("check2"), now()))
    return ok(None, "发布成功")

# ---- travel ----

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
