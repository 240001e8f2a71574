#!/usr/bin/env bash
# The start command: [START_DATA=folder] start/run.sh [TARGET] [STEP ...]
# TARGET: empty for the launcher, an activity class name, or a deep link (scheme://host/path?query).
# STEP: "tap @id/name", "tap Some text", "type @id/name=text", "back", "wait 1000".
# START_DATA: a folder of JSON answers for the backend stand-in (one file a path: /a/b/ -> a/b.json).
# The WeChat SDK's old class files lose their stack map frames when Robolectric instruments them: no verifying.
# Needs a build first (the README's build-and-test command). Screens are saved as PNGs in app/target/start/.
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-}; shift || true
steps=$(printf '%s\n' "$@")
cp="app/target/test-classes:app/target/classes:$(cat app/target/test-classpath.txt)"
exec java -Xmx4g -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Drobolectric.usePreinstrumentedJars=false -Dstart.out=app/target/start -Dstart.data="${START_DATA:-}" \
  -Dstart.target="$target" -Dstart.steps="$steps" -cp "$cp" org.junit.runner.JUnitCore startrunner.StartRunner
