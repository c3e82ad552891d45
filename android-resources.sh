#!/usr/bin/env bash
# Build step that Maven runs before compiling (pom.xml): unpacks the support library AARs that the
# dependency plugin copied to target/aars, puts their classes where javac and Robolectric find them,
# and builds R and the resource APK with Debian's aapt (packages aapt and android-framework-res).
set -euo pipefail
target=$1
cd "$(dirname "$0")"
exploded=$target/aars/exploded
rm -rf "$exploded" && mkdir -p "$exploded" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# Classes of each AAR (classes.jar and libs/*.jar) into the given output folder.
unpack() {
    local d=$exploded/$(basename "$1" .aar)
    unzip -q -o "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}

res=() packages=()
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    d=$exploded/$(basename "$aar" .aar)
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/aars/test/*.aar; do
    unpack "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.apk" --extra-packages "$(IFS=:; echo "${packages[*]}")"

# Robolectric finds the app through this file on the test class path: its resources in the APK,
# and in the manifest the receivers that it registers.
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.apk" "$PWD/src/main/AndroidManifest.xml" \
    > "$target/test-classes/com/android/tools/test_config.properties"
