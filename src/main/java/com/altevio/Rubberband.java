package com.altevio;

import java.util.ArrayDeque;

/**
 * Rubberband detection.
 *
 * note(dist) records a position correction, tick() drops corrections outside
 * the rolling window, and active() is the ON/OFF state a UI warning binds to.
 *
 * Also stores each correction distance for debugging.
 */
public final class Rubberband {
    private Rubberband() {}

    private static final double MIN_DIST = 0.75;

    private static final ArrayDeque<long[]> hits = new ArrayDeque<>();

    public static synchronized void note() { note(MIN_DIST); }

    public static synchronized void note(double dist) {
        if (dist < MIN_DIST) return; // ignore small corrections
        // Distance is stored as hundredths of a block in a long alongside the timestamp; maxDist
        // divides by 100 again.
        hits.addLast(new long[] { System.currentTimeMillis(), (long) (dist * 100) });
    }

    // drop corrections outside the rolling window
    public static synchronized void tick() {
        long now = System.currentTimeMillis();
        long window = AlteVioConfig.rubberbandWindowSecs * 1000L;
        while (!hits.isEmpty() && now - hits.peekFirst()[0] > window) hits.removeFirst();
    }

    /** True while the rolling count is at/above the configured threshold. */
    public static synchronized boolean active() {
        // Hits are not pruned here; the count includes stale entries until tick() runs.
        return hits.size() >= AlteVioConfig.rubberbandThreshold;
    }

    /** Largest correction distance in the current window, in blocks. */
    public static synchronized double maxDist() {
        double max = 0;
        for (long[] h : hits) max = Math.max(max, h[1] / 100.0);
        return max;
    }
}
