#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies that copy-dependencies left in
# target/aars/{compile,test}, compiles the app's and the AARs' resources with Debian's aapt, and
# writes the config Robolectric reads to find them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/aapt $T/aar-res

unpack() { # unpack <aar> <classes dir>
  local aar=$1 out=$2 tmp
  tmp=$(mktemp -d)
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  rm -rf "$tmp"
}

packages=()
res_args=()
for aar in $T/aars/compile/*.aar; do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar)
  packages+=("$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)")
  rm -rf "$T/aar-res/$name"
  if unzip -l "$aar" 'res/*' >/dev/null 2>&1; then
    unzip -q -o "$aar" 'res/*' -d "$T/aar-res/$name"
    # aapt v1 rejects aapt2's <id name=".."/> and the API 31 attribute android:lStar.
    find "$T/aar-res/$name/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +
    res_args+=(-S "$T/aar-res/$name/res")
  fi
done
for aar in $T/aars/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" $T/test-classes
done
for dir in $T/classes $T/test-classes; do
  rm -rf "$dir/module-info.class" "$dir/META-INF/versions"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -I "$FRAMEWORK" \
  --extra-packages "$extra" -J $T/generated-sources/aapt -F $T/resources.ap_
# The app keeps its own R.java, whose ids res/values/public.xml pins.
rm -f $T/generated-sources/aapt/com/norvetro/app/R.java

base=$(pwd)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.norvetro.app
PROPS
