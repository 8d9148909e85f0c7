#!/usr/bin/env bash
# Android resource step of the Maven build (maven-antrun-plugin, generate-sources):
#  1. explodes every AAR that `dependency:build-classpath` listed (a library before its
#     dependencies) into target/aar/{main,test}/NN-<name>/ and unzips its classes.jar (+ libs/*.jar)
#     into target/classes, or target/test-classes for test-only AARs: Maven puts no AAR on a classpath;
#  2. runs aapt v1 once over the app's res and every AAR's res: -J writes R.java for the app, for
#     every library package and for the stand-ins' packages; -F the resources apk Robolectric loads,
#     with the assets beside the res dir (-A).
# Usage: android-res.sh <build-dir> <manifest> <app-res-dir> <app-package> <gen-dir> <apk-out> [stub-packages]
set -euo pipefail

BUILD=$1 MANIFEST=$2 APP_RES=$3 APP_PKG=$4 GEN=$5 APK=$6 STUB_PKGS=${7:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# explode <main|test> <classes-dir>: sets EXPLODED to the exploded dirs, in list order
explode() {
  local kind=$1 classes=$2 list="$BUILD/aar/$1.classpath" aar out jar i=0
  EXPLODED=()
  rm -rf "${BUILD:?}/aar/$kind"
  [ -s "$list" ] || return 0
  mkdir -p "$classes"
  IFS=: read -r -a aars < "$list" || true   # the file has no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    printf -v out '%s/aar/%s/%02d-%s' "$BUILD" "$kind" "$i" "$(basename "$aar" .aar)"
    mkdir -p "$out"
    unzip -qo "$aar" -d "$out"
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    EXPLODED+=("$out")
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}

explode test "$BUILD/test-classes"
explode main "$BUILD/classes"
MAIN_AARS=("${EXPLODED[@]}")

RES_ARGS=(-S "$APP_RES")          # the first -S wins: the app's res overrides the libraries'
ASSETS="$(dirname "$APP_RES")/assets"
if [ -d "$ASSETS" ]; then RES_ARGS+=(-A "$ASSETS"); fi
EXTRA_PKGS=(${STUB_PKGS//:/ })
for d in "${MAIN_AARS[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && EXTRA_PKGS+=("$pkg")
  fi
done
EXTRA=$(printf '%s\n' "${EXTRA_PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN" && mkdir -p "$GEN" "$(dirname "$APK")"
"$AAPT" package -f -m --auto-add-overlay --non-constant-id \
  -M "$MANIFEST" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" -F "$APK"
