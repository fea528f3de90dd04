#!/bin/bash
# Compiles src/main/res with every library res dir (listed by aar-classpath.groovy) using Debian's aapt v1:
# writes R.java for package `patriarch` and the extra packages into <build>/generated-sources/r and the
# resource apk <build>/patriarch.ap_ that Robolectric loads (test_config.properties).
# usage: aapt-package.sh <basedir> <build dir>
set -e
BASE="$1"; BUILD="$2"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
OUT="$BUILD/generated-sources/r"
rm -rf "$OUT"; mkdir -p "$OUT"
# the app's own R packages; com.britera and com.melvelor.http keep their checked-in R.java
PKGS="com.melvelor.patriarch:com.eldevio.common:com.eldevio.media:com.eldevio.speech.recognition:com.norreren.calendar:com.cyrolix.glide"
while read -r p; do [ -n "$p" ] && PKGS="$PKGS:$p"; done < "$BUILD/aar-packages.txt"
ARGS=(package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" -I "$FW"
      -J "$OUT" -F "$BUILD/patriarch.ap_" --output-text-symbols "$BUILD" --custom-package patriarch)
[ -d "$BASE/src/main/res" ] && ARGS+=(-S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && ARGS+=(-A "$BASE/src/main/assets")
while read -r d; do [ -n "$d" ] && ARGS+=(-S "$d"); done < "$BUILD/aar-res.txt"
ARGS+=(--extra-packages "$PKGS")
echo "aapt ${ARGS[*]}" > "$BUILD/aapt-command.txt"
rc=0
aapt "${ARGS[@]}" > "$BUILD/aapt-output.txt" 2>&1 || rc=$?
grep -v 'is beyond type entryCount' "$BUILD/aapt-output.txt" || true
[ "$rc" -eq 0 ] || { echo "aapt failed (command in $BUILD/aapt-command.txt)" >&2; exit 1; }
# javadoc in R.java is ~80% of its size
find "$OUT" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/\s*##gs' {} +
