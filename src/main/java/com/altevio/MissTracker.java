package com.altevio;

import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/**
 * Miss Tracker.
 *
 * <p>On a swing, sweeps the player's melee cone for a living entity. If one lies roughly
 * along the look direction, the swing counts as a whiff: a short flash is started and a
 * quiet miss sound is played (rate-limited by {@link AlteVioConfig#missTrackerSoundMs}).
 */
public final class MissTracker {

    private static int  flashTicks = 0;
    private static long lastSound  = 0L;

    private MissTracker() {}

    /** Called on a swing. Checks for a living entity in the melee cone. */
    public static void onSwing(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        class_1657 p = mc.field_1724;

        class_243 eye  = p.method_33571();
        class_243 look = p.method_5720();
        // Fixed at 4 blocks, independent of config.
        double reach = 4.0;

        boolean whiff = false;
        for (class_1297 e : mc.field_1687.method_8333(p, p.method_5829().method_1014(reach),
                ent -> ent instanceof class_1309 && ent != p && ent.method_5805())) {
            class_243 to = e.method_5829().method_1005().method_1020(eye);
            // Candidates whose center is within 0.1 block of the eye (squared 0.01) are skipped.
            if (to.method_1027() < 0.01) continue;
            // The first candidate over 0.82 ends the loop; no others are examined.
            if (look.method_1029().method_1026(to.method_1029()) > 0.82) { whiff = true; break; }
        }

        if (whiff) {
            // The flash restarts on every whiff and tick() counts it down.
            flashTicks = 5;
            long now = System.currentTimeMillis();
            // The sound plays at most once per missTrackerSoundMs, even when whiffs keep arriving.
            if (now - lastSound > AlteVioConfig.missTrackerSoundMs) {
                mc.method_1483().method_4873(class_1109.method_47978(
                        class_3417.field_14624, 0.5f));
                lastSound = now;
            }
        }
    }

    /** Decrements the flash counter each client tick. */
    public static void tick() {
        if (flashTicks > 0) flashTicks--;
    }

    /** True for the first few ticks after a whiff. */
    public static boolean flashing() { return flashTicks > 0; }
}
