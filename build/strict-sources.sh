#!/usr/bin/env bash
# Lays out target/strict-src: every source file of src/main/java (and stubs/java) but those that
# build/left-out.txt names, one path a line relative to its source root ('#' starts a comment).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=$top/target/strict-src
rm -rf "$out" && mkdir -p "$out"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/left-out.txt | grep -v '^$' | sort -u > target/left-out.sorted || true
for root in src/main/java stubs/java; do
  [ -d "$root" ] || continue
  (cd "$root" && find . \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
    | comm -23 - "$top/target/left-out.sorted" | xargs -r cp -p --parents -t "$out")
done
