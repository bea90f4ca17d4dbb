# Run by Maven before compiling: unpacks the AARs that it copied to target/aar, puts their
# classes on the class path, and has Debian's aapt make R for the app and each library and
# the resource apk that Robolectric reads (named in its test_config.properties).
set -e
cd target
mkdir -p classes/com/android/tools gen
P=com.lanrato.maxiflix
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m -M ../src/main/AndroidManifest.xml -S ../src/main/res $S --auto-add-overlay \
  --extra-packages $P -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.lanrato.maxiflix\n' \
  $PWD/resources.ap_ $PWD/../src/main/AndroidManifest.xml > classes/com/android/tools/test_config.properties
