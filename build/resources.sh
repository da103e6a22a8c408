#!/usr/bin/env bash
# Called by Maven at generate-sources with the build folder. Unpacks the AARs that Maven copied
# there (their classes onto the class path: androidx.test's for the tests alone), compiles the
# app's resources and theirs with aapt into R.java and a resource package, tells Robolectric where
# both are, and builds the stand-in native library.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
res=(-S src/main/res)
packages=()
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  classes=$target/classes
  case $(basename "$dir") in androidx.test.*) classes=$target/test-classes ;; esac
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$classes"
  [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.dalladex.lovephotoframes
PROPERTIES
gcc -shared -fPIC -o "$target/native/libNativeImageProcessor.so" stubs/native/NativeImageProcessor.c
