#!/usr/bin/env bash
# Unpacks the aar dependencies (their classes go to target/classes) and runs aapt over the app's,
# the stubs' and the aars' resources: R classes to target/generated-sources/r and the resource
# table to target/resources.ap_ (read by Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res_args=(-S src/main/res -S stubs/res)
packages=com.xilada.xldutils
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../../$aar")
  if [[ -f $dir/classes.jar ]]; then
    (cd "$target/classes" && jar xf "../aar/$name/classes.jar")
  fi
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    res_args+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    packages="$packages:$package"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
