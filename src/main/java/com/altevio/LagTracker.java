package com.altevio;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;

/**
 * Distinguishes lag types for other players using packet timing + reported ping.
 *
 * <p>States:
 * <ul>
 *   <li>{@link LagState#HIGH_PING} — short packet gaps but high reported ping</li>
 *   <li>{@link LagState#GENUINE_LAG} — moving + long packet gap + high ping</li>
 *   <li>{@link LagState#FAKE_LAG} — moving + long packet gap + ping below the high-ping threshold</li>
 *   <li>{@link LagState#BLINK} — moving + packet gap beyond the blink limit + ping under 100</li>
 *   <li>{@link LagState#SERVER_LAG} — nothing heard from the server recently; everyone freezes equally</li>
 * </ul>
 *
 * <p>The movement-during-silence check is the main signal: long gaps only count as lag
 * types when the entity was seen moving around the time of its last packet.
 */
public final class LagTracker {

    /**
     * Each tag carries its own leading § colour code. NONE's tag is empty.
     */
    public enum LagState {
        NONE(""),
        HIGH_PING("§e[HIGH PING]"),
        GENUINE_LAG("§6[LAG SPIKE]"),
        FAKE_LAG("§c[FAKE LAG]"),
        BLINK("§4[BLINK]"),
        SERVER_LAG("§8[SERVER LAG]");

        public final String tag;
        LagState(String tag) { this.tag = tag; }
    }

    // Keyed by Minecraft entity network ID.
    private static final Map<Integer, Long> lastPacketTime  = new ConcurrentHashMap<>();
    private static final Map<Integer, Long> lastMoveTime    = new ConcurrentHashMap<>();
    // Keyed by player UUID.
    private static final Map<UUID, Integer>  reportedPing   = new ConcurrentHashMap<>();
    // Maps Minecraft entity IDs to UUIDs so we can do a UUID lookup from an entity object.
    private static final Map<Integer, UUID>  idToUuid       = new ConcurrentHashMap<>();

    // If entity position changed within this window BEFORE the packet arrived, they were moving.
    private static final long MOVING_GRACE_MS = 600;

    // Last time the server/network was heard from; a long silence means the server is stalled.
    private static long lastServerTickTime = System.currentTimeMillis();

    /**
     * This counts calls to tick() that pass the enable and null checks. It is not atomic.
     */
    private static int pruneCounter = 0;

    private LagTracker() {}

    // ── Event hooks ───────────────────────────────────────────────────────

    /** Records that an entity-specific packet arrived for the given entity. */
    public static void onEntityPacketReceived(int entityId) {
        lastPacketTime.put(entityId, System.currentTimeMillis());
    }

    /**
     * Records that the entity's position changed.
     * This is the critical data point for distinguishing real lag from fake/blink.
     */
    public static void onEntityMoved(int entityId) {
        lastMoveTime.put(entityId, System.currentTimeMillis());
    }

    /** Stores a player's reported latency. */
    public static void updateReportedPing(UUID uuid, int ping) {
        // Entries here are removed only by clear(), never by unregister or prune.
        reportedPing.put(uuid, ping);
    }

    /** Marks that the server/network has just ticked. */
    public static void recordServerTick() {
        lastServerTickTime = System.currentTimeMillis();
    }

    /** Keeps the entityId → UUID mapping fresh. */
    public static void registerEntityId(int id, UUID uuid) {
        idToUuid.put(id, uuid);
    }

    /** Clean up when a player leaves visual range to prevent unbounded map growth. */
    public static void unregisterEntityId(int id) {
        idToUuid.remove(id);
        lastPacketTime.remove(id);
        lastMoveTime.remove(id);
    }

    /** Per-tick prune so maps don't grow forever on servers with many transient players. */
    public static void tick(class_310 mc) {
        // Pruning runs on every 100th qualifying call.
        if (!AlteVioConfig.lagNametag || mc.field_1687 == null) return;
        if (++pruneCounter < 100) return;
        pruneCounter = 0;
        long now = System.currentTimeMillis();
        long cutoff = now - 30_000;
        lastPacketTime.entrySet().removeIf(e -> e.getValue() < cutoff);
        lastMoveTime.entrySet().removeIf(e -> e.getValue() < cutoff);
        // This runs after the packet prune, so ids dropped there, or never seen sending packets,
        // lose their mapping in the same pass.
        idToUuid.entrySet().removeIf(e -> !lastPacketTime.containsKey(e.getKey())); // stale mapping
    }

    // ── Query ─────────────────────────────────────────────────────────────

    /**
     * Classifies the lag state for an entity using packet timing + ping.
     *
     * @return a {@link LagState}, or {@link LagState#NONE} for non-players or when disabled.
     */
    public static LagState getLagState(class_1297 entity) {
        if (!AlteVioConfig.lagNametag || !(entity instanceof class_1657)) {
            return LagState.NONE;
        }
        long now = System.currentTimeMillis();
        int  entityId  = entity.method_5628();
        UUID uuid      = idToUuid.getOrDefault(entityId, entity.method_5667()); // fallback to entity UUID

        // server lag — if the server/network has stalled, EVERYONE freezes.
        if ((now - lastServerTickTime) > AlteVioConfig.lagServerMs) {
            // Checked first, so a stall overrides every per-player state.
            return LagState.SERVER_LAG;
        }

        // Defaulting to now gives a gap of 0, so an entity with no recorded packet never counts as
        // silent.
        long lastPacket = lastPacketTime.getOrDefault(entityId, now);
        long packetGap  = now - lastPacket;
        // An unknown ping reads 0, which meets the low-ping conditions for BLINK and FAKE_LAG.
        int  ping       = reportedPing.getOrDefault(uuid, 0);
        // A default of 0 means an entity never seen moving is not moving.
        long lastMove   = lastMoveTime.getOrDefault(entityId, 0L);

        // Was the entity moving around the time of its last packet?
        boolean movingWhenSilent = lastMove >= (lastPacket - MOVING_GRACE_MS);

        // A packet at 10,000 with a move at 9,500 counts as moving, since 9,500 >= 9,400.
        if (movingWhenSilent) {
            // Very long gap with low ping → blink.
            if (packetGap > AlteVioConfig.lagBlinkMs && ping < 100) {
                // Checked before FAKE_LAG, so when both gap limits are exceeded with ping under
                // 100, BLINK wins.
                return LagState.BLINK;
            }
            // Long gap while ping is below the high-ping threshold → fake lag.
            if (packetGap > AlteVioConfig.lagFakeMs && ping < AlteVioConfig.lagHighPingThresh) {
                return LagState.FAKE_LAG;
            }
            // Same gap but genuinely high reported ping — classified as a lag spike
            // rather than FAKE_LAG to reduce false-positives from network hiccups.
            if (packetGap > AlteVioConfig.lagFakeMs && ping >= AlteVioConfig.lagHighPingThresh) {
                return LagState.GENUINE_LAG;
            }
        }

        // Standard high-ping with short gaps → informational only.
        if (packetGap <= AlteVioConfig.lagHighPingMs && ping >= AlteVioConfig.lagHighPingThresh) {
            // Also reached for moving entities whose gap is too short for the checks above.
            return LagState.HIGH_PING;
        }

        return LagState.NONE;
    }

    public static void clear() {
        lastPacketTime.clear();
        lastMoveTime.clear();
        reportedPing.clear();
        idToUuid.clear();
        pruneCounter = 0;
        // Resetting to now stops a freshly cleared tracker from reporting SERVER_LAG at once.
        lastServerTickTime = System.currentTimeMillis();
    }
}
