#!/bin/sh
# Run by Maven in generate-sources, after the AARs are copied to target/aar.
# Unpacks each AAR, puts its classes in target/classes, links the app's resources with theirs
# by Debian's aapt, and writes R for the app and for each library package from the app's ids.
set -e
T=$(pwd)/target
rm -rf "$T/aar-x" "$T/gen"
mkdir -p "$T/aar-x" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
RES=""
for a in "$T"/aar/*.aar; do
	d="$T/aar-x/$(basename "$a" .aar)"
	unzip -qo "$a" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
	[ -d "$d/res" ] || continue
	# Forms that aapt2 writes and aapt 1 rejects, rewritten without changing their meaning.
	find "$d/res" -name '*.xml' -exec sed -i -E \
		-e 's/<id name=/<item type="id" name=/g' \
		-e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
		-e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
	find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
	RES="$RES -S $d/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
	-I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" -F "$T/resources.ap_" \
	--output-text-symbols "$T"
for d in "$T"/aar-x/*; do
	[ -f "$d/R.txt" ] || continue
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
	mkdir -p "$T/gen/$(echo "$p" | tr . /)"
	awk 'NR == FNR { k[$2 " " $3] = 1; next } ($2 " " $3) in k' "$d/R.txt" "$T/R.txt" | sort -s -k2,2 |
	awk -v p="$p" 'BEGIN { print "package " p ";\npublic final class R {" }
		$2 != t { if (t != "") print "}"; t = $2; print "public static final class " t " {" }
		{ v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); print "public static final " $1 " " $3 " = " v ";" }
		END { if (t != "") print "}"; print "}" }' > "$T/gen/$(echo "$p" | tr . /)/R.java"
done
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" \
	> "$T/test-classes/com/android/tools/test_config.properties"
