#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies src/main/java into target/src and src/test/java
# into target/test-src, less the files that README.md lists as left out of the build; unpacks the AARs that Maven copied into
# target/aars and target/test-aars, puts their classes on the class path (target/classes and
# target/test-classes), links src/main/res with the libraries' res through Debian's aapt into R
# and a resource table, and tells Robolectric where that table and the manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
rm -rf $t/aar $t/src $t/test-src && mkdir -p $t/aar $t/test-src && cp -r src/main/java $t/src
[ ! -d src/test/java ] || cp -r src/test/java/. $t/test-src
# README.md's section "Files left out of the build" holds one line per file: - `src/main/java/...`: why
sed -n '/^## Files left out of the build/,/^## /s#^- `src/\(main\|test\)/java/\([^`]*\)`.*#\1 \2#p' README.md |
  while read -r kind f; do if [ "$kind" = main ]; then rm -f "$t/src/$f"; else rm -f "$t/test-src/$f"; fi; done

unpack() { # $1 = folder of AARs, $2 = where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" = $t/test-aars ] && [ -e $t/aars/$(basename "$aar") ] && continue
    local d=$t/aar/$(basename "$1")/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d" >&2
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ ! -f "$jar" ] || unzip -qo "$jar" -d "$2" -x META-INF/MANIFEST.MF >/dev/null || [ $? = 11 ]
    done
    echo "$d"
  done
}

res=() packages=()
for d in $(unpack $t/aars $t/classes); do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt v1 takes neither <id name="x"/> nor a format on an android: attribute in a styleable.
  find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:\([^"]*\)"/>#<attr name="android:\1"/>#g' {} +
  res+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
unpack $t/test-aars $t/test-classes > /dev/null

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $framework \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$root/$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.dy.app
EOF
