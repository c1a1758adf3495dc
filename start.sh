#!/usr/bin/env bash
# Starts the app: MainActivity under Robolectric (its host here), with the theme data stand-in in
# stubs/server served from this machine. The screen is saved as target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/server >/dev/null 2>&1 &
trap 'kill $!' EXIT
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false \
    -Dtheme.data.url=http://127.0.0.1:8765/themes.json
echo "The screen: target/screen.png"
