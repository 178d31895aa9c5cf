/*
 * Draws a marker on the first living entity the player's view ray hits within 64 blocks. render
 * checks the world, the player and the two config toggles, then lets pickTarget choose the entity.
 * The marker follows the target's interpolated position for the frame, in coordinates taken
 * relative to the camera. The gradient boxes are submitted before the dot so the dot lands on top.
 * The dot uses a line layer whose pipeline has depth testing turned off.
 */
package com.altevio;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.class_10799;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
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
 * Marks the living entity under the crosshair within {@link #RANGE}: a no-depth anchor
 * dot at the centre of its hitbox, so walls don't hide it, and a multi-layer gradient
 * box that follows its full hitbox.
 * Toggleable independently via {@code anchorDot} and {@code bullseyeGradient}.
 */
public final class AnchorRenderer {
    private AnchorRenderer() {}

    /**
     * Serves as the ray length, the squared-distance cap in pickTarget and the stretch applied to
     * the broad-phase search box.
     */
    private static final double RANGE = 64.0;
    /**
     * Copies the base lines pipeline and changes only its location and depth test.
     */
    private static final RenderPipeline LINES_PIPELINE = RenderPipeline.builder(class_10799.field_56859)
            .withLocation(class_2960.method_60655("altevio", "anchor_lines_no_depth"))
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
            .build();
    /**
     * Built once from LINES_PIPELINE and shared by every frame's dot drawing.
     */
    private static final class_1921 LINES_NO_DEPTH = class_1921.method_24048(
            "altevio_anchor_lines_no_depth",
            256,
            LINES_PIPELINE,
            class_1921.class_4688.method_23598()
                    .method_23609(new class_4668.class_4677(OptionalDouble.of(3.0)))
                    .method_23607(class_4668.field_22241)
                    .method_23617(false));

    public static void render(class_310 mc, class_4587 matrices, class_4597 consumers,
                              class_243 cam, float td) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        // Returning here skips the ray test entirely when neither feature would draw anything.
        if (!AlteVioConfig.anchorDot && !AlteVioConfig.bullseyeGradient) return;
        class_1309 target = pickTarget(mc, td);
        if (target == null) return;

        class_243 lerp = target.method_30950(td);
        // The hitbox is tied to the entity's current position, so it is shifted by the gap to the
        // interpolated position. For example, interpolated x 10.3 against current x 10.5 moves the
        // box by -0.2.
        class_238 box = target.method_5829().method_989(lerp.field_1352 - target.method_23317(), lerp.field_1351 - target.method_23318(), lerp.field_1350 - target.method_23321());
        class_243 c = box.method_1005();
        // Offsets from the camera are what the matrices expect here; drawing in absolute world
        // coordinates would place the boxes wrongly.
        double rx = c.field_1352 - cam.field_1352, ry = c.field_1351 - cam.field_1351, rz = c.field_1350 - cam.field_1350;

        // Multi-layer gradient hitbox that follows the target's full
        // height/width — drawn first so the anchor dot renders on top of it.
        if (AlteVioConfig.bullseyeGradient) {
            class_4588 qv = consumers.getBuffer(class_1921.method_49047());
            // Half extents let each shell be scaled about the box centre.
            double hw = (box.field_1320 - box.field_1323) * 0.5;
            double hh = (box.field_1325 - box.field_1322) * 0.5;
            double hd = (box.field_1324 - box.field_1321) * 0.5;
            int layers = 6;
            // Runs from outer to inner. At li=6, frac is 1 and alpha is 0, so the outermost shell
            // is invisible. At li=1, frac is 1/6 and alpha is about 0.233. Smaller shells are
            // therefore more opaque, and together they form the gradient.
            for (int li = layers; li >= 1; li--) {
                float frac = (float) li / layers; // 0<frac<=1
                float alpha = (1f - frac) * 0.28f;
                class_9974.method_62300(matrices, qv,
                        rx - hw * frac,
                        ry - hh * frac,
                        rz - hd * frac,
                        rx + hw * frac,
                        ry + hh * frac,
                        rz + hd * frac,
                        1f, 0.1f, 0.1f, alpha); // bright red
            }
        }

        if (AlteVioConfig.anchorDot) {
            class_4588 lv = consumers.getBuffer(LINES_NO_DEPTH);
            // Three nested cubes with half-sizes 0.02, 0.035 and 0.05 around the hitbox centre
            // make up the dot.
            for (double h : new double[]{0.02, 0.035, 0.05}) {
                class_9974.method_62295(matrices, lv, new class_238(rx - h, ry - h, rz - h, rx + h, ry + h, rz + h),
                        1f, 0.95f, 0.2f, 1f);
            }
        }
    }

    /**
     * Casts a segment from the eye along the look vector for RANGE blocks. It returns the living
     * entity whose slightly enlarged box the segment enters nearest the eye. Blocks are never
     * tested, so solid terrain does not stop the pick.
     */
    private static class_1309 pickTarget(class_310 mc, float td) {
        class_243 eye = mc.field_1724.method_33571();
        class_243 look = mc.field_1724.method_5828(td);
        class_243 end = eye.method_1019(look.method_1021(RANGE));
        // Broad phase: the player's box is swept along the look ray and grown by 1 block, so only
        // entities near the ray are tested.
        class_238 search = mc.field_1724.method_5829().method_18804(look.method_1021(RANGE)).method_1014(1.0);
        class_1309 best = null;
        double bestT = Double.MAX_VALUE;
        double rangeSq = RANGE * RANGE;
        for (class_1297 e : mc.field_1687.method_8335(mc.field_1724, search)) {
            if (!(e instanceof class_1309 le)) continue;
            // Entities more than 64 blocks from the eye are dropped; the check uses squared
            // distance (4096).
            if (le.method_5707(eye) > rangeSq) continue;
            if (le.method_5756(mc.field_1724)) continue;
            // Growing the box by 0.1 makes thin entities easier to hit with the ray.
            class_238 eb = le.method_5829().method_1014(0.1);
            Optional<class_243> hit = eb.method_992(eye, end);
            if (hit.isPresent()) {
                // Squared distance keeps the same order as true distance, so the nearest entry
                // point still wins.
                double t = hit.get().method_1025(eye);
                if (t < bestT) { bestT = t; best = le; }
            }
        }
        // Null when the segment hits no candidate, and render then draws nothing.
        return best;
    }
}
