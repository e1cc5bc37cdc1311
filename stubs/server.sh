#!/bin/bash
# Starts or stops the stub server (stubs/StubServer.java) that stands in for the app's servers, or
# runs a command between the two and exits with the command's status.
# Usage: bash stubs/server.sh start|stop|run COMMAND...
cd "$(dirname "$0")/.." || exit 1
PID_FILE=target/stub-server.pid
OUT_FILE=target/stub-server.out

start() {
    if [ ! -f stubs/stub.p12 ]; then
        keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
            -ext SAN=dns:appbook.example,dns:books.example,dns:sermon-books.example,dns:sermonapp.example,dns:server.example \
            -keystore stubs/stub.p12 -storetype PKCS12 -storepass changeit -keypass changeit || return 1
    fi
    mkdir -p target
    java stubs/StubServer.java > "$OUT_FILE" 2>&1 &
    echo $! > "$PID_FILE"
    for _ in $(seq 1 120); do
        if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
            return 0
        fi
        if ! kill -0 "$(cat "$PID_FILE")" 2>/dev/null; then
            break
        fi
        sleep 0.5
    done
    echo "Stub server did not start:" >&2
    cat "$OUT_FILE" >&2
    return 1
}

stop() {
    if [ -f "$PID_FILE" ]; then
        PID=$(cat "$PID_FILE")
        if kill -0 "$PID" 2>/dev/null; then
            kill "$PID"
            while kill -0 "$PID" 2>/dev/null; do sleep 0.2; done
        fi
        rm -f "$PID_FILE"
    fi
}

case "$1" in
start)
    start
    ;;
stop)
    stop
    ;;
run)
    shift
    start || exit 1
    "$@"
    status=$?
    stop
    exit $status
    ;;
*)
    echo "Usage: bash stubs/server.sh start|stop|run COMMAND..." >&2
    exit 2
    ;;
esac
