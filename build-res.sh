#!/usr/bin/env bash
# Makes R for the app and every library package, and the resource file (.ap_) that Robolectric loads,
# with Debian's aapt against framework-res.apk. Run by Maven at generate-sources (pom.xml).
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
AARS=$T/aars.txt
STAMP=$T/resources.ap_

# nothing changed since the last run: keep what is there
if [ -f "$STAMP" ] && [ -f $T/classes/in/android/gisadmin/R.class ] \
   && [ -z "$(find src/main/res src/main/AndroidManifest.xml src/main/assets "$AARS" build-res.sh -newer "$STAMP" 2>/dev/null | head -1)" ]; then
    exit 0
fi

rm -rf $T/aar $T/generated-sources/r $T/assets
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/assets $T/test-classes/com/android/tools
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/

RES_ARGS=()
PKGS=()
for aar in $(grep -oE '/[^ ]+\.aar' "$AARS" | sort -u); do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1; done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
    case "$aar" in
        */com/android/support/*|*/android/arch/*) continue ;;  # their R comes from androidx's resources of the same names
    esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g' \
            -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
        find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        rm -rf "$dir"/res/*-v31*
        RES_ARGS+=(-S "$dir/res")
    fi
done
# the LikeButton library's R, which Webservice imports; its library is a stand-in (stubs/lib)
PKGS+=(com.like.view)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx in.android.gisadmin | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FW" \
    -S src/main/res "${RES_ARGS[@]}" -A $T/assets \
    --extra-packages "$EXTRA" -J $T/generated-sources/r -F $STAMP.tmp
mv $STAMP.tmp $STAMP

find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn --release 8 -d $T/classes @$T/r-sources.txt

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$STAMP
android_custom_package=in.android.gisadmin
EOF
