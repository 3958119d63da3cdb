// Stands in for the HTTP DNS service: resolves hosts through the system resolver on a worker thread and
// answers from its cache, as the SDK's asynchronous lookup does (null until a host is resolved).
// c(b)=HTTPS requests, a(b)=expired IPs allowed, d(b)=persistent cache, b(b)=log, a(hosts)=pre-resolve.
package com.alibaba.a.a.a;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c_2 {
    private static final long TTL_MS = 60_000L;
    private final String accountId;
    private final Map<String, String> ips = new ConcurrentHashMap<>();
    private final Map<String, Long> resolvedAt = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private boolean https, expiredAllowed, cacheEnabled, log;

    c_2(String accountId) {
        this.accountId = accountId;
    }

    public void c(boolean enabled) { https = enabled; }
    public void a(boolean enabled) { expiredAllowed = enabled; }
    public void d(boolean enabled) { cacheEnabled = enabled; }
    public void b(boolean enabled) { log = enabled; }

    public void a(ArrayList<String> hosts) {
        if (hosts != null) {
            for (String host : hosts) {
                resolve(host);
            }
        }
    }

    public String a(String host) {
        String ip = ips.get(host);
        Long at = resolvedAt.get(host);
        boolean expired = at == null || System.currentTimeMillis() - at > TTL_MS;
        if (expired) {
            resolve(host);
        }
        return expired && !expiredAllowed ? null : ip;
    }

    private void resolve(final String host) {
        if (host == null || host.isEmpty()) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ips.put(host, InetAddress.getByName(host).getHostAddress());
                    resolvedAt.put(host, System.currentTimeMillis());
                } catch (Exception e) {
                    if (log) {
                        android.util.Log.w("HttpDns", "account " + accountId + ": " + host + " not resolved", e);
                    }
                }
            }
        });
    }
}
