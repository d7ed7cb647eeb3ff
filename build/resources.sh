#!/usr/bin/env bash
# Build step run by the pom in `initialize`: puts the AARs' classes on the class paths, makes R with
# Debian's aapt from src/main/res and the AARs' res, and writes the resources apk and the
# test_config.properties that Robolectric's binary resource mode reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages whose files use a bare R get their own copy of it.
BARE_R=ctrip.android.tour.search.adapter:ctrip.android.tour.search.ctcalendar:ctrip.android.tour.search.util:ctrip.android.tour.search.view:ctrip.android.tour.search.view.widget
mkdir -p $T/classes $T/test-classes/com/android/tools $T/tmp $T/res $T/generated-sources/r $T/aar-res
extra=$BARE_R
res_args=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out=$T/classes; [[ $name == monitor-* || $name == espresso-* ]] && out=$T/test-classes
  tmp=$T/aar-x/$name; rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -qo "$aar" -d "$tmp"
  [ -f "$tmp/classes.jar" ] && unzip -qo "$tmp/classes.jar" -d "$out"
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    # Debian's aapt knows neither the short <id name=".."/> form nor android:lStar.
    find "$tmp/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' {} +
    find "$tmp/res" -name '*.xml' -exec sed -i '/android:lStar/d' {} +
    res_args+=(-S "$tmp/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
    extra="$extra:$pkg"
  fi
done
rm -rf $T/generated-sources/r/*
# The app's layouts may name ids of the two added packages (see build/merge_resource_packages.py).
ids=$(python3 build/merge_resource_packages.py --ids $T/res)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK $ids -J $T/generated-sources/r --extra-packages "$extra" -F $T/res/app.ap_ \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" )
# core reads ColorStateListItem_android_lStar: give it the index of ColorStateListItem_lStar.
find $T/generated-sources/r -name R.java -exec sed -i -E \
  's#(public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar=\3;#' {} +
python3 build/merge_resource_packages.py $T/res/app.ap_ $T/res/resources.ap_
apk=$T/res/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $apk)
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=ctrip.android.tour
PROPS
