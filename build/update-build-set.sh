#!/bin/bash
# Remakes build/excluded-sources.txt: starting from the whole tree, the files that show errors
# are left out, round after round, until what is left compiles. A file that compiles now leaves
# the list. Stubs and generated code are never left out: their errors stop the script.
#   bash build/update-build-set.sh [build dir, default /tmp/set-build]
set -uo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
dir="${1:-/tmp/set-build}"
list="$dir/excluded.txt"
mkdir -p "$dir" && : > "$list"
while true; do
    bash "$base/build/errors.sh" "$list" "$dir" || exit 1
    [ -s "$dir/errors.txt" ] || break
    if grep -vqE '^src/main/java/' "$dir/errors.txt"; then
        grep -vE '^src/main/java/' "$dir/errors.txt" | head -20 >&2
        echo "errors outside src/main/java: fix them first" >&2
        exit 1
    fi
    sed -E 's|^src/main/java/([^:]+):.*|\1|' "$dir/errors.txt" | sort -u | cat "$list" - | sort -u > "$list.new"
    mv "$list.new" "$list"
    echo "round: $(wc -l < "$list") files left out"
done
{
    echo "# The build's set is src/main/java less these files: they do not compile yet."
    echo "# Remade by build/update-build-set.sh; a file leaves the list as soon as it compiles."
    cat "$list"
} > "$base/build/excluded-sources.txt"
echo "$(find "$base/src/main/java" -name '*.kt' -o -name '*.java' | wc -l) files, $(wc -l < "$list") left out"
