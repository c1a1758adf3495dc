#!/usr/bin/env bash
# The Android part of the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aar, links the resources with Debian's aapt into target/app.apk, compiles the R
# classes that library code reads, and tells Robolectric where the app's resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=(-S src/main/res)
for aar in $t/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    out=$t/classes
    # test-only AARs (androidx.test:monitor, which Robolectric brings) go on the test class path
    [ -e $t/aar/main/$name.aar ] || out=$t/test-classes
    mkdir -p $t/aar/$name $out
    unzip -qo "$aar" -d $t/aar/$name
    unzip -qo $t/aar/$name/classes.jar -d $out
    [ ! -d $t/aar/$name/res ] || res+=(-S $t/aar/$name/res)
done

rm -rf $t/gen && mkdir -p $t/gen
aapt package -f -m --auto-add-overlay "${res[@]}" -A src/main/assets -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/app.apk -J $t/gen \
    --custom-package com.custom.theme --extra-packages androidx.recyclerview:androidx.core
# the committed com/custom/theme/R.java is compiled instead
rm $t/gen/com/custom/theme/R.java
javac -d $t/classes $(find $t/gen -name R.java)

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.custom.theme
EOF
