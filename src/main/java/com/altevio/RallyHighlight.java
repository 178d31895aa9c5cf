/*
 * Remembers names, ignoring case, as marked for two minutes after mark; isMarked drops expired
 * names lazily when it reads them.
 */
package com.altevio;

import java.util.concurrent.ConcurrentHashMap;

/** Stores players who sent a rally call, each marked for a limited time. */
public final class RallyHighlight {
    public static final long DURATION_MS = 120_000; // 2 minutes

    private static final ConcurrentHashMap<String, Long> expiries = new ConcurrentHashMap<>();

    private RallyHighlight() {}

    public static void mark(String ign) {
        expiries.put(ign.toLowerCase(), System.currentTimeMillis() + DURATION_MS);
    }

    public static boolean isMarked(String ign) {
        Long exp = expiries.get(ign.toLowerCase());
        if (exp == null) return false;
        // Two-argument remove only deletes this exact expiry, so a fresh mark made concurrently
        // survives.
        if (System.currentTimeMillis() >= exp) { expiries.remove(ign.toLowerCase(), exp); return false; }
        return true;
    }

    public static void clear() { expiries.clear(); }
}
