#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml): unpacks the AARs that Maven copied to target/aars,
# makes R and the packaged resources with Debian's aapt, writes Robolectric's test_config.properties,
# and gathers the compile set (src/main/java less the files listed in $2, plus stubs/) into target/build-src.
set -euo pipefail
base=$1; excluded=$2
t=$base/target
rm -rf "$t/aar" "$t/aar-classes" "$t/aar-test-classes" "$t/build-src" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/aar-classes" "$t/aar-test-classes" "$t/build-src" "$t/generated-sources/r" "$t/classes" \
  "$t/test-classes/com/android/tools"

res=(-S "$base/src/main/res")
packages=com.cylelor.app.financial:com.cylelor.app.ui:com.cylelor.app.uikit:com.cylelor.app.xf:com.torvora.app.sjkh:com.facebook.react
for scope in main test; do
  out=$t/aar-classes; [ $scope = test ] && out=$t/aar-test-classes
  for aar in "$t/aars/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e "$t/aars/main/$name.aar" ] && continue
    d=$t/aar/$name
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
    done
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
  done
done

cp -r "$t/aar-classes/." "$t/classes/"
cp -r "$t/aar-test-classes/." "$t/test-classes/"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.cylelor.app.xm
PROPS

cd "$base/src/main/java"
find . -name '*.java' | sed 's|^\./||' | grep -vxF -f <(grep -v '^#' "$excluded" 2>/dev/null || true; echo '//') \
  | xargs cp --parents -t "$t/build-src"
[ -d "$base/stubs" ] && cp -r "$base/stubs/." "$t/build-src/"
cp -r "$t/generated-sources/r/." "$t/build-src/"
