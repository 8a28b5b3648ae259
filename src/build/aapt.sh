#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths and
# links the app's resources with theirs into R (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
t=target
rm -rf "$t/generated-sources/r" "$t/aar-unpacked"
mkdir -p "$t/generated-sources/r" "$t/aar-unpacked" "$t/classes" "$t/test-classes/com/android/tools"
res=()
for aar in $(cd "$t/aar" && find . -name '*.aar' | sort); do
  dir="$t/aar-unpacked/$(echo "${aar#./}" | tr / _)"
  unzip -qo "$t/aar/$aar" -d "$dir"
  case "$aar" in
    ./androidx/test/*) dest="$t/test-classes" ;;
    *) dest="$t/classes" ;;
  esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.valteza.nighscreen.nightmode
PROPS
