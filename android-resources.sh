#!/usr/bin/env bash
# Run by Maven before it compiles: fetches the androidx AARs to target/aar, puts their classes in
# target/classes, packs their resources with the app's into target/app.apk for Robolectric, and
# compiles their R classes.
set -euo pipefail
aars="
androidx.compose.runtime:runtime-android:1.7.6
androidx.compose.runtime:runtime-saveable-android:1.7.6
androidx.compose.ui:ui-android:1.7.6
androidx.compose.ui:ui-geometry-android:1.7.6
androidx.compose.ui:ui-graphics-android:1.7.6
androidx.compose.ui:ui-text-android:1.7.6
androidx.compose.ui:ui-unit-android:1.7.6
androidx.compose.ui:ui-util-android:1.7.6
androidx.compose.ui:ui-test-android:1.7.6
androidx.compose.ui:ui-test-junit4-android:1.7.6
androidx.compose.foundation:foundation-android:1.7.6
androidx.compose.foundation:foundation-layout-android:1.7.6
androidx.compose.animation:animation-android:1.7.6
androidx.compose.animation:animation-core-android:1.7.6
androidx.compose.material:material-icons-core-android:1.7.6
androidx.compose.material:material-ripple-android:1.7.6
androidx.compose.material3:material3-android:1.3.1
androidx.activity:activity:1.9.3
androidx.activity:activity-compose:1.9.3
androidx.core:core:1.13.1
androidx.core:core-ktx:1.13.1
androidx.lifecycle:lifecycle-runtime-android:2.8.7
androidx.lifecycle:lifecycle-runtime-compose-android:2.8.7
androidx.lifecycle:lifecycle-viewmodel-android:2.8.7
androidx.lifecycle:lifecycle-viewmodel-savedstate:2.8.7
androidx.savedstate:savedstate:1.2.1
androidx.annotation:annotation-experimental:1.4.1
androidx.arch.core:core-runtime:2.2.0
androidx.autofill:autofill:1.0.0
androidx.customview:customview-poolingcontainer:1.0.0
androidx.emoji2:emoji2:1.3.0
androidx.graphics:graphics-path:1.0.1
androidx.tracing:tracing:1.1.0
androidx.test:core:1.7.0
androidx.test:monitor:1.8.0
androidx.test.ext:junit:1.3.0
androidx.test.espresso:espresso-core:3.7.0
androidx.test.espresso:espresso-idling-resource:3.7.0
"
t=target
rm -rf $t/aar $t/r
mkdir -p $t/classes $t/r $t/aar/unpacked
# Their poms name AARs as jars, so each is fetched alone, without what it depends on.
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>aars</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
  for aar in $aars; do
    IFS=: read -r group artifact version <<<"$aar"
    echo "<dependency><groupId>$group</groupId><artifactId>$artifact</artifactId><version>$version</version><type>aar</type>"
    echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
  done
  echo '</dependencies></project>'
} >$t/aar/pom.xml
mvn -q -B -f $t/aar/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=.
res=() packages=()
for aar in $t/aar/*.aar; do
  d=$t/aar/unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes; done
  if [ -d "$d/res" ]; then
    # Debian's aapt 1 knows neither <id name=…/> nor API 31's android:lStar.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m -J $t/r --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F $t/app.apk
# The app's own R is src/main/java/com/cyletia/webviewapp/R.java.
rm -r $t/r/com/cyletia
javac -nowarn -d $t/classes $(find $t/r -name R.java)
