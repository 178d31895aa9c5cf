package com.altevio;

import net.minecraft.class_1657;
import net.minecraft.class_310;

/** Combat tag: set when the player takes damage with another player nearby, or hits a player. */
public final class CombatTag {
    private CombatTag() {}

    private static long windowMs() {
        return AlteVioConfig.combatTagWindowSecs * 1000L;
    }

    private static double nearby() {
        return AlteVioConfig.combatTagRangeBlocks;
    }
    private static long tagUntil = 0L;
    private static long lastHitTime = 0L;
    /**
     * -1 means no baseline yet, so the first tick after the player appears cannot trigger a tag.
     */
    private static float lastHealth = -1f;

    /**
     * Compares health with the previous tick and tags the player when it falls while another
     * player is in range. It must run every tick to keep the baseline current.
     */
    public static void tick(class_310 mc) {
        class_1657 me = mc.field_1724;
        if (me == null) { lastHealth = -1f; return; }
        float hp = me.method_6032();
        // The 0.01 tolerance ignores float noise; a drop from 20 to 19.5 triggers.
        if (lastHealth >= 0f && hp < lastHealth - 0.01f && playerNearby(mc, me)) {
            trigger();
        }
        lastHealth = hp;
    }

    /** Call when you land a melee hit on a player. */
    public static void onHitPlayer() {
        trigger();
        lastHitTime = System.currentTimeMillis();
    }

    public static boolean recentHit() {
        // True for 1.2 s after the last onHitPlayer call.
        return System.currentTimeMillis() - lastHitTime < 1200L;
    }

    private static void trigger() {
        // Each trigger sets a fresh deadline, so repeated hits extend the tag instead of stacking
        // it.
        tagUntil = System.currentTimeMillis() + windowMs();
    }

    public static boolean active() {
        return System.currentTimeMillis() < tagUntil;
    }

    public static float secondsLeft() {
        long left = tagUntil - System.currentTimeMillis();
        return left <= 0 ? 0f : left / 1000f;
    }

    private static boolean playerNearby(class_310 mc, class_1657 me) {
        if (mc.field_1687 == null) return false;
        for (class_1657 p : mc.field_1687.method_18456()) {
            if (p == me || p.method_7325()) continue;
            // Any one qualifying player within combatTagRangeBlocks is enough; the loop stops at
            // the first.
            if (me.method_5739(p) <= nearby()) return true;
        }
        return false;
    }
}
