package com.altevio;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;

import java.util.OptionalDouble;

import net.minecraft.class_10799;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4668;
import net.minecraft.class_9974;

/**
 * Optimal PvP aim point.
 *
 * <p>For the nearest visible player within {@link AlteVioConfig#optimalAimRange}, draws a
 * small cube on the face of their hitbox nearest to your view ray. The cube is green when
 * the view ray enters the hitbox, otherwise it shifts from orange to red the further the
 * surface point sits off the ray.
 *
 * <p>Everything is computed in world space from the player's eye and look vector; the
 * target box is interpolated with the partial tick. Drawn without depth testing so it
 * stays visible through geometry.
 */
public final class OptimalAim {

    // Half-extent of the cube, in blocks (small but clearly visible on-screen dot).
    private static final float DOT_HALF = 0.06F;
    // Outward nudge along the face normal so the surface dot is not z-fought into the skin.
    private static final float SURF_OFF = 0.003F;

    /**
     * With no depth test, the cube shows through blocks.
     */
    private static final RenderPipeline PIPELINE = RenderPipeline.builder(class_10799.field_56859)
            .withLocation(class_2960.method_60655("altevio", "aim_lines_no_depth"))
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
            .build();

    /**
     * Built once as a static and shared by every render call.
     */
    private static final class_1921 LAYER = class_1921.method_24048(
            "altevio_aim_lines_no_depth", 256, PIPELINE,
            class_1921.class_4688.method_23598()
                    .method_23609(new class_4668.class_4677(OptionalDouble.of(2.0)))
                    .method_23607(class_4668.field_22241)
                    .method_23617(false));

    private OptimalAim() {}

    /** Draws the aim cube for the nearest target, or nothing if none.
     * @param cam world-space camera (for rebasing) @param td render partial tick */
    public static void render(class_310 mc, class_4587 matrices, class_4597 consumers,
                              class_243 cam, float td) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        class_243 eye = mc.field_1724.method_33571();
        class_243 look = mc.field_1724.method_5828(td);
        double range = AlteVioConfig.optimalAimRange;

        // Nearest other player within range that is not invisible to us.
        // Squared-distance comparison (no sqrt).
        class_1657 target = null;
        // Only players strictly inside range qualify. A range of 6 starts the bound at 36.
        double bestDist = range * range;
        for (class_1657 p : mc.field_1687.method_18456()) {
            // This skips ourselves and players invisible to us.
            if (p == mc.field_1724 || p.method_5756(mc.field_1724)) continue;
            double dSq = p.method_5707(eye);
            if (dSq < bestDist) { bestDist = dSq; target = p; }
        }
        if (target == null) return;

        // Interpolate the target's hitbox to the render position.
        class_243 lerp = target.method_30950(td);
        // Shifting by the interpolated minus current position moves the box to where the target is
        // drawn this frame.
        class_238 hb = target.method_5829().method_989(
                lerp.field_1352 - target.method_23317(), lerp.field_1351 - target.method_23318(),
                lerp.field_1350 - target.method_23321());

        // Point on the aim ray closest to the box center:
        // t = ((boxCenter - eye) . look), clamped to [0, +inf).
        class_243 toCenter = hb.method_1005().method_1020(eye);
        // The clamp at 0 keeps the ray point in front of the eye. A center behind the camera uses
        // the eye itself.
        double t = Math.max(0.0, toCenter.method_1026(look));
        class_243 rayPt = eye.method_1019(look.method_1021(t));
        // Nearest point on the box to that ray point = component-wise clamp to [min, max] (exact
        // for an axis-aligned box).
        double cx = clamp(rayPt.field_1352, hb.field_1323, hb.field_1320);
        double cy = clamp(rayPt.field_1351, hb.field_1322, hb.field_1325);
        double cz = clamp(rayPt.field_1350, hb.field_1321, hb.field_1324);
        // Snap onto the hitbox face nearest that point: the coordinate furthest from the
        // center, relative to each axis's own half-extent, is placed exactly on its face.
        class_243 c = hb.method_1005();
        // Dividing by half-extent stops a tall box's height from dominating. For example, 0.3 off
        // on x with half-width 0.3 gives 1.0, and 0.45 off on y with half-height 0.9 gives 0.5, so
        // the x face wins.
        double fx = Math.abs(cx - c.field_1352) / ((hb.field_1320 - hb.field_1323) * 0.5);
        double fy = Math.abs(cy - c.field_1351) / ((hb.field_1325 - hb.field_1322) * 0.5);
        double fz = Math.abs(cz - c.field_1350) / ((hb.field_1324 - hb.field_1321) * 0.5);
        double nx = 0, ny = 0, nz = 0;
        // Ties go to x, then y, then z. A point exactly at the center has signum 0, so it lands on
        // the min face with no nudge.
        if (fx >= fy && fx >= fz) { nx = Math.signum(cx - c.field_1352); cx = nx > 0 ? hb.field_1320 : hb.field_1323; }
        else if (fy >= fz) { ny = Math.signum(cy - c.field_1351); cy = ny > 0 ? hb.field_1325 : hb.field_1322; }
        else { nz = Math.signum(cz - c.field_1350); cz = nz > 0 ? hb.field_1324 : hb.field_1321; }
        // Subtracting cam rebases to camera-relative coordinates. The nudge moves the point only
        // along the chosen face's axis.
        double px = cx - cam.field_1352 + nx * SURF_OFF, py = cy - cam.field_1351 + ny * SURF_OFF, pz = cz - cam.field_1350 + nz * SURF_OFF;

        // Hit (green) = the view ray enters the hitbox in front of the eye.
        // Miss = orange fading to red by how far (in blocks) the surface point sits off the
        // view ray; 0.6 blocks or more is solid red.
        boolean onTarget = intersectRayBox(eye, look, hb);
        float r, g, b;
        if (onTarget) {
            r = 0.0f;  g = 1.0f;  b = 0.3f;           // hit: green
        } else {
            class_243 toSurf = new class_243(cx - eye.field_1352, cy - eye.field_1351, cz - eye.field_1350);
            double along = toSurf.method_1026(look);
            double dev = toSurf.method_1020(look.method_1021(along)).method_1033();   // world units off-axis
            // At 0.3 blocks off, grad is 0.5 and green is 0.4. At 0.6 or more, green is 0, which
            // is pure red.
            float grad = (float) Math.min(1.0, dev / 0.60);
            r = 1.0f;
            g = 0.8f * (1.0f - grad);                // 0 -> orange, 1 -> red
            b = 0.0f;
        }

        // One small cube at the surface point.
        class_4588 vc = consumers.getBuffer(LAYER);
        float h = DOT_HALF;
        class_238 cube = new class_238(px - h, py - h, pz - h, px + h, py + h, pz + h);
        class_9974.method_62295(matrices, vc, cube, r, g, b, 1.0f);
    }

    /** Slab intersection: does the aim ray (origin {@code o}, dir {@code d}) enter {@code box}? */
    private static boolean intersectRayBox(class_243 o, class_243 d, class_238 box) {
        double tmin = Double.NEGATIVE_INFINITY, tmax = Double.POSITIVE_INFINITY;
        double[] os = {o.field_1352, o.field_1351, o.field_1350}, ds = {d.field_1352, d.field_1351, d.field_1350};
        double[] mins = {box.field_1323, box.field_1322, box.field_1321}, maxs = {box.field_1320, box.field_1325, box.field_1324};
        for (int i = 0; i < 3; i++) {
            // A ray parallel to a slab hits only if its origin already lies between the two
            // planes.
            if (Math.abs(ds[i]) < 1e-10) {
                if (os[i] < mins[i] || os[i] > maxs[i]) return false;
            } else {
                double t1 = (mins[i] - os[i]) / ds[i], t2 = (maxs[i] - os[i]) / ds[i];
                // The swap keeps t1 as the near plane when the direction is negative.
                if (t1 > t2) { double tmp = t1; t1 = t2; t2 = tmp; }
                tmin = Math.max(tmin, t1);
                tmax = Math.min(tmax, t2);
                if (tmin > tmax) return false;
            }
        }
        return tmin >= 0;   // entry point ahead of the eye, not behind
    }

    private static double clamp(double v, double lo, double hi) { return v < lo ? lo : (v > hi ? hi : v); }
}
