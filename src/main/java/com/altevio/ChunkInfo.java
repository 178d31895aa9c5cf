/*
 * tick, called with whether the manual key was pressed, decides when to send "/f chunkinfo". query
 * records the send time and opens a 1.5 s window in which onMessage parses replies into the public
 * fields. Replies are recognised either by a "not owned" phrase or as "label » value" lines. A
 * Chunk line clears the other fields so each reply starts fresh. onMessage returns false for lines
 * it handled and true otherwise, including when the feature is off or no reply is expected.
 */
package com.altevio;

import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Faction chunk-claim display: runs {@code /f chunkinfo} on a manual key press, on
 * entering a new chunk, or periodically, and parses the response so we can show who
 * owns the chunk, how long it's held, and whether the shield is on.
 *
 * <p>{@link #onMessage} only parses lines shortly after a query was sent, and returns
 * false for lines it handled.
 */
public final class ChunkInfo {
    private ChunkInfo() {}

    public static String chunk = "";
    public static String claimedBy = "";
    public static String claimedAge = "";
    public static String shielded = "";
    public static boolean haveData = false;
    public static long lastUpdate = 0L;

    private static long lastQuery = 0L;
    private static long lastChunkQuery = 0L;
    private static long expectingUntil = 0L;
    /**
     * MIN_VALUE sentinels make the first tick count as entering a new chunk.
     */
    private static int lastChunkX = Integer.MIN_VALUE;
    private static int lastChunkZ = Integer.MIN_VALUE;

    public static void tick(class_310 mc, boolean manualPressed) {
        if (!AlteVioConfig.chunkInfo || mc.field_1724 == null) return;
        long now = System.currentTimeMillis();
        int cx = mc.field_1724.method_31476().field_9181;
        int cz = mc.field_1724.method_31476().field_9180;
        boolean newChunk = cx != lastChunkX || cz != lastChunkZ;
        lastChunkX = cx;
        lastChunkZ = cz;

        boolean fire = false;
        // Manual presses are limited to one query per 300 ms.
        if (manualPressed && now - lastQuery >= 300L) fire = true;
        if (AlteVioConfig.chunkInfoAuto) {
            // Negative settings are clamped: the chunk cooldown to 0 and the period to at least 1
            // s, so the periodic query cannot run every tick.
            long chunkCd = Math.max(0, AlteVioConfig.chunkInfoChunkCdSecs) * 1000L;
            long period  = Math.max(1, AlteVioConfig.chunkInfoPeriodSecs) * 1000L;
            // Only a chunk-triggered query moves lastChunkQuery. With a 5 s cooldown, entering a
            // chunk 2 s after the last such query falls through to the period check.
            if (newChunk && now - lastChunkQuery >= chunkCd) { fire = true; lastChunkQuery = now; }
            else if (now - lastQuery >= period) fire = true;
        }
        if (fire) query(mc);
    }

    private static void query(class_310 mc) {
        // With no connection nothing is sent and the reply window stays closed.
        class_634 nh = mc.method_1562();
        if (nh == null) return;
        lastQuery = System.currentTimeMillis();
        expectingUntil = lastQuery + 1500L;
        nh.method_45730("f chunkinfo");
    }

    public static boolean onMessage(String raw) {
        if (!AlteVioConfig.chunkInfo) return true;
        if (raw == null) return true;
        // Lines arriving after the window are passed through unparsed.
        if (System.currentTimeMillis() > expectingUntil) return true;

        // Strips § colour and format codes so the label matching sees plain text.
        String clean = raw.replaceAll("(?i)§[0-9a-fk-or]", "").trim();
        String lower = clean.toLowerCase();

        if (lower.contains("not owned by a faction") || lower.contains("this chunk is not owned")) {
            class_310 mc = class_310.method_1551();
            chunk = mc.field_1724 != null ? mc.field_1724.method_31476().field_9181 + ", " + mc.field_1724.method_31476().field_9180 : "Unclaimed";
            claimedBy = ""; claimedAge = ""; shielded = "No";
            haveData = true; lastUpdate = System.currentTimeMillis();
            return false;
        }

        int idx = clean.indexOf('»');
        if (idx < 0) return true;
        String before = clean.substring(0, idx);
        String value = clean.substring(idx + 1).trim();
        boolean matched = true;
        // Checking "Claimed by" before "Claimed" is necessary, because "Claimed" alone would also
        // match the owner line.
        if (before.contains("Chunk")) { chunk = value; claimedBy = ""; claimedAge = ""; shielded = ""; }
        else if (before.contains("Claimed by") || before.contains("Claim by")) claimedBy = value;
        else if (before.contains("Shield")) shielded = value;
        else if (before.contains("Claimed") || before.contains("Claim")) claimedAge = value;
        else matched = false;

        if (matched) { haveData = true; lastUpdate = System.currentTimeMillis(); return false; }
        return true;
    }

    /**
     * Case-insensitive; an empty or unknown value counts as off.
     */
    public static boolean shieldOn() { return shielded.toLowerCase().contains("yes"); }
    /**
     * An empty owner also counts as wilderness, which covers a reply with no owner line yet.
     */
    public static boolean wilderness() {
        String c = claimedBy.toLowerCase();
        return claimedBy.isEmpty() || c.contains("wilderness") || c.contains("unclaimed");
    }
}
