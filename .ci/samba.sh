#!/bin/sh
# Starts the test Samba server on 127.0.0.1:445 (as root): share "share", user smbtest / smbtest-pw.
set -e
D=/tmp/smbclient-samba
C="$(cd "$(dirname "$0")" && pwd)/smb.conf"
mkdir -p $D/share
id smbtest >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin smbtest
printf 'smbtest-pw\nsmbtest-pw\n' | smbpasswd -c "$C" -a -s smbtest >/dev/null
if ! [ -f $D/smbd.pid ] || ! kill -0 "$(cat $D/smbd.pid)" 2>/dev/null; then
  smbd -s "$C" -D
  sleep 2
fi
