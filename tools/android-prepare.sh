#!/usr/bin/env bash
# android-prepare.sh <basedir> <builddir> <app-package>   (exec-maven-plugin, generate-sources)
# Unpacks the AARs onto the class path, patches their resources for aapt v1 and runs aapt once:
# R for the app package, for every other package whose R the code uses and for the libraries,
# plus target/aapt/resources.ap_ for Robolectric.
set -euo pipefail
base=$1; build=$2; pkg=$3
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
framework=${ANDROID_FRAMEWORK_RES:-$(dpkg -L android-framework-res 2>/dev/null | grep '/framework-res\.apk$' || true)}
[ -f "$framework" ] || { echo "framework-res.apk not found: apt-get install android-framework-res" >&2; exit 1; }

ex=$build/aar-exploded; gen=$build/generated-sources/r; out=$build/aapt
rm -rf "$ex" "$gen" "$out"
mkdir -p "$ex" "$gen" "$out" "$build/classes" "$build/test-classes"
# A library built against the old support library (its classes name android/support/ and no androidx/) is
# rewritten to AndroidX by Jetifier, as a Gradle build does (tools/Jetify.java; class path from pom.xml).
for aar in "$build/aars/main"/*.aar; do
  unzip -p "$aar" classes.jar > "$out/classes.jar" 2>/dev/null || continue
  if grep -qa 'android/support/' <(unzip -p "$out/classes.jar") && ! grep -qa 'androidx/' <(unzip -p "$out/classes.jar"); then
    java -cp "$(cat "$build/jetifier.classpath")" "$base/tools/Jetify.java" "$aar" "$out/jetified.aar"
    mv "$out/jetified.aar" "$aar"
  fi
done
rm -f "$out/classes.jar"
resargs=(); libpkgs=()
for scope in main test; do
  dest=$build/classes; [ "$scope" = test ] && dest=$build/test-classes
  for aar in "$build/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$scope" = test ] && [ -e "$build/aars/main/$(basename "$aar")" ] && continue
    d=$ex/$scope/$(basename "$aar" .aar); mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest"; done
    [ "$scope" = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
      resargs+=(-S "$d/res")
    fi
    if [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && [ "$p" != "$pkg" ] && libpkgs+=("$p")
    fi
  done
done
# the packages of this project whose R the code uses (one res/ tree, same ids in each)
libpkgs+=(com.dalvonex.a1officecloudmodule com.selrivio.ads_module com.selrivio.utilities com.selrivio.subs_module
  com.minetra.multimager com.melvinia.beacon.ui com.zoho.desk.conversation com.artifex.sonui.editor)
extra=$(printf '%s\n' "${libpkgs[@]}" | sort -u | paste -sd: -)

# aapt v1 knows no android:attr/lStar (API 31): a tiny package declares it at its public id
mkdir -p "$out/lstar/res/values"
printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > "$out/lstar/AndroidManifest.xml"
printf '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101063b"/></resources>\n' > "$out/lstar/res/values/attrs.xml"
aapt package -f -x -M "$out/lstar/AndroidManifest.xml" -S "$out/lstar/res" -F "$out/lstar.apk"

appres=(); [ -d "$base/src/main/res" ] && appres=(-S "$base/src/main/res")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m \
  -M "$base/src/main/AndroidManifest.xml" \
  "${appres[@]}" "${resargs[@]}" "${assets[@]}" \
  -I "$framework" -I "$out/lstar.apk" \
  --auto-add-overlay --non-constant-id \
  --custom-package "$pkg" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_" 2>&1 | grep -v 'is beyond type entryCount' || true
[ -f "$out/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

# R classes (one per package, tens of thousands of lines each) are compiled here, only when they changed,
# and put on the class path; the source compilers then leave them alone.
rjava=$(find "$gen" -name R.java | sort)
sum=$(cat $rjava | md5sum | cut -d' ' -f1)
if [ ! -d "$build/r-classes" ] || [ "$(cat "$build/r-classes.md5" 2>/dev/null)" != "$sum" ]; then
  rm -rf "$build/r-classes"; mkdir -p "$build/r-classes"
  javac -nowarn --release 17 -d "$build/r-classes" $rjava
  echo "$sum" > "$build/r-classes.md5"
fi
cp -r "$build/r-classes/." "$build/classes/"
