#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class path and builds the Android resources with aapt2:
# target/resources.ap_ (for Robolectric), R for the app and for each library package.
# Run by exec-maven-plugin in generate-sources, from the project's root.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${ANDROID_TARGET:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAPT2=${AAPT2:-aapt2}
GEN=$T/generated-sources/r
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$GEN"

tr ':' '\n' < "$T/aar-runtime.txt" | sed '/^$/d' > "$T/aar-runtime.list"
tr ':' '\n' < "$T/aar-test.txt" | sed '/^$/d' | grep -vxFf "$T/aar-runtime.list" > "$T/aar-test.list" || true

# 1. classes: a new AAR list wipes what earlier lists unpacked
stamp=$(cat "$T/aar-runtime.list" "$T/aar-test.list" | sha1sum | cut -d' ' -f1)
if [ "$(cat "$T/aar/classes.stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$T/classes" "$T/test-classes" "$T/aar"
  mkdir -p "$T/aar" "$T/classes" "$T/test-classes"
  unpack() { # aar, destination of its classes
    local d="$T/aar/$(basename "$1" .aar)"
    mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
  }
  while read -r a; do unpack "$a" "$T/classes"; done < "$T/aar-runtime.list"
  while read -r a; do unpack "$a" "$T/test-classes"; done < "$T/aar-test.list"
  echo "$stamp" > "$T/aar/classes.stamp"
fi

# 2. resources: skipped while nothing they are made from has changed
inputs=$( { echo "$stamp"; find src/main/res src/main/assets src/main/AndroidManifest.xml build-tools -type f -printf '%p %T@\n' 2>/dev/null
  find src/main/java -name 'R$*.java' -printf '%p\n'; } | sort | sha1sum | cut -d' ' -f1)
if [ "$(cat "$T/aar/res.stamp" 2>/dev/null)" = "$inputs" ] && [ -f "$T/resources.ap_" ]; then exit 0; fi

links=()
packages=()
while read -r a; do
  d="$T/aar/$(basename "$a" .aar)"
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # the Support Library's resources don't link beside AndroidX's (appcompat-v7 28.0.0 and appcompat
  # 1.3.1 define attr/buttonGravity otherwise, design 28.0.0 and material 1.4.0
  # attr/floatingActionButtonStyle): its classes stay, its R takes the ids of AndroidX's same names
  case "$a" in */com/android/support/*) [ -s "$d/R.txt" ] && packages+=("$pkg:$d/R.txt"); continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$d.res.zip" ] || "$AAPT2" compile --dir "$d/res" -o "$d.res.zip"
    links=("-R" "$d.res.zip" "${links[@]}")   # reverse class-path order
  fi
  [ -s "$d/R.txt" ] && packages+=("$pkg:$d/R.txt")
done < "$T/aar-runtime.list"

mkdir -p src/main/res
rm -f "$T/app.res.zip"
"$AAPT2" compile --dir src/main/res -o "$T/app.res.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p "$T/r-new"
rm -rf "$T/r-new"/*
"$AAPT2" link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml "${assets[@]}" --auto-add-overlay \
  "${links[@]}" -R "$T/app.res.zip" --stable-ids build-tools/stable-ids.txt \
  --java "$T/r-new" --output-text-symbols "$T/R.txt" -o "$T/resources.ap_"

# each library's R holds only the symbols its own R.txt names, with the linked table's ids;
# a nested class that the tree holds as a top-level R$type.java is left to that file
for entry in "${packages[@]}"; do
  pkg=${entry%%:*}; rtxt=${entry#*:}
  dir="$T/r-new/${pkg//.//}"
  mkdir -p "$dir"
  skip=$( (ls "src/main/java/${pkg//.//}"/R\$*.java 2>/dev/null || true) | sed 's/.*R\$\(.*\)\.java/\1/' | tr '\n' ' ')
  awk -v pkg="$pkg" -v skip=" $skip" '
    FNR==NR { if ($1=="int[]") { v=$0; sub(/^[^{]*/, "", v); full[$2" "$3]=v } else full[$2" "$3]=$4; next }
    { key=$2" "$3; if (!(key in full) || index(skip, " "$2" ")) next
      if (!($2 in seen)) { seen[$2]=1; types[++n]=$2 }
      if ($1=="int[]") body[$2]=body[$2] "    public static int[] " $3 " = " full[key] ";\n"
      else body[$2]=body[$2] "    public static int " $3 " = " full[key] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
      for (i=1; i<=n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
      print "}" }' "$T/R.txt" "$rtxt" > "$dir/R.java"
done

# rewrite only the R files that changed, so that javac's staleness check holds
(cd "$T/r-new" && find . -name R.java) | while read -r f; do
  mkdir -p "$(dirname "$GEN/$f")"
  cmp -s "$T/r-new/$f" "$GEN/$f" || cp "$T/r-new/$f" "$GEN/$f"
done
echo "$inputs" > "$T/aar/res.stamp"
