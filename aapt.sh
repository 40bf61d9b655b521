#!/bin/bash
# Runs in generate-sources after dependency:copy-dependencies put the AARs in target/aar/{compile,test}/.
# Unpacks every AAR, puts its classes.jar (and libs/*.jar) on the class path, compiles all res/ with aapt,
# writes R for the app and every library package, and the Robolectric test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/aar-x" "$T/tmp" "$T/classes" "$T/test-classes/com/android/tools" "$T/r" "$T/assets/fonts"
# The app's font is not shipped: a copy of Debian's DejaVu Sans (fonts-dejavu-core) stands under its name.
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$T/assets/fonts/Sansation-Regular.ttf"
res=() pkgs=()
for scope in compile test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    [ $scope = compile ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  done
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A "$T/assets" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/r" -F "$T/resources.ap_"
javac -nowarn --release 8 -d "$T/classes" $(find "$T/r" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.syletia.kuetfantasy
PROPS
