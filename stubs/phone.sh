#!/usr/bin/env bash
# Starts the phone stand-in (stubs/PhoneStandIn.java, not a real phone) in a network namespace of
# its own, joined to this machine by a veth pair: this side 10.86.0.1/30, the phone 10.86.0.2/30.
# Run as root, with iproute2. Run again, it first ends what it started; "stop" ends it and removes
# the namespace.
# Usage: stubs/phone.sh [MAC] [name=value ...]    (MAC defaults to 00:1A:2B:3C:4D:5E)
#        stubs/phone.sh stop
set -eu
ns=ipphone
here=$(cd "$(dirname "$0")" && pwd)
log=${TMPDIR:-/tmp}/ipphone-standin.log
if ip netns list | grep -qw "^$ns"; then
	ip netns pids $ns | xargs -r kill
	while [ -n "$(ip netns pids $ns)" ]; do sleep 0.1; done
	ip link del ipphone0 2>/dev/null || true
	ip netns del $ns
fi
[ "${1:-}" = stop ] && exit 0
mac=00:1A:2B:3C:4D:5E
case "${1:-}" in ""|*=*) ;; *) mac=$1; shift ;; esac
ip netns add $ns
ip link add ipphone0 type veth peer name eth0 netns $ns
ip addr add 10.86.0.1/30 dev ipphone0
ip link set ipphone0 up
ip -n $ns addr add 10.86.0.2/30 dev eth0
ip -n $ns link set eth0 up
ip netns exec $ns java "$here/PhoneStandIn.java" "$mac" "$@" >"$log" 2>&1 &
for i in $(seq 100); do
	grep -q listening "$log" && exit 0
	sleep 0.2
done
cat "$log"
exit 1
