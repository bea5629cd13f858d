#!/bin/sh
# Debian packages the Maven build calls: aapt (+ its libs), framework-res.apk for aapt -I, unzip for the AARs.
set -e
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null; then
  exit 0
fi
apt-get update
DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res unzip
