#!/bin/sh
# Builds the stand-ins for the native libraries "key" (see key.c, with the key of app_key.txt, one
# line of letters and digits, compiled in) and "mmkv" (see mmkv.c) as <out-dir>/libkey.so and
# <out-dir>/libmmkv.so for the JVM the build runs on.
# Usage: stubs/native/build.sh <out-dir>
set -e
out="${1:?usage: $0 <out-dir>}"
here="$(cd "$(dirname "$0")" && pwd)"
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
key="$(tr -cd 'A-Za-z0-9' < "$here/app_key.txt")"
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -DAPP_KEY="\"$key\"" \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libkey.so" "$here/key.c"
gcc -shared -fPIC -O2 -Wall \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libmmkv.so" "$here/mmkv.c"
