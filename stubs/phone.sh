#!/usr/bin/env bash
# The start command: builds the app, then runs the phone stand-in (standin.Phone), which starts the stand-in web
# services on this machine and launches the app's launcher activity under Robolectric, reading commands on stdin.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Dport="${PORT:-0}" \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" standin.Phone
