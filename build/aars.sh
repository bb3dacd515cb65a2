#!/bin/sh
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path
# (target/classes) and builds R and the resource table with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/generated-sources/r $T/native
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d" && jar xf "$(realpath "$f")")
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && jar xf "$j"); done
done
rm -rf $T/classes/META-INF
pkgs=com.example.kstxservice.ui
res=""
for d in $T/aar/*; do
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"
for n in live-openh264 QuCore-ThirdParty QuCore; do gcc -shared -fPIC -o "$T/native/lib$n.so" stubs/native/empty.c; done
