#!/bin/bash
# Run by the build (exec-maven-plugin) after copy-dependencies: unpacks each AAR in target/aar, puts its
# classes on the class path (target/classes) and its res/ before aapt, which makes R for the app and
# each library and packs the resources (target/app.ap_) that Robolectric loads.
set -e
cd target
res=()
packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d classes; fi
  if [ -d "$dir/res" ]; then
    # aapt v1 takes no <id name="..."/> among values.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -J generated-sources/r -F app.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
