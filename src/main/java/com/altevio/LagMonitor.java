package com.altevio;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_640;

/**
 * Rolling lag health sampled once per client tick: server TPS ({@link #tps()}), client memory
 * pressure ({@link #memUsedFrac()}), GC pause load ({@link #gcFrac()}), hitch ("freeze")
 * events, ping jitter and the 1% low frame rate.
 *
 * <ul>
 *   <li>TPS derives from world time deltas ({@code method_8510()}); no packet is sent.</li>
 *   <li>Memory + GC read {@link Runtime} and {@link GarbageCollectorMXBean}s.</li>
 * </ul>
 * Each value uses a rolling window (TPS 10 s, memory/GC 20 s, freezes 30 s, ping 45 s,
 * frames 5 s) so it tracks current behaviour rather than averaging the entire session.
 * TPS needs at least 3 s of data before it is trusted; callers should gate on
 * {@link #tpsValid()}.
 */
public final class LagMonitor {

    // ---- TPS from world time ----
    private final ArrayDeque<long[]> tpsSamples = new ArrayDeque<>(); // {nanoTime, worldAge}
    /**
     * The window holds {nanoTime, world age} pairs. TPS is the age gained from the oldest to the
     * newest sample divided by the span, so a healthy 10 s window gains about 200.
     */
    private static final long TPS_WINDOW_NANOS = 10_000_000_000L;
    private static final double TPS_MIN_SECONDS = 3.0; // need this much span to trust TPS
    /**
     * Starts at 20 and keeps its last value while tpsValid is false, so read it only behind
     * tpsValid().
     */
    private double tps = 20.0;
    private boolean tpsValid = false;

    // ---- memory ----
    private final ArrayDeque<double[]> memSamples = new ArrayDeque<>(); // {nanoTime, used fraction}
    /**
     * Entries hold cumulative GC totals, not per-tick amounts. The load comes from subtracting the
     * oldest entry from the newest.
     */
    private final ArrayDeque<long[]> gcSamples = new ArrayDeque<>(); // {nanoTime, cumulative gc ms}
    private static final long MEM_WINDOW_NANOS = 20_000_000_000L;
    private double usedFrac = 0.0;   // latest used/max
    private double floorFrac = 0.0;  // min used/max over the window = cycle floor
    private double gcFrac = 0.0;     // fraction of wall time spent in GC over the window
    /**
     * Fetched once when the class loads and reused on every tick.
     */
    private static final List<GarbageCollectorMXBean> GC_BEANS =
            ManagementFactory.getGarbageCollectorMXBeans();

    // ---- hitches ----
    private long lastTickNanos = 0;
    private final ArrayDeque<Long> freezes = new ArrayDeque<>(); // timestamps of multi-tick gaps
    private static final long FREEZE_GAP_NANOS = 1_000_000_000L; // >1 s between ticks = hitch
    private static final long FREEZE_WINDOW_NANOS = 30_000_000_000L;

    // ---- connection stability (ping jitter / sudden changes) ----
    // Tracks the sequence of DISTINCT ping values over a window so a flappy connection
    // shows as a wide min/max spread even when the instantaneous value looks fine.
    private int lastPing = Integer.MIN_VALUE;
    /**
     * An entry is added only when the value changes. A steady ping ages out to zero entries, which
     * clears pingEnough.
     */
    private final ArrayDeque<long[]> pingChanges = new ArrayDeque<>(); // {nanoTime, ping}
    private static final long PING_WINDOW_NANOS = 45_000_000_000L;
    /**
     * These keep their last values while pingEnough is false, so callers should check
     * pingUnstable() first.
     */
    private int pingMin, pingMax, pingSpread, pingMean;
    private boolean pingEnough = false;

    // ---- 1% low frame rate ----
    // Tracks inter-frame durations over a 5 s window, sorts them ascending and takes the
    // duration at index ceil(0.99 * N) (clamped to the last one). Inverted, that is the
    // frame rate you stutter AT.
    private final ArrayDeque<Long> frameStamps = new ArrayDeque<>(); // nanosecond timestamps
    private static final long FRAME_WINDOW_NANOS = 5_000_000_000L;
    private long lastFrameNanos = 0;
    private int low1Fps     = 0;   // cached; refreshed every FRAME_RECALC frames
    private int frameRecalc = 0;
    private static final int FRAME_RECALC = 30; // sort after this many frames (not every frame)

    /** Call once per client tick with the live client. */
    public void tick(class_310 mc) {
        // One timestamp per tick, so every window in this tick expires against the same instant.
        long now = System.nanoTime();

        // Frame hitches measured as inter-tick wall gaps.
        if (lastTickNanos != 0) {
            // A long gap records one hitch at its end, however long it lasted.
            if (now - lastTickNanos > FREEZE_GAP_NANOS) freezes.addLast(now);
            while (!freezes.isEmpty() && now - freezes.peekFirst() > FREEZE_WINDOW_NANOS) {
                freezes.pollFirst();
            }
        }
        lastTickNanos = now;

        // Memory. totalMemory - freeMemory is what the JVM has committed & live.
        Runtime rt = Runtime.getRuntime();
        long max = rt.maxMemory();
        long used = rt.totalMemory() - rt.freeMemory();
        // The max > 0 guard avoids dividing by zero and reports 0 instead.
        usedFrac = max > 0 ? (double) used / max : 0.0;
        memSamples.addLast(new double[] {now, usedFrac});
        while (!memSamples.isEmpty() && now - (long) memSamples.peekFirst()[0] > MEM_WINDOW_NANOS) {
            memSamples.pollFirst();
        }
        // The floor of used-memory over the window is the cycle trough: if it creeps up
        // toward max between GCs, we are out of headroom even though the mean looks fine.
        double floor = 1.0;
        // The sample just added is always in the window, so the floor never stays at the 1.0 seed.
        // Samples 0.55, 0.80 and 0.62 give 0.55.
        for (double[] s : memSamples) floor = Math.min(floor, s[1]);
        floorFrac = floor;

        // GC pause load: total cumulative GC ms converted to fraction of wall time.
        try {
            // This appends to gcSamples, so it must run exactly once per tick or the window
            // double-counts.
            gcFrac = computeGcFrac(now);
        } catch (Throwable t) {
            gcFrac = 0.0; // never let JMX trouble touch the render path
        }

        // TPS from the world time delta: it advances with server ticks, so a stall shows up
        // directly. Samples are dropped while no world is loaded.
        if (mc.field_1687 == null) {
            // Clearing on unload stops ages from different worlds being subtracted. It also
            // restarts the 3 s wait.
            tpsSamples.clear();
            tpsValid = false;
        } else {
            long age = mc.field_1687.method_8510();
            tpsSamples.addLast(new long[] {now, age});
            while (!tpsSamples.isEmpty() && now - tpsSamples.peekFirst()[0] > TPS_WINDOW_NANOS) {
                tpsSamples.pollFirst();
            }
            if (tpsSamples.size() >= 2) {
                long[] first = tpsSamples.peekFirst();
                double secs = (now - first[0]) / 1_000_000_000.0;
                long ticks = age - first[1];
                // Below 3 s of span, tps and tpsValid keep their previous values.
                if (secs >= TPS_MIN_SECONDS) {
                    // 140 ticks over 7.0 s gives 20.0. The clamp turns a backwards age jump into 0
                    // and caps catch-up bursts at 20.
                    tps = Math.max(0.0, Math.min(20.0, ticks / secs));
                    tpsValid = true;
                }
            } else {
                // After the add the deque is never empty. Size 1 means the previous sample
                // expired, which only happens after a tick gap over 10 s.
                tpsValid = false;
            }
        }

        // Ping jitter sampling. Read from the live player-list entry; every change in value
        // is a jitter/hiccup event even if the instantaneous ping looks reasonable.
        int ping = -1;
        try {
            if (mc.method_1562() != null && mc.field_1724 != null) {
                class_640 e =
                        mc.method_1562().method_2871(mc.field_1724.method_5667());
                if (e != null) ping = e.method_2959();
            }
        } catch (Throwable ignored) {}
        // lastPing is not reset while the ping is unavailable, so returning to the same value adds
        // no entry.
        if (ping > 0 && ping != lastPing) {
            lastPing = ping;
            pingChanges.addLast(new long[]{now, ping});
        }
        // Pruning runs even when nothing new arrived, so a steady connection empties the window.
        while (!pingChanges.isEmpty()
                && now - pingChanges.peekFirst()[0] > PING_WINDOW_NANOS) {
            pingChanges.pollFirst();
        }
        // This needs two distinct values. For 40, 120 and 60: min 40, max 120, spread 80, mean
        // 220/3 = 73.
        if (pingChanges.size() >= 2) {
            int mn = Integer.MAX_VALUE, mx = Integer.MIN_VALUE;
            long sum = 0;
            for (long[] s : pingChanges) {
                int p = (int) s[1];
                if (p < mn) mn = p;
                if (p > mx) mx = p;
                sum += p;
            }
            pingMin    = mn;
            pingMax    = mx;
            pingSpread = mx - mn;
            // The mean is over change events, not weighted by time.
            pingMean   = (int) (sum / pingChanges.size());
            pingEnough = true;
        } else {
            pingEnough = false;
        }
    }

    /** Call once per rendered frame to record frame timing for the 1% low calculation. */
    public void frame() {
        long now = System.nanoTime();
        // Clearing stops a pause from becoming one huge interval that owns the percentile. Unlike
        // tick(), this records no hitch.
        if (lastFrameNanos != 0 && now - lastFrameNanos >= 1_000_000_000L) {
            frameStamps.clear(); // gap of 1 s or more — flush the stale window
        }
        frameStamps.addLast(now);
        lastFrameNanos = now;
        while (!frameStamps.isEmpty()
                && now - frameStamps.peekFirst() > FRAME_WINDOW_NANOS) {
            frameStamps.pollFirst();
        }
        // The counter advances every frame, so an n under 60 still resets low1Fps to 0 every 30
        // frames.
        if (++frameRecalc >= FRAME_RECALC) {
            frameRecalc = 0;
            int n = frameStamps.size();
            if (n >= 60) {
                long[] durs = new long[n];
                int i = 0;
                long prev = -1;
                for (long t : frameStamps) {
                    // The first stamp has no predecessor and stores 0, which sorts to the bottom.
                    // n stamps give n-1 real intervals.
                    durs[i++] = prev < 0 ? 0 : t - prev;
                    prev = t;
                }
                Arrays.sort(durs);
                // For n=300, ceil(297)=297, the third-largest interval. For n=60, ceil(59.4)=60
                // clamps to 59, the largest.
                int idx = Math.min(n - 1, (int) Math.ceil(n * 0.99));
                long p99 = durs[idx];
                // A 25,000,000 ns interval gives 40 fps.
                low1Fps = p99 > 0 ? (int)(1_000_000_000.0 / p99) : 0;
            } else {
                low1Fps = 0;
            }
        }
    }

    /** Estimated 1% low frame rate (99th-percentile frame interval inverted). 0 = not enough data. */
    public int low1Fps() { return low1Fps; }

    private double computeGcFrac(long now) {
        long gcMs = 0;
        for (GarbageCollectorMXBean gc : GC_BEANS) {
            long t = gc.getCollectionTime();
            // Only positive times are added, so a bean reporting -1 (not available) contributes
            // nothing.
            if (t > 0) gcMs += t;
        }
        // This uses the same 20 s window as memory.
        gcSamples.addLast(new long[] {now, gcMs});
        while (!gcSamples.isEmpty() && now - gcSamples.peekFirst()[0] > MEM_WINDOW_NANOS) {
            gcSamples.pollFirst();
        }
        if (gcSamples.size() >= 2) {
            long[] first = gcSamples.peekFirst();
            double wallMs = (now - first[0]) / 1_000_000.0;
            double gcDelta = gcMs - first[1];
            // 300 ms of GC over 20,000 ms of wall time gives 0.015. The result is clamped to 0..1.
            return wallMs > 0 ? Math.max(0.0, Math.min(1.0, gcDelta / wallMs)) : 0.0;
        }
        // Reached on the first call or after a gap over 20 s, when only the new sample remains.
        return gcFrac; // keep last value until window fills
    }

    /** True once enough sample window exists to trust {@link #tps()}. */
    public boolean tpsValid() { return tpsValid; }
    public double tps() { return tps; }

    /** Latest used/max fraction (0..1). */
    public double memUsedFrac() { return usedFrac; }
    /** Used/max floor over the window — the GC cycle trough (0..1). */
    public double memFloorFrac() { return floorFrac; }
    /** Fraction of the window spent collecting garbage. */
    public double gcFrac() { return gcFrac; }

    /** Number of hitches (>1 s tick gaps) in the last {@link #FREEZE_WINDOW_NANOS}. */
    public int freezeCount() { return freezes.size(); }

    /** Hysteresis-free convenience: true if any core metric crosses a warning threshold. */
    public boolean unstable() {
        return instabilityReason() != null;
    }

    /** True when memory floor, GC load or hitch count crosses the severe thresholds. */
    public boolean instabilitySevere() {
        // The 0.92 floor is fixed here, while the warning uses config. A severe result implies
        // unstable() only while lagMemFloorWarn stays below 0.92.
        return floorFrac > 0.92 || gcFrac > 0.50 || freezes.size() >= 4;
    }

    /** Short reason tag for display, or null if stable. */
    public String instabilityReason() {
        // The first match wins, so low memory hides GC churn and freezing in the reason text.
        if (floorFrac > AlteVioConfig.lagMemFloorWarn) return "low memory";
        if (gcFrac > 0.30) return "GC churn";
        if (freezes.size() >= 3) return "freezing";
        return null;
    }

    /** True if the ping spread (max − min) exceeds {@link AlteVioConfig#pingJitterWarn}. */
    public boolean pingUnstable() {
        // The cast drops any fractional part of the configured threshold.
        return pingEnough && pingSpread > (int) AlteVioConfig.pingJitterWarn;
    }

    public int pingSpread() { return pingSpread; }
    public int pingMin()    { return pingMin; }
    public int pingMax()    { return pingMax; }
}
