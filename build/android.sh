#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path and makes
# R and the resource package (target/app.ap_) with Debian's aapt, then tells Robolectric where
# that package is.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar

RES_ARGS=()
PACKAGES=()
for aar in $(ls $T/aars/*.aar | sort); do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  # Test-only AARs (androidx.test) go to the test class path.
  classes=$T/classes
  case "$name" in androidx.test*) classes=$T/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 doesn't take <id name="x"/> in values files.
    find "$dir/res" -path '*values*' -name '*.xml' \
      -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    RES_ARGS+=(-S "$dir/res")
    PACKAGES+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$EXTRA"

echo "android_resource_apk=$(pwd)/$T/app.ap_" > $T/test-classes/com/android/tools/test_config.properties
