package com.altevio.mixin;

import com.altevio.CpsTracker;
import com.altevio.AlteVioConfig;

import net.minecraft.class_310;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseMixin {

    @Inject(method = "onMouseButton(JIII)V", at = @At("HEAD"))
    private void altevio$cps(long window, int button, int action, int mods, CallbackInfo ci) {
        if (!AlteVioConfig.cpsHud || action != GLFW.GLFW_PRESS) return;
        if (class_310.method_1551().field_1755 != null) return;

        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            CpsTracker.left();
        } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            CpsTracker.right();
        }
    }
}
