#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aars.txt) and links the app's resources with theirs through aapt:
# classes go to target/classes, R.java to target/generated-sources/r, the resource package to target/resources.ap_,
# and Robolectric's test_config.properties points at them.
set -euo pipefail
target=$1; framework=$2
here=$(cd "$(dirname "$0")" && pwd); root=$(dirname "$here")
res_dirs=(); packages=()
rm -rf "$target/aar" "$target/generated-sources/r"; mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
n=0
while read -r path; do
  n=$((n+1)); dir="$target/aar/$n"; mkdir -p "$dir"
  unzip -q -o "$path" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
  # Kotlin finds the top-level functions of the AARs' ktx libraries through their META-INF/*.kotlin_module
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$dir/res" ]; then
    # aapt v1 refuses format= on android: attributes inside declare-styleable
    # and the <id> tag in values
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    res_dirs+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done < <(grep -oE ':(compile|runtime|provided)(:[^:]*)?:/[^ ]*\.aar' "$target/aars.txt" | sed -E 's/^:[a-z]+(:[^/]*)?://' )
# the R packages that the app's code imports
packages+=($(cat "$root/libs/r-packages.txt"))
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${res_dirs[@]}" "${assets[@]}" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" --output-text-symbols "$target"
mkdir -p "$target/classes/com/android/tools"
{
  echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$target/resources.ap_"
  echo "android_custom_package=com.edu.android.daliketang"
  if [ -d "$root/src/main/assets" ]; then echo "android_merged_assets=$root/src/main/assets"; fi
} > "$target/classes/com/android/tools/test_config.properties"
