package com.altevio.mixin;

import com.altevio.AdvancedCombatRendering;
import com.altevio.PredictiveMovement;
import com.altevio.AlteVioConfig;

import java.util.ArrayDeque;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_898;
import net.minecraft.class_9974;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_898.class)
public abstract class MixinEntityRenderDispatcher {

    @Unique private final ArrayDeque<double[]> altevio$predOffset = new ArrayDeque<>();

    private static final String RENDER =
        "render(Lnet/minecraft/entity/Entity;DDDFLnet/minecraft/client/util/math/MatrixStack;"
        + "Lnet/minecraft/client/render/VertexConsumerProvider;I)V";

    @Inject(method = RENDER, at = @At("HEAD"))
    public <E extends class_1297> void altevio$predHead(
            E entity, double x, double y, double z, float tickDelta,
            class_4587 matrices, class_4597 vertexConsumers, int light,
            CallbackInfo ci) {
        double[] off = null;
        if (AlteVioConfig.predictiveMovement && PredictiveMovement.shouldPredict(entity)) {
            AdvancedCombatRendering.ICombatEntity ce = (AdvancedCombatRendering.ICombatEntity) entity;
            class_243 serverPos = ce.getRawServerPos();
            if (serverPos != null && !serverPos.equals(class_243.field_1353)) {
                class_310 mc = class_310.method_1551();
                double dt = mc.method_61966().method_60636() * 0.05;
                class_243 cam = mc.field_1773 != null ? mc.field_1773.method_19418().method_19326() : null;
                if (cam != null) {
                    class_243 truthPos   = entity.method_19538();
                    class_243 predicted  = PredictiveMovement.resolveRenderPos(ce, truthPos, dt);
                    double baseX = x + cam.field_1352, baseY = y + cam.field_1351, baseZ = z + cam.field_1350;
                    double ox = predicted.field_1352 - baseX;
                    double oy = predicted.field_1351 - baseY;
                    double oz = predicted.field_1350 - baseZ;
                    if (ox * ox + oy * oy + oz * oz >= 1e-6) {
                        matrices.method_22903();
                        matrices.method_22904(ox, oy, oz);
                        off = new double[]{ox, oy, oz};
                    }
                }
            }
        }
        altevio$predOffset.push(off == null ? altevio$NONE : off);
    }

    @Unique private static final double[] altevio$NONE = new double[0];

    // Single TAIL handler: predicted-offset pop + ghost hitbox.
    @Inject(method = RENDER, at = @At("TAIL"))
    public <E extends class_1297> void altevio$tail(
            E entity, double x, double y, double z, float tickDelta,
            class_4587 matrices, class_4597 vertexConsumers, int light,
            CallbackInfo ci) {
        double[] off = altevio$predOffset.poll();
        boolean predicted = off != null && off.length == 3;

        // Ghost hitbox at the entity's actual position. The predicted offset is still
        // on the stack here, so it is negated before drawing the box.
        if (AlteVioConfig.ghostHitbox
                && entity instanceof class_1657
                && PredictiveMovement.shouldPredictRange(entity)) {
            class_310 mc = class_310.method_1551();
            if (mc.field_1773 != null) {
                class_243 cam = mc.field_1773.method_19418().method_19326();
                class_238 box = entity.method_5829().method_989(-cam.field_1352, -cam.field_1351, -cam.field_1350);
                matrices.method_22903();
                if (predicted) matrices.method_22904(-off[0], -off[1], -off[2]);
                class_4588 lines = vertexConsumers.getBuffer(class_1921.method_23594());
                altevio$drawThickBox(matrices, lines, box, 1.0f, 0.2f, 0.2f, 0.9f);
                matrices.method_22909();
            }
        }

        if (predicted) matrices.method_22909();
    }

    // Thick ghost box: draw the same AABB again, slightly expanded and fainter,
    // so it reads as a heavier outline at distance instead of a 1px hairline.
    @Unique
    private static void altevio$drawThickBox(class_4587 matrices, class_4588 lines, class_238 box,
                                             float r, float g, float b, float a) {
        class_9974.method_62295(matrices, lines, box, r, g, b, a);
        float halo = a * 0.35f;
        class_9974.method_62295(matrices, lines, box.method_1014( 0.012), r, g, b, halo);
        class_9974.method_62295(matrices, lines, box.method_1014( 0.024), r, g, b, halo * 0.6f);
    }
}
