#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks the classes of each AAR that Maven copied into target/aars (target/test-aars) into
   target/classes (target/test-classes), and copies its res/ into target/aar-res, rewritten into
   forms that Debian's aapt 1 reads.
2. Links src/main/res with the libraries' res against the framework with aapt: R for the app
   package (and com.pg.smartlocker.R, which four custom views read), one R per library package with
   that library's symbols, and the resources apk that Robolectric reads (test_config.properties).
3. Copies src/main/java and stubs/java into target/generated-sources/subset, leaving out the files
   listed in build/exclude.txt (first-commit files that do not compile yet), and src/test/java and
   stubs/peers (the stand-ins that run beside the app in the host: cloud server, BLE lock) into
   target/generated-test-sources/subset.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
APP_PACKAGE = "com.quarinor.smartlock.pro"
EXTRA_R_PACKAGES = ["com.pg.smartlocker"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# framework attributes newer than that framework (API 29) that library styleables name
NEWER_FRAMEWORK_ATTRS = ("lStar",)


def unpack_classes(aar_dir, out_dir, stamp_name):
    if not os.path.isdir(aar_dir):
        return []
    os.makedirs(out_dir, exist_ok=True)
    aars = sorted(f for f in os.listdir(aar_dir) if f.endswith(".aar"))
    stamp = os.path.join(TARGET, stamp_name)
    done = open(stamp).read().split() if os.path.exists(stamp) else []
    for name in aars:
        if name in done:
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(aar.open(entry)) as jar:
                        for item in jar.infolist():
                            n = item.filename
                            # keep Kotlin's module files: kotlinc finds top-level functions through them
                            if item.is_dir() or n.endswith("module-info.class") or (
                                    n.startswith("META-INF/") and not n.endswith(".kotlin_module")):
                                continue
                            dest = os.path.join(out_dir, n)
                            os.makedirs(os.path.dirname(dest), exist_ok=True)
                            with open(dest, "wb") as f:
                                f.write(jar.read(item))
        done.append(name)
    with open(stamp, "w") as f:
        f.write("\n".join(done))
    return aars


def rewrite_res(text, is_values):
    if is_values:
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        for attr in NEWER_FRAMEWORK_ATTRS:
            text = re.sub(r'<attr\s+name="android:%s"\s*/>' % attr, '', text)
        text = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', text)
        text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
        text = re.sub(r'<dimen\s+name="([^"]+)">([^<]*%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    else:
        text = text.replace('"@id/', '"@+id/')
    return text


def extract_res(aar_dir=os.path.join(TARGET, "aars")):
    """Copies each AAR's res/ (rewritten) to target/aar-res/<aar>; returns [(res_dir, package, r_txt)]."""
    out = []
    base = os.path.join(TARGET, "aar-res")
    for name in sorted(f for f in os.listdir(aar_dir) if f.endswith(".aar")):
        dest = os.path.join(base, name[:-4])
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            names = aar.namelist()
            manifest = aar.read("AndroidManifest.xml").decode("utf-8", "replace") if "AndroidManifest.xml" in names else ""
            m = re.search(r'package="([^"]+)"', manifest)
            package = m.group(1) if m else None
            r_txt = aar.read("R.txt").decode() if "R.txt" in names else ""
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if res and not os.path.isdir(dest):
                for n in res:
                    path = os.path.join(dest, n)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    data = aar.read(n)
                    if n.endswith(".xml"):
                        data = rewrite_res(data.decode("utf-8"), "/values" in n).encode("utf-8")
                    with open(path, "wb") as f:
                        f.write(data)
        out.append((os.path.join(dest, "res") if res else None, package, r_txt))
    return out


def parse_r_txt(text):
    """R.txt lines: '<java type> <res type> <name> <value>' -> {(type, name): (java type, value)}."""
    symbols = {}
    for line in text.splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def restore_framework_attrs(app, libraries):
    """Puts the attributes that rewrite_res left out for aapt back into the styleables of the R
    classes, with their fixed framework ids, keeping each array sorted as obtainStyledAttributes needs."""
    for _, _, r_txt in libraries:
        lib = parse_r_txt(r_txt)
        for (rtype, name), (_, value) in lib.items():
            attr = name.split("_android_", 1)[-1]
            if rtype != "styleable" or "_android_" not in name or attr not in NEWER_FRAMEWORK_ATTRS:
                continue
            styleable = name.split("_android_", 1)[0]
            if ("styleable", name) in app or ("styleable", styleable) not in app:
                continue
            attr_id = int(lib[("styleable", styleable)][1].strip("{} ").split(",")[int(value)], 16)
            ids = [int(v, 16) for v in app[("styleable", styleable)][1].strip("{} ").split(",") if v.strip()]
            entries = {k[1]: ids[int(v[1])] for k, v in app.items()
                       if k[0] == "styleable" and k[1].startswith(styleable + "_") and v[0] == "int"}
            entries[name] = attr_id
            ids = sorted(ids + [attr_id])
            app[("styleable", styleable)] = ("int[]", "{ " + ", ".join("0x%08x" % i for i in ids) + " }")
            for entry, i in entries.items():
                app[("styleable", entry)] = ("int", str(ids.index(i)))


def write_r(package, symbols, path, final):
    by_type = {}
    for (rtype, name), (jtype, value) in sorted(symbols.items()):
        by_type.setdefault(rtype, []).append((name, jtype, value))
    mod = "public static final" if final else "public static"
    lines = ["/* Written by build/prepare.py from aapt's R.txt. */", f"package {package};", "",
             "public final class R {"]
    for rtype in sorted(by_type):
        lines.append(f"  public static final class {rtype} {{")
        for name, jtype, value in by_type[rtype]:
            if jtype == "int[]":
                lines.append(f"    {mod} int[] {name} = {{ {value.strip('{} ')} }};")
            else:
                lines.append(f"    {mod} int {name} = {value};")
        lines.append("  }")
    lines.append("}")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(lines) + "\n")


def link_resources(libraries, android=os.path.join(TARGET, "android"),
                   r_dir=os.path.join(TARGET, "generated-sources", "r")):
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(android, exist_ok=True)
    os.makedirs(r_dir, exist_ok=True)
    app_res = os.path.join(ROOT, "src", "main", "res")
    os.makedirs(app_res, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", app_res]
    for res, _, _ in libraries:
        if res:
            cmd += ["-S", res]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", r_dir, "--output-text-symbols", android, "-F", os.path.join(android, "resources.ap_")]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")
    app = parse_r_txt(open(os.path.join(android, "R.txt")).read())
    restore_framework_attrs(app, libraries)
    # aapt wrote the app's R.java; the same symbols under the other package names the code reads.
    for package in EXTRA_R_PACKAGES:
        write_r(package, app, os.path.join(r_dir, *package.split("."), "R.java"), True)
    seen = set()
    for res, package, r_txt in libraries:
        if not package or package in seen or package == APP_PACKAGE:
            continue
        seen.add(package)
        own = {key: app[key] for key in parse_r_txt(r_txt) if key in app}
        # a library's R also answers for the symbols of every other AAR in the same package
        for _, other_package, other_r_txt in libraries:
            if other_package == package:
                own.update({key: app[key] for key in parse_r_txt(other_r_txt) if key in app})
        own.update({key: v for key, v in app.items() if key[0] == "id"})
        write_r(package, own, os.path.join(r_dir, *package.split("."), "R.java"), False)
    return android


def write_test_config(android):
    folder = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')}\n")
        f.write(f"android_resource_apk={os.path.join(android, 'resources.ap_')}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


def copy_sources():
    excluded = set()
    listing = os.path.join(ROOT, "build", "exclude.txt")
    if os.path.exists(listing):
        for line in open(listing):
            line = line.split("#", 1)[0].strip()
            if line:
                excluded.add(line)
    count = 0
    for top, subset in (("src/main/java", "generated-sources/subset"), ("stubs/java", "generated-sources/subset"),
                        ("src/test/java", "generated-test-sources/subset"), ("stubs/peers", "generated-test-sources/subset")):
        subset = os.path.join(TARGET, subset)
        if top in ("src/main/java", "src/test/java"):
            shutil.rmtree(subset, ignore_errors=True)
        base = os.path.join(ROOT, top)
        for folder, _, files in os.walk(base):
            for name in files:
                if not name.endswith((".java", ".kt")):
                    continue
                rel = os.path.relpath(os.path.join(folder, name), ROOT)
                if rel in excluded:
                    continue
                dest = os.path.join(subset, os.path.relpath(os.path.join(folder, name), base))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copyfile(os.path.join(folder, name), dest)
                count += 1
    print(f"prepare.py: {count} source files in the build, {len(excluded)} left out (build/exclude.txt)")


def main():
    unpack_classes(os.path.join(TARGET, "aars"), os.path.join(TARGET, "classes"), "aars.done")
    unpack_classes(os.path.join(TARGET, "test-aars"), os.path.join(TARGET, "test-classes"), "test-aars.done")
    libraries = extract_res(os.path.join(TARGET, "aars")) if os.path.isdir(os.path.join(TARGET, "aars")) else []
    android = link_resources(libraries)
    write_test_config(android)
    copy_sources()


if __name__ == "__main__":
    main()
