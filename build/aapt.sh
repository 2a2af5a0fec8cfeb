#!/usr/bin/env bash
# Links src/main/AndroidManifest.xml and src/main/res with the res of the unpacked AARs (LIBS,
# made by build/android-libs) against Debian's framework-res.apk. Makes R for the app and for
# each library package (target/generated-sources/r), the .ap_ that Robolectric reads
# (target/app.ap_, with src/main/assets) and the test_config.properties that points Robolectric at it.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
libs=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/generated-sources/r target/generated-test-resources/com/android/tools
args=()
[ -d src/main/res ] && args+=(-S src/main/res)
[ -d src/main/assets ] && args+=(-A src/main/assets)
packages=()
for dir in "$libs"/*/; do
  name=$(basename "$dir")
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
  # a copy in the form aapt 10 reads: <id name=".."/> as <item type="id" .../>; two material
  # layouts refer forward to ids that aapt 10 can't resolve: they and the time picker layouts
  # that include them stay out (the app shows no time picker)
  res=$top/target/res-libs/$name
  rm -rf "$res" && mkdir -p "$res" && cp -r "$dir/res/." "$res"
  find "$res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  rm -f "$res"/layout*/material_timepicker*.xml "$res"/layout*/material_textinput_timepicker.xml \
    "$res"/layout*/material_clock_period_toggle*.xml
  args+=(-S "$res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
rm -rf target/generated-sources/r.new && mkdir target/generated-sources/r.new
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml "${args[@]}" -I "$framework" \
  -J target/generated-sources/r.new -F target/app.ap_
rm -rf target/generated-sources/r && mv target/generated-sources/r.new target/generated-sources/r
cat > target/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/target/app.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.talrorex.pandaunion
PROPS
