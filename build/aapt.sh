#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources) with the build directory (target): unpacks every AAR
# that Maven copied to target/aar, puts its classes on the class path (target/classes), compiles src/main/res and assets together
# with the AARs' res/ into target/resources.ap_, the resource package that Robolectric loads, and
# writes R.java for the app, its own library packages and each AAR's package.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target}
aars=$out/aar
packages=com.obtevan.base_lib:com.obtevan.weight_lib:app
res_args=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $out/classes; fi
    done
  fi
  manifest=$dir/AndroidManifest.xml
  [ -f "$manifest" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
# This aapt predates forms that newer AARs use: <id name=""/> tags, an attribute listed twice in
# one declare-styleable, and a format given to a framework attribute. Its framework (API 29) lacks
# android:lStar, which becomes a local attribute of the same R field name. They are rewritten in
# the unpacked copies.
python3 - "$aars"/*/res/values*/*.xml <<'PY'
import re, sys
for path in sys.argv[1:]:
    text = open(path, encoding='utf-8').read()
    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', fixed)
    fixed = fixed.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    def dedupe(styleable):
        seen = set()
        def keep(attr):
            if attr.group(1) in seen:
                return ''
            seen.add(attr.group(1))
            return attr.group(0)
        return re.sub(r'<attr name="([^"]+)"\s*/>', keep, styleable.group(0))
    fixed = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, fixed, flags=re.S)
    if fixed != text:
        open(path, 'w', encoding='utf-8').write(fixed)
PY
mkdir -p $out/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J $out/generated-sources/r -F $out/resources.ap_
# Robolectric reads where the resource package lies from this file on the test class path.
mkdir -p $out/test-classes/com/android/tools
cat > $out/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$(realpath $out)/resources.ap_
android_custom_package=com.obtevan.ultracall
EOF
