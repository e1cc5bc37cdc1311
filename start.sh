#!/usr/bin/env bash
# Starts the app under Robolectric, its host here: makes the stub server's key and starts the
# server, runs the start example (src/test/java/com/jalsarix/myungsun/StartExample.java), which
# launches BrandNew, prints the texts of the screen it opens and saves target/start-screen.png,
# then stops the server it started.
cd "$(dirname "$0")" || exit 1
bash stubs/server.sh run mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
