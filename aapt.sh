#!/usr/bin/env bash
# Maven puts no AAR on a class path and runs no aapt: this unpacks the AARs that Maven resolved
# (target/aars-*.txt), puts their classes where javac and surefire see them, and runs Debian's aapt
# over the app's resources and theirs. It writes R for the app and each library package, the
# resources apk, and the test_config.properties Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res_dirs=()
packages=()
# unpack LIST CLASSDIR: each AAR of LIST once, its jars into CLASSDIR
unpack() {
    local aar dir pkg
    while IFS= read -r aar; do
        [ -n "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        [ -d "$dir" ] && continue
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        if [ -d "$dir/res" ]; then
            # aapt1 does not read these aapt2-only forms
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
            find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
            res_dirs+=(-S "$dir/res")
        fi
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
        case "$pkg" in
            androidx.cardview|me.bakumon.library|"") ;;   # their R.java is tracked in src/main/java
            *) packages+=("$pkg") ;;
        esac
    done < <(tr ':' '\n' < "$1"; echo)
}
unpack "$T/aars-main.txt" "$T/classes"
unpack "$T/aars-test.txt" "$T/test-classes"

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_dirs[@]}" \
    -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ralnetra.smartbus
EOF
