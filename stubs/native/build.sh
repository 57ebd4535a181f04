#!/bin/sh
# Builds the stand-in for the native library "key" (see key.c) as <out-dir>/libkey.so for the
# JVM the build runs on. Usage: stubs/native/build.sh <out-dir>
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
