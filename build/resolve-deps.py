#!/usr/bin/env python3
"""Resolves the app's library set once, as Gradle would (highest version of each
artifact, with Gradle-metadata alignment constraints), and prints a flat Maven
dependency list: each entry with its own dependencies excluded and its real type.
Usage: build/resolve-deps.py   (rewrites the list between the "libraries" markers in pom.xml)
"""
import json, os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2/"
CACHE = os.path.expanduser("~/.cache/resolve-deps")
NS = "{http://maven.apache.org/POM/4.0.0}"


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        data = open(local, "rb").read()
        return data or None
    try:
        data = urllib.request.urlopen(REPO + path, timeout=60).read()
    except Exception:
        data = b""
    os.makedirs(os.path.dirname(local), exist_ok=True)
    open(local, "wb").write(data)
    return data or None


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            rank = 0 if re.match(r"(alpha|beta|rc|m)", p, re.I) else 1
            out.append((rank, 0, p))
    return out + [(1.5, 0, "")]


def gapath(g, a, v):
    return "%s/%s/%s/%s-%s" % (g.replace(".", "/"), a, v, a, v)


POMS = {}


def pom(g, a, v):
    key = (g, a, v)
    if key in POMS:
        return POMS[key]
    data = fetch(gapath(g, a, v) + ".pom")
    if data is None:
        POMS[key] = None
        return None
    root = ET.fromstring(data)
    t = lambda e, n: (e.findtext(NS + n) or "").strip()
    props, mgmt = {}, {}
    parent = root.find(NS + "parent")
    if parent is not None:
        pp = pom(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version"))
        if pp:
            props.update(pp["props"])
            mgmt.update(pp["mgmt"])
    pg = t(root, "groupId") or (t(parent, "groupId") if parent is not None else g)
    props.update({"project.version": v, "pom.version": v, "version": v,
                  "project.groupId": pg, "project.artifactId": a})
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()

    def sub(s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    dm = root.find(NS + "dependencyManagement/" + NS + "dependencies")
    if dm is not None:
        for d in dm.findall(NS + "dependency"):
            dg, da, dv = sub(t(d, "groupId")), sub(t(d, "artifactId")), sub(t(d, "version"))
            if t(d, "scope") == "import":
                bp = pom(dg, da, clean(dv))
                if bp:
                    for k, val in bp["mgmt"].items():
                        mgmt.setdefault(k, val)
            else:
                mgmt[(dg, da)] = clean(dv)
    deps = []
    de = root.find(NS + "dependencies")
    if de is not None:
        for d in de.findall(NS + "dependency"):
            if t(d, "optional") == "true" or t(d, "scope") in ("test", "provided", "system"):
                continue
            dg, da = sub(t(d, "groupId")), sub(t(d, "artifactId"))
            dv = clean(sub(t(d, "version"))) or mgmt.get((dg, da))
            if dv:
                deps.append((dg, da, dv))
    res = {"props": props, "mgmt": mgmt, "deps": deps, "packaging": sub(t(root, "packaging")) or "jar"}
    POMS[key] = res
    return res


def clean(v):
    v = v.strip()
    if v.startswith("[") or v.startswith("("):
        inner = v.strip("[]()").split(",")
        v = inner[0].strip() or inner[-1].strip()
    return v


def constraints(g, a, v):
    data = fetch(gapath(g, a, v) + ".module")
    if not data:
        return []
    try:
        mod = json.loads(data)
    except ValueError:
        return []
    out = []
    for var in mod.get("variants", []):
        if var.get("attributes", {}).get("org.gradle.usage") != "java-runtime":
            continue
        for c in var.get("dependencyConstraints", []):
            ver = c.get("version", {})
            rv = ver.get("strictly") or ver.get("requires")
            if rv:
                out.append((c["group"], c["module"], clean(rv)))
    return out


def main():
    roots = []
    forced = {}
    for line in open("build/libraries.txt"):
        line = line.split("#")[0].strip()
        if not line:
            continue
        g, a, v = line.lstrip("!").split(":")
        roots.append((g, a, v))
        if line.startswith("!"):
            forced[(g, a)] = v
    selected = {}
    while True:
        requested = {}
        seen = set()
        stack = list(roots)
        cons = []
        while stack:
            g, a, v = stack.pop()
            requested.setdefault((g, a), set()).add(v)
            v = forced.get((g, a)) or selected.get((g, a), v)
            if (g, a, v) in seen:
                continue
            seen.add((g, a, v))
            p = pom(g, a, v)
            if p is None:
                print("missing: %s:%s:%s" % (g, a, v), file=sys.stderr)
                continue
            stack.extend(p["deps"])
            cons.extend(constraints(g, a, v))
        for g, a, v in cons:
            if (g, a) in requested:
                requested[(g, a)].add(v)
        new = {ga: forced.get(ga) or max(vs, key=vkey) for ga, vs in requested.items()}
        if new == selected:
            break
        selected = new
    out = []
    for (g, a), v in sorted(selected.items()):
        if (g, a + "-jvm") in selected or (g, a + "-android") in selected:
            continue  # a multiplatform root: its platform artifact carries the classes
        if (g, a) == ("org.json", "json"):
            continue  # the Android platform provides org.json (the Android Gradle plugin drops it too)
        p = pom(g, a, v)
        if p is None:
            continue
        kind = p["packaging"]
        if kind in ("bundle", "maven-plugin"):
            kind = "jar"
        if kind == "pom":
            if fetch(gapath(g, a, v) + ".jar"):
                kind = "jar"
            else:
                continue
        if kind == "aar" and not fetch(gapath(g, a, v) + ".aar"):
            kind = "jar"
        if kind not in ("aar", "jar"):
            kind = "jar"
        typ = "\n      <type>aar</type>" if kind == "aar" else ""
        out.append("""    <dependency>
      <groupId>%s</groupId>
      <artifactId>%s</artifactId>
      <version>%s</version>%s
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
    </dependency>""" % (g, a, v, typ))
    text = open("pom.xml", encoding="utf-8").read()
    head, rest = text.split("<!-- libraries: begin -->\n")
    _, tail = rest.split("    <!-- libraries: end -->")
    open("pom.xml", "w", encoding="utf-8").write(
        head + "<!-- libraries: begin -->\n" + "\n".join(out) + "\n    <!-- libraries: end -->" + tail)


main()
