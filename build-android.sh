#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called by the pom in generate-sources):
# unpack the AARs that copy-dependencies put into <target>/aars and <target>/test-aars, put their
# classes on the class path (unzipped into target/classes and target/test-classes), run Debian's
# aapt over the app's res and every AAR's res to make R.java for the app and each library package,
# and write Robolectric's build-system config.
# Usage: build-android.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1
target=$2
framework=$3

rm -rf "$target/aar" "$target/test-aar" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # <aar dir> <unpack dir> <classes dir>
  local from=$1 to=$2 classes=$3 aar dir
  [ -d "$from" ] || return 0
  for aar in "$from"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$to/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
  done
  return 0
}
unpack "$target/aars" "$target/aar" "$target/classes"
unpack "$target/test-aars" "$target/test-aar" "$target/test-classes"

# Every AAR with resources takes part in aapt (its res after the app's, which wins) and gets an R
# class in its own package.
res_args=()
packages=()
for dir in "$target"/aar/*; do
  [ -d "$dir" ] || continue
  has_res=0
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
    res_args+=(-S "$dir/res")
    has_res=1
  fi
  if [ $has_res = 1 ] || [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ralmefen.star
EOF
