#!/bin/sh
# Regenerates stub.p12: a self-signed certificate for every host in ./hosts (key store of the
# backend stand-in and trust store of the client, password changeit).
cd "$(dirname "$0")" || exit 1
SAN=$(grep -v '^#' hosts | tr -s ' \t' '\n' | grep -v '^127\.0\.0\.1$' | grep . | sed 's/^/dns:/' | paste -sd, -)
rm -f stub.p12
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 \
	-dname "CN=campus backend stand-in" -ext "SAN=$SAN,ip:127.0.0.1" \
	-keystore stub.p12 -storetype PKCS12 -storepass changeit -keypass changeit
