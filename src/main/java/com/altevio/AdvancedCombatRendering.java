/*
 * Keeps one shared instance that fetches the game client once at construction. It defines the
 * per-entity contract that stores server positions, velocities, acceleration, anchor state, packet
 * timing and interval and jitter estimates for smoothing render positions. It also checks whether
 * a living entity is near the local player.
 */
package com.altevio;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;

public class AdvancedCombatRendering {
    public static final AdvancedCombatRendering INSTANCE = new AdvancedCombatRendering();

    /**
     * Fetched once, when INSTANCE is built during class initialisation, and reused by every later
     * call.
     */
    private final class_310 client = class_310.method_1551();

    /**
     * Per-entity state used to predict and smooth entity render positions from server updates.
     */
    public interface ICombatEntity {
        /**
         * Getters and setters come in pairs, and each implementing entity holds its own values, so
         * prediction state lasts between frames per entity.
         */
        class_243 getRawServerPos();

        void setRawServerPos(class_243 pos);

        class_243 getPrevServerVelocity();

        void setPrevServerVelocity(class_243 velocity);

        float getLerpMultiplier();

        void setLerpMultiplier(float multiplier);

        class_243 altevio$getPredVelocity();

        void altevio$setPredVelocity(class_243 v);

        class_243 altevio$getPredRenderPos();

        void altevio$setPredRenderPos(class_243 v);

        boolean altevio$isPredInit();

        void altevio$setPredInit(boolean init);

        class_243 altevio$getPredSpringVel();

        void altevio$setPredSpringVel(class_243 v);

        long altevio$getPredLastPacketMs();

        void altevio$setPredLastPacketMs(long ms);

        class_243 altevio$getPredAccel();

        void altevio$setPredAccel(class_243 v);

        class_243 altevio$getPredAnchorPos();

        void altevio$setPredAnchorPos(class_243 v);

        class_243 altevio$getPredAnchorVel();

        void altevio$setPredAnchorVel(class_243 v);

        double altevio$getPredIntervalMs();

        void altevio$setPredIntervalMs(double ms);

        double altevio$getPredJitterMs();

        void altevio$setPredJitterMs(double ms);
    }

    /**
     * Returns false when there is no local player or the entity is that player. Comparing squared
     * distance avoids a square root: at 3 blocks the value is 9 and passes, while at 5 blocks it
     * is 25 and fails.
     */
    public boolean isEnemyInCombatRange(class_1309 entity) {
        if (client.field_1724 == null || entity == client.field_1724) {
            return false;
        }
        // Squared distance below 16 means within 4 blocks.
        return client.field_1724.method_5858(entity) < 16.0;
    }
}
