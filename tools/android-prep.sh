#!/usr/bin/env bash
# generate-sources step: unpack AARs copied to target/aars/{main,test}; classes.jar -> target/classes
# (main) or target/test-classes (test); aapt v1 -> R.java (app + library packages) and resources.ap_;
# Robolectric's com/android/tools/test_config.properties. Needs: apt-get install -y aapt android-framework-res
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd); OUT=${2:-$BASE/target}; PKG=${3:-gr.renlato.dimko.safebanktrans}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk; MAIN=$BASE/src/main
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$OUT/classes" "$OUT/test-classes/com/android/tools"
res_args=(-S "$MAIN/res")   # leftmost -S wins a name clash: the app's res must come first
pkgs=()
for scope in main test; do
  dest=$OUT/classes; [ $scope = test ] && dest=$OUT/test-classes
  for aar in "$OUT/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"; done
    if [ $scope = main ]; then
      [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res_args+=(-S "$dir/res")
      # an AAR with a non-empty R.txt has code reading <its manifest package>.R
      [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
set -x
aapt package -f -m --auto-add-overlay -M "$MAIN/AndroidManifest.xml" -I "$FRAMEWORK" "${res_args[@]}" \
  -A "$MAIN/assets" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAIN/AndroidManifest.xml
android_merged_assets=$MAIN/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
