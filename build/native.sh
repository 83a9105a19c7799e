#!/usr/bin/env bash
# Maven's process-classes step (pom.xml): builds the stand-in native core of the device-risk SDK
# (stubs/native/xfa_core.c) with gcc for this machine into target/native/libXFA.so, which the tests
# and the SDK example load through java.library.path. The first argument is the JDK's home.
set -euo pipefail
cd "$(dirname "$0")/.."
java_home=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
if [ ! -f target/native/libXFA.so ] || [ stubs/native/xfa_core.c -nt target/native/libXFA.so ]; then
    gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
        -o target/native/libXFA.so stubs/native/xfa_core.c -lpthread
fi
