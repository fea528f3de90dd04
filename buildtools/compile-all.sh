#!/bin/bash
# Compiles the WHOLE tree (src/main/java + stubs + generated R/glide/apklib sources, nothing excluded) and
# writes every compiler error to /work/coord/errors/<timestamp>.txt and /work/coord/errors/latest.txt
# (per-package error counts at the top). At most one run at a time (flock); later callers wait.
# usage: buildtools/compile-all.sh [build dir]      (default: /tmp/build-compile-all)
set -u
ROOT=$(cd "$(dirname "$0")/.." && pwd)
BUILD=${1:-/tmp/build-compile-all}
ERRDIR=${ERRDIR:-/work/coord/errors}
mkdir -p "$ERRDIR" "$BUILD"
exec 9>"$ERRDIR/.compile-all.lock"
echo "compile-all: waiting for the lock ($ERRDIR/.compile-all.lock)..." >&2
flock 9
echo "compile-all: running in $BUILD" >&2
STAMP=$(date -u +%Y%m%d-%H%M%S)
OUT="$ERRDIR/$STAMP.txt"
WORK="$BUILD/compile-all"
rm -rf "$WORK"; mkdir -p "$WORK"
M2=${M2_REPO:-$HOME/.m2/repository}

# 1. Maven up to generate-sources: AAR class path (classpath.txt), R (aapt), apklib sources
( cd "$ROOT" && MAVEN_OPTS="${MAVEN_OPTS:--Xmx2g}" mvn -B -Dbuild.dir="$BUILD" generate-sources ) > "$WORK/maven.log" 2>&1
MVN_RC=$?
CP=$(cat "$BUILD/classpath.txt" 2>/dev/null)

# 2. GlideApp from the app's @GlideModule (javac -proc:only), as the real build does before kotlinc
GLIDE_SRC="$WORK/glide-src"; mkdir -p "$GLIDE_SRC" "$WORK/glide-classes"
GLIDE_PROC=$(ls "$M2"/com/github/bumptech/glide/compiler/4.15.1/compiler-4.15.1.jar "$M2"/com/github/bumptech/glide/annotations/4.15.1/annotations-4.15.1.jar 2>/dev/null | paste -sd:)
MODULES=$(grep -rl '@GlideModule' "$ROOT/src/main/java" --include=*.java 2>/dev/null)
if [ -n "$MODULES" ] && [ -n "$GLIDE_PROC" ]; then
  javac -J-Xmx1g -proc:only -processorpath "$GLIDE_PROC" -cp "$CP" -s "$GLIDE_SRC" -d "$WORK/glide-classes" \
    -encoding UTF-8 -nowarn $MODULES > "$WORK/glide.log" 2>&1
fi

ROOTS=("$ROOT/src/main/java" "$ROOT/stubs" "$BUILD/generated-sources/r" "$BUILD/generated-sources/apklib" "$GLIDE_SRC")
EXISTING=(); for r in "${ROOTS[@]}"; do [ -d "$r" ] && EXISTING+=("$r"); done

# 3. kotlinc (1.9.25, K1) over everything, Java sources in view
KOTLIN_CP=$(ls "$M2"/org/jetbrains/kotlin/kotlin-compiler/1.9.25/kotlin-compiler-1.9.25.jar \
  "$M2"/org/jetbrains/kotlin/kotlin-stdlib/1.9.25/kotlin-stdlib-1.9.25.jar \
  "$M2"/org/jetbrains/kotlin/kotlin-script-runtime/1.9.25/kotlin-script-runtime-1.9.25.jar \
  "$M2"/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar \
  "$M2"/org/jetbrains/kotlin/kotlin-daemon-embeddable/1.9.25/kotlin-daemon-embeddable-1.9.25.jar \
  "$M2"/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar \
  "$M2"/org/jetbrains/annotations/13.0/annotations-13.0.jar 2>/dev/null | paste -sd:)
# folders left out for good (pom.xml exclude lines marked DUPLICATE: a second copy of a class) stay out here too
SKIP=$(grep -E '<exclude>[^<]+</exclude>.*DUPLICATE' "$ROOT/pom.xml" | sed -E 's#.*<exclude>([^<]+)/\*\*</exclude>.*#\1#')
find "${EXISTING[@]}" \( -name '*.kt' -o -name '*.java' \) > "$WORK/all-files.txt"
for d in $SKIP; do grep -v "^$ROOT/src/main/java/$d/" "$WORK/all-files.txt" > "$WORK/all-files.tmp"; mv "$WORK/all-files.tmp" "$WORK/all-files.txt"; done
# KT_SKIP (optional grep -E pattern of .kt paths): leave those Kotlin files out, so that one part's missing class
# does not hide every Kotlin class from javac
[ -n "${KT_SKIP:-}" ] && { grep -Ev "$KT_SKIP" "$WORK/all-files.txt" > "$WORK/all-files.tmp"; mv "$WORK/all-files.tmp" "$WORK/all-files.txt"; }
mkdir -p "$WORK/kotlin-classes"
cd "$ROOT" && java -Xmx3g -cp "$KOTLIN_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 \
  -cp "$CP" -d "$WORK/kotlin-classes" -nowarn -Xnullability-annotations=@android.annotation:ignore @"$WORK/all-files.txt" > "$WORK/kotlinc.log" 2>&1
KOTLIN_RC=$?

# 4. javac over all Java, kotlinc's output (if any) on the class path
grep '\.java$' "$WORK/all-files.txt" > "$WORK/java-files.txt"
mkdir -p "$WORK/java-classes"
javac -J-Xmx3g -proc:none -Xmaxerrs 100000 -nowarn -Xlint:none -encoding UTF-8 --release 8 \
  -cp "$WORK/kotlin-classes:$CP" -d "$WORK/java-classes" @"$WORK/java-files.txt" > "$WORK/javac.log" 2>&1
JAVAC_RC=$?

python3 - "$ROOT" "$BUILD" "$WORK" "$OUT" "$MVN_RC" "$KOTLIN_RC" "$JAVAC_RC" <<'PY'
import sys, re, collections
root, build, work, out, mvn_rc, k_rc, j_rc = sys.argv[1:]
errs = []   # (file, line text block)
def top(path):
    for base, label in ((root + '/src/main/java/', ''), (root + '/stubs/', 'stubs/'), (build + '/generated-sources/', 'generated/')):
        if path.startswith(base):
            parts = path[len(base):].split('/')[:-1]
            n = 2 if label or parts[:1] == ['patriarch'] or parts[:1] == ['growing'] else 3
            return label + '.'.join(parts[:n])
    return path
blocks = {'kotlinc': [], 'javac': []}
for name in ('kotlinc', 'javac'):
    try: lines = open(f'{work}/{name}.log', errors='replace').read().splitlines()
    except FileNotFoundError: continue
    cur = None
    for l in lines:
        m = re.match(r'^(\S.*?\.(?:kt|java)):(\d+)(?::\d+)?: error: ', l)
        if m:
            f = m.group(1) if m.group(1).startswith('/') else root + '/' + m.group(1)
            cur = [l]; blocks[name].append((f, cur))
        elif l.startswith('error: ') or l.startswith('exception: '):
            cur = [l]; blocks[name].append(('(general)', cur))
        elif cur is not None and not re.match(r'^\d+ errors?$', l) and not l.startswith('warning:'):
            cur.append(l)
count = collections.Counter()
files = collections.Counter()
for name in blocks:
    for f, b in blocks[name]:
        count[(name, top(f))] += 1
        files[f] += 1
with open(out, 'w') as o:
    o.write(f'compile-all {out.rsplit("/",1)[-1][:-4]} UTC; maven generate-sources rc={mvn_rc}, kotlinc rc={k_rc}, javac rc={j_rc}\n')
    o.write(f'kotlinc errors: {len(blocks["kotlinc"])}; javac errors: {len(blocks["javac"])}'
            + ' (javac errors about Kotlin classes are expected while kotlinc fails: it then writes no classes)\n')
    o.write('\n== errors per package (compiler, package, count)\n')
    for (name, p), c in sorted(count.items(), key=lambda x: (x[0][0] != 'kotlinc', x[0][1])):
        o.write(f'{name:8s} {p:55s} {c}\n')
    if mvn_rc != '0':
        o.write('\n== maven generate-sources FAILED (tail of its log):\n')
        o.write('\n'.join(open(f'{work}/maven.log', errors='replace').read().splitlines()[-60:]) + '\n')
    for name in ('kotlinc', 'javac'):
        o.write(f'\n== {name} errors\n')
        for f, b in sorted(blocks[name], key=lambda x: x[0]):
            o.write('\n'.join(b) + '\n')
PY
cp "$OUT" "$ERRDIR/latest.txt.tmp" && mv "$ERRDIR/latest.txt.tmp" "$ERRDIR/latest.txt"
head -3 "$OUT" >&2
echo "compile-all: errors in $OUT (and $ERRDIR/latest.txt)" >&2
