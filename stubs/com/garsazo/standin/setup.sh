#!/bin/sh
# Stand-in for the maker's web servers (not the maker's code): makes, in the folder given (default
# target/standin), what the stand-in and the program need to meet on this machine:
#  - server.jks: a self-signed key for the maker's host names, made here by keytool (TLS only; no licence key),
#  - truststore.jks: its certificate, for the program's -Djavax.net.ssl.trustStore,
#  - hosts: this machine's own names as it resolves them, and the maker's host names pointed at this machine,
#    for the program's -Djdk.net.hosts.file.
set -e
dir=${1:-target/standin}
hosts="www.vendor.example www.updates.example www.receipt-software.example"
mkdir -p "$dir"
# Kept once made, so a stand-in already running keeps matching the trust store.
[ -f "$dir/server.jks" ] && [ -f "$dir/truststore.jks" ] && [ -f "$dir/hosts" ] && exit 0
rm -f "$dir/server.jks" "$dir/truststore.jks" "$dir/server.cer"
san=$(echo $hosts | sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g')
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 30 -dname CN=www.vendor.example \
  -ext "SAN=$san" -keystore "$dir/server.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
keytool -exportcert -alias standin -keystore "$dir/server.jks" -storetype JKS -storepass changeit -file "$dir/server.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$dir/server.cer" -keystore "$dir/truststore.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
{ echo "127.0.0.1 localhost"; getent hosts "$(hostname)" || true; echo "127.0.0.1 $hosts"; } > "$dir/hosts"
