#!/bin/bash
# build-res.sh <basedir> <app package>: run in generate-sources after copy-dependencies filled target/(test-)aars
set -euo pipefail
BASE=$(cd "$1" && pwd); PKG=$2; T=$BASE/target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}   # API 29
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
# 1. unzip each AAR; its classes.jar (+ libs/*.jar) goes into target/classes or target/test-classes
for f in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; unzip -q "$f" -d "$d"
  case $f in "$T"/aars/*) dest=$T/classes ;; *) dest=$T/test-classes ;; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -q -o "$j" -d "$dest"; done
  rm -f "$dest/META-INF/MANIFEST.MF"
done
# 2. aapt: app res first (wins), then library res; R.java for the app + every AAR package with a non-empty R.txt
res=(-S "$BASE/src/main/res"); pkgs=()
for d in "$T"/aars/*/; do
  d=${d%/}; [ -s "$d/R.txt" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt v1 rejects: <id name=..> -> <item type="id" ..>; <attr format=.. name="android:x"> -> no format; "@id/" -> "@+id/"
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's#<id name=#<item type="id" name=#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res")
done
assets=(); [ ! -d "$BASE/src/main/assets" ] || assets=(-A "$BASE/src/main/assets")
aapt_package() {  # extra args appended; every run also writes all resources with their ids to -P <file>
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
    "${res[@]}" "${assets[@]}" -J "$T/generated-sources/r" --custom-package "$PKG" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "$@"
}
# 2a. Pinned ids: hand-written R classes in src/main/java (R.java with nested type classes, or a top-level R$<type>.java)
#     fix the ids of the resources that res defines. Pass 1 lists every resource's real name (style "A.B" is field A_B);
#     pass 2 adds target/pinned-res/values/public.xml (<public type name id>) as the last overlay. aapt v1 honours public
#     type and entry ids but aborts ("First type is not attr!") unless attr is type 01, so attr is pinned as 01 and the
#     type pinned as 01 takes attr's type id; ResTypeSwap.java then swaps the two in the apk, R.java and the id list.
PIN=$T/pinned-res; rm -rf "$PIN" "$T/pinned-undefined.txt"; mkdir -p "$PIN/values"
find "$BASE/src/main/java" -path "*/mobile/beehive/*" -prune -o \( -name R.java -o -name 'R$*.java' \) -print0 | sort -z | xargs -0 -r awk '
  FNR == 1 { t = "" }
  /^[ \t]*((public|protected|private|static|final)[ \t]+)*class[ \t]+[A-Za-z_$]/ {
    s = $0; sub(/.*class[ \t]+/, "", s); sub(/[^A-Za-z0-9_$].*/, "", s)
    n = split(s, p, "$"); t = (n == 1 && s == "R") ? "" : p[n] }
  t != "" && t != "styleable" && /^[ \t]*public[ \t]+static[ \t]+final[ \t]+int[ \t]+[A-Za-z_][A-Za-z0-9_]*[ \t]*=[ \t]*0[xX][0-9a-fA-F]+[ \t]*;/ {
    s = $0; sub(/.*int[ \t]+/, "", s); name = s; sub(/[ \t]*=.*/, "", name)
    id = s; sub(/.*=[ \t]*/, "", id); sub(/[ \t]*;.*/, "", id); print t, name, tolower(id), FILENAME }' > "$T/pinned-ids.txt"
swap=$(awk '$1 == "attr" && substr($3, 5, 2) != "01" { print substr($3, 5, 2); exit }' "$T/pinned-ids.txt")
swapids() { [ -z "$swap" ] || sed -i -E "s/0x7f01([0-9a-f]{4})/0x7fZZ\1/g; s/0x7f$swap([0-9a-f]{4})/0x7f01\1/g; s/0x7fZZ/0x7f$swap/g" "$@"; }
if [ -s "$T/pinned-ids.txt" ]; then
  aapt_package -P "$T/aapt-pass1.xml"
  awk -v out="$PIN/values/public.xml" -v missing="$T/pinned-undefined.txt" -v swap="${swap:-01}" '
    BEGIN { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" > out }
    NR == FNR { if (match($0, /<public type="[^"]*" name="[^"]*"/)) { split(substr($0, RSTART, RLENGTH), a, "\"")
                  k = a[2] "/" a[4]; gsub(/[.:-]/, "_", k); real[k] = a[4] }; next }
    { k = $1 "/" $2; e = $1 "/" $3
      if ((k in id) && id[k] != $3) { print "build-res.sh: " k " pinned to " id[k] " and " $3 " (" $4 ")" > "/dev/stderr"; bad = 1 }
      if ((e in who) && who[e] != k) { print "build-res.sh: " $3 " pinned for " who[e] " and " k " (" $4 ")" > "/dev/stderr"; bad = 1 }
      if (k in id) next; id[k] = $3; who[e] = k
      tb = substr($3, 5, 2); tb = tb == swap ? "01" : tb == "01" ? swap : tb
      if (k in real) printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%s%s\"/>\n", $1, real[k], tb, substr($3, 7) > out
      else print k, $3 > missing }
    END { print "</resources>" > out; exit bad }' "$T/aapt-pass1.xml" "$T/pinned-ids.txt"
  res+=(-S "$PIN")
fi
aapt_package -F "$T/resources.ap_" -P "$T/aapt-ids.xml"
if [ -n "$swap" ]; then
  java "$BASE/build/ResTypeSwap.java" "$T/resources.ap_" 01 "$swap"
  mapfile -t rjava < <(find "$T/generated-sources/r" -name R.java); swapids "$T/aapt-ids.xml" "${rjava[@]}"
fi
# 2b. check: every pinned name that res defines has its id; report pinned ids of undefined names that another resource took
[ ! -s "$T/pinned-ids.txt" ] || awk -v missing="$T/pinned-undefined.txt" '
  NR == FNR { if (match($0, /<public type="[^"]*" name="[^"]*" id="[^"]*"/)) { split(substr($0, RSTART, RLENGTH), a, "\"")
                k = a[2] "/" a[4]; gsub(/[.:-]/, "_", k); got[k] = a[6]; owner[a[6]] = a[2] "/" a[4] }; next }
  { k = $1 "/" $2; if (seen[k]++) next
    if (!(k in got)) { m++; if ($3 in owner) taken = taken " " k "=" $3 "(now " owner[$3] ")" }
    else if (got[k] == $3) n++; else { print "build-res.sh: " k " got " got[k] ", pinned " $3 > "/dev/stderr"; bad = 1 } }
  END { printf "build-res.sh: %d pinned ids kept; %d pinned names not defined in res%s\n", n, m, m ? " (listed in " missing ")" : ""
        if (taken != "") print "build-res.sh: WARNING pinned ids of undefined names now used by other resources:" taken
        exit bad }' "$T/aapt-ids.xml" "$T/pinned-ids.txt"
# 2c. a top-level src/main/java/<pkg>/R$<type>.java replaces aapt's nested class <type> of <pkg>.R (else javac: duplicate class)
find "$BASE/src/main/java" -name 'R$*.java' | while read -r f; do
  rel=${f#"$BASE/src/main/java/"}; r=$T/generated-sources/r/${rel%%R\$*}R.java; cls=${rel##*R\$}; cls=${cls%.java}
  [ ! -f "$r" ] || awk -v c="$cls" '$0 ~ "^    public static final class " c " [{]" { skip = 1; next }
    skip { if ($0 ~ /^    }/) skip = 0; next } { print }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
done
# 3. Robolectric 4.18.1 reads these keys from the class path resource com/android/tools/test_config.properties
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$BASE/src/main/AndroidManifest.xml" "$T/resources.ap_" "$PKG" > "$T/test-classes/com/android/tools/test_config.properties"
echo "build-res.sh: R for $PKG + ${#pkgs[@]} library packages, $T/resources.ap_"
