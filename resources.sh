#!/usr/bin/env bash
# Unpacks the AARs (classes to target/classes), then makes R and the resource apk for Robolectric.
set -e
T=target; mkdir -p $T/aar $T/gen $T/classes/com/android/tools
res=() pkgs=com.dravivan.myadslibrary
for a in $T/dependency/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d" ] || { unzip -qo "$a" -d "$d"; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' {} + 2>/dev/null || true; }
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pkgs -J $T/gen -F $T/res.apk
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/res.apk" "$PWD/src/main/AndroidManifest.xml" \
  > $T/classes/com/android/tools/test_config.properties
