#!/usr/bin/env bash
# Starts the servers the tests need, as root on Debian; safe to run again.
# - Redis with no password on 127.0.0.1:6379 (RedisConfig.DEFAULT_CONFIG).
# - "The SSH host": network namespace ralvonia-ssh at 10.77.0.2 (this machine is 10.77.0.1), with
#   sshd on port 22 (user ralvonia, password ralvonia-ssh, TCP forwarding on) and a Redis with
#   password ralvonia-redis on the namespace's own 127.0.0.1:6380; database 4 holds ssbird="\"online\"".
#   Its host keys go into ~/.ssh/known_hosts.
set -euo pipefail

NS=ralvonia-ssh
HOST_IP=10.77.0.1
NS_IP=10.77.0.2
RUN=/run/ralvonia-test
mkdir -p "$RUN"

if ! command -v redis-server >/dev/null || [ ! -x /usr/sbin/sshd ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q redis-server openssh-server iproute2
fi

# waits until host:port answers, inside the namespace when one is named
wait_port() {
    for _ in $(seq 50); do
        if ${3:+ip netns exec "$3"} bash -c "exec 3<>/dev/tcp/$1/$2" 2>/dev/null; then return 0; fi
        sleep 0.2
    done
    echo "nothing answers on $1:$2 ${3:-}" >&2
    return 1
}

if ! bash -c 'exec 3<>/dev/tcp/127.0.0.1/6379' 2>/dev/null; then
    redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --dir "$RUN" \
        --pidfile "$RUN/redis-6379.pid" --logfile "$RUN/redis-6379.log"
fi
wait_port 127.0.0.1 6379

if ! ip netns list | grep -qw "$NS"; then
    ip netns add "$NS"
    ip link add ralv0 type veth peer name ralv1
    ip link set ralv1 netns "$NS"
    ip addr add "$HOST_IP/24" dev ralv0
    ip link set ralv0 up
    ip netns exec "$NS" ip addr add "$NS_IP/24" dev ralv1
    ip netns exec "$NS" ip link set ralv1 up
    ip netns exec "$NS" ip link set lo up
fi

id ralvonia >/dev/null 2>&1 || useradd -m -s /bin/bash ralvonia
echo 'ralvonia:ralvonia-ssh' | chpasswd

if ! ip netns exec "$NS" bash -c 'exec 3<>/dev/tcp/127.0.0.1/6380' 2>/dev/null; then
    ip netns exec "$NS" redis-server --bind 127.0.0.1 --port 6380 --requirepass ralvonia-redis \
        --daemonize yes --dir "$RUN" --pidfile "$RUN/redis-6380.pid" --logfile "$RUN/redis-6380.log"
fi
wait_port 127.0.0.1 6380 "$NS"
ip netns exec "$NS" redis-cli -p 6380 -a ralvonia-redis --no-auth-warning -n 4 set ssbird '"online"' >/dev/null

if ! bash -c "exec 3<>/dev/tcp/$NS_IP/22" 2>/dev/null; then
    mkdir -p /run/sshd
    ssh-keygen -A >/dev/null
    ip netns exec "$NS" /usr/sbin/sshd -o ListenAddress="$NS_IP" -o PasswordAuthentication=yes \
        -o AllowTcpForwarding=yes -o PidFile="$RUN/sshd.pid" -E "$RUN/sshd.log"
fi
wait_port "$NS_IP" 22
# the SSH helpers check host keys against ~/.ssh/known_hosts
mkdir -p ~/.ssh
ssh-keygen -F "$NS_IP" >/dev/null 2>&1 || ssh-keyscan "$NS_IP" >> ~/.ssh/known_hosts 2>/dev/null
echo "test hosts up: redis 127.0.0.1:6379, ssh $NS_IP:22 with redis on its 127.0.0.1:6380"
