#!/bin/sh
# Unpacks each AAR (copied to T/aar-files by maven-dependency-plugin) to T/aars/<name>/, then links
# src/main/res + every AAR's res/ with aapt v1 -> T/generated-sources/r/**/R.java and T/app.ap_
# (T: the build folder given as $1, target by default)
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/aars && mkdir -p $T/aars
S=""; P=""
for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue   # no res/, or an empty one
  find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id \(name="[^"]*"\) */>#<item type="id" \1/>#g' {} +  # aapt v1 lacks <id/>
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  --extra-packages "${P#:}" -J $T/generated-sources/r -F $T/app.ap_
