package com.altevio;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the 4 most-recent, non-expired rally-call coordinates as
 * {@link AlteVioConfig.Waypoint}s, kept apart from the user's manual waypoints.
 * Each call lasts 5 minutes.
 */
public final class RallyWaypoints {
    private RallyWaypoints() {}

    public static final int COLOR = 0xFF7700;          // orange
    private static final int MAX = 4;
    private static final long EXPIRY_MS = 5 * 60_000L; // 5 minutes

    record Entry(String ign, AlteVioConfig.Waypoint waypoint, long expiresAt) {
        boolean expired() { return System.currentTimeMillis() >= expiresAt; }
        int secondsLeft() {
            return Math.max(0, (int) ((expiresAt - System.currentTimeMillis()) / 1000L));
        }
    }

    private static final List<Entry> entries = new ArrayList<>();

    /**
     * Expired calls are pruned first, then any prior call from the same name (ignoring case), then
     * the oldest until under MAX, so at most four remain.
     */
    public static synchronized void onRally(String ign, double x, double y, double z) {
        entries.removeIf(Entry::expired);
        // author already has an active rally — replace it rather than stacking
        entries.removeIf(e -> e.ign().equalsIgnoreCase(ign));
        while (entries.size() >= MAX) entries.remove(0);
        long expires = System.currentTimeMillis() + EXPIRY_MS;
        AlteVioConfig.Waypoint wp = new AlteVioConfig.Waypoint(ign + " Rally", x, y, z, COLOR);
        entries.add(new Entry(ign, wp, expires));
    }

    /** Currently-active (non-expired) rally waypoints, in call order. */
    public static synchronized List<AlteVioConfig.Waypoint> waypoints() {
        entries.removeIf(Entry::expired);
        // Returns an unmodifiable snapshot built under the lock, so callers can iterate without
        // holding it.
        return entries.stream().map(Entry::waypoint).toList();
    }

    /** Active entries with their expiry. */
    static synchronized List<RallyWaypoints.Entry> liveEntries() {
        entries.removeIf(Entry::expired);
        return List.copyOf(entries);
    }
}
