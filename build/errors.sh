#!/bin/bash
# Compiles src/main/java less the files named in <excluded list>, in its own build folder, and
# writes each error as "path: (line, col) message" to <dir>/errors.txt. Kotlin goes first; while
# Kotlin fails, javac is run alone on the Java files, with "java-alone" as the third argument, so
# that their errors are listed too (those that use Kotlin classes then count them as missing).
#   bash build/errors.sh <excluded list> <dir> [java-alone]
set -uo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
excluded="$(realpath "$1")"
dir="$(mkdir -p "$2" && realpath "$2")"
cd "$base"
mvn -o dependency:build-classpath compile -Dapp.excluded="$excluded" -Dapp.build.dir="$dir/target" \
    -Dmdep.outputFile="$dir/classpath.txt" > "$dir/maven.log" 2>&1
status=$?
# Kotlin writes "file.kt: (line, col) message", javac "file.java:[line,col] message".
sed 's/\x1b\[[0-9;]*m//g' "$dir/maven.log" \
    | sed -nE 's/^\[ERROR\] (\/.*\.kt): (\([0-9]+, [0-9]+\) .*)/\1: \2/p; s/^\[ERROR\] (\/.*\.java):\[([0-9]+),([0-9]+)\] (.*)/\1: (\2, \3) \4/p' \
    | sed -E "s|^$dir/target/app-src/|src/main/java/|; s|^$base/||" > "$dir/errors.txt"
if [ -s "$dir/errors.txt" ] && [ "${3:-}" = java-alone ]; then
    find "$dir/target/app-src" "$base/stubs" "$dir/target/generated-sources/aapt" -name '*.java' > "$dir/java-files.txt"
    rm -rf "$dir/javac-out" && mkdir -p "$dir/javac-out"
    javac -proc:none -nowarn -Xmaxerrs 1000000 -encoding UTF-8 -d "$dir/javac-out" \
        -cp "$dir/target/classes:$(cat "$dir/classpath.txt")" @"$dir/java-files.txt" 2>&1 \
        | grep -E '^/.*\.java:[0-9]+: error:' \
        | sed -E "s|^$dir/target/app-src/|src/main/java/|; s|^$base/||" >> "$dir/errors.txt"
elif [ $status -ne 0 ] && [ ! -s "$dir/errors.txt" ]; then
    sed 's/\x1b\[[0-9;]*m//g' "$dir/maven.log" | grep -E '^\[ERROR\]' | head -20 >&2
    exit 1
fi
exit 0
