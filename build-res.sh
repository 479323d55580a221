#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of every AAR dependency on the class path
# (main ones into target/classes, test-only ones into target/test-classes), then has aapt make R
# and target/resources.ap_ from src/main/res and the AARs' resources.
set -euo pipefail
framework=$1
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/test-classes $out/generated-sources/r $out/aar-x

unpack() { # aar, classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$out/aar-x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}

res_args=(-S src/main/res)
packages=()
for aar in $out/aars/*.aar; do
    unpack "$aar" $out/classes
    dir=$out/aar-x/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in $out/test-aars/*.aar; do
    [ -f "$out/aars/$(basename "$aar")" ] || unpack "$aar" $out/test-classes
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" -A src/main/assets --extra-packages "$extra" \
    -J $out/generated-sources/r -F $out/resources.ap_

# aapt writes no entries for the assets' folders; AssetManager.list() needs them to name a
# folder as a device does ("aiml", not "aiml/bot.aiml").
(cd src/main && find assets -mindepth 1 -type d | xargs -r zip -q ../../$out/resources.ap_)
