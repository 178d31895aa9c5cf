package com.altevio.mixin;

import com.altevio.AlteVioConfig;

import net.minecraft.class_310;
import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7172.class)
public class SimpleOptionMixin {

    @Inject(method = "getValue", at = @At("RETURN"), cancellable = true)
    private void altevio$fullbright(CallbackInfoReturnable<Object> cir) {
        if (!AlteVioConfig.fullbright) return;
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.field_1690 != null && (Object) this == mc.field_1690.method_42473()) {
            cir.setReturnValue(15.0D);
        }
    }
}
