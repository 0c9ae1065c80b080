#!/bin/bash
# Runs inside `mvn generate-sources`, from the project directory, after maven-dependency-plugin has
# copied the AARs to target/aars/main and target/aars/test.
# Needs (Debian): apt-get install -y aapt android-framework-res unzip
set -euo pipefail
shopt -s nullglob
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # Android 10, API 29
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt.sh: first run apt-get update && apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi
res=(-S src/main/res)
libs=()
mkdir -p target/classes target/test-classes target/generated-sources/aapt
for file in target/aars/main/*.aar target/aars/test/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -q "$file" -d "$aar"
  # Maven leaves AAR classes off the class path: put them beside the app's (or the tests') classes
  classes=target/classes
  case $file in target/aars/test/*) classes=target/test-classes ;; esac
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $classes; fi
  done
  if [ -d "$aar/res" ]; then
    # aapt v1 knows no <id> tag, rejects a format on android: attributes and forward
    # @id/ references in layouts (aapt2, which built these AARs, accepts all three)
    find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$aar/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$aar/res")
  fi
  # a library with a non-empty R.txt has code that uses its own R class
  if [ -s "$aar/R.txt" ]; then libs+=("$aar"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK" \
  -J target/generated-sources/aapt --output-text-symbols target -F target/resources.ap_
# each library's R class: the symbols its R.txt names, with the final values aapt gave them (target/R.txt)
for aar in "${libs[@]}"; do
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  dir=target/generated-sources/aapt/${pkg//.//}
  mkdir -p "$dir"
  awk -v pkg="$pkg" '
    NR == FNR { want[$2 " " $3] = 1; next }
    FNR == 1 { print "package " pkg ";\npublic final class R {" }
    ($2 " " $3) in want {
      if ($2 != type) { if (type) print "  }"; type = $2; print "  public static final class " type " {" }
      value = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
      print "    public static final " $1 " " $3 " = " value ";"
    }
    END { if (type) print "  }"; print "}" }' "$aar/R.txt" target/R.txt > "$dir/R.java"
done
