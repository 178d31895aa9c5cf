/*
 * Each incoming chat line goes to onMessage, which can play a mention sound, queue an outpost
 * flash, and pass rally coordinates to RallyWaypoints and RallyHighlight. Only with chatWarnings
 * on does it set or clear the totem, potion and mcMMO flags. Flash messages sit in a time-limited
 * queue; flashing, flashText and flashColor drop expired entries and expose the oldest live one,
 * so the HUD shows messages in arrival order. No chat line clears the mcMMO flag; isMcmmoBlocked
 * lifts it once its deadline passes. reset clears every flag and the queue.
 */
package com.altevio;

import java.util.ArrayDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/**
 * Chat-based alerts. Each detection tracks state so the UI can flag broken
 * abilities and fire one-shot flash messages when they come back.
 *
 * <p>The ability checks match server text case-insensitively; the rally and
 * outpost patterns match it verbatim. If a network phrases things differently,
 * update the constants here.
 */
public final class ChatWarnings {
    private ChatWarnings() {}

    /**
     * Public and mutable, so UI code reads them directly; only a matching chat line or reset
     * changes them.
     */
    public static boolean totemsBlocked = false;
    public static boolean potsBlocked = false;
    private static boolean mcmmoBlocked = false;
    /**
     * Wall-clock milliseconds after which isMcmmoBlocked clears the mcMMO flag.
     */
    private static long mcmmoUnblockTime = 0L;

    private static final class FlashEntry {
        final String text; final int color; long until;
        FlashEntry(String t, int c, long u) { text = t; color = c; until = u; }
    }
    /**
     * Each entry gets now + 3000 ms and only the newest is ever refreshed, so deadlines stay in
     * ascending order. Pruning from the front therefore removes every expired entry.
     */
    private static final ArrayDeque<FlashEntry> flashQueue = new ArrayDeque<>(8);
    private static final long FLASH_DURATION_MS = 3000L;

    private static final Pattern RALLY_PATTERN = Pattern.compile(
            "Rally » (\\S+) is requesting help! Their coords are [^:]+: (-?\\d+) (-?\\d+) (-?\\d+)");
    private static final Pattern OUTPOST_PATTERN = Pattern.compile(
            "\\S+ (.+?) have started capturing the Outpost!");

    public static void onMessage(String raw) {
        if (raw == null) return;
        class_310 mc = class_310.method_1551();

        // Ping-alert fires even if chatWarnings is off.
        if (AlteVioConfig.pingAlert && mc != null && mc.field_1724 != null) {
            // Both the name and the line are lower-cased so the mention check ignores case. It
            // accepts "@name" and also "@ name".
            String myName = mc.field_1724.method_5477().getString().toLowerCase();
            String lower = raw.toLowerCase();
            if (lower.contains("@" + myName) || lower.contains("@ " + myName)) {
                mc.method_1483().method_4873(class_1109.method_47978(class_3417.field_14725, 1.8f));
            }
        }

        // Outpost capture alerts fire independent of the master chatWarnings toggle.
        if (AlteVioConfig.outpostWarn) {
            Matcher outpost = OUTPOST_PATTERN.matcher(raw);
            // find allows text around the phrase; group 1 is the shortest run between the first
            // token and "have started".
            if (outpost.find()) {
                flash("Outpost is being captured by " + outpost.group(1), 0xFFFF9900, false);
            }
        }

        // Rally alert is separate from the other chatWarnings toggles so a user
        // can keep totem/pot alerts quiet but still see coordinates dropped in.
        Matcher rally = RALLY_PATTERN.matcher(raw);
        // This runs before the chatWarnings check, so rally handling depends on no toggle besides
        // rallyHighlight.
        if (rally.find()) {
            String ign = rally.group(1);
            // The groups match only an optional minus sign and digits, so parseDouble receives
            // well-formed numbers.
            double rx = Double.parseDouble(rally.group(2));
            double ry = Double.parseDouble(rally.group(3));
            double rz = Double.parseDouble(rally.group(4));
            RallyWaypoints.onRally(ign, rx, ry, rz);
            if (AlteVioConfig.rallyHighlight) RallyHighlight.mark(ign);
            if (mc != null) mc.method_1483().method_4873(class_1109.method_47978(class_3417.field_14622, 1.4f));
        }

        // Everything below is skipped while chatWarnings is off, including the mcMMO disable
        // message.
        if (!AlteVioConfig.chatWarnings) return;
        String m = raw.toLowerCase();
        // In this else-if chain a line triggers at most one case, and the earliest matching phrase
        // wins.
        if (m.contains("blocked from working")) {
            totemsBlocked = true;
            flash("Your Totems have been disabled", 0xFFFF5C5C, false);
        } else if (m.contains("totems are now working again")) {
            totemsBlocked = false;
            flash("Your totems are working again", 0xFF4ADE80, true);
        } else if (m.contains("blocked from throwing potions")) {
            potsBlocked = true;
            flash("Your pots are currently disabled", 0xFFFF5C5C, false);
        } else if (m.contains("throw potions again")) {
            potsBlocked = false;
            flash("Your pots now work again", 0xFF4ADE80, true);
        } else if (m.contains("temporarily disabled your mcmmo!") || m.contains("mcmmo disabled")) {
            mcmmoBlocked = true;
            // The deadline is now plus the timeout; a 30 s setting gives now + 30000 ms. A
            // repeated disable message pushes the deadline out again.
            mcmmoUnblockTime = System.currentTimeMillis() + (AlteVioConfig.mcmmoTimeoutSecs * 1000L);
            flash("Your McMMO has been disabled!", 0xFFFF5C5C, false);
        }
    }

    /**
     * The flag clears only when this is polled, and the recovery flash is queued on the first poll
     * after the deadline.
     */
    public static boolean isMcmmoBlocked() {
        if (mcmmoBlocked && System.currentTimeMillis() >= mcmmoUnblockTime) {
            mcmmoBlocked = false;
            flash("Your McMMO is now working again!", 0xFF4ADE80, true);
        }
        return mcmmoBlocked;
    }

    private static void flash(String text, int color, boolean good) {
        long now = System.currentTimeMillis();
        while (!flashQueue.isEmpty() && flashQueue.peekFirst().until <= now) flashQueue.pollFirst();
        // Only the newest entry is compared, so repeating an older queued message adds a second
        // entry instead of refreshing it.
        if (!flashQueue.isEmpty() && flashQueue.peekLast().text.equals(text)) {
            flashQueue.peekLast().until = now + FLASH_DURATION_MS; // dedupe: just refresh the timer
        } else {
            flashQueue.addLast(new FlashEntry(text, color, now + FLASH_DURATION_MS));
        }
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.field_1724 != null) {
            // Good news plays one sound pitched at 1.5; bad news plays another at 0.6. No sound
            // plays without a player.
            mc.method_1483().method_4873(class_1109.method_47978(good ? class_3417.field_14622 : class_3417.field_14624, good ? 1.5f : 0.6f));
        }
    }

    /**
     * Pruning here as well keeps expired entries from being shown when no new flash has arrived.
     */
    public static boolean flashing() {
        long now = System.currentTimeMillis();
        while (!flashQueue.isEmpty() && flashQueue.peekFirst().until <= now) flashQueue.pollFirst();
        return !flashQueue.isEmpty();
    }
    /**
     * Gives an empty string and the default red when nothing is queued.
     */
    public static String flashText() { return flashing() ? flashQueue.peekFirst().text : ""; }
    public static int flashColor() { return flashing() ? flashQueue.peekFirst().color : 0xFFFF5C5C; }

    public static void reset() {
        totemsBlocked = false; potsBlocked = false; mcmmoBlocked = false; mcmmoUnblockTime = 0L;
        flashQueue.clear();
    }
}
