#!/usr/bin/env bash
# Unpacks each AAR in TARGET/aars into TARGET/aar/NAME, and its classes.jar (and libs/*.jar)
# into TARGET/classes, so that the app module finds the classes on its class path. A jar that
# still refers to the old support library (android/support/...) is first jetified onto androidx.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
target=$1
mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ "$dir" -nt "$aar" ]; then continue; fi
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    if python3 -c 'import sys, zipfile; z = zipfile.ZipFile(sys.argv[1]); sys.exit(0 if any(b"android/support/" in z.read(n) for n in z.namelist() if n.endswith(".class")) else 1)' "$jar"; then
      java -cp "$(cat "$target/jetifier.classpath")" "$here/Jetify.java" "$jar" "$jar.jetified"
      mv "$jar.jetified" "$jar"
    fi
    (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
  done
done
