#!/usr/bin/env bash
# Build step run by Maven (see pom.xml): unpacks each AAR that Maven copied, a folder each, puts
# its classes into the class output
# and runs Debian's aapt over the app's and the AARs' resources, which writes R for the app and
# for each AAR package, and the resource table that Robolectric loads.
# Arguments: the copied AARs' folder, R source folder, class output folder, resource table file.
set -euo pipefail
aars=$1 rdir=$2 classes=$3 table=$4
mkdir -p "$rdir" "$classes"
res=() packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -q "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ]; then
    (cd "$classes" && jar xf "$aar/classes.jar")
  fi
  if [ -d "$aar/res" ]; then
    res+=(-S "$aar/res")
  fi
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -J "$rdir" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$table"
