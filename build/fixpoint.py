#!/usr/bin/env python3
"""Finds which source files compile, for the exclude list (a developer's tool, not a build step).

Compiles src/main/java + stubs/java (kotlinc, then javac with kotlinc's output) against the
libraries, drops every file that has an error, and repeats until what is left compiles.
Needs one `mvn generate-sources` first (the AARs, their res and the class paths target/cp-*.txt).
Test files (src/test/java) are compiled last, against what compiled, and left out the same way.

  build/fixpoint.py [--work DIR] [--all] [--focus PATH_PREFIX ...] [--write-exclude]
    --all            start from every file (default: the files not in build/exclude.txt)
    --focus P        also start with the files under P, and report their errors
    --write-exclude  write build/exclude.txt: the files that did not compile
Errors of the dropped files (first round each was dropped) go to WORK/errors.txt.
"""
import argparse, glob, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sys.path.insert(0, os.path.join(ROOT, "build"))
import prepare  # noqa: E402

M2 = os.path.expanduser("~/.m2/repository")
KOTLIN = "2.2.10"
# stubs/peers: the stand-ins that run beside the app in the host (cloud server, BLE lock), test scope
ROOTS = ("src/main/java", "stubs/java", "src/test/java", "stubs/peers")
MAIN_ROOTS = ROOTS[:2]
TEST_ROOTS = ROOTS[2:]


def kotlin_compiler_cp():
    jars = [f"org/jetbrains/kotlin/{a}/{KOTLIN}/{a}-{KOTLIN}.jar" for a in (
        "kotlin-compiler-embeddable", "kotlin-stdlib", "kotlin-script-runtime", "kotlin-daemon-embeddable")]
    jars += ["org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar",
             "org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar",
             "org/jetbrains/annotations/13.0/annotations-13.0.jar",
             "org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar"]
    found = []
    for j in jars:
        path = os.path.join(M2, j)
        if not os.path.exists(path):
            alt = sorted(glob.glob(os.path.join(M2, os.path.dirname(os.path.dirname(j)), "*", "*.jar")))
            path = alt[-1] if alt else path
        found.append(path)
    return ":".join(found)


def all_sources(roots=MAIN_ROOTS):
    files = []
    for top in roots:
        for folder, _, names in os.walk(os.path.join(ROOT, top)):
            for n in names:
                if n.endswith((".java", ".kt")):
                    files.append(os.path.relpath(os.path.join(folder, n), ROOT))
    return sorted(files)


def read_exclude():
    path = os.path.join(ROOT, "build", "exclude.txt")
    if not os.path.exists(path):
        return set()
    return {l.split("#", 1)[0].strip() for l in open(path) if l.split("#", 1)[0].strip()}


def to_rel(path, src):
    path = os.path.abspath(path.strip())
    if path.startswith(src + os.sep):
        return path[len(src) + 1:].split("::")[0]
    return None


def prepare_base(work):
    """Library classes and R classes for this work folder."""
    aar_classes = os.path.join(prepare.TARGET, "fixpoint-aar-classes")
    prepare.unpack_classes(os.path.join(prepare.TARGET, "aars"), aar_classes, "fixpoint-aars.done")
    libs = prepare.extract_res()
    android, r_src, r_cls = (os.path.join(work, d) for d in ("android", "r", "r-classes"))
    good = os.path.join(prepare.TARGET, "fixpoint-last-good-r")
    try:
        prepare.link_resources(libs, android, r_src)
        shutil.rmtree(good, ignore_errors=True)
        shutil.copytree(r_src, good)
    except SystemExit:
        print("WARNING: aapt failed on src/main/res (see above); using the last R that linked", flush=True)
        shutil.rmtree(r_src, ignore_errors=True)
        shutil.copytree(good, r_src)
    shutil.rmtree(r_cls, ignore_errors=True)
    os.makedirs(r_cls)
    cp = open(os.path.join(prepare.TARGET, "cp-compile.txt")).read().strip()
    cp = ":".join(j for j in cp.split(":") if j.endswith(".jar")) + ":" + aar_classes
    r_files = [os.path.join(d, f) for d, _, fs in os.walk(r_src) for f in fs if f.endswith(".java")]
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-cp", cp, "-d", r_cls] + r_files,
                   check=True, capture_output=True)
    return cp + ":" + r_cls


def compile_round(work, files, cp, tag=""):
    """Returns {rel_path: [error lines]} for one kotlinc + javac round over files."""
    src = os.path.join(work, "src" + tag)
    shutil.rmtree(src, ignore_errors=True)
    for rel in files:
        top = next(t for t in ROOTS if rel.startswith(t + "/"))
        dest = os.path.join(src, os.path.relpath(rel, top))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copyfile(os.path.join(ROOT, rel), dest)
    back = {}
    for rel in files:
        top = next(t for t in ROOTS if rel.startswith(t + "/"))
        back[os.path.relpath(rel, top)] = rel
    errors = {}
    kout = os.path.join(work, "kclasses" + tag)
    shutil.rmtree(kout, ignore_errors=True)
    kt = [os.path.join(src, os.path.relpath(r, next(t for t in ROOTS if r.startswith(t + "/"))))
          for r in files if r.endswith(".kt")]
    parcelize = os.path.join(M2, f"org/jetbrains/kotlin/kotlin-parcelize-compiler/{KOTLIN}/kotlin-parcelize-compiler-{KOTLIN}.jar")
    if kt:
        cmd = ["java", "-Xmx3g", "-Xss8m", "-cp", kotlin_compiler_cp(), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
               "-no-stdlib", "-no-reflect", "-nowarn", "-jvm-target", "17", "-Xnullability-annotations=@android.annotation:warn", f"-Xplugin={parcelize}",
               "-cp", cp, "-d", kout, src]
        out = subprocess.run(cmd, capture_output=True, text=True)
        for line in (out.stdout + out.stderr).splitlines():
            m = re.match(r"^(?:e: )?(?:file://)?(/[^:]+\.(?:kt|java)):(\d+):(\d+):? (?:error: )?(.*)$", line)
            if m and ("error" in line or line.startswith("e: ")):
                rel = to_rel(m.group(1), src)
                if rel in back:
                    errors.setdefault(back[rel], []).append(f"{m.group(2)}: {m.group(4)}")
        if out.returncode != 0 and not errors:
            sys.stderr.write(out.stdout[-3000:] + out.stderr[-3000:])
            raise SystemExit("kotlinc failed without file errors")
        if errors:
            return errors
    java = [os.path.join(src, k) for k, v in back.items() if v.endswith(".java")]
    if java:
        jout = os.path.join(work, "jclasses" + tag)
        shutil.rmtree(jout, ignore_errors=True)
        argfile = os.path.join(work, "javac-files" + tag + ".txt")
        with open(argfile, "w") as f:
            f.write("\n".join(java))
        cmd = ["javac", "-J-Xmx3g", "-nowarn", "-encoding", "UTF-8", "-proc:none", "-Xmaxerrs", "100000",
               "--release", "17", "-cp", cp + ":" + kout, "-d", jout, "@" + argfile]
        out = subprocess.run(cmd, capture_output=True, text=True)
        last = None
        for line in (out.stdout + out.stderr).splitlines():
            m = re.match(r"^(/[^:]+\.java):(\d+): error: (.*)$", line)
            if m:
                rel = to_rel(m.group(1), src)
                last = None
                if rel in back:
                    last = errors.setdefault(back[rel], [])
                    last.append(f"{m.group(2)}: {m.group(3)}")
            elif last is not None and line.strip().startswith("symbol:"):
                last[-1] += " (" + " ".join(line.split()[1:]) + ")"
        if out.returncode != 0 and not errors:
            sys.stderr.write(out.stdout[-3000:] + out.stderr[-3000:])
            raise SystemExit("javac failed without file errors")
    return errors


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--work", default=os.path.join(prepare.TARGET, "fixpoint"))
    ap.add_argument("--all", action="store_true")
    ap.add_argument("--focus", nargs="*", default=[])
    ap.add_argument("--write-exclude", action="store_true")
    ap.add_argument("--max-rounds", type=int, default=80)
    a = ap.parse_args()
    os.makedirs(a.work, exist_ok=True)
    sources = all_sources()
    excluded = read_exclude()
    # pieces of split classes that stay in the tree (A.2.java ...): other versions of A, never built
    pieces = [f for f in sources if re.search(r"\.\d+\.(java|kt)$", f)]
    first = set(subprocess.run(["git", "-C", ROOT, "ls-tree", "-r", "--name-only", "60a008f"],
                               capture_output=True, text=True).stdout.split())
    # added files are always tried: they are what changes between two runs
    current = [f for f in sources if f not in pieces and
               (a.all or f not in excluded or f not in first or any(f.startswith(p) for p in a.focus))]
    cp = prepare_base(a.work)
    dropped = {}
    for n in range(a.max_rounds):
        errors = compile_round(a.work, current, cp)
        print(f"round {n + 1}: {len(current)} files, {len(errors)} with errors", flush=True)
        if not errors:
            break
        for f, e in errors.items():
            dropped.setdefault(f, [f"(round {n + 1})"] + e)
        current = [f for f in current if f not in errors]
    # tests: against what compiled, with the test libraries
    tests = all_sources(TEST_ROOTS)
    test_cp = open(os.path.join(prepare.TARGET, "cp-test.txt")).read().strip() if tests else ""
    test_cp = ":".join([cp, os.path.join(a.work, "kclasses"), os.path.join(a.work, "jclasses")] +
                       [j for j in test_cp.split(":") if j.endswith(".jar")])
    for n in range(a.max_rounds):
        if not tests:
            break
        errors = compile_round(a.work, tests, test_cp, "-test")
        print(f"test round {n + 1}: {len(tests)} files, {len(errors)} with errors", flush=True)
        if not errors:
            break
        for f, e in errors.items():
            dropped.setdefault(f, e)
        tests = [f for f in tests if f not in errors]
    current += tests
    sources += all_sources(TEST_ROOTS)
    with open(os.path.join(a.work, "errors.txt"), "w") as out:
        for f in sorted(dropped):
            out.write(f"== {f}\n" + "".join(f"   {e}\n" for e in dropped[f][:15]))
    with open(os.path.join(a.work, "compiles.txt"), "w") as out:
        out.write("\n".join(current) + "\n")
    left = [f for f in sources if f not in current]
    print(f"compiles: {len(current)} ({sum(f in first for f in current)} first-commit); "
          f"left out: {len(left)} ({sum(f not in first for f in left)} new files among them)")
    if a.focus:
        for f in sorted(dropped):
            if any(f.startswith(p) for p in a.focus):
                print(f"== {f}\n" + "".join(f"   {e}\n" for e in dropped[f][:8]), end="")
    if a.write_exclude:
        with open(os.path.join(ROOT, "build", "exclude.txt"), "w") as out:
            out.write("# Files that do not compile yet (written by build/fixpoint.py); README says why.\n")
            out.write("\n".join(left) + "\n")


if __name__ == "__main__":
    main()
