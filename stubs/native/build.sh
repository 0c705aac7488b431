#!/bin/sh
# Builds the stand-in native libraries libGLInfraJNI.so and libGLCodageV3.so (see the .c files)
# into target/native, where java.library.path points for runs and tests, and the market-map pilot
# stand-in (MMPilotSt.c) where the client loads it: <base>/mmpilotst/immpilotst, <base> being the
# client's working directory (AppContext), here the project's root. The client checks that
# immpilotst.dll exists and loads the name without ".dll", so both names are given; mmpilot.log
# is the pilot's log, where the stand-in records each call.
# JAVA_HOME defaults to the JDK 17 of this machine.
set -e
cd "$(dirname "$0")"
JAVA_HOME=${JAVA_HOME:-/usr/lib/jvm/java-17-openjdk-amd64}
OUT=../../target/native
mkdir -p "$OUT"
for lib in GLInfraJNI GLCodageV3; do
  gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$OUT/lib$lib.so" "$lib.c"
done
MMPILOT=../../mmpilotst
mkdir -p "$MMPILOT"
gcc -shared -fPIC -O2 -Wall -o "$MMPILOT/immpilotst" MMPilotSt.c -ldl -lpthread
ln -sf immpilotst "$MMPILOT/immpilotst.dll"
touch "$MMPILOT/mmpilot.log"
