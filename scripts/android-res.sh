#!/usr/bin/env bash
# Unpacks the AndroidX/Material aars that maven-dependency-plugin copied, puts their classes on the
# compile path and runs Debian's aapt over the app's and the libraries' resources (R and the resource apk).
# Usage: android-res.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2
mkdir -p "$out/aar" "$out/classes" "$out/test-libs" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(); pkgs=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$out/aar/$name"
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
  case "$name" in monitor-*|espresso-*) dest="$out/test-libs";; *) dest="$out/classes";; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" && rm -rf "$dest/META-INF"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.fenlemex.dootamall
PROPS
