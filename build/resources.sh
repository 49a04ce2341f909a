#!/usr/bin/env bash
# Puts each unpacked aar's jars on the classpath (target/classes) and runs aapt to make R for the
# app and every library with resources, plus the compiled resources file that Robolectric reads.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for a in "$t"/aar-files/*.aar; do
  d="$t/aars/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
done
for d in "$t"/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x "META-INF/*" 2>/dev/null || true; done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# The test-only aars (Robolectric's androidx.test) need only their classes, on the test classpath.
for a in "$t"/test-aar-files/*.aar; do
  [ -f "$a" ] && unzip -qo "$a" classes.jar -d "$t/test-aar" && unzip -qo "$t/test-aar/classes.jar" -d "$t/test-classes" -x "META-INF/*" 2>/dev/null || true
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=me.nortato.library
P
