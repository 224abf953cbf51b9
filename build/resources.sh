#!/usr/bin/env bash
# Puts each unpacked AAR's classes on the class path (target/classes) and links the app's res with the
# AARs' res through Debian's aapt: R.java for the app and each library package, and the resource apk
# that Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-res $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/aar-res $T/generated-sources/r $T/classes src/main/assets
res=()
pkgs=()
for file in $T/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar=$T/aar/$name
    unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ]; then unzip -qo "$aar/classes.jar" -d $T/classes; fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    [ -d "$aar/res" ] || continue
    cp -r "$aar/res" "$T/aar-res/$name"
    # aapt 1 reads neither <id name=".."/> nor a format on android: attrs, nor "@id/" for a new id
    find "$T/aar-res/$name" -path '*/values*' -name '*.xml' -exec perl -pi -e \
        's|<id name="([^"]*)"\s*/>|<item type="id" name="$1"/>|g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g' {} +
    find "$T/aar-res/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res+=(-S "$T/aar-res/$name")
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_
