#!/bin/bash
# For planning, not run by CI: compiles the whole tree, the build's set ignored, and prints the
# error count of each file. The full list is left in <dir>/errors.txt.
#   bash build/tree-errors.sh [build dir, default /tmp/tree-build]
set -uo pipefail
dir="${1:-/tmp/tree-build}"
mkdir -p "$dir" && : > "$dir/none.txt"
bash "$(dirname "$0")/errors.sh" "$dir/none.txt" "$dir" java-alone || exit 1
sed -E 's/^([^:]+):.*/\1/' "$dir/errors.txt" | sort | uniq -c | sort -rn
echo "$(wc -l < "$dir/errors.txt") errors in $(sed -E 's/^([^:]+):.*/\1/' "$dir/errors.txt" | sort -u | wc -l) files; list in $dir/errors.txt"
