# Lie les ressources avec l'aapt de Debian : R.java, et un apk de ressources pour Robolectric
set -e
cd target
mkdir -p gen classes/com/android/tools
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || res="$res -S $d/res"
  pk=$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
src=$(cd ../src/main && pwd)
aapt package -f -m --auto-add-overlay -J gen -M $src/AndroidManifest.xml -S $src/res $res -A $src/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F res.apk --extra-packages ${pk#:}
echo "android_resource_apk=$PWD/res.apk
android_merged_manifest=$src/AndroidManifest.xml
android_merged_assets=$src/assets" > classes/com/android/tools/test_config.properties
