package com.altevio.mixin;

import net.minecraft.class_1043;
import net.minecraft.class_4608;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4608.class)
public interface OverlayTextureAccessor {

    @Accessor("texture")
    class_1043 altevio$getTexture();
}
