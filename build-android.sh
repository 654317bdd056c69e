#!/usr/bin/env bash
# Runs in generate-sources: unzips the classes of each .aar, and has aapt make R and
# target/resources.ap_ and the config Robolectric reads its resources from.
set -euo pipefail
t=target
mkdir -p "$t/classes/com/android/tools" "$t/generated-sources/r" "$t/aar/test/classes"
for aar in "$t"/aar/main/*.aar; do
  unzip -qo "$aar" classes.jar -d "$t/aar/x" && unzip -qo "$t/aar/x/classes.jar" -d "$t/classes" -x 'META-INF/*'
done
for aar in "$t"/aar/test/*.aar; do
  unzip -qo "$aar" classes.jar -d "$t/aar/x" && unzip -qo "$t/aar/x/classes.jar" -d "$t/aar/test/classes" -x 'META-INF/*'
done
rv=$(ls "$t"/aar/main/*recyclerview-v7-*.aar)
mkdir -p "$t/aar/recyclerview" && unzip -qo "$rv" 'res/*' -d "$t/aar/recyclerview"
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  -S "$t/aar/recyclerview/res" --auto-add-overlay --extra-packages android.support.v7.recyclerview \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.galderel.kkw.sdk
P
