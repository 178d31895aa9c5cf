/*
 * Predicts where remote player entities in combat range should be drawn between server position
 * updates, keeping all per-entity state on the ICombatEntity. onServerPosition takes each new
 * server position with the previous one: it updates the smoothed packet interval and jitter,
 * derives a per-tick velocity and acceleration, and sets anchors for the phase blend.
 * resolveRenderPos takes the true position and an elapsed time in seconds, then either leads and
 * springs toward a target or, when predictivePVB is set, blends an extrapolation from the anchor
 * into one from the truth as packet phase grows. The debug fields capture the camera-nearest
 * entity between resetDebugFrame calls.
 */
package com.altevio;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;

/** Server-tick timeline prediction for remote combat entities. */
public final class PredictiveMovement {
    private PredictiveMovement() {}

    /**
     * Lead in server ticks used only by the non-PVB path; multiplied by strength before the
     * MAX_LEAD cap.
     */
    private static final double LEAD_TICKS         = 1.5;
    /**
     * Caps the non-PVB lead at 0.6 blocks and is the fixed slack added to the speed-based limit in
     * clampLead.
     */
    private static final double MAX_LEAD          = 0.6;
    /**
     * Distance in blocks beyond which anchors and targets jump to the server position instead of
     * easing; compared squared to skip a square root.
     */
    private static final double TELEPORT_SNAP     = 3.0;
    /**
     * Default weight of the new raw velocity in the running average; a horizontal reversal raises
     * it to 0.85.
     */
    private static final double VEL_SMOOTH        = 0.45;
    private static final double IDLE_SPEED        = 0.01;
    private static final double SPRING_SMOOTH_TIME = 0.06;
    private static final double ADAPT_FAST_TIME   = 0.04;
    private static final double ADAPT_SLOW_TIME   = 0.09;

    private static final double ADAPT_LARGE_ERR   = 0.7;

    private static final double INTERVAL_SMOOTH = 0.2;

    /**
     * Only packet gaps between 20 and 250 ms update the interval and jitter averages; longer gaps
     * also zero the raw velocity.
     */
    private static final double INTERVAL_MIN_MS = 20.0;
    private static final double INTERVAL_MAX_MS = 250.0;
    private static final double JITTER_SMOOTH = 0.25;
    private static final double ACCEL_SMOOTH = 0.35;
    private static final double MAX_ACCEL = 0.08;

    /**
     * Bounds applied to the configured lookahead before it scales the PVB extrapolation time.
     */
    private static final double PVB_LOOKAHEAD_MIN = 0.5;
    private static final double PVB_LOOKAHEAD_MAX = 3.0;

    /**
     * Packet phase is capped at two intervals, so extrapolation stops growing after that, and
     * PVB_DECAY_START is where the lead starts fading to zero at that cap.
     */
    private static final double PVB_MAX_PHASE = 2.0;

    private static final double PVB_DECAY_START = 1.2;

    private static final double Y_ACCEL_DAMP = 0.25;

    private static final double Y_LOOKAHEAD_DAMP = 0.5;

    private static final double Y_GROUND_DAMP = 0.15;

    private static final double PVB_RENDER_SMOOTH = 0.03;

    private static final double PVB_SNAP_DIST = 1.2;

    // ── Adaptive vanilla-lerp interval ───────────
    private static final double LERP_SLOW_INTERVAL_MS = 90.0;
    private static final double LERP_JITTER_MS = 25.0;

    // debug overlay snapshot (only updated while debug is on)
    public static volatile double dbgIntervalMs = 0, dbgJitterMs = 0, dbgPhase = 0;
    public static volatile double dbgAgeMs = 0, dbgLead = 0, dbgSpeed = 0, dbgClamp = 1, dbgDecay = 1;
    public static volatile double dbgDistToCam = Double.MAX_VALUE;
    public static volatile long dbgUpdatedMs = 0;

    /**
     * Must run before each round of recordDebug calls, otherwise the smallest distance seen
     * earlier blocks every farther entity from updating the overlay.
     */
    public static void resetDebugFrame() { dbgDistToCam = Double.MAX_VALUE; }

    public static boolean shouldPredict(class_1297 entity) {
        return AlteVioConfig.predictiveMovement && shouldPredictRange(entity);
    }

    /**
     * Returns false for anything not a class_1657, when field_1724 is null, or for that field_1724
     * entity itself; otherwise the combat-range check decides.
     */
    public static boolean shouldPredictRange(class_1297 entity) {
        if (!(entity instanceof class_1657)) return false;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || entity == mc.field_1724) return false;
        if (entity instanceof class_1309 living) {
            return AdvancedCombatRendering.INSTANCE.isEnemyInCombatRange(living);
        }
        return false;
    }

    /** Records the packet interval/jitter. Returns dt in ms (-1 if unknown). */
    public static double trackPacketInterval(AdvancedCombatRendering.ICombatEntity ce) {
        final long nowMs = System.currentTimeMillis();
        final long lastMs = ce.altevio$getPredLastPacketMs();
        // First packet has no previous time and yields -1, which skips the averages and counts as
        // one tick in onServerPosition.
        final double dtMs = lastMs > 0L ? nowMs - lastMs : -1.0;
        if (dtMs >= INTERVAL_MIN_MS && dtMs <= INTERVAL_MAX_MS) {
            double intervalMs = ce.altevio$getPredIntervalMs();
            if (intervalMs <= 0.0) intervalMs = dtMs;
            // Exponential average, e.g. interval 50 and dt 70 give 50*0.8+70*0.2 = 54 ms.
            intervalMs = intervalMs * (1.0 - INTERVAL_SMOOTH) + dtMs * INTERVAL_SMOOTH;
            ce.altevio$setPredIntervalMs(intervalMs);

            double jitterMs = ce.altevio$getPredJitterMs();
            // Jitter measures against the already updated interval: from 0 with dt 70 and interval
            // 54 it becomes 0.25*16 = 4 ms.
            jitterMs = jitterMs * (1.0 - JITTER_SMOOTH) + Math.abs(dtMs - intervalMs) * JITTER_SMOOTH;
            ce.altevio$setPredJitterMs(jitterMs);
        }
        // Timestamp updates even for rejected gaps so the next gap is measured from this packet.
        ce.altevio$setPredLastPacketMs(nowMs);
        return dtMs;
    }

    /** Adaptive vanilla-lerp tick target from tracked packet rate and jitter. */
    public static int adaptiveLerpTicks(AdvancedCombatRendering.ICombatEntity ce) {
        final double intervalMs = ce.altevio$getPredIntervalMs();
        final double jitterMs = ce.altevio$getPredJitterMs();
        // Slow or irregular packets (over 90 ms interval or over 25 ms jitter) get a two-tick lerp
        // target, others one.
        if (intervalMs > LERP_SLOW_INTERVAL_MS || jitterMs > LERP_JITTER_MS) return 2;
        return 1;
    }

    /** Derives an effective-per-tick velocity, cancels noise at rest, and prepares phase anchors. */
    public static void onServerPosition(AdvancedCombatRendering.ICombatEntity ce,
            class_243 serverPos, class_243 prevServerPos) {
        class_243 rawVel = serverPos.method_1020(prevServerPos);
        // A jump longer than 3 blocks (squared length above 9) is not treated as motion.
        if (rawVel.method_1027() > 9.0) rawVel = class_243.field_1353;

        final double dtMs = trackPacketInterval(ce);

        if (dtMs > INTERVAL_MAX_MS) rawVel = class_243.field_1353;

        double intervalMs = ce.altevio$getPredIntervalMs();
        if (intervalMs < INTERVAL_MIN_MS) intervalMs = 50.0; // one server tick default
        double ticksInPacket = dtMs > 0.0 ?
                clamp(Math.round(dtMs / intervalMs), 1.0, 3.0) : 1.0;
        // Converts the per-packet delta into a per-50 ms tick: interval 50 over 2 ticks gives 0.5,
        // halving the delta; clamped to 0.4..2.5.
        final double tickScale = clamp(50.0 / intervalMs / ticksInPacket, 0.4, 2.5);
        rawVel = rawVel.method_1021(tickScale);

        class_243 prevVel = ce.altevio$getPredVelocity();
        if (prevVel == null) prevVel = class_243.field_1353;

        double dot = prevVel.field_1352 * rawVel.field_1352 + prevVel.field_1350 * rawVel.field_1350;
        double blend = VEL_SMOOTH;
        // When horizontal direction reverses against a non-trivial previous velocity, the new
        // sample dominates so the prediction stops overshooting the turn.
        if (dot < 0 && prevVel.method_37268() > 0.0001) blend = 0.85;
        class_243 smoothed = prevVel.method_1021(1.0 - blend).method_1019(rawVel.method_1021(blend));

        // Speeds under 0.01 blocks per tick snap to zero so standing entities do not drift.
        if (smoothed.method_1027() < IDLE_SPEED * IDLE_SPEED) smoothed = class_243.field_1353;

        // Acceleration is the velocity change spread over the ticks the packet covered, then
        // smoothed and limited to length 0.08.
        class_243 rawAccel = smoothed.method_1020(prevVel).method_1021(1.0 / ticksInPacket);
        class_243 accel = ce.altevio$getPredAccel();
        if (accel == null) accel = class_243.field_1353;
        accel = accel.method_1021(1.0 - ACCEL_SMOOTH).method_1019(rawAccel.method_1021(ACCEL_SMOOTH));

        final double accelLen2 = accel.method_1027();
        if (accelLen2 > MAX_ACCEL * MAX_ACCEL) {
            accel = accel.method_1021(MAX_ACCEL / Math.sqrt(accelLen2));
        }
        ce.altevio$setPredAccel(accel);
        ce.altevio$setPredVelocity(smoothed);

        class_243 curRender = ce.altevio$getPredRenderPos();
        // First packet, or lost render state, starts the drawn position at the server position
        // with no spring motion.
        boolean freshInit = !ce.altevio$isPredInit() || curRender == null;
        if (freshInit) {
            ce.altevio$setPredRenderPos(serverPos);
            ce.altevio$setPredSpringVel(class_243.field_1353);
            ce.altevio$setPredInit(true);
            curRender = serverPos;
        }
        class_243 anchorPos = curRender;
        // The anchor is where the entity is currently drawn, so PVB starts from the visible spot;
        // a server position over 3 blocks away replaces it.
        if (serverPos.method_1025(anchorPos) > TELEPORT_SNAP * TELEPORT_SNAP) anchorPos = serverPos;
        ce.altevio$setPredAnchorPos(anchorPos);
        // Anchor velocity keeps the pre-update velocity so PVB can fade from the old motion to the
        // new one across the packet phase.
        ce.altevio$setPredAnchorVel(freshInit ? smoothed : prevVel);
    }

    public static class_243 resolveRenderPos(AdvancedCombatRendering.ICombatEntity ce,
            class_243 truthPos, double dtSeconds) {
        class_243 pred = ce.altevio$getPredRenderPos();
        class_243 vel = ce.altevio$getPredVelocity();
        if (pred == null || vel == null) {
            ce.altevio$setPredRenderPos(truthPos);
            return truthPos;
        }
        // Missing, zero or NaN frame time falls back to one sixtieth of a second, and long stalls
        // are capped at 0.1 s to keep the spring stable.
        if (dtSeconds <= 0.0 || Double.isNaN(dtSeconds)) dtSeconds = 1.0 / 60.0;
        if (dtSeconds > 0.1) dtSeconds = 0.1;

        // ── Phase-blended prediction: replaces the lead-and-spring
        // lookahead with a bounded extrapolate-and-converge estimate ──────────
        if (AlteVioConfig.predictivePVB) {
            return resolvePVB(ce, truthPos, dtSeconds);
        }

        final double strength = clamp01(AlteVioConfig.predictiveStrength);
        // Example: velocity 0.3 per tick at full strength leads by 0.45 blocks; 0.5 per tick would
        // give 0.75, scaled down to 0.6.
        class_243 lead = vel.method_1021(LEAD_TICKS * strength);
        final double leadLen2 = lead.method_1027();
        if (leadLen2 > MAX_LEAD * MAX_LEAD) {
            lead = lead.method_1021(MAX_LEAD / Math.sqrt(leadLen2));
        }
        final class_243 target = truthPos.method_1019(lead);

        class_243 error = target.method_1020(pred);
        final double errLen = error.method_1033();

        if (errLen > TELEPORT_SNAP) {
            ce.altevio$setPredRenderPos(target);
            ce.altevio$setPredSpringVel(class_243.field_1353);
            return target;
        }

        // Fixed 0.06 s in spring mode; otherwise error length picks between 0.09 s and 0.04 s,
        // e.g. 0.35 blocks error gives 0.09-0.05*0.5 = 0.065 s, so larger errors close faster.
        final double smoothTime = AlteVioConfig.predictiveSpring
                ? SPRING_SMOOTH_TIME
                : ADAPT_SLOW_TIME + (ADAPT_FAST_TIME - ADAPT_SLOW_TIME)
                          * clamp01(errLen / ADAPT_LARGE_ERR);

        class_243 springVel = ce.altevio$getPredSpringVel();
        if (springVel == null) springVel = class_243.field_1353;

        // Each axis is damped independently, with the result's second element carried as that
        // axis's spring velocity for the next call.
        final double[] sx = smoothDamp(pred.field_1352, target.field_1352, springVel.field_1352, smoothTime, dtSeconds);
        final double[] sy = smoothDamp(pred.field_1351, target.field_1351, springVel.field_1351, smoothTime, dtSeconds);
        final double[] sz = smoothDamp(pred.field_1350, target.field_1350, springVel.field_1350, smoothTime, dtSeconds);

        final class_243 next = new class_243(sx[0], sy[0], sz[0]);
        ce.altevio$setPredSpringVel(new class_243(sx[1], sy[1], sz[1]));
        ce.altevio$setPredRenderPos(next);

        if (AlteVioConfig.predictiveDebug) {
            double iv = ce.altevio$getPredIntervalMs();
            if (iv < INTERVAL_MIN_MS) iv = 50.0;
            final long last = ce.altevio$getPredLastPacketMs();
            final double ageMs = last > 0L ? Math.max(0L, System.currentTimeMillis() - last) : 0.0;
            // Phase here is packet age over interval, with clamp and decay reported as 1 since
            // this path applies neither.
            recordDebug(ce, iv, ageMs / iv, ageMs, next.method_1022(truthPos), vel.method_1033(), 1.0, 1.0, truthPos);
        }
        return next;
    }

    private static class_243 resolvePVB(AdvancedCombatRendering.ICombatEntity ce,
            class_243 truthPos, double dtSeconds) {
        final class_243 prevRender = ce.altevio$getPredRenderPos();
        final class_243 anchorPos = ce.altevio$getPredAnchorPos();
        final class_243 anchorVel = ce.altevio$getPredAnchorVel();
        final class_243 serverVel = ce.altevio$getPredVelocity();
        class_243 accel = ce.altevio$getPredAccel();
        // Without anchors from onServerPosition there is nothing to extrapolate, so the truth is
        // drawn and spring motion reset.
        if (anchorPos == null || anchorVel == null || serverVel == null) {
            ce.altevio$setPredRenderPos(truthPos);
            ce.altevio$setPredSpringVel(class_243.field_1353);
            return truthPos;
        }
        if (accel == null) accel = class_243.field_1353;

        double iv = ce.altevio$getPredIntervalMs();
        if (iv < INTERVAL_MIN_MS) iv = 50.0;
        final long last = ce.altevio$getPredLastPacketMs();
        double elapsedMs = last > 0L ? System.currentTimeMillis() - last : 0.0;
        if (elapsedMs < 0.0) elapsedMs = 0.0;
        // Packet phase, e.g. 75 ms since the packet at a 50 ms interval gives 1.5, capped at 2.
        final double tHat = clamp(elapsedMs / iv, 0.0, PVB_MAX_PHASE);
        final double lookahead = clamp(AlteVioConfig.predictiveLookahead,
                PVB_LOOKAHEAD_MIN, PVB_LOOKAHEAD_MAX);
        final double strength = clamp01(AlteVioConfig.predictiveStrength);
        final double ttMs = Math.min(elapsedMs, PVB_MAX_PHASE * iv);
        // Extrapolation time in ticks: 75 ms elapsed with lookahead 1 and full strength gives 1.5
        // ticks.
        final double tt = (ttMs / 50.0) * lookahead * strength;

        // Velocity fades from the anchor velocity at phase 0 to the server velocity at phase 1 and
        // above.
        final class_243 blendVel = anchorVel.method_1019(serverVel.method_1020(anchorVel).method_1021(clamp01(tHat)));
        final class_243 halfAccel = accel.method_1021(0.5 * tt * tt);

        // Vertical acceleration is cut to a quarter in both extrapolations, so gravity-like terms
        // add less drift.
        final class_243 pClient = anchorPos.method_1019(blendVel.method_1021(tt))
                .method_1019(new class_243(halfAccel.field_1352, halfAccel.field_1351 * Y_ACCEL_DAMP, halfAccel.field_1350));

        final class_243 pServer = truthPos.method_1019(serverVel.method_1021(tt))
                .method_1019(new class_243(halfAccel.field_1352, halfAccel.field_1351 * Y_ACCEL_DAMP, halfAccel.field_1350));

        final double conv = clamp01(tHat);
        // At phase 0 the result is the extrapolation from the drawn anchor; by phase 1 it is fully
        // the extrapolation from the truth, removing any jump when a packet arrives.
        class_243 out = pClient.method_1019(pServer.method_1020(pClient).method_1021(conv));

        final double leadClamp = clampLead(out.method_1020(truthPos), serverVel, tt, lookahead);
        double decay = 1.0;
        if (tHat > PVB_DECAY_START) {
            // Past phase 1.2 the lead fades linearly to zero at phase 2, e.g. phase 1.5 keeps
            // (2-1.5)/0.8 = 0.625 of it.
            decay = clamp01((PVB_MAX_PHASE - tHat) / (PVB_MAX_PHASE - PVB_DECAY_START));
        }
        class_243 clamped = truthPos.method_1019(out.method_1020(truthPos).method_1021(leadClamp * decay));

        double yDamp = Y_LOOKAHEAD_DAMP;
        if (ce instanceof class_1297 e && e.method_24828()) yDamp = Y_GROUND_DAMP;
        final double dy = clamped.field_1351 - truthPos.field_1351;
        // Only half the vertical offset from the truth is kept, and 15% when method_24828 holds on
        // the entity.
        class_243 target = new class_243(clamped.field_1352, truthPos.field_1351 + dy * yDamp, clamped.field_1350);

        if (target.method_1025(truthPos) > TELEPORT_SNAP * TELEPORT_SNAP) target = truthPos;

        class_243 springVel = ce.altevio$getPredSpringVel();
        final class_243 result;
        // Missing state or a target more than 1.2 blocks from the last drawn spot snaps instead of
        // springing and clears spring velocity.
        if (prevRender == null || springVel == null
                || prevRender.method_1025(target) > PVB_SNAP_DIST * PVB_SNAP_DIST) {
            result = target;
            ce.altevio$setPredSpringVel(class_243.field_1353);
        } else {
            final double[] sx = smoothDamp(prevRender.field_1352, target.field_1352, springVel.field_1352, PVB_RENDER_SMOOTH, dtSeconds);
            final double[] sy = smoothDamp(prevRender.field_1351, target.field_1351, springVel.field_1351, PVB_RENDER_SMOOTH, dtSeconds);
            final double[] sz = smoothDamp(prevRender.field_1350, target.field_1350, springVel.field_1350, PVB_RENDER_SMOOTH, dtSeconds);
            result = new class_243(sx[0], sy[0], sz[0]);
            ce.altevio$setPredSpringVel(new class_243(sx[1], sy[1], sz[1]));
        }
        ce.altevio$setPredRenderPos(result);

        if (AlteVioConfig.predictiveDebug) {
            recordDebug(ce, iv, tHat, elapsedMs, result.method_1022(truthPos),
                    serverVel.method_1033(), leadClamp, decay, truthPos);
        }
        return result;
    }

    private static void recordDebug(AdvancedCombatRendering.ICombatEntity ce,
            double iv, double tHat, double elapsedMs, double lead, double speed,
            double clampVal, double decayVal, class_243 truthPos) {
        final class_310 mc = class_310.method_1551();
        if (mc.field_1773 == null) return;
        final class_243 cam = mc.field_1773.method_19418().method_19326();
        final double dist = cam.method_1025(truthPos);
        // Squared distances are compared, so only an entity at least as close to the camera as the
        // last one recorded this round overwrites the overlay.
        if (dist > dbgDistToCam) return;
        dbgDistToCam = dist;
        dbgIntervalMs = iv;
        dbgJitterMs = ce.altevio$getPredJitterMs();
        dbgPhase = tHat;
        dbgAgeMs = elapsedMs;
        dbgLead = lead;
        dbgSpeed = speed;
        dbgClamp = clampVal;
        dbgDecay = decayVal;
        dbgUpdatedMs = System.currentTimeMillis();
    }

    private static double clampLead(class_243 lead, class_243 serverVel, double tt, double lookahead) {
        // Allowed lead grows with speed, e.g. speed 0.2 with tt 1.5 and lookahead 1 gives
        // 0.2*1.5+0.6 = 0.9; a 1.8 block lead returns 0.5.
        final double maxLead = serverVel.method_1033() * Math.max(tt, lookahead) + MAX_LEAD;
        final double leadLen = lead.method_1033();
        if (leadLen <= maxLead || leadLen < 1e-6) return 1.0;
        return maxLead / leadLen;
    }

    private static double clamp(double v, double lo, double hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    private static double[] smoothDamp(double current, double target, double velocity,
            double smoothTime, double dt) {
        // Keeps omega finite when smoothTime is zero or negative.
        smoothTime = Math.max(0.0001, smoothTime);
        final double omega = 2.0 / smoothTime;
        final double x = omega * dt;
        // Polynomial approximation of e^-x, giving a critically damped step that stays stable for
        // large omega*dt.
        final double exp = 1.0 / (1.0 + x + 0.48 * x * x + 0.235 * x * x * x);
        final double change = current - target;
        final double temp = (velocity + omega * change) * dt;
        double newVel = (velocity - omega * temp) * exp;
        double newVal = target + (change + temp) * exp;

        // If the step passes the target in the direction of travel, it stops exactly on the target
        // with zero velocity; an already reached target also lands here.
        if ((target - current > 0.0) == (newVal > target)) {
            newVal = target;
            newVel = 0.0;
        }
        return new double[] { newVal, newVel };
    }

    private static double clamp01(double v) { return v < 0 ? 0 : (v > 1 ? 1 : v); }
}
