package com.altevio.mixin;

import com.altevio.HitColor;

import net.minecraft.class_1043;
import net.minecraft.class_4608;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4608.class)
public class OverlayTextureMixin {

    @Shadow private class_1043 field_21013;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void altevio$initHitColor(CallbackInfo ci) {
        HitColor.overlayTexture = (class_4608) (Object) this;
        HitColor.refreshOverlay();
    }
}
