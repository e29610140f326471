#!/usr/bin/env bash
# Builds the asset database from its schema, unpacks the AAR dependencies, links all resources with
# aapt into R and target/resources.ap_, and puts the AAR classes on the class path.
set -euo pipefail
T=target
rm -rf $T/aarx $T/assets; mkdir -p $T/aarx $T/classes $T/generated-sources/r $T/assets
sqlite3 $T/assets/MySurvey < src/main/sql/MySurvey.sql
S=(); P=()
for f in $T/aar/*.aar; do
  d=$T/aarx/$(basename "$f" .aar); mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
    S+=(-S "$d/res"); P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=zenmevia.com.surveyapp
P
