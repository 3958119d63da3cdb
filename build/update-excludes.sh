#!/usr/bin/env bash
# Rewrites build/excluded-sources.txt: compiles the tree, keeps out each file with an error, and repeats until
# what is left compiles (so the set in the build is closed under what its files use).
set -uo pipefail
cd "$(dirname "$0")/.."
list=build/excluded-sources.txt
mkdir -p target; : > "$list.new"
while :; do
  mvn -B -q compile -Dexcluded.sources="$PWD/$list.new" -Dfail.on.error=false -Dmaxerrs=100000 > target/update-excludes.log 2>&1
  bad=$(grep -oE '\[ERROR\] [^ ]*/target/build-src/[^ ]*\.java' target/update-excludes.log | sed 's|.*/target/build-src/||' | sort -u |
        while read -r f; do [ -f "src/main/java/$f" ] && echo "$f"; done)
  [ -z "$bad" ] && break
  echo "$(echo "$bad" | wc -l) more files kept out"
  { cat "$list.new"; echo "$bad"; } | sort -u > "$list.tmp" && mv "$list.tmp" "$list.new"
done
mv "$list.new" "$list"
echo "$(wc -l < "$list") files kept out, $(find src/main/java -name '*.java' | wc -l) in all"
