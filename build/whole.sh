#!/usr/bin/env bash
# Compiles the whole tree (src/main/java, list or not, stubs/ and R) into a folder of its own and prints the errors,
# so that several people can check their work side by side. Needs one `mvn generate-sources` run first.
# Usage: bash build/whole.sh [OUT_DIR]   (the errors land in OUT_DIR/errors.txt too)
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$(mktemp -d)}
t=$base/target
rm -rf "$out/r" "$out/classes"; mkdir -p "$out/r" "$out/classes"
res=(-S "$base/src/main/res")
packages=com.cylelor.app.financial:com.cylelor.app.ui:com.cylelor.app.uikit:com.cylelor.app.xf:com.torvora.app.sjkh:com.facebook.react
for aar in "$t/aars/main"/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" -J "$out/r" || exit 1
cp=$(tr ':' '\n' < "$t/classpath.txt" | grep '\.jar$' | tr '\n' ':')$t/aar-classes
{ find "$base/src/main/java" "$out/r" -name '*.java'; [ -d "$base/stubs" ] && find "$base/stubs" -name '*.java'; } > "$out/files.txt"
javac -encoding UTF-8 -nowarn ${JAVAC_EXTRA:-} -Xmaxerrs 100000 -source 8 -target 8 -d "$out/classes" -cp "$cp" -sourcepath "" \
  @"$out/files.txt" 2>&1 | grep -v '^warning: \[options\]' | tee "$out/errors.txt"
echo "$(grep -c ': error:' "$out/errors.txt") errors"
