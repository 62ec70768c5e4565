#!/bin/bash
# Unpacks the AARs' classes into the class path and makes R and the resource apk with aapt.
set -e
T=target; X=$T/aar-x; mkdir -p $X $T/classes $T/test-classes $T/generated-sources/r
RES=(); PKGS=()
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$X/$n
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    # Debian's aapt reads ids only in the older <item type="id"> form
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
    # nor attributes newer than its framework (API 31's lStar)
    [ -d "$d/res" ] && grep -rl 'android:lStar' "$d/res" | xargs -r sed -i '/android:lStar/d'
  fi
  case $n in core-1.7*|monitor-*|runner-*|junit-*|espresso-*|ui-test-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    RES+=(-S "$d/res"); PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" ${EXTRA:+--extra-packages $EXTRA} -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_
