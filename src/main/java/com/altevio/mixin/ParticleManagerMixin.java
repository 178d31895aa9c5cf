package com.altevio.mixin;

import com.altevio.GapTracker;
import com.altevio.AlteVioConfig;

import net.minecraft.class_1657;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_702.class)
public class ParticleManagerMixin {

    @Inject(method = "addParticle(Lnet/minecraft/particle/ParticleEffect;DDDDDD)Lnet/minecraft/client/particle/Particle;",
            at = @At("HEAD"), cancellable = true)
    private void altevio$onTotemParticle(class_2394 effect,
            double x, double y, double z, double vx, double vy, double vz,
            CallbackInfoReturnable<class_703> cir) {
        if (effect == null || effect.method_10295() != class_2398.field_11220) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1687 != null && mc.field_1724 != null) {
            class_1657 closest = null;
            double bestSq   = 9.0;
            double secondSq = Double.MAX_VALUE;
            for (class_1657 p : mc.field_1687.method_18456()) {
                if (p == mc.field_1724) continue;
                double dSq = p.method_5649(x, y, z);
                if (dSq < bestSq) { secondSq = bestSq; bestSq = dSq; closest = p; }
                else if (dSq < secondSq) { secondSq = dSq; }
            }
            double selfSq = mc.field_1724.method_5649(x, y, z);
            boolean mine = selfSq <= 2.25
                || (closest != null && selfSq <= bestSq + 0.5);
            boolean ambiguous = (secondSq - bestSq) < 1.0;
            if (closest != null && !mine && !ambiguous) {
                GapTracker.INSTANCE.onTotemParticle(closest.method_5628());
            }
        }

        if (AlteVioConfig.hideTotemParticles) {
            cir.setReturnValue(null);
        }
    }
}
