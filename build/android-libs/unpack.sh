#!/usr/bin/env bash
# Unpacks each AAR in TARGET/aars into TARGET/aar/NAME, and its classes.jar (and libs/*.jar)
# into TARGET/classes, so that the app module finds the classes on its class path.
set -euo pipefail
target=$1
mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ "$dir" -nt "$aar" ]; then continue; fi
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF); fi
  done
done
