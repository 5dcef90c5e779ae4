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


def form_user(form):
    return row("SELECT * FROM users WHERE guid = ?", form.get("userguid"))


@action("Register")
def register(form):
    c = row("SELECT * FROM community WHERE guid = ?", form.get("community"))
    if not c:
        return fail("请选择社区")
    if row("SELECT guid FROM users WHERE account = ?", form.get("account")):
        return fail("该账号已存在")
    db.execute("INSERT INTO users (guid, account, password, name, street, community) VALUES (?, ?, ?, ?, ?, ?)",
               (new_guid(), form["account"], form.get("password"), form["account"], c["street"], c["guid"]))
    return ok(None, "注册成功")


@action("CommunityAndStreet")
def community_and_street(form):
    c = row("SELECT * FROM community WHERE guid = ?", form.get("community"))
    if not form_user(form):
        return fail("请先登录")
    if not c:
        return fail("请选择社区")
    db.execute("UPDATE users SET street = ?, community = ? WHERE guid = ?", (c["street"], c["guid"], form["userguid"]))
    return ok(user_json(form_user(form)), "社区已修改")


@action("EditMiName")
def edit_mi_name(form):
    if not form_user(form):
        return fail("请先登录")
    db.execute("UPDATE users SET name = ? WHERE guid = ?", (form.get("name"), form["userguid"]))
    return ok(user_json(form_user(form)), "昵称已修改")


@action("EditPass")
def edit_pass(form):
    u = form_user(form)
    if not u or u["password"] != form.get("oldpassword"):
        return fail("原密码错误")
    db.execute("UPDATE users SET password = ? WHERE guid = ?", (form.get("password"), u["guid"]))
    return ok(user_json(u), "密码已修改")


PROFILE = ("sex", "education", "politics", "name", "address", "houseno", "mobile", "tel", "idno", "company",
           "profession", "intro")


@action("UsersComplete")
def users_complete(form):
    if not form_user(form):
        return fail("请先登录")
    db.execute("INSERT OR REPLACE INTO profile (userguid, %s) VALUES (?%s)" % (", ".join(PROFILE), ", ?" * len(PROFILE)),
               [form["userguid"]] + [form.get(k) for k in PROFILE])
    return ok(None, "资料已保存")


@action("InhabitantPost")
def inhabitant_post(form):
    if not row("SELECT userguid FROM profile WHERE userguid = ?", form.get("userguid")):
        return fail("请先完善个人信息")
    db.execute("INSERT INTO inhabitant VALUES (?, ?, ?, ?, ?, ?, ?, ?)", (new_guid(), form["userguid"], form.get("idkind"),
               form.get("idno"), form.get("address"), form.get("phone"), form.get("remark"), now()))
    return ok(None, "申请已提交，请等待审核")

# ---- user centre ----

@action("UpUsers")
def up_users(form):
    u = form_user(form)
    if not u:
        return fail("请先登录")
    data = user_json(u)
    data["community"] = data["community"] or ""
    data["photo"] = data["photo"] or ""
    data["messagenum"] = row("SELECT COUNT(*) AS n FROM user_message WHERE userguid = ?",
                             u["guid"])["n"]
    return ok(data)


@action("UpPhoto")
def up_photo(form):
    if not form_user(form):
        return fail("请先登录")
    db.execute("UPDATE users SET photo = ? WHERE guid = ?",
               (save_image(form.get("photo", "")), form["userguid"]))
    return up_users(form)


@action("UserMessage")
def user_message(form):
    if not form_user(form):
        return fail("请先登录")
    return ok(rows("SELECT guid, sender || '：' || content AS content, time FROM user_message"
                   " WHERE userguid = ? AND kind = ? ORDER BY time DESC",
                   form["userguid"], form.get("kind")))


@action("Salse")
def salse(form):
    if not form_user(form):
        return fail("请先登录")
    return ok(rows("SELECT guid, title, '优惠码：' || code AS code, status FROM coupon"
                   " WHERE userguid = ? ORDER BY rowid", form["userguid"]))


@action("Neighbor")
def neighbor(form):
    u = form_user(form)
    if not u:
        return fail("请先登录")
    return ok(rows("SELECT u.guid, u.name, c.name AS address FROM users u"
                   " LEFT JOIN community c ON c.guid = u.community"
                   " WHERE u.community = ? AND u.guid <> ? ORDER BY u.name",
                   u["community"], u["guid"]))


# ---- news ----

def news_json(n):
    return dict(n, image=url(n["image"]))


def news_list(form):
    return ok([news_json(n) for n in rows(
        "SELECT guid, title, image, issuer, time, content FROM news WHERE category = ? "
        "ORDER BY time DESC", form.get("category"))])


for name in ("Community", "Husbandman", "Socialwork", "Message", "ShalomB"):
    action(name)(news_list)


@action("NewsDetails")
def news_details(form):
    n = row("SELECT * FROM news WHERE guid = ?", form.get("guid"))
    return ok(news_json(n)) if n else fail("文章不存在")


@action("Comment")
def comments(form):
    return ok(rows("SELECT name, content, time FROM item_comment WHERE item = ? "
                   "ORDER BY time DESC, rowid DESC", form.get("guid")))


@action("Talk")
def talk(form):
    content = (form.get("content") or "").strip()
    if not content:
        return fail("请输入评论内容")
    u = form_user(form)
    db.execute("INSERT INTO item_comment VALUES (?, ?, ?, ?, ?, ?)", (new_guid(), form.get("guid"),
               form.get("userguid"), u["name"] if u else "游客", content, now()))
    return ok(None, "评论成功")

# ---- interaction and suggestions ----

REPLIES = "(SELECT COUNT(*) FROM topic_reply r WHERE r.topic = t.guid)"


@action("InterFlowInteraction")
def interflow_interaction(form):
    topics = rows("SELECT guid, title, image, content, " + REPLIES + " AS discuss, "
                  "(SELECT COALESCE(MAX(r.time), t.time) FROM topic_reply r WHERE r.topic = t.guid) AS last "
                  "FROM interflow_topic t ORDER BY time DESC")
    for t in topics:
        t["image"] = url(t["image"])
    return ok(topics)


@action("CommunityInteraction")
def community_interaction(form):
    """The suggestions of the user's community; everyone's when nobody is logged in."""
    u = form_user(form)
    c = u and u["community"]
    return ok(rows("SELECT guid, title, name, time, content, " + REPLIES + " AS reply FROM suggestion t "
                   "WHERE ? IS NULL OR community = ? ORDER BY time DESC, rowid DESC", c, c))


@action("FragmentApply")
def fragment_apply(form):
    u = form_user(form)
    if not u:
        return fail("请先登录")
    db.execute("INSERT INTO suggestion VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
               (new_guid(), form["userguid"], u["community"], form.get("category"), form.get("title"),
                form.get("name"), form.get("phone"), form.get("content"), now()))
    return ok(None, "建言已提交：" + form.get("category", ""))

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
    u = form_user(form)
    if not u:
        return fail("请先登录")
    if not form.get("content", "").strip():
        return fail("请输入点评内容")
    db.execute("INSERT INTO service_report VALUES (?, ?, ?, ?, ?, ?, '', ?, '1', ?)",
               (new_guid(), form.get("guid"), u["guid"], form.get("title", ""), form["content"],
                form.get("name") or u["name"], form.get("noname"), now()))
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
    return ok(rows("SELECT guid, title, name, time, content, (SELECT COUNT(*) FROM forum_reply "
                   "WHERE topic = forum_topic.guid) AS reply FROM forum_topic ORDER BY time DESC"))


@action("LvyouDetails")
def lvyou_details(form):
    t = row("SELECT * FROM forum_topic WHERE guid = ?", form.get("guid"))
    if not t:
        return fail("没有这个话题")
    t["image"] = url(t["image"]) or ""
    t["reply"] = rows("SELECT CASE title WHEN '' THEN name ELSE name || '：' || title END AS name, "
                      "content, time FROM forum_reply WHERE topic = ? ORDER BY time", t["guid"])
    return ok(t)


@action("Reply")
def reply(form):
    if not row("SELECT guid FROM forum_topic WHERE guid = ?", form.get("guid")):
        return fail("没有这个话题")
    if not form.get("content", "").strip():
        return fail("请输入回复内容")
    u = form_user(form)
    db.execute("INSERT INTO forum_reply VALUES (?, ?, ?, ?, ?, ?)", (new_guid(), form["guid"],
               form.get("title", ""), u["name"] if u else "游客", now(), form["content"]))
    return ok(None, "回复成功")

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
    if not form_user(form):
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
    if not form_user(form):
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

@action("Declare")
def declare(form):
    return ok(rows("SELECT guid, title, time FROM declaration WHERE user = ? ORDER BY time DESC",
                   form.get("userguid")))


@action("EditDeclar")
def edit_declar(form):
    d = row("SELECT * FROM declaration WHERE guid = ? AND user = ?", form.get("guid"),
            form.get("userguid"))
    if not d:
        return fail("没有这条申报")
    d["images"] = [url(r["path"]) for r in rows(
        "SELECT path FROM declaration_image WHERE declaration = ? ORDER BY rowid", d["guid"])]
    return ok(d)


@action("NewDeclare")
def new_declare(form):
    u = form_user(form)
    if not u:
        return fail("请先登录")
    c = row("SELECT name FROM community WHERE guid = ?", u["community"])
    guid = new_guid()
    db.execute("INSERT INTO declaration VALUES (?, ?, ?, ?, ?, ?, ?, ?, '', '')",
               (guid, u["guid"], form.get("kind", ""), form.get("title"), form.get("phone"),
                c and c["name"], form.get("content"), now()))
    for key in sorted(k for k in form if k.startswith("image")):
        db.execute("INSERT INTO declaration_image VALUES (?, ?)", (guid, save_image(form[key])))
    return ok(guid, "申报成功")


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
