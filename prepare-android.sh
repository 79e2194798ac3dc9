#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources):
#  1. stages the sources that the pom's app.sources lists, less app.excluded, into target/staged-src;
#  2. unpacks each AAR that Maven copied: classes into target/(test-)classes, res/ for aapt;
#  3. runs Debian's aapt v1 over the manifest and src/main/res (+ AAR res) into R.java and resources.ap_.
set -euo pipefail
: "${TARGET:?}" "${APP_PACKAGE:?}" "${FRAMEWORK_RES:?}"
BASE=$(cd "$(dirname "$0")" && pwd)
cd "$BASE"
shopt -s globstar nullglob

# 1. sources
STAGE="$TARGET/staged-src"
rm -rf "$STAGE"; mkdir -p "$STAGE"
( cd src/main/java
  for pattern in ${APP_SOURCES:-}; do
    for f in $pattern; do
      [ -f "$f" ] || continue
      case "$f" in *.2.java|*.2.kt) continue ;; *.java|*.kt) ;; *) continue ;; esac
      mkdir -p "$STAGE/$(dirname "$f")"
      cp "$f" "$STAGE/$f"
    done
  done
  for pattern in ${APP_EXCLUDED:-}; do
    for f in $pattern; do [ -d "$f" ] || rm -f "$STAGE/$f"; done
  done )

# 2. AARs
unpack() { # $1 = folder of .aar files, $2 = classes output
  local aar name dir
  for aar in "$1"/*.aar; do
    name=$(basename "$aar" .aar); dir="$TARGET/aar/$name"
    rm -rf "$dir"; mkdir -p "$dir" "$2"
    unzip -q -o "$aar" -d "$dir"
    # META-INF is kept for the Kotlin module files of the ktx libraries (their extension functions)
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do unzip -q -o "$jar" -d "$2"; done
    # aapt v1 does not know aapt2's short <id name=".."/> form
    for xml in "$dir"/res/values*/*.xml; do
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$xml"
    done
  done
}
unpack "$TARGET/aar-files/main" "$TARGET/classes"
unpack "$TARGET/aar-files/test" "$TARGET/test-classes"

# 3. aapt
RES_ARGS=(-S src/main/res)
EXTRA="${R_PACKAGES:-}"
for dir in "$TARGET"/aar/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    EXTRA="$EXTRA:$pkg"
  fi
done
EXTRA=$(echo "$EXTRA" | tr ' ' ':' | sed -E 's/:+/:/g; s/^://; s/:$//')
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -I "$FRAMEWORK_RES" "${ASSETS[@]}" \
  -J "$TARGET/generated-sources/r" --extra-packages "$EXTRA" -F "$TARGET/resources.ap_"
