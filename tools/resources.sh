#!/usr/bin/env bash
# Does for the Maven build what the Android Gradle plugin does: puts the unpacked AARs' classes on the
# class path (target/classes, or target/test-classes for test-only AARs), runs Debian's aapt over the
# app's res/ and each AAR's res/ to write R for the app's packages and every library, and writes the
# resource APK and the test_config.properties through which Robolectric loads the app.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
t=target
fw=/usr/share/android-framework-res/framework-res.apk
app_packages=com.file.explorer:com.file.explorer.clean:com.file.explorer.foundation:com.file.explorer.extra:com.spirit.ads.core
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
packages=$app_packages
for file in $t/aars/*.aar; do
  aar=${file%.aar}
  if [ ! "$aar" -nt "$file" ]; then
    rm -rf "$aar"; unzip -qo "$file" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "$aar" >/dev/null 2>&1 || true
    # This aapt predates the <id> tag of newer AARs' values.
    find "$aar" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  dest=$t/classes
  case $(basename "$aar") in monitor|espresso-*) dest=$t/test-classes; rm -rf "$aar/res" ;; esac
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d $dest
  done
  if [ -d "$aar/res" ]; then
    res+=(-S "$aar/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I $fw -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$packages"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.file.explorer.manager.space.clean
PROPS
