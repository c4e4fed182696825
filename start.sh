#!/bin/bash
# The start: runs the app (StartActivity under Robolectric, the phone) against the stand-in
# company server (stubs/server.js), as Anna Berger's phone (an IMEI from stubs/server-data.json).
# Prints the action bar's title and subtitle and writes target/screens/start.png.
# Usage: bash start.sh [port]    (after `mvn -B test` has built the project once)
set -euo pipefail
cd "$(dirname "$0")"
PORT=${1:-18080}
mkdir -p target
node stubs/server.js "$PORT" > target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
until grep -q "stand-in on" target/server.log; do
  kill -0 $SERVER 2>/dev/null || { cat target/server.log; exit 1; }
  sleep 0.2
done
if ! mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dzewis.server=127.0.0.1:$PORT -Dzewis.imei=356938035643809 > target/start.log 2>&1; then
  cat target/start.log
  exit 1
fi
grep -E "^(Title|Subtitle|Screenshot):" target/start.log
