#!/usr/bin/env bash
# The start command: [START_DATA=folder] [START_QUALIFIERS=...] start/run.sh [TARGET] [STEP ...]
# TARGET: empty for the launcher, an activity class name with its extras as a query (Name?key=value&...: whole numbers
#   are ints and true/false booleans, or name the type the screen reads: key:long=5, key:string=5, key:double=1.5),
#   or a deep link (scheme://host/path?query).
# STEP: "tap @id/name", "tap Some text" (a click; a disabled view does nothing, as under a finger), "touch @id/name"
#   or "touch Some text" (a finger's down and up at the view's centre through the screen's touch dispatch, for a
#   screen that reads touches, not clicks), "drag @id/name" or "drag Some text" (a finger's stroke the same way,
#   through the view's centre), "type @id/name=text", "sms" or "sms @id/name" (types the SMS code the account stand-in
#   last sent, key by key, into the focused or named field), "allow" (grants the permissions of the ask on top, a
#   platform fragment's or else the top screen's own, and hands the answer to the screen or fragment that asked, as
#   the user's Allow does), "deny" (the user's Deny: the same ask answered, nothing granted), "back", "wait 1000",
#   "open TARGET", "game APPID {json}" (the running mini-game's message to the app: the engine stand-in runs no game,
#   so its message channel sends it for the game), "page FUNC {json}" (the shown web page's call to the app's bridge:
#   Robolectric's web view runs no page script, so the bridge gets the call for the page).
# START_DATA: a folder of JSON answers for the backend stand-in (one file a path: /a/b/ -> a/b.json); the app's plain
#   http:// downloads go to it too (http://any/x/p.png -> x/p.png).
# START_QUALIFIERS: Robolectric qualifiers of the screen; a 411x731dp phone held upright (w411dp-h731dp-port) unless
#   given, w731dp-h411dp-land for a class room.
# The WeChat SDK's old class files lose their stack map frames when Robolectric instruments them: no verifying.
# Needs a build first (the README's build-and-test command). Screens are saved as PNGs in app/target/start/.
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-}; shift || true
steps=$(printf '%s\n' "$@")
cp="app/target/test-classes:app/target/classes:$(cat app/target/test-classpath.txt)"
exec java -Xmx4g -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Dstart.out=app/target/start -Dstart.data="${START_DATA:-}" \
  -Dstart.qualifiers="${START_QUALIFIERS:-}" -Dstart.target="$target" -Dstart.steps="$steps" -cp "$cp" org.junit.runner.JUnitCore startrunner.StartRunner
