# Unpacks the AARs onto the class path and has aapt make R and the resource apk Robolectric reads.
set -e
mkdir -p target/generated-sources/r target/classes target/test-classes/com/android/tools target/aar-res
res="-S src/main/res"; pkgs=""
for aar in target/aar/*.aar; do
  n=$(basename "$aar" .aar); d=target/aar-res/$n; rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  dest=target/classes; case "$n" in monitor-*|espresso-*) dest=target/test-classes;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages ${pkgs#:}} -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml $res -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.ralmevio.koudai2\n' \
  "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
