package com.altevio.mixin;

import com.altevio.AdvancedCombatRendering;
import com.altevio.PredictiveMovement;
import com.altevio.AlteVioConfig;

import net.minecraft.class_10584;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class MixinEntity implements AdvancedCombatRendering.ICombatEntity {

    @Unique private class_243  altevio$rawServerPos      = class_243.field_1353;
    @Unique private class_243  altevio$prevServerVelocity = class_243.field_1353;
    @Unique private float  altevio$lerpMultiplier     = 1.0f;

    @Unique private class_243    altevio$predVelocity     = class_243.field_1353;
    @Unique private class_243    altevio$predRenderPos    = null;
    @Unique private class_243    altevio$predSpringVel    = class_243.field_1353;
    @Unique private boolean  altevio$predInit         = false;
    @Unique private long     altevio$predLastPacketMs = 0;
    @Unique private class_243    altevio$predAccel        = class_243.field_1353;
    // Position anchor for the prediction sim (null = not started)
    @Unique private class_243    altevio$predAnchorPos    = null;
    @Unique private class_243    altevio$predAnchorVel    = class_243.field_1353;
    // Measured inter-packet interval
    @Unique private double   altevio$predIntervalMs   = 50.0;
    // Inter-packet timing jitter
    @Unique private double   altevio$predJitterMs     = 0.0;

    @Shadow public abstract double method_23317();
    @Shadow public abstract double method_23318();
    @Shadow public abstract double method_23321();
    @Shadow public abstract class_10584 method_66233();

    @Override public class_243   getRawServerPos()         { return altevio$rawServerPos; }
    @Override public void   setRawServerPos(class_243 v)  { altevio$rawServerPos = v; }
    @Override public class_243   getPrevServerVelocity()      { return altevio$prevServerVelocity; }
    @Override public void    setPrevServerVelocity(class_243 v){ altevio$prevServerVelocity = v; }
    @Override public float  getLerpMultiplier()        { return altevio$lerpMultiplier; }
    @Override public void   setLerpMultiplier(float v) { altevio$lerpMultiplier = v; }

    @Override public class_243   altevio$getPredVelocity()           { return altevio$predVelocity; }
    @Override public void    altevio$setPredVelocity(class_243 v)    { altevio$predVelocity = v; }
    @Override public class_243   altevio$getPredRenderPos()          { return altevio$predRenderPos; }
    @Override public void    altevio$setPredRenderPos(class_243 v)   { altevio$predRenderPos = v; }
    @Override public boolean altevio$isPredInit()                { return altevio$predInit; }
    @Override public void    altevio$setPredInit(boolean v)      { altevio$predInit = v; }
    @Override public class_243   altevio$getPredSpringVel()          { return altevio$predSpringVel; }
    @Override public void    altevio$setPredSpringVel(class_243 v)   { altevio$predSpringVel = v; }
    @Override public long    altevio$getPredLastPacketMs()               { return altevio$predLastPacketMs; }
    @Override public void    altevio$setPredLastPacketMs(long v)        { altevio$predLastPacketMs = v; }
    @Override public class_243   altevio$getPredAccel()                     { return altevio$predAccel; }
    @Override public void    altevio$setPredAccel(class_243 v)              { altevio$predAccel = v; }
    @Override public class_243   altevio$getPredAnchorPos()                 { return altevio$predAnchorPos; }
    @Override public void    altevio$setPredAnchorPos(class_243 v)          { altevio$predAnchorPos = v; }
    @Override public class_243   altevio$getPredAnchorVel()                 { return altevio$predAnchorVel; }
    @Override public void    altevio$setPredAnchorVel(class_243 v)          { altevio$predAnchorVel = v; }
    @Override public double  altevio$getPredIntervalMs()                { return altevio$predIntervalMs; }
    @Override public void    altevio$setPredIntervalMs(double v)        { altevio$predIntervalMs = v; }
    @Override public double  altevio$getPredJitterMs()                  { return altevio$predJitterMs; }
    @Override public void    altevio$setPredJitterMs(double v)          { altevio$predJitterMs = v; }

    @Inject(method = "updateTrackedPositionAndAngles(Lnet/minecraft/util/math/Vec3d;FF)V",
            at = @At("HEAD"))
    private void altevio$onTrackedPositionUpdate(class_243 pos, float yaw, float pitch, CallbackInfo ci) {
        double x = pos.field_1352, y = pos.field_1351, z = pos.field_1350;
        class_243 prevServerPos = altevio$rawServerPos;
        altevio$rawServerPos = pos;
        if (!((Object)this instanceof class_1657)) return;

        double dx = x - method_23317(), dy = y - method_23318(), dz = z - method_23321();
        class_243 currentVelocity = new class_243(dx, dy, dz);

        class_1297 self = (class_1297)(Object)this;
        boolean predicting = AlteVioConfig.predictiveMovement && PredictiveMovement.shouldPredict(self);
        if (predicting) {
            // Seed the sim with the new server position
            PredictiveMovement.onServerPosition(this, pos, prevServerPos);
        }

        if (AlteVioConfig.dynamicInterpolation && !predicting && PredictiveMovement.shouldPredictRange(self)) {
            // Track measured inter-packet interval
            PredictiveMovement.trackPacketInterval(this);

            // Adjust Minecraft's built-in interpolation to the measured packet interval.
            class_10584 interp = method_66233();
            if (interp != null)
                interp.method_66266(PredictiveMovement.adaptiveLerpTicks(this));
        }

        altevio$prevServerVelocity = currentVelocity;
    }
}
