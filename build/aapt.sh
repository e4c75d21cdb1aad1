#!/bin/bash
# Links src/main/res with the resources of every unpacked AAR using Debian's aapt, making R for
# the app and for each library package, and writes BuildConfig and Robolectric's test_config.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
gen="$target/generated-sources/aapt"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$gen" && mkdir -p "$gen"

# Each AAR is unpacked once into target/aars/<name>, and its classes into target/classes.
mkdir -p "$target/aars" "$target/classes"
for file in "$target"/aar-files/*.aar; do
    dir="$target/aars/$(basename "$file" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && (cd "$dir" && jar xf "$file")
        # aapt 1 knows no <id/> tag (aapt2 does): write it as an <item type="id"/>.
        [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec \
            sed -i -E 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -f META-INF/MANIFEST.MF)
        done
    fi
done

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
done
extra=$(IFS=:; echo "${packages[*]}")

# The databases are built from their SQL sources (src/main/sql/<name>.sql gives <name>.sl3) with
# python3's sqlite3 module, in one folder with a copy of src/main/assets. aapt packs that folder
# and Robolectric reads it as the app's assets.
assets="$target/generated-assets"
rm -rf "$assets" && mkdir -p "$assets"
[ -d "$base/src/main/assets" ] && cp -R "$base/src/main/assets/." "$assets/"
for sql in "$base"/src/main/sql/*.sql; do
    [ -f "$sql" ] || continue
    python3 - "$sql" "$assets/$(basename "$sql" .sql).sl3" <<'PY'
import sqlite3
import sys

db = sqlite3.connect(sys.argv[2])
with open(sys.argv[1], encoding="utf-8") as source:
    db.executescript(source.read())
db.close()
PY
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$assets" \
    --extra-packages "$extra" -I "$framework" -F "$target/app.ap_"

mkdir -p "$gen/com/calderix/japaneseguru"
cat > "$gen/com/calderix/japaneseguru/BuildConfig.java" <<JAVA
package com.calderix.japaneseguru;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.calderix.japaneseguru";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "google";
}
JAVA

config="$target/classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=com.calderix.japaneseguru
PROPS
