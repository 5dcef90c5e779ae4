#!/usr/bin/env python3
"""Pins every resource that src/main/res defines to the id that the tracked R.java gives it.

Run before aapt: writes <target>/pinned-res/values/public.xml, with the id items aapt needs, so
that resources.ap_ matches R.java. A resource whose name R.java lacks fails the build."""
import os, re, sys

base, target = sys.argv[1], sys.argv[2]
r_java = open(os.path.join(base, "src/main/java/com/cyvato/huairouapp/R.java"), encoding="utf-8").read()
ids = {}
for block in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", r_java, re.S):
    for name, value in re.findall(r"int (\w+)=(0x[0-9a-f]+);", block.group(2)):
        ids[(block.group(1), name)] = value

res = os.path.join(base, "src/main/res")
found = {}  # (type, R name) -> name as written in res
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for fname in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, fname)
        text = open(path, encoding="utf-8", errors="ignore").read() if fname.endswith(".xml") else ""
        if kind == "values":
            for tag, typ, name in re.findall(r'<(string-array|\w+)(?:\s+type="(\w+)")?\s+name="([\w.]+)"', text):
                if tag in ("item", "enum", "flag") and not typ:
                    continue
                typ = typ or {"string-array": "array", "integer-array": "array",
                              "declare-styleable": None}.get(tag, tag)
                if typ:
                    found[(typ, name.replace(".", "_"))] = name
        else:
            name = fname.split(".")[0]
            found[(kind, name)] = name
        for name in re.findall(r"@\+id/(\w+)", text):
            found[("id", name)] = name

missing = sorted("%s/%s" % k for k in found if k not in ids)
if missing:
    sys.exit("pin_ids: resources that R.java does not name: " + ", ".join(missing))
out = os.path.join(target, "pinned-res/values")
os.makedirs(out, exist_ok=True)
lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
lines += ['    <item type="id" name="%s"/>' % n for (k, n) in sorted(found) if k == "id"]
lines += ['    <public type="%s" name="%s" id="%s"/>' % (k, found[(k, n)], ids[(k, n)]) for (k, n) in sorted(found)]
lines.append("</resources>")
open(os.path.join(out, "public.xml"), "w", encoding="utf-8").write("\n".join(lines) + "\n")
