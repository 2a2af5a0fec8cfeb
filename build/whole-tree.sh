#!/usr/bin/env bash
# The whole-tree pass: compiles every source file, Java and Kotlin, left-out ones included, into
# target/whole-tree, and prints
#   whole-tree: N errors in M files; K of 653 first-commit files in the build
# then each file with errors and its count (also kept in target/whole-tree.txt). It never fails
# the build. Arguments: the Kotlin compiler's class path file and the app's class path file.
# WHOLE_TREE_OUT names another output folder (its list then goes to WHOLE_TREE_OUT.txt).
cd "$(dirname "$0")/.."
kotlinc_cp=$(cat "$1")
cp=$(cat "$2")
out=${WHOLE_TREE_OUT:-target/whole-tree}
rm -rf "$out" && mkdir -p "$out/kotlin" "$out/java"
roots=(src/main/java target/generated-sources/r)
[ -d stubs/java ] && roots+=(stubs/java)
if [ -n "$(find "${roots[@]}" -name '*.kt' | head -1)" ]; then
  java -cp "$kotlinc_cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
    -jvm-target 17 -nowarn -classpath "$cp" -d "$out/kotlin" "${roots[@]}" > "$out/kotlinc.log" 2>&1
fi
find "${roots[@]}" -name '*.java' > "$out/java-files"
javac -J-Xss8m -proc:none -nowarn -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -encoding UTF-8 \
  --release 17 -cp "$cp:$out/kotlin" -d "$out/java" @"$out/java-files" > "$out/javac.log" 2>&1
# error lines: javac "FILE:LINE: error: ..."; kotlinc "e: file:///FILE:LINE:COL ..." or "FILE:LINE:COL: error: ..."
cat "$out/kotlinc.log" "$out/javac.log" 2>/dev/null \
  | sed -n -e 's#^e: file://\([^:]*\):.*#\1#p' -e 's#^\([^ :]*\.\(java\|kt\)\):[0-9][0-9:]*: error:.*#\1#p' \
  | sed "s|^$PWD/||" | sort | uniq -c | sort -rn > "$out/files"
errors=$(awk '{n+=$1} END {print n+0}' "$out/files")
files=$(wc -l < "$out/files")
first=$(git rev-list --max-parents=0 HEAD 2>/dev/null | tail -1)
in_build=$(git ls-tree -r --name-only "$first" -- src/main/java 2>/dev/null | sed 's|^src/main/java/||' \
  | sort | comm -23 - target/left-out.sorted | wc -l)
{
  echo "whole-tree: $errors errors in $files files; $in_build of 653 first-commit files in the build"
  awk '{print "  " $2 " " $1}' "$out/files"
} | tee "$out.txt"
exit 0
