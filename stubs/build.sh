#!/bin/sh
# Builds the stand-ins of this folder into target/, and puts the recobcr one among the classes as
# /recobcr.dll, the resource that Main_BCR extracts. Needs gcc and libzbar-dev.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes
gcc -shared -fPIC -Wall -Wl,-soname,libuser32.so -o target/libuser32.so stubs/user32.c
gcc -shared -fPIC -Wall -o target/librecobcr.so stubs/recobcr.c -Ltarget -luser32 -lzbar
cp target/librecobcr.so target/classes/recobcr.dll
