#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and runs aapt once: R for the app and every
# library that has resources, and the resource apk that Robolectric reads.
set -eu
gen=$1
out=target/aar-x
rm -rf "$out" && mkdir -p "$out" "$gen" target/classes
res=() pkgs=()
for aar in target/aar/*.aar; do
    d=$out/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets -J "$gen" \
    -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
