#!/usr/bin/env bash
# Stand-in runner: builds the stand-ins, starts DNS (dnsmasq) and the MongoDB Atlas stand-in on this machine,
# runs the given command ("host <plugin.jar>" starts the stand-in server), then stops both.
set -u
cd "$(dirname "$0")/.."
PATH=$PATH:/usr/sbin
mvn -q -f stubs/pom.xml install dependency:build-classpath -Dmdep.outputFile=target/classpath.txt || exit 1
classpath=stubs/target/classes:$(cat stubs/target/classpath.txt)
keystore=stubs/target/db.p12
[ -f $keystore ] || keytool -genkeypair -keystore $keystore -storetype PKCS12 -storepass standin -alias db -keyalg RSA \
  -dname CN=db.cluster.example -ext SAN=dns:db.cluster.example -validity 3650 >/dev/null 2>&1 || exit 1
config() { sed -n "s/^$1: *//p" src/main/resources/config.yml | tr -d "'\""; }

pids=()
trap 'kill "${pids[@]}" 2>/dev/null' EXIT
dnsmasq --keep-in-foreground --port=5353 --listen-address=127.0.0.1 --bind-interfaces --no-resolv --no-hosts \
  --local=/cluster.example/ --srv-host=_mongodb._tcp.$(config hostname).cluster.example,db.cluster.example,27017 &
pids+=($!)
java -cp "$classpath" standin.AtlasStandIn "$(config user)" "$(config password)" $keystore standin &
pids+=($!)
for port in 5353 27017; do
  for try in $(seq 100); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.2; done
  (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null || { echo "stand-in on port $port did not start" >&2; exit 1; }
done

if [ "${1:-}" = host ]; then
  java -Djava.naming.provider.url=dns://127.0.0.1:5353 -Djdk.net.hosts.file=stubs/hosts \
    -Djavax.net.ssl.trustStore=$keystore -Djavax.net.ssl.trustStorePassword=standin \
    -cp "$classpath" standin.ConsoleHost "${@:2}"
else
  "$@"
fi
