package com.altevio.mixin;

import com.altevio.GapTracker;
import com.altevio.AlteVioConfig;

import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1140.class)
public class SoundSystemMixin {

    @Inject(method = "getAdjustedVolume(Lnet/minecraft/client/sound/SoundInstance;)F",
            at = @At("RETURN"), cancellable = true)
    private void altevio$quietConsumables(class_1113 sound,
                                          CallbackInfoReturnable<Float> cir) {
        if (!AlteVioConfig.consumeQuiet || sound == null) return;

        class_2960 id = sound.method_4775();
        if (id == null) return;
        String p = id.method_12832();
        if (p.endsWith(".eat") || p.contains("drink") || p.contains("burp")) {
            cir.setReturnValue(cir.getReturnValue() * AlteVioConfig.consumeVolume);
        }
    }

    // Attributes totem-use sounds to the nearest other player
    @Inject(method = "play(Lnet/minecraft/client/sound/SoundInstance;)Lnet/minecraft/client/sound/SoundSystem$PlayResult;",
            at = @At("HEAD"))
    private void altevio$onTotemSound(class_1113 sound,
                                      CallbackInfoReturnable<class_1140.class_11518> cir) {
        if (!AlteVioConfig.totemCounter || sound == null) return;

        class_2960 id = sound.method_4775();
        if (id == null || !id.method_12832().equals("item.totem.use")) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        double sx = sound.method_4784(), sy = sound.method_4779(), sz = sound.method_4778();
        class_1657 closest = null;
        double bestSq   = 16.0;
        double secondSq = Double.MAX_VALUE;
        for (class_1657 p : mc.field_1687.method_18456()) {
            if (p == mc.field_1724) continue;
            double dSq = p.method_5649(sx, sy, sz);
            if (dSq < bestSq) { secondSq = bestSq; bestSq = dSq; closest = p; }
            else if (dSq < secondSq) { secondSq = dSq; }
        }
        // Sounds at or about as close to the local player count as our own pop.
        double selfSq = mc.field_1724.method_5649(sx, sy, sz);
        boolean mine = selfSq <= 4.0
            || (closest != null && selfSq <= bestSq + 0.5);
        // Skip when a second player is about as close as the nearest one.
        boolean ambiguous = (secondSq - bestSq) < 2.0;
        if (closest != null && !mine && !ambiguous) {
            GapTracker.INSTANCE.onTotemSound(closest.method_5628());
        }
    }
}
