#!/usr/bin/env python3
"""The build's generate-sources step (run by pom.xml):
1. stages the app's sources: src/main/java less the files listed in build/excluded/*.txt
   ("path  # why" lines, paths under src/main/java), into target/staged/java, and the tests
   (src/test/java less the listed "src/test/java/..." paths) into target/staged/test-java;
2. unpacks the AAR libraries: classes into target/classes (test-only AARs into target/test-classes),
   resources into target/aar/<name>/res with aapt2-only spellings rewritten to aapt1's;
3. merges the library manifests into target/merged/AndroidManifest.xml;
4. links all resources with Debian's aapt against framework-res (API 29) plus the small package in
   build/android-extra (the framework entries API 29 lacks, with their real SDK ids): R.java,
   R.txt and target/resources.ap_ for Robolectric;
5. writes each library's R class from its own R.txt with the final ids.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
APP_PACKAGE = "io.zenbedor.app"


def stage_tests(excluded):
    out = T + "/staged/test-java"
    for root, _, files in os.walk("src/test/java"):
        for fn in files:
            path = os.path.join(root, fn)
            if path in excluded:
                continue
            dst = os.path.join(out, os.path.relpath(path, "src/test/java"))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(path, dst)


def stage():
    excluded = set()
    for f in glob.glob("build/excluded/*.txt"):
        for line in open(f, encoding="utf-8"):
            p = line.split("#")[0].strip()
            if p:
                excluded.add(p)
    out = T + "/staged/java"
    count = 0
    for root, _, files in os.walk("src/main/java"):
        for fn in files:
            rel = os.path.relpath(os.path.join(root, fn), "src/main/java")
            if rel in excluded:
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(os.path.join(root, fn), dst)
            count += 1
    stage_tests(excluded)
    print("prepare: %d source files in the build, %d left out (build/excluded/)" % (count, len(excluded)))


def unpack_jar(data, classes, tag):
    with zipfile.ZipFile(data) as z:
        for e in z.infolist():
            n = e.filename
            if e.is_dir() or re.match(r"META-INF/.*\.(SF|RSA|DSA|MF)$", n) or n == "module-info.class":
                continue
            if n.startswith("META-INF/") and n.endswith(".kotlin_module"):
                n = "META-INF/%s-%s" % (tag, os.path.basename(n))
            dst = os.path.join(classes, n)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if n.startswith("META-INF/services/") and os.path.exists(dst):
                with open(dst, "ab") as f:
                    f.write(b"\n" + z.read(e))
            else:
                with open(dst, "wb") as f:
                    f.write(z.read(e))


def rewrite_res(src, dst):
    macros = {}
    for f in glob.glob(src + "/values*/*.xml"):
        macros.update(re.findall(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", open(f, encoding="utf-8").read()))
    for root, _, files in os.walk(src):
        for fn in files:
            p = os.path.join(root, fn)
            q = os.path.join(dst, os.path.relpath(p, src))
            os.makedirs(os.path.dirname(q), exist_ok=True)
            if not fn.endswith(".xml"):
                shutil.copyfile(p, q)
                continue
            s = open(p, encoding="utf-8").read()
            if macros:
                s = re.sub(r"<macro name=\"[^\"]+\">[^<]*</macro>", "", s)
                s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], s)
            if os.path.basename(root).startswith("values"):
                s = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', s)
                s = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', s)
                s = re.sub(r"<attr((?:\s+\w+=\"[^\"]*\")*?)\s+format=\"[^\"]*\"((?:\s+\w+=\"[^\"]*\")*?\s+name=\"android:)",
                           r"<attr\1\2", s)
                s = re.sub(r"<attr(\s+name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"<attr\1", s)
                s = re.sub(r"<dimen\s+name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                           r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
            else:
                s = s.replace('"@id/', '"@+id/')
            open(q, "w", encoding="utf-8").write(s)


def unpack_aars():
    libs = []
    main = sorted(glob.glob(T + "/aars/*.aar"))
    names = {os.path.basename(a) for a in main}
    test = [a for a in sorted(glob.glob(T + "/test-aars/*.aar")) if os.path.basename(a) not in names]
    for aar, classes in [(a, T + "/classes") for a in main] + [(a, T + "/test-classes") for a in test]:
        name = os.path.basename(aar)[:-4]
        home = os.path.join(T, "aar", name)
        stamp = os.path.join(classes, ".aar-" + name)
        if not (os.path.exists(stamp) and os.path.isdir(home)):
            shutil.rmtree(home, ignore_errors=True)
            os.makedirs(home)
            with zipfile.ZipFile(aar) as z:
                for e in z.infolist():
                    n = e.filename
                    if e.is_dir():
                        continue
                    if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                        jar = os.path.join(home, os.path.basename(n))
                        open(jar, "wb").write(z.read(e))
                        unpack_jar(jar, classes, name)
                        os.remove(jar)
                    elif n.startswith(("res/", "assets/")) or n in ("R.txt", "AndroidManifest.xml"):
                        dst = os.path.join(home, "raw", n)
                        os.makedirs(os.path.dirname(dst), exist_ok=True)
                        open(dst, "wb").write(z.read(e))
            if os.path.isdir(home + "/raw/res"):
                rewrite_res(home + "/raw/res", home + "/res")
            os.makedirs(classes, exist_ok=True)
            open(stamp, "w").close()
        if classes.endswith("/classes"):
            libs.append(home)
    return libs


def merge_manifests(libs):
    ET.register_namespace("android", ANDROID)
    ET.register_namespace("tools", TOOLS)
    tree = ET.parse("src/main/AndroidManifest.xml")
    root = tree.getroot()
    app = root.find("application")
    key = lambda e: (e.tag, e.get("{%s}name" % ANDROID))
    have = {key(e): e for e in list(app) + list(root)}
    for lib in libs:
        m = os.path.join(lib, "raw", "AndroidManifest.xml")
        if not os.path.exists(m):
            continue
        lroot = ET.fromstring(open(m, encoding="utf-8").read().replace("${applicationId}", APP_PACKAGE))
        children = [(root, e) for e in lroot if e.tag in ("uses-permission", "permission")]
        lapp = lroot.find("application")
        if lapp is not None:
            children += [(app, e) for e in lapp]
        for parent, e in children:
            k = key(e)
            if e.get("{%s}node" % TOOLS) == "remove":
                continue
            if k in have:
                old = have[k]
                names = {key(c) for c in old}
                for c in e:
                    if key(c) not in names:
                        old.append(c)
                continue
            have[k] = e
            parent.append(e)
    os.makedirs(T + "/merged", exist_ok=True)
    tree.write(T + "/merged/AndroidManifest.xml", encoding="utf-8", xml_declaration=True)


def aapt(libs):
    extra = T + "/android-extra.apk"
    subprocess.run(["aapt", "package", "-f", "-x", "-M", "build/android-extra/AndroidManifest.xml",
                    "-S", "build/android-extra/res", "-F", extra], check=True)
    gen = T + "/generated-sources/r"
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(T + "/r", exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", T + "/merged/AndroidManifest.xml", "-I", FRAMEWORK, "-I", extra]
    for d in ["src/main/res"] + [lib + "/res" for lib in libs]:
        if os.path.isdir(d):
            cmd += ["-S", d]
    assets = T + "/merged/assets"
    shutil.rmtree(assets, ignore_errors=True)
    for d in [lib + "/raw/assets" for lib in libs] + ["src/main/assets"]:
        if os.path.isdir(d):
            shutil.copytree(d, assets, dirs_exist_ok=True)
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--output-text-symbols", T + "/r", "-F", T + "/resources.ap_"]
    run = subprocess.run(cmd, capture_output=True, text=True)
    for line in (run.stdout + run.stderr).splitlines():
        if "error" in line.lower():
            print(line)
    if run.returncode:
        sys.exit("prepare: aapt failed")


def library_r(libs):
    final = {}
    for line in open(T + "/r/R.txt", encoding="utf-8"):
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        final[(typ, name)] = (kind, value)
    packages = {}
    for lib in libs:
        rtxt, man = lib + "/raw/R.txt", lib + "/raw/AndroidManifest.xml"
        if not (os.path.exists(rtxt) and os.path.exists(man)):
            continue
        pkg = ET.parse(man).getroot().get("package")
        if not pkg or pkg == APP_PACKAGE:
            continue
        entries = packages.setdefault(pkg, {})
        for line in open(rtxt, encoding="utf-8"):
            parts = line.split(" ", 3)
            if len(parts) == 4 and (parts[1], parts[2]) in final:
                entries[(parts[1], parts[2])] = final[(parts[1], parts[2])]
    for pkg, entries in packages.items():
        types = {}
        for (typ, name), (kind, value) in sorted(entries.items()):
            types.setdefault(typ, []).append("    public static final %s %s = %s;" % (
                kind, name, value.replace("{", "new int[]{").strip() if kind == "int[]" else value))
        body = "".join("  public static final class %s {\n%s\n  }\n" % (t, "\n".join(v)) for t, v in sorted(types.items()))
        path = os.path.join(T, "generated-sources", "r", *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w").write("package %s;\n\npublic final class R {\n%s}\n" % (pkg, body))


def main():
    stage()
    libs = unpack_aars()
    merge_manifests(libs)
    aapt(libs)
    library_r(libs)


main()
