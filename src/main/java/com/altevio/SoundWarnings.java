/*
 * Shows a five-second banner when a played sound's id is the wither spawn or ender dragon growl
 * and soundWarnings is enabled. ensureRegistered adds the single listener instance once
 * mc.method_1483 returns non-null; until then no sounds arrive. Matches store text, colour and a
 * deadline in static fields that active, text and rgb read for drawing; a later match replaces the
 * earlier banner and restarts the five seconds.
 */
package com.altevio;

import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_1145;
import net.minecraft.class_1146;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Flashes a large warning when the wither spawn sound or the ender dragon
 * growl sound fires.
**/

public final class SoundWarnings implements class_1145 {
    private static final SoundWarnings INSTANCE = new SoundWarnings();
    private static boolean registered = false;

    private static final class_2960 WITHER = class_2960.method_60655("minecraft", "entity.wither.spawn");
    private static final class_2960 DRAGON = class_2960.method_60655("minecraft", "entity.ender_dragon.growl");

    private static final int WITHER_RGB  = 0xFF5C5C; // bright red
    private static final int DRAGON_RGB  = 0x7FD4FF; // light blue
    private static final long FLASH_MS = 5000;

    private static String text = "";
    private static int rgb = 0xFFFFFF;
    private static long flashUntil = 0;

    private SoundWarnings() {}

    public static void ensureRegistered(class_310 mc) {
        // A null client or null method_1483 result leaves registered false, so a later call can
        // retry without adding the listener twice.
        if (registered || mc == null) return;
        class_1144 sm = mc.method_1483();
        if (sm == null) return;
        sm.method_4878(INSTANCE);
        registered = true;
    }

    @Override
    public void method_4884(class_1113 sound, class_1146 set, float range) {
        if (sound == null) return;
        onSound(sound.method_4775());
    }

    private static void onSound(class_2960 id) {
        if (!AlteVioConfig.soundWarnings || id == null) return;
        if (id.equals(WITHER)) trigger("⚠ WITHER SPAWNED", WITHER_RGB);
        else if (id.equals(DRAGON)) trigger("⚠ ENDER DRAGON SPAWNED", DRAGON_RGB);
    }

    private static void trigger(String t, int colorRgb) {
        text = t; rgb = colorRgb;
        flashUntil = System.currentTimeMillis() + FLASH_MS;
    }

    /**
     * Text and colour keep their last values after the deadline; only this check reports that the
     * flash has ended.
     */
    public static boolean active() { return System.currentTimeMillis() < flashUntil; }
    public static String text()    { return text; }
    public static int rgb()        { return rgb; }
}
