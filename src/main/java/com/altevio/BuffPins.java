package com.altevio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_310;
import net.minecraft.class_6880;

/**
 * Tracks potion-style effects (Strength / Speed / Resistance / HealthBoost) so the
 * HUD panel can render them as pin bars.
 *
 * <p>We remember the peak duration observed for each effect over its lifetime and
 * compute each pin's fill as {@code current / peak}. As the effect drains, the bar
 * visually shortens from full to empty, so a user reads "how close is this effect
 * to running out" at a glance.
 *
 * <p>A pin is created while the player has the effect and dropped when the effect
 * expires on the client.
 */
public final class BuffPins {
    private BuffPins() {}

    /** Pin slot identity (drives colour and label). */
    public static final class Pin {
        public final String label;
        public final int color;
        public int seconds;
        public int level;
        public float frac;

        Pin(String label, int color) { this.label = label; this.color = color; }
    }

    private static final class_6880<class_1291> STR = class_1294.field_5910;
    private static final class_6880<class_1291> SPD = class_1294.field_5904;
    private static final class_6880<class_1291> RES = class_1294.field_5907;
    private static final class_6880<class_1291> HP  = class_1294.field_5914;

    // Peak-duration memory per effect — resets when the effect expires or the player is gone.
    private static int peakStr = 0, peakSpd = 0, peakRes = 0, peakHp = 0;

    // Pins for the currently active effects
    private static final List<Pin> ACTIVE = new ArrayList<>(4);

    // Memoria para saber cuándo hubo cambios reales
    private static int prevStrDur = -1, prevSpdDur = -1, prevResDur = -1, prevHpDur = -1;

    /**
     * Any change in any of the four durations rebuilds every pin. When all four match the previous
     * tick, nothing is done.
     */
    public static void tick(class_310 mc) {
        if (mc.field_1724 == null) {
            // Limpieza profunda si no hay jugador
            if (!ACTIVE.isEmpty()) {
                ACTIVE.clear();
                peakStr = peakSpd = peakRes = peakHp = 0;
                prevStrDur = prevSpdDur = prevResDur = prevHpDur = -1;
            }
            return;
        }

        int strDur = dur(mc, STR);
        int spdDur = dur(mc, SPD);
        int resDur = dur(mc, RES);
        int hpDur  = dur(mc, HP);

        // ANALIZADOR DE CAMBIOS: Solo trabajamos si al menos un tiempo cambió (o apareció/desapareció)
        if (strDur == prevStrDur && spdDur == prevSpdDur && resDur == prevResDur && hpDur == prevHpDur) return;

        // Actualizamos la memoria de control
        prevStrDur = strDur; prevSpdDur = spdDur; prevResDur = resDur; prevHpDur = hpDur;

        // Si hubo algún cambio, reconstruimos los pines desde cero
        ACTIVE.clear();
        // The call order fixes the panel order: STR, SPD, RES, HP+.
        peakStr = consider(mc, STR, peakStr, strDur, "STR", 0xFFFF5C5C);
        peakSpd = consider(mc, SPD, peakSpd, spdDur, "SPD", 0xFF38E1D6);
        peakRes = consider(mc, RES, peakRes, resDur, "RES", 0xFFFFD23F);
        peakHp  = consider(mc, HP,  peakHp,  hpDur,  "HP+", 0xFF4ADE80);
    }

    /**
     * A missing effect and a non-positive duration both map to 0.
     */
    private static int dur(class_310 mc, class_6880<class_1291> e) {
        class_1293 inst = mc.field_1724.method_6112(e);
        return inst != null && inst.method_5584() > 0 ? inst.method_5584() : 0;
    }

    private static int consider(class_310 mc, class_6880<class_1291> e, int peak, int dur, String label, int color) {
        // Returning 0 clears the peak, so the next application of this effect starts a fresh peak.
        if (dur <= 0) return 0; // Si ya se acabó (es 0), lo descartamos y se reinicia el pico
        int newPeak = Math.max(peak, dur);
        class_1293 inst = mc.field_1724.method_6112(e);

        Pin p = new Pin(label, color);
        // Ticks are converted to seconds rounding up: 21 ticks gives 2, 20 gives 1, and 1 gives 1.
        p.seconds = (dur + 19) / 20;
        // The shown level is one above method_5578, or 1 if the instance is gone.
        p.level = inst != null ? inst.method_5578() + 1 : 1;
        // For example, peak 600 and dur 150 gives 0.25. A longer reapplication raises the peak, so
        // the bar reads full again.
        p.frac = newPeak > 0 ? Math.min(1.0f, dur / (float) newPeak) : 0.0f;

        ACTIVE.add(p);
        return newPeak;
    }

    /**
     * This is the live list, cleared and refilled by tick. Callers should not keep it across ticks
     * or modify it.
     */
    public static List<Pin> active() { return ACTIVE; }

    /** Returns the active pin with the given label, or null. */
    public static Pin get(String label) {
        for (Pin p : ACTIVE) if (p.label.equals(label)) return p;
        return null;
    }
}
