#!/usr/bin/env bash
# Unpacks the support AARs' classes into target/classes and links the app's resources with
# Debian's aapt: R goes to target/generated-sources/r, the resources apk and manifest to
# target/android, and test_config.properties tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/android $T/test-classes/com/android/tools
res_args=() pkgs=()
for a in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aar/$(basename "$(dirname "$(dirname "$(dirname "$a")")")")-$(basename "$a" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ])
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "../../$j" -x 'META-INF/*' || [ $? -eq 11 ]); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/android/resources.ap_
# aapt writes Manifest.java for declared permissions; the app's own Manifest.java is that class.
find $T/generated-sources/r -name Manifest.java -delete
cp src/main/AndroidManifest.xml $T/android/AndroidManifest.xml
A=$(cd $T/android && pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$A/AndroidManifest.xml
android_resource_apk=$A/resources.ap_
android_merged_assets=$A/assets
android_custom_package=com.calbetor.sunhome.jdcl
PROPS
mkdir -p $T/android/assets
