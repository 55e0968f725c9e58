#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied under target/aar (main ones into target/classes, test
# ones into target/test-classes), links their resources and the app's with Debian's aapt2, compiles
# the R classes, and writes the test config that tells Robolectric where the manifest and table are.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk
t=target
stamp=$t/resources.ap_
if [ -f "$stamp" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res $t/aar "$0" -newer "$stamp" 2>/dev/null)" ]; then
  exit 0
fi
rm -rf $t/aar-x $t/res-flat $t/generated-sources/r
mkdir -p $t/classes $t/test-classes/com/android/tools $t/res-flat $t/generated-sources/r
packages=()
overlays=()
for scope in main test; do
  dest=$t/classes; [ $scope = test ] && dest=$t/test-classes
  for aar in $t/aar/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    x=$t/aar-x/$name
    mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $dest
    done
    if [ $scope = main ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      # framework-res.apk is API 29: drop the references to android:lStar (API 31) that it lacks.
      find "$x/res" -name '*.xml' -exec sed -i '/android:lStar/d' {} +
      aapt2 compile --dir "$x/res" -o $t/res-flat/$name.zip
      overlays+=(-R $t/res-flat/$name.zip)
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done
own=()
if [ -d src/main/res ]; then
  aapt2 compile --dir src/main/res -o $t/res-flat/app.zip
  own=($t/res-flat/app.zip)
fi
aapt2 link -o $stamp --manifest src/main/AndroidManifest.xml -I "$framework" --auto-add-overlay \
  --non-final-ids --java $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" "${overlays[@]}" "${own[@]}"
javac -nowarn -d $t/classes $(find $t/generated-sources/r -name '*.java')
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$stamp
android_custom_package=com.example
PROPS
