#!/bin/sh
# Unpacks the support-library AARs, puts their classes into target/classes and makes R and the
# resource table (target/resources.ap_) from src/main/res and the AARs' res with Debian's aapt.
# unzip exits 11 when a jar has no META-INF to leave out.
set -e
t=target; res="-S src/main/res"; pkgs=""
for f in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d" && unzip -qo "../../../$f")
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "../../$d/classes.jar" -x 'META-INF/*' || [ $? -eq 11 ])
  [ -d "$d/res" ] && res="$res -S $d/res"
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res --extra-packages "${pkgs#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/test-classes
for f in $t/aar-test-files/*.aar; do
  [ -f "$f" ] || continue
  unzip -p "$f" classes.jar > $t/tmp-classes.jar && (cd $t/test-classes && unzip -qo ../tmp-classes.jar -x 'META-INF/*' || [ $? -eq 11 ])
done
