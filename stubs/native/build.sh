#!/bin/sh
# Builds the stand-ins for the native libraries "key" (see key.c) and "mmkv" (see mmkv.c) as
# <out-dir>/libkey.so and <out-dir>/libmmkv.so for the JVM the build runs on.
# Usage: stubs/native/build.sh <out-dir>
set -e
out="${1:?usage: $0 <out-dir>}"
here="$(cd "$(dirname "$0")" && pwd)"
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libkey.so" "$here/key.c"
gcc -shared -fPIC -O2 -Wall \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libmmkv.so" "$here/mmkv.c"
