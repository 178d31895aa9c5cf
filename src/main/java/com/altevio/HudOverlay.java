/*
 * Draws the overlay's HUD modules and crosshair cues each frame. render visits a fixed list of
 * module ids, and for each one it calls beginModule, which moves the matrix by the configured
 * position, scale and rotation and advances a fade ease. render then draws that module's pills at
 * local 0,0 and calls endModule to pop the matrix. MODULES and MODULE_MAP give nominal sizes,
 * which serve as scale and rotation pivots and feed effectiveSize, and defaultPos gives positions
 * that AlteVioConfig can override. moduleEase is the only instance state, so fades only progress
 * if the same HudOverlay is reused across frames. After the modules, render draws
 * crosshair-centred cues, borders and vignettes straight in screen coordinates.
 */
package com.altevio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_8646;
import net.minecraft.class_9011;

import org.joml.Matrix3x2fStack;

/**
 * Holds no per-frame data other than the fade map; all other inputs come from AlteVioConfig, the
 * trackers passed to render and static state holders.
 */
public final class HudOverlay {
    // Premium palette
    private static final int WHITE   = 0xFFF2F4F8;
    /**
     * Palette colours are 0xAARRGGBB ints with an opaque 0xFF alpha byte, so they can be passed
     * straight to the text and fill calls.
     */
    private static final int GREEN   = 0xFF4ADE80;
    private static final int YELLOW  = 0xFFFFD23F;
    private static final int ORANGE  = 0xFFFF9F43;
    private static final int RED     = 0xFFFF5C5C;
    /**
     * pillText recognises WHITE and GREY by their literal RGB parts, so changing either value here
     * also needs the matching literal changed there.
     */
    private static final int GREY    = 0xFF8A93A2;

    /** One accent colour used across all modules. */
    private static int accentColor() { return AlteVioConfig.accent(); }

    /**
     * Translucent neutral plate for the small detached pills; its opacity follows
     * the "HUD background alpha" setting.
     */
    private static int pillBg() {
        // Scales the 0..1 setting to at most 180 of 255 and clamps it, so 0.5 gives alpha 90
        // (0x5A050505), and any setting above about 1.42 is held at 255 rather than overflowing
        // into the RGB bits.
        int a = Math.max(0, Math.min(255, (int) (AlteVioConfig.hudBgAlpha * 180.0)));
        // Shifts the alpha into the top byte over a near-black 0x050505 body.
        return (a << 24) | 0x050505;
    }

    /**
     * Pill text colour. The two neutral presets (white and grey) are faded by the
     * "HUD background alpha" factor so they recede with the plate; every other
     * colour is returned unchanged.
     */
    private static int pillText(int color) {
        // Only the RGB part is compared, so a WHITE or GREY with any alpha is still treated as a
        // neutral preset.
        int rgb = color & 0xFFFFFF;
        if (rgb != 0xF2F4F8 && rgb != 0x8A93A2) return color;
        // Fades by scaling each channel toward black, not by lowering alpha; the alpha byte is
        // kept as given.
        float t = (float) AlteVioConfig.hudBgAlpha;
        // The mask undoes sign extension from the arithmetic shift, which would otherwise leave a
        // negative value for colours with alpha 0x80 or above.
        int a = (color >> 24) & 0xFF;
        // Example with hudBgAlpha 0.5 and WHITE 0xFFF2F4F8: red 242 becomes 121, green 244 becomes
        // 122, blue 248 becomes 124, giving 0xFF797A7C.
        int r = Math.round(((color >> 16) & 0xFF) * t);
        int g = Math.round(((color >> 8) & 0xFF) * t);
        int b = Math.round((color & 0xFF) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Per-module show/hide animation progress, keyed by module id. */
    private final HashMap<String, Float> moduleEase = new HashMap<>();

    /** Module ids that reflow into a fixed 56x112 strip when turned on their side. */
    private static final Set<String> REFLOW_VERTICAL = Set.of(
        "armor", "info", "buffs", "rings", "combat");

    /**
     * Quarter 1 or 3 means the module is turned on its side; beginModule treats a negative quarter
     * as not snapped to any quarter turn.
     */
    private static boolean isVertical(String id) {
        int q = AlteVioConfig.rotationQuarter(id);
        return q == 1 || q == 3;
    }

    /**
     * id, display name, nominal content width, nominal content height.
     */
    public static final String[][] MODULES = {
        {"info",        "Status / Totems", "200", "22"},
        {"armor",       "Armor + Axe",     "240", "22"},
        {"buffs",       "Buff Timers",     "200", "22"},
        {"damage",      "Combo Meter",     "160", "22"},
        {"debug",       "Absorption Debug","210", "22"},
        {"fps",         "FPS / Ping",      "110", "22"},
        {"rings",       "Cooldown Rings",   "70", "26"},
        {"target",      "Target Info",     "160", "22"},
        {"lag",         "Lag Warn",        "150", "90"},
        {"dir",         "Direction",        "90", "22"},
        {"status",      "Chat Warnings",   "150", "20"},
        {"chunk",       "Chunk Intel",     "150", "72"},
        {"waypoints",   "Waypoint Nav",    "150", "16"},
        {"warn",        "Boss Warning",     "130", "18"},
        {"sprint",      "Sprint Status",    "100", "22"},
        {"pinStr",      "Pin: Strength",     "46", "32"},
        {"pinSpd",      "Pin: Speed",        "46", "32"},
        {"pinRes",      "Pin: Resist",       "46", "32"},
        {"pinHp",       "Pin: Health Boost", "46", "32"},
        {"spotify",     "Spotify Player",   "120", "38"},
        {"cps",         "CPS Meter",         "78", "18"},
        {"coords",      "Coordinates",       "150", "18"},
        {"combat",      "Combat Tag",       "160", "22"},
        {"keys",        "Keystrokes",        "56", "60"},
        {"scoreboard",  "Scoreboard",        "170", "120"},
        {"gridwarn",    "Grid Warning",      "180", "20"}
    };

    // Lookup of MODULES rows by module id.
    private static final Map<String, String[]> MODULE_MAP =
        new HashMap<>(MODULES.length * 2);
    static { for (String[] e : MODULES) MODULE_MAP.put(e[0], e); }

    /** Default position for a module in a width x height viewport. */
    public static int[] defaultPos(String id, int w, int h) {
        // Positions are the top-left corner in viewport pixels and are recomputed from w and h on
        // each call, so centred and right- or bottom-anchored defaults follow a resize. Example
        // for "rings" at 854x480: {854/2 - 32, 480/2 + 18} = {395, 258}. Any id not listed gets
        // {4, 4}.
        return switch (id) {
            case "fps"    -> new int[]{4, h - 26};
            case "info"   -> new int[]{4, 4};
            case "damage" -> new int[]{4, 82};
            case "armor"  -> new int[]{4, 30};
            case "buffs"  -> new int[]{4, 56};
            case "debug"  -> new int[]{4, 166};
            case "rings"  -> new int[]{w / 2 - 32, h / 2 + 18};
            case "target" -> new int[]{w / 2 - 70, h / 2 - 40};
            case "lag"    -> new int[]{w - 150, 4};
            case "dir"    -> new int[]{w / 2 - 45, 4};
            case "status" -> new int[]{w / 2 - 75, h / 2 - 80};
            case "chunk"  -> new int[]{w - 150, h / 2 - 24};
            case "waypoints" -> new int[]{w / 2 - 75, 6};
            case "warn"   -> new int[]{w / 2 - 65, 36};
            case "sprint" -> new int[]{4, h - 52};
            case "pinStr" -> new int[]{w / 2 - 56, h / 2 + 24};
            case "pinSpd" -> new int[]{w / 2 - 22, h / 2 + 24};
            case "pinRes" -> new int[]{w / 2 + 12, h / 2 + 24};
            case "pinHp"  -> new int[]{w / 2 + 46, h / 2 + 24};
            case "spotify" -> new int[]{4, h - 45};
            case "cps" -> new int[]{w / 2 + 30, h / 2 - 4};
            case "coords" -> new int[]{4, h - 72};
            case "combat" -> new int[]{w / 2 - 40, 52};
            case "keys" -> new int[]{w - 72, h - 84};
            case "scoreboard" -> new int[]{w - 180, 80};
            case "gridwarn" -> new int[]{w / 2 - 90, 58};
            default       -> new int[]{4, 4};
        };
    }

    /**
     * Opens a module's transform: live position, scale, rotation and a
     * show/hide ease. Returns false while fully hidden. Every element is drawn
     * at local 0,0 and the matrix moves it.
     */
    private boolean beginModule(class_332 ctx, String id, int w, int h, boolean visible) {
        // The ease moves 20% of the remaining distance each call, so a fade-in from 0 runs 0.2,
        // 0.36, 0.488, and so on. Because it steps per frame, the fade lasts fewer seconds at
        // higher frame rates.
        float target = visible ? 1f : 0f;
        float ease = moduleEase.getOrDefault(id, 0f);
        ease += (target - ease) * 0.20f;
        // Snaps to the target once within 0.01, so the value settles at exactly 0 or 1 instead of
        // approaching it forever; the exact 0 is what allows removal from the map.
        if (Math.abs(ease - target) < 0.01f) ease = target;
        // A missing entry starts hidden, so a module shown for the first time or again fades in.
        // Dropping fully hidden modules keeps the map from holding every id ever seen.
        if (ease == 0f) moduleEase.remove(id); else moduleEase.put(id, ease);

        int[] def = defaultPos(id, w, h);
        // The config value wins, and the default position is used only as the fallback passed in.
        int px = AlteVioConfig.px(id, def[0]);
        int py = AlteVioConfig.py(id, def[1]);
        float mscale = AlteVioConfig.scale(id);
        float mrot = AlteVioConfig.rotation(id);

        Matrix3x2fStack matrices = ctx.method_51448();
        // The push happens whether or not the module is visible, so every beginModule call must be
        // paired with endModule even when it returns false, or the matrix stack drifts.
        matrices.pushMatrix();
        matrices.translate(px, py);
        // While fading, the module sits up to 4 px higher and slides down into place; at ease 0.5
        // the offset is -2 px.
        if (ease > 0f && ease < 1f) matrices.translate(0f, (1f - ease) * -4f);

        float globalScale = (float) AlteVioConfig.hudScale;
        // The global and per-module scales multiply, so hudScale 1.5 with a module scale of 0.8
        // draws at 1.2.
        float totalScale = globalScale * mscale;
        // A REFLOW_VERTICAL module snapped to a quarter turn lays itself out instead of being
        // rotated; every other rotation turns the matrix.
        boolean atQuarter = AlteVioConfig.rotationQuarter(id) >= 0;
        // Reflowable modules at a quarter turn draw their own vertical layout, so rotating the
        // matrix as well would turn that layout a second time.
        float effRot = atQuarter && REFLOW_VERTICAL.contains(id) ? 0f : mrot;
        if (totalScale != 1f || effRot != 0f) {
            // Pivot at the centre of the module's nominal footprint so scale/rotate stays anchored.
            int ew = Integer.parseInt(getModuleEntry(id, 2));
            int eh = Integer.parseInt(getModuleEntry(id, 3));
            // Translate to the centre, rotate, scale and translate back: content drawn inside
            // 0..ew x 0..eh turns about its centre while px,py stays the unscaled corner. For
            // "fps" (110 x 22) the pivot is at 55,11.
            matrices.translate(ew / 2f, eh / 2f);
            if (effRot != 0f) matrices.rotate((float) Math.toRadians(effRot));
            if (totalScale != 1f) matrices.scale(totalScale, totalScale);
            matrices.translate(-ew / 2f, -eh / 2f);
        }
        // Once a hiding module's ease falls to 0.01 or below, callers stop drawing it, even though
        // the matrix stays pushed until endModule.
        return ease > 0.01f;
    }

    /**
     * Column of a module's MODULES row; unknown ids fall back to a nominal
     * 100 x 22 size.
     */
    static String getModuleEntry(String id, int col) {
        // Columns 2 and 3 hold numeric strings that callers parse with Integer.parseInt, so every
        // MODULES row must keep them as plain integers.
        String[] found = MODULE_MAP.get(id);
        if (found != null) return found[col];
        // For an unknown id, column 2 gives "100" and every other column gives "22", including the
        // id and name columns.
        return col == 2 ? "100" : "22";
    }

    /**
     * Effective (WIDTH, HEIGHT) for a module. Modules turned on their side swap
     * their footprint; reflowable modules use a fixed 56x112 strip instead.
     */
    public static int[] effectiveSize(String id) {
        // Used for sizes outside the draw path; the result depends only on the MODULES row and the
        // rotation quarter, not on scale.
        int ew = Integer.parseInt(getModuleEntry(id, 2));
        int eh = Integer.parseInt(getModuleEntry(id, 3));
        int q = AlteVioConfig.rotationQuarter(id);
        if (q == 1 || q == 3) {
            // Example: "armor" at quarter 3 returns {56, 112} instead of its swapped {22, 240}.
            if (REFLOW_VERTICAL.contains(id)) return new int[]{56, 112};
            // Other modules on their side swap the footprint, so "fps" at quarter 1 gives {22,
            // 110}.
            return new int[]{eh, ew};
        }
        return new int[]{ew, eh};
    }

    /**
     * Pops the matrix pushed by beginModule; each call must match exactly one beginModule.
     */
    private void endModule(class_332 ctx) { ctx.method_51448().popMatrix(); }

    /**
     * Axis-aligned pill with an optional item icon and a text label. Returns the
     * pill's width so callers can flow the next pill after it.
     */
    private int drawItemPill(class_332 ctx, class_327 tr,
                             int x, int y, class_1792 item, String text, int textColor) {
        // Pills are 22 px tall with 6 px side padding; text is placed at (22 - 9) / 2 + 1 = 7,
        // treating the line as 9 px tall.
        int padding = 6, h = 22;
        // Colour fading is applied here, so callers pass the plain palette colour.
        int tc = pillText(textColor);
        if (AlteVioConfig.pillIcons) {
            int itemSize = 16;
            // Width example with icons and text 40 px wide: 6 + 16 + 4 + 40 + 6 = 72. Empty text
            // drops the 4 px text gap, and a null item still reserves its 16 px slot.
            int w = padding + itemSize + (text.isEmpty() ? 0 : 4) + tr.method_1727(text) + padding;
            Draw.pill(ctx, x, y, w, h, pillBg());
            if (item != null)
                ctx.method_51427(new class_1799(item), x + padding, y + (h - 16) / 2);
            if (!text.isEmpty())
                ctx.method_51439(tr, class_2561.method_43470(text), x + padding + itemSize + 4, y + (h - 9) / 2 + 1, tc, false);
            return w;
        } else {
            // Without icons the item argument is ignored and only the text sets the width, so text
            // 40 px wide gives 52.
            int w = padding + tr.method_1727(text) + padding;
            Draw.pill(ctx, x, y, w, h, pillBg());
            if (!text.isEmpty())
                ctx.method_51439(tr, class_2561.method_43470(text), x + padding, y + (h - 9) / 2 + 1, tc, false);
            return w;
        }
    }

    /**
     * Armor pieces (and optionally the held weapon) with their durability
     * percentage, as a horizontal row or a vertical column.
     */
    private void drawArmorModule(class_332 ctx, class_327 tr, CombatState s, class_310 mc, boolean vertical, boolean flipped) {
        // SLOTS is indexed in the same order as CombatState's armorFrac, armorWarn and
        // armorCritical arrays, so reordering one side breaks the pairing.
        int padding = 6, itemW = 16, gap = 6, lineH = 20;
        final class_1304[] SLOTS = {
            class_1304.field_6169,
            class_1304.field_6174,
            class_1304.field_6172,
            class_1304.field_6166
        };
        List<class_1799> stacks = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        List<Integer> cols = new ArrayList<>();

        // The three lists are filled in step and must stay the same length, because the draw loops
        // index them together.
        for (int i = 0; i < 4; i++) {
            // A negative fraction marks a slot with nothing to show, so it is skipped entirely
            // rather than drawn as 0%.
            if (s.armorFrac[i] < 0f) continue;
            stacks.add(mc.field_1724.method_6118(SLOTS[i]));
            // A fraction of 0.874 rounds to "87%".
            texts.add(Math.round(s.armorFrac[i] * 100f) + "%");
            // Critical takes precedence over warn, and warn over the green default.
            cols.add(s.armorCritical[i] ? RED : (s.armorWarn[i] ? ORANGE : GREEN));
        }
        // The weapon is appended after the armor, so it reads last normally and first when
        // flipped.
        if (AlteVioConfig.weaponWarning && s.weaponFrac >= 0f) {
            stacks.add(mc.field_1724.method_6047());
            texts.add(Math.round(s.weaponFrac * 100f) + "%");
            cols.add(s.weaponWarn ? RED : GREEN);
        }
        // With no rows, the background is not drawn either, so the module leaves nothing on
        // screen.
        if (stacks.isEmpty()) return;

        // "Flipped" quarters read the pieces in reverse order.
        if (flipped) {
            // All three lists are reversed together so that icon, text and colour stay paired.
            Collections.reverse(stacks);
            Collections.reverse(texts);
            Collections.reverse(cols);
        }

        if (vertical) {
            // Reflowed top-to-bottom; row contents are identical to the horizontal path.
            int maxText = 0;
            for (String t : texts) maxText = Math.max(maxText, tr.method_1727(t));
            // Every row shares the widest label's width; with a widest label of 24 px the column
            // is 6 + 16 + 2 + 24 + 6 = 54 px.
            int rowW = padding + itemW + 2 + maxText + padding;
            // Rows are 20 px apart; for four rows this gives 6 + 80 + (6 - 4) = 88 px.
            int totalH = padding + stacks.size() * lineH + (padding - (lineH - itemW));
            if (AlteVioConfig.armorBackground) Draw.round(ctx, 0, 0, rowW, totalH, 6, pillBg());
            int curY = padding;
            for (int k = 0; k < stacks.size(); k++) {
                ctx.method_51427(stacks.get(k), padding, curY);
                ctx.method_51439(tr, class_2561.method_43470(texts.get(k)), padding + itemW + 2, curY + (itemW - 9) / 2 + 1, cols.get(k), false);
                curY += lineH;
            }
        } else {
            // Each entry adds its icon, a 2 px gap, its label and a 6 px gap, and the trailing gap
            // is then swapped for padding. Two 24 px labels give 6 + 2 * 48 - 6 + 6 = 102.
            int totalW = padding, h = 22;
            for (String t : texts) totalW += itemW + 2 + tr.method_1727(t) + gap;
            totalW += padding - gap;
            if (AlteVioConfig.armorBackground) Draw.pill(ctx, 0, 0, totalW, h, pillBg());
            int curX = padding;
            for (int k = 0; k < stacks.size(); k++) {
                // Icons sit at y 3 so they are centred in the 22 px row.
                ctx.method_51427(stacks.get(k), curX, (h - itemW) / 2);
                curX += itemW + 2;
                ctx.method_51439(tr, class_2561.method_43470(texts.get(k)), curX, (h - 9) / 2 + 1, cols.get(k), false);
                curX += tr.method_1727(texts.get(k)) + gap;
            }
        }
    }

    /** Text-only pill, used for warning lines. */
    private int drawTextPill(class_332 ctx, class_327 tr, int x, int y, String text, int color) {
        // Text pills are 18 px tall with 8 px padding, so text sits at y + 5; callers stack them
        // 20 px apart.
        int padding = 8, h = 18;
        int w = padding + tr.method_1727(text) + padding;
        Draw.pill(ctx, x, y, w, h, pillBg());
        ctx.method_51439(tr, class_2561.method_43470(text), x + padding, y + (h - 9) / 2 + 1, pillText(color), false);
        return w;
    }

    /**
     * Called once per frame with the shared trackers. Drawing follows source order, so later cues
     * paint over earlier modules. Each module block is a beginModule and endModule pair, and
     * everything after the scoreboard block draws in screen space without the module transform.
     */
    public void render(class_332 ctx, CombatState s, DamageTracker dmg, CooldownTracker cd, GapTracker gaps, LagMonitor lag, class_310 mc) {
        // When disabled, nothing is pushed and no fade state advances, so modules resume from the
        // fade values they had when they were last drawn.
        if (!AlteVioConfig.enabled) return;
        // Only draw into a real on-screen target.
        if (ctx.method_51421() <= 0 || ctx.method_51443() <= 0) return;
        class_327 tr = mc.field_1772;
        int W = ctx.method_51421(), H = ctx.method_51443();
        // World time drives the pulse animations below.
        long worldTime = mc.field_1687 != null ? mc.field_1687.method_8510() : 0L;

        // fps / ping and sprint status
        if (beginModule(ctx, "fps", W, H, !AlteVioConfig.isHidden("fps") && AlteVioConfig.fpsPing)) {
            // Ping over 120 is red, 61 to 120 yellow, and 60 or below white, which pillText then
            // fades.
            String fp = s.fps + " FPS | " + s.ping + " MS";
            int col = s.ping > 120 ? RED : (s.ping > 60 ? YELLOW : WHITE);
            drawItemPill(ctx, tr, 0, 0, class_1802.field_8557, fp, col);
        }
        // endModule sits outside the if because beginModule pushes the matrix even when it returns
        // false.
        endModule(ctx);
        if (beginModule(ctx, "sprint", W, H, !AlteVioConfig.isHidden("sprint") && AlteVioConfig.sprintHud)) {
            // The starving state takes precedence over sprinting, so a sprinting player with
            // sprintStarved set shows "Starving".
            if (s.sprintStarved) drawItemPill(ctx, tr, 0, 0, class_1802.field_8511, "Starving", RED);
            else if (s.sprinting) drawItemPill(ctx, tr, 0, 0, class_1802.field_8153, "Sprinting", GREEN);
            else drawItemPill(ctx, tr, 0, 0, class_1802.field_8370, "Walking", WHITE);
        }
        endModule(ctx);

        // info
        if (beginModule(ctx, "info", W, H, !AlteVioConfig.isHidden("info"))) {
                // Totem / hunger / pearl pills flow side by side; reflow drops them vertically.
                boolean vert = isVertical("info");
                // The vertical step of 26 is a 22 px pill plus 4 px, and horizontally each pill is
                // followed by a 4 px gap after its measured width.
                int cx = 0, cy = 0, gap = vert ? 26 : 4;
                if (AlteVioConfig.totemHud) {
                    // No totems is red, one or two is orange, and three or more is green.
                    int col = s.totemCount == 0 ? RED : (s.totemCount <= 2 ? ORANGE : GREEN);
                    int pw = drawItemPill(ctx, tr, cx, cy, class_1802.field_8288, s.totemCount + " Totems", col);
                    if (vert) cy += gap; else cx += pw + gap;
                }
                if (AlteVioConfig.hungerHud && mc.field_1724 != null) {
                    int food = mc.field_1724.method_7344().method_7586();
                    // Food of 6 or below is red, 7 to 14 yellow, and 15 to 20 green.
                    int col = food <= 6 ? RED : (food <= 14 ? YELLOW : GREEN);
                    int pw = drawItemPill(ctx, tr, cx, cy, class_1802.field_8176, food + "/20", col);
                    if (vert) cy += gap; else cx += pw + gap;
                }
                // The pearl pill appears only while its cooldown has seconds left, so later pills
                // shift into its place when it is gone.
                if (AlteVioConfig.pearlCooldown && cd.pearlSecsLeft() > 0) {
                    int pw = drawItemPill(ctx, tr, cx, cy, class_1802.field_8634, cd.pearlSecsLeft() + "s", accentColor());
                    if (vert) cy += gap; else cx += pw + gap;
                }
                if (AlteVioConfig.gappleCooldown && cd.gappleSecsLeft() > 0) {
                    // As the last pill, it needs no advance of the cursor.
                    drawItemPill(ctx, tr, cx, cy, class_1802.field_8367, cd.gappleSecsLeft() + "s", 0xFFFFD700);
                }
        }
        endModule(ctx);

        // buffs
        if (beginModule(ctx, "buffs", W, H, !AlteVioConfig.isHidden("buffs") && AlteVioConfig.buffTimers)) {
                boolean vert = isVertical("buffs");
                // Same flow as the info module, and only buffs with time left take a slot, so a
                // single active buff always lands at 0,0.
                int cx = 0, cy = 0, gap = vert ? 26 : 4;
                if (s.strengthSecs > 0) {
                    int pw = drawItemPill(ctx, tr, cx, cy, class_1802.field_8183, s.strengthSecs + "s", RED);
                    if (vert) cy += gap; else cx += pw + gap;
                }
                if (s.speedSecs > 0) {
                    int pw = drawItemPill(ctx, tr, cx, cy, class_1802.field_8479, s.speedSecs + "s", 0xFF38E1D6);
                    if (vert) cy += gap; else cx += pw + gap;
                }
                if (s.fireResSecs > 0) {
                    int pw = drawItemPill(ctx, tr, cx, cy, class_1802.field_8135, s.fireResSecs + "s", ORANGE);
                    if (vert) cy += gap; else cx += pw + gap;
                }
                if (s.resistanceSecs > 0) {
                    int pw = drawItemPill(ctx, tr, cx, cy, class_1802.field_8620, s.resistanceSecs + "s", YELLOW);
                    if (vert) cy += gap; else cx += pw + gap;
                }
                if (s.regenSecs > 0) {
                    int pw = drawItemPill(ctx, tr, cx, cy, class_1802.field_8070, s.regenSecs + "s", 0xFFFF88FF);
                    if (vert) cy += gap; else cx += pw + gap;
                }
                if (s.healthBoostSecs > 0) {
                    // As the last pill, it needs no advance of the cursor.
                    drawItemPill(ctx, tr, cx, cy, class_1802.field_8279, s.healthBoostSecs + "s", GREEN);
                }
        }
        endModule(ctx);

        // target
        {
            // The visibility test drives the fade and does not include the method_5756 check made
            // below, so the module can be fading in while that check stops the pill from drawing.
            boolean targetVis = !AlteVioConfig.isHidden("target") && mc.field_1765 instanceof class_3966
                && ((class_3966) mc.field_1765).method_17782() instanceof class_1309 && mc.field_1724 != null;
            if (beginModule(ctx, "target", W, H, targetVis)) {
                if (mc.field_1765 instanceof class_3966 ehr && ehr.method_17782() instanceof class_1309 t && mc.field_1724 != null && !t.method_5756(mc.field_1724)) {
                    // Both values are added into hp before the colour and label are chosen, so
                    // 12.0 + 4.0 gives 16.0 and a green pill.
                    float hp = t.method_6032() + t.method_6067();
                    // Above 15 is green, above 8 is yellow, and 8 or below is red.
                    int hpCol = hp > 15 ? GREEN : (hp > 8 ? YELLOW : RED);
                    String txt = t.method_5477().getString() + " | " + String.format("%.1f", hp) + " HP";
                    if (AlteVioConfig.healthDiff) {
                        float myHp = mc.field_1724.method_6032() + mc.field_1724.method_6067();
                        // The %+ format always signs the difference: 16.0 against the player's
                        // 20.0 appends " (-4)".
                        txt += String.format(" (%+.0f)", hp - myHp);
                    }
                    drawItemPill(ctx, tr, 0, 0, class_1802.field_8575, txt, hpCol);
                }
            }
            endModule(ctx);
        }

        // dir
        if (beginModule(ctx, "dir", W, H, !AlteVioConfig.isHidden("dir") && AlteVioConfig.directionHud && mc.field_1724 != null)) {
                // Java's % keeps the sign, so yaw -100 stays -100 and is then moved up to 260.
                float yaw = mc.field_1724.method_36454() % 360;
                if (yaw < 0) yaw += 360;
                String[] dirs = {"S","SW","W","NW","N","NE","E","SE"};
                // Sectors are 45 degrees centred on each direction, with index 0 at yaw 0. For
                // 260, 5.78 rounds to 6 and gives "E". For 350, 7.78 rounds to 8 and % 8 wraps it
                // back to "S".
                int sector = Math.round(yaw / 45f) % 8;
                drawItemPill(ctx, tr, 0, 0, class_1802.field_8251, dirs[sector] + " (" + Math.round(yaw) + "\u00B0)", accentColor());
        }
        endModule(ctx);

        // spotify; the backplate alpha follows "HUD background alpha" (pillBg).
        if (beginModule(ctx, "spotify", W, H, AlteVioConfig.spotifyHud && !AlteVioConfig.isHidden("spotify"))) {
            // Draws a fixed 120 x 38 plate, matching the nominal size in MODULES.
            int pillW = 120, pillH = 38;
            Draw.pill(ctx, 0, 0, pillW, pillH, pillBg());
            String track = SpotifyState.trackName;
            // Longer titles are cut to 12 characters plus "..", so a shown title never exceeds 14
            // characters; artists are cut to 14 plus "..".
            if (track.length() > 14) track = track.substring(0, 12) + "..";
            ctx.method_51439(tr, class_2561.method_43470(track), 14, 5, GREEN, false);
            String artist = SpotifyState.artistName;
            if (artist.length() > 16) artist = artist.substring(0, 14) + "..";
            ctx.method_51439(tr, class_2561.method_43470(artist), 14, 15, GREY, false);
            // Playback buttons only while a screen is open; otherwise a progress bar.
            if (mc.field_1755 != null) {
                int bc = accentColor();
                ctx.method_51439(tr, class_2561.method_43470("[<<]"), 14, 25, bc, false);
                ctx.method_51439(tr, class_2561.method_43470(SpotifyState.isPlaying ? "[||]" : "[ >]"), 42, 25, bc, false);
                ctx.method_51439(tr, class_2561.method_43470("[>>]"), 70, 25, bc, false);
            } else {
                int barWidth = 92;
                // The 92 px track is drawn first, and the filled part goes over it.
                ctx.method_25294(14, 27, 14 + barWidth, 29, 0x2EFFFFFF);
                // The duration check avoids dividing by zero when no track length is known.
                if (SpotifyState.durationMs > 0) {
                    float pf = (float) SpotifyState.progressMs / SpotifyState.durationMs;
                    // The fraction is clamped to 0..1, so progress beyond the duration fills the
                    // bar but does not overrun it; 30000 of 120000 ms fills 23 px.
                    ctx.method_25294(14, 27, 14 + (int)(barWidth * Math.max(0, Math.min(1, pf))), 29, GREEN);
                }
            }
        }
        endModule(ctx);

        // armor: horizontal row normally, vertical column when turned on its side.
        {
            boolean armorVis = !AlteVioConfig.isHidden("armor") && AlteVioConfig.armorWarning && mc.field_1724 != null;
            if (beginModule(ctx, "armor", W, H, armorVis)) {
                // Quarter 0 is a normal row, 1 a column, 2 a reversed row and 3 a reversed column.
                // Because armor is reflowable, beginModule adds no matrix rotation at any quarter.
                int quarter = AlteVioConfig.rotationQuarter("armor");
                boolean vertical = quarter == 1 || quarter == 3;
                boolean flipped  = quarter == 2 || quarter == 3;
                drawArmorModule(ctx, tr, s, mc, vertical, flipped);
            }
            endModule(ctx);
        }

        // damage
        if (beginModule(ctx, "damage", W, H, !AlteVioConfig.isHidden("damage") && AlteVioConfig.damageMeter && dmg.comboDamage > 0)) {
            // Visibility already requires comboDamage above 0, so the pill fades out once the
            // combo resets to 0.
            String txt = String.format("Combo: %.1f (%.1f dps)", dmg.comboDamage, dmg.dps);
            drawItemPill(ctx, tr, 0, 0, class_1802.field_8371, txt, 0xFFFFCC44);
        }
        endModule(ctx);

        // absorption debug
        {
            // The visibility test drives the fade and does not include the method_5756 check made
            // below.
            boolean debugVis = !AlteVioConfig.isHidden("debug") && AlteVioConfig.absorptionDebug
                && mc.field_1765 instanceof class_3966
                && ((class_3966) mc.field_1765).method_17782() instanceof class_1309
                && mc.field_1724 != null;
            if (beginModule(ctx, "debug", W, H, debugVis)) {
            if (mc.field_1765 instanceof class_3966 ehr && ehr.method_17782() instanceof class_1309 t && mc.field_1724 != null && !t.method_5756(mc.field_1724)) {
                // Both flags are looked up by the target's method_5628 value at the current world
                // time.
                boolean eat = gaps.eatActive(t.method_5628(), worldTime);
                boolean abs = gaps.absActive(t.method_5628(), worldTime);
                String dbgText = String.format("DBG %s | Abs=%.1f HP=%.1f | E:%s A:%s",
                    t.method_5477().getString(), t.method_6067(), t.method_6032(),
                    eat ? "Y" : "-", abs ? "Y" : "-");
                drawItemPill(ctx, tr, 0, 0, class_1802.field_8866, dbgText, 0xFFFF66FF);
            }
            }
            endModule(ctx);
        }

        // cooldown rings. Reflow stacks the two rings vertically.
        if (beginModule(ctx, "rings", W, H, !AlteVioConfig.isHidden("rings") && AlteVioConfig.cooldownRings)) {
                boolean vert = isVertical("rings");
                // A fraction of 0 hides that ring; the module stays visible with nothing drawn
                // when both are 0.
                float pf = cd.pearlFraction(), gf = cd.gappleFraction();
                if (vert) {
                    // Stacked rings are 26 px apart, and the gapple ring moves up to the first
                    // slot when the pearl ring is absent.
                    int cy = 12;
                    if (pf > 0f) { drawCooldownRing(ctx, tr, 12, cy, 10, pf, cd.pearlSecsLeft(), accentColor()); cy += 26; }
                    if (gf > 0f) drawCooldownRing(ctx, tr, 12, cy, 10, gf, cd.gappleSecsLeft(), 0xFFFFD700);
                } else {
                    // Horizontally each ring keeps a fixed x of 12 or 44, so a lone gapple ring
                    // still sits on the right.
                    if (pf > 0f) drawCooldownRing(ctx, tr, 12, 12, 10, pf, cd.pearlSecsLeft(), accentColor());
                    if (gf > 0f) drawCooldownRing(ctx, tr, 44, 12, 10, gf, cd.gappleSecsLeft(), 0xFFFFD700);
                }
        }
        endModule(ctx);

        // lag
        if (beginModule(ctx, "lag", W, H, !AlteVioConfig.isHidden("lag") && AlteVioConfig.lagWarn)) {
                // Every line is a 22 px pill stepped by 24, so the stack grows downward only by
                // the lines currently shown.
                int cy = 0;
                if (lag != null && lag.tpsValid()) {
                    double t = lag.tps();
                    // Below the configured warn TPS is red, from there up to 19.0 yellow, and 19.0
                    // or more green.
                    int col = t < AlteVioConfig.lagTpsWarn ? RED : (t < 19.0 ? YELLOW : GREEN);
                    drawItemPill(ctx, tr, 0, cy, class_1802.field_8857, String.format("TPS: %.1f", t), col);
                    cy += 24;
                }
                // A ping of 0 or less is treated as unknown and its line is skipped.
                if (s.ping > 0) {
                    // Yellow begins at half the threshold: with lagPingWarn 200, ping 101 to 200
                    // is yellow and above 200 red.
                    int pcol = s.ping > AlteVioConfig.lagPingWarn ? RED : (s.ping > AlteVioConfig.lagPingWarn/2.0 ? YELLOW : GREEN);
                    drawItemPill(ctx, tr, 0, cy, class_1802.field_8530, "Ping: " + s.ping + "ms", pcol);
                    cy += 24;
                }
                if (lag != null && AlteVioConfig.lagMemLine) {
                    double mf = lag.memUsedFrac();
                    // Memory use above 85% is red, above 70% yellow, otherwise green; 0.734 shows
                    // "Mem: 73%".
                    int mcol = mf > 0.85 ? RED : (mf > 0.70 ? YELLOW : GREEN);
                    drawItemPill(ctx, tr, 0, cy, class_1802.field_8725, "Mem: " + Math.round(mf*100) + "%", mcol);
                    cy += 24;
                    double gc = lag.gcFrac();
                    // Only show GC line when GC is actually concerning (>5%)
                    if (gc > 0.05) {
                        // GC time above 30% is red, and between 5% and 30% orange.
                        int gcol = gc > 0.3 ? RED : ORANGE;
                        drawItemPill(ctx, tr, 0, cy, class_1802.field_8239, "GC: " + Math.round(gc*100) + "%", gcol);
                        cy += 24;
                    }
                }
                // Shown when the average FPS or its 1%-low drops below the warn threshold.
                if (lag != null && AlteVioConfig.lagFpsWarn > 0 && s.fps > 0) {
                    int low1 = lag.low1Fps();
                    boolean avgLow = s.fps < AlteVioConfig.lagFpsWarn;
                    // Stutter applies only while the average is at or above the threshold, so at
                    // most one of the two flags is true and red means a low average.
                    boolean stutter = low1 > 0 && low1 < AlteVioConfig.lagFpsWarn && s.fps >= AlteVioConfig.lagFpsWarn;
                    if ((avgLow || stutter)) {
                        // A 1%-low of 0 or less is left out of the label.
                        String txt = (low1 > 0) ? "FPS: " + s.fps + " (1% " + low1 + ")" : "FPS: " + s.fps;
                        drawItemPill(ctx, tr, 0, cy, class_1802.field_8280, txt, avgLow ? RED : ORANGE);
                        cy += 24;
                    }
                }
                if (lag != null && AlteVioConfig.lagPingJitter && lag.pingUnstable()) {
                    drawItemPill(ctx, tr, 0, cy, class_1802.field_8639, "Jitter: " + lag.pingMin() + "-" + lag.pingMax() + "ms", ORANGE);
                    cy += 24;
                }
                if (lag != null && AlteVioConfig.lagPrecrash && lag.unstable()) {
                    String reason = lag.instabilityReason();
                    // Severe instability is red; any other instability is orange.
                    int pcol = lag.instabilitySevere() ? RED : ORANGE;
                    drawItemPill(ctx, tr, 0, cy, class_1802.field_8077, "Warn: " + reason, pcol);
                }
        }
        endModule(ctx);

        // chunk intel
        if (beginModule(ctx, "chunk", W, H, !AlteVioConfig.isHidden("chunk") && AlteVioConfig.chunkInfo)) {
            // Rows sit at 0, 24 and 48, and the shield row is skipped when the shielded text is
            // empty.
            if (ChunkInfo.haveData) {
                drawItemPill(ctx, tr, 0, 0, class_1802.field_8895, "Chunk: " + ChunkInfo.chunk, WHITE);
                // Wilderness stays white; a claimed chunk uses the accent colour.
                int claimCol = ChunkInfo.wilderness() ? WHITE : accentColor();
                drawItemPill(ctx, tr, 0, 24, class_1802.field_8539, "Claim: " + (ChunkInfo.wilderness() ? "Wilderness" : ChunkInfo.claimedBy), claimCol);
                if (!ChunkInfo.shielded.isEmpty()) {
                    int shieldCol = ChunkInfo.shieldOn() ? GREEN : RED;
                    drawItemPill(ctx, tr, 0, 48, class_1802.field_8255, "Shield: " + ChunkInfo.shielded, shieldCol);
                }
            } else {
                drawItemPill(ctx, tr, 0, 0, class_1802.field_8407, "Chunk: Unloaded", WHITE);
            }
        }
        endModule(ctx);

        // status strip (chat warnings)
        if (beginModule(ctx, "status", W, H, !AlteVioConfig.isHidden("status") && AlteVioConfig.chatWarnings)) {
                int y = 0;
                if (ChatWarnings.flashing()) {
                    // The flash colour's own alpha is replaced with opaque 0xFF, so a colour given
                    // with zero alpha still shows.
                    int fc = 0xFF000000 | (ChatWarnings.flashColor() & 0x00FFFFFF);
                    drawTextPill(ctx, tr, 0, y, ChatWarnings.flashText(), fc);
                    y += 20;
                }
                // Lines step by 20, which is an 18 px text pill plus 2 px.
                if (ChatWarnings.totemsBlocked) { drawTextPill(ctx, tr, 0, y, "! TOTEMS DISABLED", RED); y += 20; }
                if (ChatWarnings.potsBlocked)   { drawTextPill(ctx, tr, 0, y, "! POTS DISABLED", RED); y += 20; }
                if (ChatWarnings.isMcmmoBlocked()) drawTextPill(ctx, tr, 0, y, "! MCMMO DISABLED", RED);
        }
        endModule(ctx);

        // sound warnings
        if (beginModule(ctx, "warn", W, H, !AlteVioConfig.isHidden("warn") && AlteVioConfig.soundWarnings && SoundWarnings.active())) {
            // Only the RGB part of the warning colour is kept, because the alpha is set by the
            // pulse below.
            int base = SoundWarnings.rgb() & 0x00FFFFFF;
            // Pulse the warning so it can't be missed.
            float pulse = 0.5f + 0.5f * (float) Math.sin(worldTime * 0.6);
            // The floor of 70 keeps the text from vanishing at the bottom of the pulse.
            int alpha = Math.max(70, Math.min(255, (int) (pulse * 255)));
            int col = (alpha << 24) | base;
            String t = SoundWarnings.text();
            // Width is the text plus 8 px padding on each side, drawn on a fixed dark plate that
            // does not follow the background-alpha setting.
            int w = 16 + tr.method_1727(t);
            Draw.pill(ctx, 0, 0, w, 18, 0xD9060606);
            ctx.method_51439(tr, class_2561.method_43470(t), 8, (18 - 9) / 2 + 1, col, false);
        }
        endModule(ctx);

        // grid search warning
        if (beginModule(ctx, "gridwarn", W, H, !AlteVioConfig.isHidden("gridwarn") && AlteVioConfig.gridSearchEnabled && GridSearchAssistant.isWarning())) {
            String gt = GridSearchAssistant.warningText();
            // This pulse uses wall-clock time, with a period of about 2π × 180 ≈ 1131 ms, so it
            // keeps pulsing even when world time is paused.
            float gpulse = 0.6f + 0.4f * (float) Math.sin(System.currentTimeMillis() / 180.0);
            // The lowest pulse value of 0.2 gives 51, which the floor lifts to 120.
            int ga = Math.max(120, Math.min(255, (int) (gpulse * 255)));
            int gw = 16 + tr.method_1727(gt);
            Draw.pill(ctx, 0, 0, gw, 18, 0xD9060606);
            ctx.method_51439(tr, class_2561.method_43470(gt), 8, (18 - 9) / 2 + 1, (ga << 24) | 0xFF5C5C, false);
        }
        endModule(ctx);

        // buff pins (one module each — each independently draggable)
        if (beginModule(ctx, "pinStr", W, H, AlteVioConfig.buffPinning && !AlteVioConfig.isHidden("pinStr"))) drawPin(ctx, tr, BuffPins.get("STR"));
        endModule(ctx);
        if (beginModule(ctx, "pinSpd", W, H, AlteVioConfig.buffPinning && !AlteVioConfig.isHidden("pinSpd"))) drawPin(ctx, tr, BuffPins.get("SPD"));
        endModule(ctx);
        if (beginModule(ctx, "pinRes", W, H, AlteVioConfig.buffPinning && !AlteVioConfig.isHidden("pinRes"))) drawPin(ctx, tr, BuffPins.get("RES"));
        endModule(ctx);
        if (beginModule(ctx, "pinHp", W, H, AlteVioConfig.buffPinning && !AlteVioConfig.isHidden("pinHp"))) {
                // Same layout as drawPin, with an item icon drawn over the ring's centre.
                BuffPins.Pin _hp = BuffPins.get("HP+");
                if (_hp != null) {
                    int radius = 9, cx = radius, cy = radius;
                    drawCooldownRing(ctx, tr, cx, cy, radius, _hp.frac, _hp.seconds, _hp.color);
                    // The 16 px icon at cx - 8, cy - 8 is centred on the ring centre of 9,9.
                    ctx.method_51427(new class_1799(class_1802.field_8279), cx - 8, cy - 8);
                    String tag = _hp.level > 1 ? _hp.label + " " + _hp.level : _hp.label;
                    ctx.method_51439(tr, class_2561.method_43470(tag), cx - tr.method_1727(tag) / 2, cy + radius + 3, _hp.color, false);
                }
        }
        endModule(ctx);

        // cps
        if (beginModule(ctx, "cps", W, H, AlteVioConfig.cpsHud && !AlteVioConfig.isHidden("cps"))) {
            int lc = CpsTracker.leftCps(), rc = CpsTracker.rightCps();
            String full = lc + " | " + rc + " CPS";
            // The width is measured on the whole string, and the four segments below are drawn one
            // after another by advancing x by each part's measured width, so together they fill
            // exactly that width.
            int w = 16 + tr.method_1727(full);
            // Single pill: "L | R CPS" with left in the accent and right in yellow
            Draw.pill(ctx, 0, 0, w, 18, pillBg());
            int x = 8;
            int ty = (18 - 9) / 2 + 1;
            String leftStr = String.valueOf(lc);
            ctx.method_51439(tr, class_2561.method_43470(leftStr), x, ty, accentColor(), false);
            x += tr.method_1727(leftStr);
            ctx.method_51439(tr, class_2561.method_43470(" | "), x, ty, GREY, false);
            x += tr.method_1727(" | ");
            String rightStr = String.valueOf(rc);
            ctx.method_51439(tr, class_2561.method_43470(rightStr), x, ty, YELLOW, false);
            x += tr.method_1727(rightStr);
            ctx.method_51439(tr, class_2561.method_43470(" CPS"), x, ty, GREY, false);
        }
        endModule(ctx);

        // coords — exact block position
        if (beginModule(ctx, "coords", W, H, AlteVioConfig.coordsHud && !AlteVioConfig.isHidden("coords") && mc.field_1724 != null)) {
            // Math.floor maps negative positions to the lower block, so -0.5 becomes -1, where a
            // plain int cast would give 0.
            int bx = (int) Math.floor(mc.field_1724.method_23317());
            int by = (int) Math.floor(mc.field_1724.method_23318());
            int bz = (int) Math.floor(mc.field_1724.method_23321());
            String label = "XYZ ";
            String coords = bx + " " + by + " " + bz;
            String full = label + coords;
            int w = 16 + tr.method_1727(full);
            Draw.pill(ctx, 0, 0, w, 18, pillBg());
            int ty = (18 - 9) / 2 + 1;
            ctx.method_51439(tr, class_2561.method_43470(label), 8, ty, GREY, false);
            // The numbers start right after the measured label width.
            ctx.method_51439(tr, class_2561.method_43470(coords), 8 + tr.method_1727(label), ty, WHITE, false);
        }
        endModule(ctx);

        // combat tag — "Combat X" pill plus a HIT / MISS flash after a swing.
        if (beginModule(ctx, "combat", W, H, AlteVioConfig.combatTagHud && !AlteVioConfig.isHidden("combat") && CombatTag.active())) {
                boolean vert = isVertical("combat");
                float sl = CombatTag.secondsLeft();
                // More than 8 seconds left is red, more than 3 orange, and 3 or less green.
                int col = sl > 8f ? RED : (sl > 3f ? ORANGE : GREEN);
                // Flow the HIT/MISS flash right (horizontal) or below (reflowed).
                int pillW = drawItemPill(ctx, tr, 0, 0, class_1802.field_8802, String.format("Combat %.1fs", sl), col);
                boolean rHit = CombatTag.recentHit();
                boolean rMiss = MissTracker.flashing();
                // A hit takes precedence over a miss when both are flashing.
                if (rHit || rMiss) {
                    // Horizontally the 18 px flash sits 4 px to the right and 2 px down so it is
                    // centred on the 22 px pill; reflowed, it sits at y 26, below the pill.
                    int ox = vert ? 0 : pillW + 4, oy = vert ? 24 + 2 : 2;
                    drawTextPill(ctx, tr, ox, oy, rHit ? "HIT" : "MISS", rHit ? GREEN : RED);
                }
        }
        endModule(ctx);

        // keystrokes: W / A S D / LMB RMB / spacebar — accent-tinted when held.
        if (beginModule(ctx, "keys", W, H, AlteVioConfig.keystrokes && !AlteVioConfig.isHidden("keys") && mc.field_1690 != null)) {
            class_315 o = mc.field_1690;
            // Key units are 16w x 14h with 2px gaps.
            drawKey(ctx, tr, 18, 0, 16, 14, "W", o.field_1894.method_1434());
            drawKey(ctx, tr, 0, 16, 16, 14, "A", o.field_1913.method_1434());
            drawKey(ctx, tr, 18, 16, 16, 14, "S", o.field_1881.method_1434());
            drawKey(ctx, tr, 36, 16, 16, 14, "D", o.field_1849.method_1434());
            drawKey(ctx, tr, 0, 32, 24, 14, "LMB", o.field_1886.method_1434());
            drawKey(ctx, tr, 28, 32, 24, 14, "RMB", o.field_1904.method_1434());
            drawKey(ctx, tr, 0, 48, 52, 10, "", o.field_1903.method_1434());
        }
        endModule(ctx);

        // scoreboard — the sidebar objective rendered as its own tidy panel.
        if (beginModule(ctx, "scoreboard", W, H, AlteVioConfig.scoreboardHud && !AlteVioConfig.isHidden("scoreboard") && mc.field_1687 != null)) {
            class_269 sb = mc.field_1687.method_8428();
            // No objective in that slot means nothing is drawn, though the module transform is
            // still pushed and popped.
            class_266 obj = sb.method_1189(class_8646.field_45157);
            if (obj != null) {
                // The entries are copied into a new list because the sort below reorders the list
                // in place.
                List<class_9011> entries = new ArrayList<>(sb.method_1184(obj));
                entries.sort((ea, eb) -> Integer.compare(eb.comp_2128(), ea.comp_2128())); // highest score first
                // Keeps at most the 15 highest scores; subList is a view over the copy.
                if (entries.size() > 15) entries = entries.subList(0, 15);
                class_2561 title = obj.method_1114();
                int titleW = tr.method_27525(title);
                int maxLineW = titleW;
                List<class_2561> sbLines = new ArrayList<>(entries.size());
                for (var e : entries) {
                    // When comp_2129 is null, the text falls back to comp_2127 wrapped as literal
                    // text.
                    class_2561 line = e.comp_2129() != null ? e.comp_2129() : class_2561.method_43470(e.comp_2127());
                    // Each line passes through class_268.method_1142 with the result of
                    // sb.method_1164 for that entry's comp_2127.
                    line = class_268.method_1142(sb.method_1164(e.comp_2127()), line);
                    sbLines.add(line);
                    // The panel width tracks the widest line or the title, whichever is wider.
                    maxLineW = Math.max(maxLineW, tr.method_27525(line));
                }
                int padX = 8, padY = 6;
                int lineH = 9 + 2;
                // The panel is at least 80 px wide even for short lines.
                int bw = Math.max(80, padX + maxLineW + padX);
                // Height is the title row, gaps and a 1 px rule plus 11 px per line; 5 lines give
                // 6 + 9 + 5 + 1 + 3 + 55 + 6 = 85.
                int bh = padY + 9 + 5 + 1 + 3 + sbLines.size() * lineH + padY;
                Draw.panel(ctx, 0, 0, bw, bh, 4, pillBg(), 0x24FFFFFF);
                int gy = padY;
                // The title is centred within the panel and uses the accent colour.
                ctx.method_51439(tr, title, (bw - titleW) / 2, gy, accentColor(), false);
                gy += 9 + 5;
                // The 1 px separator line is inset by the side padding.
                ctx.method_25294(padX, gy, bw - padX, gy + 1, 0x22FFFFFF);
                gy += 3;
                for (var line : sbLines) {
                    ctx.method_51439(tr, line, padX, gy, WHITE, false);
                    gy += lineH;
                }
            }
        }
        endModule(ctx);

        // crosshair damage numbers
        if (AlteVioConfig.damageMeter && dmg.lastHit > 0 && dmg.lastHitAge < 20) {
            // The number fades with the square of the remaining life: at age 10, t is 0.5, eased
            // is 0.25, alpha is 63, and the text has risen (1 - 0.25) × 10 = 7 px.
            float t = 1f - (dmg.lastHitAge / 20f);
            float eased = t * t;
            int alpha = Math.max(0, Math.min(255, (int) (255 * eased)));
            int color = (alpha << 24) | 0xFF5555;
            String hit = String.format("-%.1f", dmg.lastHit);
            int hx = W / 2 + 12, hy = H / 2 - 12 - (int)((1f-eased)*10);
            ctx.method_51439(tr, class_2561.method_43470(hit), hx, hy, color, true);
        }

        // Crosshair pips
        if (AlteVioConfig.crosshairPips) {
            int ccx = W / 2, ccy = H / 2;
            // The sprint pip takes precedence, so the crit pip shows only while not sprinting.
            if (AlteVioConfig.sprintPip && s.sprinting) {
                ctx.method_25294(ccx-6, ccy+8, ccx+6, ccy+10, GREEN);
            } else if (AlteVioConfig.critPip && s.critReady) {
                ctx.method_25294(ccx-6, ccy+8, ccx+6, ccy+10, accentColor());
            }
        }
        if (AlteVioConfig.velocityTrail) CrosshairRenderer.renderTrail(ctx);
        // Aiming-at-danger signals, drawn around screen centre with flat colours.
        if (AlteVioConfig.aggroGaze && s.aggroCount > 0) {
            String ag = "locked on x" + s.aggroCount;
            // The label is centred 26 px above the screen centre, with a plate 6 px wider on each
            // side.
            int aw = tr.method_1727(ag), ax = W / 2 - aw / 2, ay = H / 2 - 26;
            float pulse = 0.6f + 0.4f * (float) Math.sin(worldTime * 0.5);
            int alpha = Math.min(255, (int) (pulse * 255));
            Draw.pill(ctx, ax - 6, ay - 3, aw + 12, 9 + 6, 0xD9060606);
            ctx.method_51439(tr, class_2561.method_43470(ag), ax, ay, (alpha << 24) | 0xFF3333, true);
        }
        if (AlteVioConfig.targetVulnPip && s.hasTarget) {
            int vcx = W / 2, vcy = H / 2;
            int col = s.targetVulnerable ? GREEN : RED;
            // A tiny off-centre marker so it never competes with the lock reticle.
            ctx.method_25294(vcx + 8, vcy - 1, vcx + 10, vcy + 1, col);
        }
        if (AlteVioConfig.rangeIndicator && s.hasTarget && mc.field_1724 != null
                && mc.field_1765 instanceof class_3966 ehr) {
            // The distance comes from field_1724.method_5739 on the hit entity; 3.1 or less is
            // green, anything farther red.
            double dist = mc.field_1724.method_5739(ehr.method_17782());
            int rcx = W / 2, rcy = H / 2;
            int col = dist <= 3.1 ? GREEN : RED;
            // This marker mirrors the vulnerability pip on the left side of centre.
            ctx.method_25294(rcx - 10, rcy - 1, rcx - 8, rcy + 1, col);
        }
        // Hold-to-lock: four short ticks around the crosshair whose opacity
        // follows `targetLockFrac` (0 = nothing, 1 = fully locked).
        if (AlteVioConfig.targetLock && s.targetLockFrac > 0.01f) {
            float f = s.targetLockFrac;
            int cx = W / 2, cy = H / 2, r = 8;
            // Opacity rises linearly to at most 180: f 0.5 gives alpha 90.
            int alpha = (int) (f * 180);
            int col = (Math.min(255, alpha) << 24) | 0xFFFFFF;
            // Each tick is a 4 x 2 bar whose outer end is 8 px from centre: left, right, top, then
            // bottom.
            ctx.method_25294(cx - r,  cy - 1, cx - r + 4, cy + 1, col);
            ctx.method_25294(cx + r - 4, cy - 1, cx + r, cy + 1, col);
            ctx.method_25294(cx - 1, cy - r, cx + 1, cy - r + 4, col);
            ctx.method_25294(cx - 1, cy + r - 4, cx + 1, cy + r, col);
        }
        // Crosshair-proximity: accent-tinted corner brackets around the reticle
        // that move outward, lengthen and brighten as `crosshairProximity` grows.
        if (AlteVioConfig.crosshairProximity && s.crosshairProximity > 0.04f) {
            float pr = s.crosshairProximity;
            int cx = W / 2, cy = H / 2;
            // At proximity 1, each bracket sits 7 px out with 4 px arms and alpha 243; at 0.5, it
            // sits 5 px out with 3 px arms and alpha 147.
            int d = 3 + (int) (pr * 4); // bracket distance from centre
            int a = 2 + (int) (pr * 2); // bracket arm length
            int alpha = (int) (51f + pr * 192f);
            // Only the accent's RGB is used, with the computed alpha in its place.
            int col = (Math.min(255, alpha) << 24) | (accentColor() & 0xFFFFFF);
            // top-left
            ctx.method_25294(cx - d, cy - d, cx - d + a, cy - d + 1, col);
            ctx.method_25294(cx - d, cy - d, cx - d + 1, cy - d + a, col);
            // top-right
            ctx.method_25294(cx + d - a, cy - d, cx + d, cy - d + 1, col);
            ctx.method_25294(cx + d - 1, cy - d, cx + d, cy - d + a, col);
            // bottom-left
            ctx.method_25294(cx - d, cy + d - 1, cx - d + a, cy + d, col);
            ctx.method_25294(cx - d, cy + d - a, cx - d + 1, cy + d, col);
            // bottom-right
            ctx.method_25294(cx + d - a, cy + d - 1, cx + d, cy + d, col);
            ctx.method_25294(cx + d - 1, cy + d - a, cx + d, cy + d, col);
        }
        // The cue blinks two ticks on, two off: it shows while jumpResetCue % 4 is 0 or 1.
        if (AlteVioConfig.jumpResetHelper && s.jumpResetCue > 0
                && (s.jumpResetCue % 4 < 2)) {
            String jr = "^ JUMP RESET";
            int jw = tr.method_1727(jr), jx = W / 2 - jw / 2, jy = H / 2 + 26;
            Draw.pill(ctx, jx - 6, jy - 3, jw + 12, 9 + 6, 0xD9060606);
            ctx.method_51439(tr, class_2561.method_43470(jr), jx, jy, YELLOW, true);
        }
        // Strafe-break cue: scaled arrows on the side to strafe toward; white while flipping.
        if (AlteVioConfig.strafeBreak && s.strafeBreakTicks > 0) {
            boolean right = s.strafeBreakDir > 0;
            String arrow = right ? ">>>" : "<<<";
            // Speed is floored at 0.15, so the arrows scale between 1.3 and 1.9 and never fade
            // fully with a slow strafe.
            float speed = Math.max(0.15f, s.strafeSpeedFrac);
            float scale = 1.3f + 0.6f * speed;
            int aw = tr.method_1727(arrow);
            int side = 34;
            int acx = right ? W / 2 + side : W / 2 - side;
            int acy = H / 2;
            boolean flip = s.strafeFlipTicks > 0;
            float pulse = 0.75f + 0.25f * (float) Math.sin(worldTime * 0.5);
            // While flipping, the arrows are opaque white; otherwise with 2 ticks, pulse 1 and
            // speed 1, alpha is (144 + 96) × 1 × 1 = 240.
            int a = flip ? 255
                : Math.min(255, (int) ((144 + s.strafeBreakTicks * 48) * pulse * (0.55f + 0.45f * speed)));
            int col = (a << 24) | ((flip ? 0xFFFFFF : accentColor()) & 0xFFFFFF);
            Matrix3x2fStack mx = ctx.method_51448();
            mx.pushMatrix();
            // The arrows are moved to 34 px either side of centre and scaled about that point, so
            // the pill and text can be laid out around local 0,0.
            mx.translate(acx, acy);
            mx.scale(scale, scale);
            int pw = aw + 8, ph = 9 + 4;
            // The pill is offset by half its size so its centre sits on the translated point.
            Draw.pill(ctx, -pw / 2, -ph / 2, pw, ph, 0x88050505);
            ctx.method_27534(tr, class_2561.method_43470(arrow), 0, -9 / 2, col);
            mx.popMatrix();
        }
        // Mirror cue: a single arrow slightly above the crosshair.
        if (AlteVioConfig.strafeBreak && s.strafeMirrorTicks > 0) {
            boolean right = s.strafeMirrorDir > 0;
            String arrow = right ? ">" : "<";
            float scale = 1.4f;
            int side = 20;
            int acx = right ? W / 2 + side : W / 2 - side;
            int acy = H / 2 - 10;
            float pulse = 0.55f + 0.35f * (float) Math.sin(worldTime * 0.7);
            // With 3 ticks at a pulse of 0.9, alpha is (85 + 72) × 0.9 ≈ 141; the pulse runs from
            // 0.2 to 0.9.
            int a = Math.min(255, (int) ((85 + s.strafeMirrorTicks * 24) * pulse));
            int col = (a << 24) | 0xFFD23F;
            Matrix3x2fStack mx = ctx.method_51448();
            mx.pushMatrix();
            mx.translate(acx, acy);
            mx.scale(scale, scale);
            ctx.method_27534(tr, class_2561.method_43470(arrow), 0, -9 / 2, col);
            mx.popMatrix();
        }
        if (AlteVioConfig.strafeBreak && s.strafeAirTicks > 0) {
            String at = "AIR";
            // The label is centred 24 px above the crosshair.
            int aw2 = tr.method_1727(at), ax = W / 2 - aw2 / 2, ay = H / 2 - 24;
            Draw.pill(ctx, ax - 5, ay - 3, aw2 + 10, 9 + 6, 0xB0050505);
            ctx.method_51439(tr, class_2561.method_43470(at), ax, ay, GREEN, true);
        }
        // Trade reach: left bracket lights red when they can hit you, right
        // bracket lights green when you can hit them.
        if (AlteVioConfig.tradeReach && s.tradeActive) {
            int cx = W / 2, cy = H / 2;
            // The brackets fall back to a dim translucent white when not lit.
            int meCol = s.tradeTheyCanHit ? RED : 0x66FFFFFF;
            int youCol = s.tradeICanHit ? GREEN : 0x66FFFFFF;
            // Each bracket is three rects, an 8 px upright and two 4 px arms, 11 to 13 px from
            // centre; the left one opens to the right and the right one to the left.
            ctx.method_25294(cx - 13, cy - 4, cx - 11, cy + 4, meCol);
            ctx.method_25294(cx - 13, cy - 4, cx - 9, cy - 3, meCol);
            ctx.method_25294(cx - 13, cy + 3, cx - 9, cy + 4, meCol);
            ctx.method_25294(cx + 11, cy - 4, cx + 13, cy + 4, youCol);
            ctx.method_25294(cx + 9, cy - 4, cx + 13, cy - 3, youCol);
            ctx.method_25294(cx + 9, cy + 3, cx + 13, cy + 4, youCol);
        }
        // Sprint-reset coach: solid "HIT" or pulsing "W-TAP" above the crosshair.
        if (AlteVioConfig.sprintResetCoach && s.sprintResetTicks > 0 && s.sprintResetState != 0) {
            // Only state 1 is "HIT"; any other nonzero state shows the pulsing "W-TAP".
            boolean hit = s.sprintResetState == 1;
            String txt = hit ? "HIT" : "W-TAP";
            int col = hit ? GREEN : YELLOW;
            float pulse = hit ? 1f : 0.6f + 0.4f * (float) Math.sin(worldTime * 0.6);
            int a = Math.min(255, (int) (255 * pulse));
            col = (a << 24) | (col & 0xFFFFFF);
            int tw = tr.method_1727(txt), tx = W / 2 - tw / 2, ty = H / 2 - 40;
            Draw.pill(ctx, tx - 6, ty - 3, tw + 12, 9 + 6, 0xB0050505);
            ctx.method_51439(tr, class_2561.method_43470(txt), tx, ty, col, true);
        }
        // Knockback arrow: a chevron orbiting the crosshair, pointing along
        // `kbArrowAngle` and fading out over `kbArrowTicks`.
        if (AlteVioConfig.kbArrow && s.kbArrowTicks > 0 && s.kbArrowMag > 0.01f) {
            // The fade assumes a 14-tick life; more ticks than that push the value above 1, and
            // the min clamps the alpha at 255.
            float fade = s.kbArrowTicks / 14f;
            // Alpha runs from 64 at 0 ticks up to 255 at full life.
            int a = Math.min(255, (int) (0x40 + 0xC0 * fade));
            int col = (a << 24) | 0xFF5C5C;
            int cx = W / 2, cy = H / 2;
            // Stronger knockback orbits farther out, between 18 px and 30 px from centre.
            float r = 18f + 12f * s.kbArrowMag;
            double ang = s.kbArrowAngle;
            // Angle 0 points straight up, and growing angles turn clockwise because screen y grows
            // downward; at π/2 with r 18, the chevron sits 18 px right of centre.
            float px = cx + (float) (Math.sin(ang) * r);
            float py = cy - (float) (Math.cos(ang) * r);
            Matrix3x2fStack mx = ctx.method_51448();
            mx.pushMatrix();
            mx.translate(px, py);
            // Rotating by the same angle makes the chevron's local up point away from the
            // crosshair.
            mx.rotate((float) ang);
            // Flat chevron centred on the local origin, pointing up.
            ctx.method_25294(-1, -6, 1, 6, col);   // shaft
            ctx.method_25294(-5, -1, -1, 1, col);  // left wing
            ctx.method_25294(1, -1, 5, 1, col);    // right wing
            ctx.method_25294(-3, 3, -1, 5, col);   // left barb
            ctx.method_25294(1, 3, 3, 5, col);     // right barb
            mx.popMatrix();
        }
        // Focus vignette: darkens the screen edges while a target is locked,
        // following the same `targetLockFrac` ease as the reticle above.
        if (AlteVioConfig.focusVignette && s.targetLockFrac > 0.01f) {
            // The edge darkening reaches at most alpha 80 when fully locked.
            int va = (int) (s.targetLockFrac * 80);
            Draw.radialVignette(ctx, W, H, (va << 24) | 0x000000);
        }
        // lowHealthTint: pulsing red radial vignette while health is at or below
        // the configured threshold.
        if (AlteVioConfig.lowHealthTint && mc.field_1724 != null) {
            float hp = mc.field_1724.method_6032();
            float thr = (float) AlteVioConfig.lowHealthThreshold;
            // At or below the threshold; a negative hp is treated as 0 below.
            if (hp <= thr) {
                // 0..1 where 0 = at threshold, 1 = severe (0 hp)
                float sev = 1f - Math.max(0f, hp) / Math.max(1f, thr);
                // rises to full strength at 70% severity, then eases back to half
                float shaped = sev <= 0.7f ? (sev / 0.7f) * (sev / 0.7f) : 1f - 0.5f * (sev - 0.7f) / 0.3f;
                // The pulse runs from 0.2 to 1.0, so the final alpha is at most 40.
                float pulse = 0.6f + 0.4f * (float) Math.sin(worldTime * 0.3);
                // capped alpha (never a solid wall).
                int alpha = (int)(40 * shaped * pulse);
                // clipped to leave the bottom 22 pixels untouched.
                Draw.radialVignetteClipped(ctx, W, H, H - 22, (alpha << 24) | 0xFF0000);
            }
        }
        // totem pulse: gold border while no totem is in hand.
        if (AlteVioConfig.totemPulse && mc.field_1687 != null && !s.totemInHand) {
            // The pulse runs from 0 to 0.8, so border alpha ranges from 0 to 176 and the 220 cap
            // is never reached.
            float pulse = 0.4f + 0.4f * (float) Math.sin(worldTime * 0.3);
            int a = Math.max(0, Math.min(220, (int)(pulse * 220)));
            int col = (a << 24) | 0xFFAA00; // vibrant gold
            int t = 6;
            // Four 6 px strips along the top, bottom, left and right edges, with the corners
            // covered by two strips each.
            ctx.method_25294(0, 0, W, t, col);
            ctx.method_25294(0, H - t, W, H, col);
            ctx.method_25294(0, 0, t, H, col);
            ctx.method_25294(W - t, 0, W, H, col);
        }
        // Clip warning: pulsing fullscreen border when an enemy is close.
        if (AlteVioConfig.clipWarn && s.enemyGap < (float) AlteVioConfig.clipWarnDist) {
            // near goes from 0 at the warn distance to 1 at contact; the 0.001 floor keeps a zero
            // setting from dividing by zero. A gap of 1 with a distance of 4 gives 0.75.
            float near = 1f - (s.enemyGap / Math.max(0.001f, (float) AlteVioConfig.clipWarnDist));
            float pulse = 0.55f + 0.45f * (float) Math.sin(worldTime * 0.5);
            // Even at the warn distance the border keeps 35% of its strength before the pulse is
            // applied, and alpha is capped at 200.
            int a = Math.max(0, Math.min(200, (int)((0.35f + 0.65f * near) * pulse * 200)));
            int col = (a << 24) | 0xFFD23F; // yellow warning
            int t = 8;
            ctx.method_25294(0, 0, W, t, col);
            ctx.method_25294(0, H - t, W, H, col);
            ctx.method_25294(0, 0, t, H, col);
            ctx.method_25294(W - t, 0, W, H, col);
        }
        // Rubberband alert: blinking vignette and distance label.
        if (AlteVioConfig.rubberbandAlert && Rubberband.active()
                && (System.currentTimeMillis() / 250) % 2 == 0) {
            Draw.radialVignette(ctx, W, H, 0x55FF5C5C);
            // The label shows the rubberband distance with one decimal, 44 px above the centre.
            String rb = String.format("! RUBBERBAND %.1f blk", Rubberband.maxDist());
            int rw = tr.method_1727(rb), rx = W / 2 - rw / 2, ry = H / 2 - 44;
            Draw.pill(ctx, rx - 6, ry - 3, rw + 12, 9 + 6, 0xC8050505);
            ctx.method_51439(tr, class_2561.method_43470(rb), rx, ry, RED, false);
        }
        // TTK bar: who dies first in a 1v1, from current HPs and outgoing/incoming DPS.
        if (AlteVioConfig.ttkBar && mc.field_1724 != null) {
            float enemyHp = dmg.focusHp(mc);
            float myHp = mc.field_1724.method_6032() + mc.field_1724.method_6067();
            float outDps = dmg.dps, inDps = s.incomingDps;
            // All four inputs must be positive, and both DPS figures must exceed 0.5, so an idle
            // fight draws no bar and the ratios below never divide by zero.
            if (enemyHp > 0 && myHp > 0 && outDps > 0.5f && inDps > 0.5f) {
                float ttkEnemy = enemyHp / outDps;
                float ttkMe    = myHp / inDps;
                // Example: enemy 20 HP at 5 DPS out dies in 4 s; the player at 20 HP taking 4 DPS
                // lasts 5 s; winFrac is 5 / 9 ≈ 0.556.
                float winFrac = ttkMe / (ttkMe + ttkEnemy); // your survival share of the fight
                boolean losing = ttkMe < ttkEnemy;
                int barW = 70, barH = 5, bx = W / 2 - barW / 2, by = H / 2 + 16;
                ctx.method_25294(bx - 1, by - 1, bx + barW + 1, by + barH + 1, 0xD9060606);
                // With a 70 px bar, 0.556 fills 38 px; the player is not losing but stays yellow
                // because the share is not above 0.6.
                int fill = Math.max(0, Math.min(barW, (int)(barW * winFrac)));
                int col = losing ? 0xFFFF3030 : (winFrac > 0.6f ? GREEN : YELLOW);
                ctx.method_25294(bx, by, bx + fill, by + barH, col);
                // The thin mark at screen centre is the even-split point the fill is read against.
                ctx.method_25294(W / 2, by - 2, W / 2 + 1, by + barH + 2, 0xA0FFFFFF);
            }
        }
        // Totem pop: two gold borders whose opacity follows the pop intensity.
        if (AlteVioConfig.minimalTotemPop && TotemPop.active()) {
            float inten = TotemPop.intensity();
            int t1 = 20, t2 = 9;
            // The outer 20 px band reaches alpha 110 and the inner 9 px band alpha 200, so the
            // edge looks layered where they overlap.
            int outer = ((int)(inten * 110) << 24) | 0xFFD23F;
            int inner = ((int)(inten * 200) << 24) | 0xFFD23F;
            ctx.method_25294(0, 0, W, t1, outer);
            ctx.method_25294(0, H - t1, W, H, outer);
            ctx.method_25294(0, 0, t1, H, outer);
            ctx.method_25294(W - t1, 0, W, H, outer);
            ctx.method_25294(0, 0, W, t2, inner);
            ctx.method_25294(0, H - t2, W, H, inner);
            ctx.method_25294(0, 0, t2, H, inner);
            ctx.method_25294(W - t2, 0, W, H, inner);
        }
        // Render Flash Text above crosshair
        if (s.flashTicks > 0) {
            // The flash text fades from full opacity down to 40% as flashTicks counts toward 0
            // relative to the configured length.
            float t = (float)s.flashTicks / AlteVioConfig.flashTicks;
            int alpha = (int)(255 * (0.4f + 0.6f * t));
            int color = (alpha << 24) | 0xFF3030;
            int cx = W / 2, cy = H / 2 - 40;
            Matrix3x2fStack mx = ctx.method_51448();
            mx.pushMatrix();
            // Translating before the 2x scale keeps the text anchored 40 px above centre instead
            // of scaling its position too.
            mx.translate(cx, cy);
            mx.scale(2.0f, 2.0f); // Big text
            ctx.method_27534(tr, class_2561.method_43470(s.flashText), 0, 0, color);
            mx.popMatrix();
        }
    }

    /** A small keycap: accent-tinted when held, dark when idle. */
    private void drawKey(class_332 ctx, class_327 tr, int x, int y, int w, int h, String label, boolean pressed) {
        // Held keys use the accent at alpha 230; idle keys use a dark translucent plate.
        int bg = pressed ? AlteVioConfig.accentA(230) : 0xB4060606;
        Draw.round(ctx, x, y, w, h, 3, bg);
        if (!label.isEmpty()) {
            // Pressed keys flip to dark text on the solid accent; idle stays light.
            int tcol = pressed ? 0xFF06222B : 0xFFAAB2BD;
            // The label is centred in the cap horizontally and vertically, treating text as 9 px
            // tall.
            ctx.method_51439(tr, class_2561.method_43470(label),
                x + (w - tr.method_1727(label)) / 2, y + (h - 9) / 2 + 1, tcol, false);
        }
    }

    // Draws one pinned buff: a cooldown ring with its label underneath.
    private void drawPin(class_332 ctx, class_327 tr, BuffPins.Pin p) {
        // A null pin draws nothing, so a missing buff leaves the module empty.
        if (p == null) return;
        // With radius 9 the ring fills an 18 px cell starting at the module origin, and the label
        // sits at y 21 beneath it.
        int radius = 9, cx = radius, cy = radius; // ring centred on the cell
        drawCooldownRing(ctx, tr, cx, cy, radius, p.frac, p.seconds, p.color);
        // A level above 1 is appended, so label "STR" at level 2 reads "STR 2".
        String tag = p.level > 1 ? p.label + " " + p.level : p.label;
        ctx.method_51439(tr, class_2561.method_43470(tag), cx - tr.method_1727(tag) / 2, cy + radius + 3, p.color, false);
    }

    // Render a cooldown ring: dotted circle around center with remaining seconds text
    private void drawCooldownRing(class_332 ctx, class_327 tr, int cx, int cy, int radius, float fraction, int secs, int color) {
        // The dot count grows with the radius but never drops below 32: radius 10 gives 50 dots.
        int segments = Math.max(32, radius*5); // minimum 32
        // ceil lights at least one dot for any positive fraction; 0.5 of 50 lights 25.
        int lit = (int) Math.ceil(segments * Math.max(0f, Math.min(1f, fraction)));
        for (int i = 0; i < segments; i++) {
            // Dot 0 is at the top, and dots advance clockwise because screen y points down, so the
            // lit arc runs clockwise from 12 o'clock.
            double ang = -Math.PI/2 + (Math.PI*2 * ((double)i / segments)); // Start top
            int sx = cx + (int)Math.round(Math.cos(ang) * radius);
            int sy = cy + (int)Math.round(Math.sin(ang) * radius);
            int c = i < lit ? color : 0x33FFFFFF;
            // Each dot is a 2 x 2 square centred on its rounded circle point.
            ctx.method_25294(sx-1, sy-1, sx+1, sy+1, c);
        }
        // Zero or negative seconds leave the centre empty.
        if (secs > 0) {
            String t = String.valueOf(secs);
            ctx.method_51439(tr, class_2561.method_43470(t), cx - tr.method_1727(t)/2, cy - 9/2, color, true);
        }
    }
}
