/*
 * Wires the client features into Fabric's event hooks: keybinds, chat filters, connection resets,
 * attack tracking, a per-tick update loop, a HUD layer and a world render pass. The trackers built
 * in the constructor are updated by the tick handler and read by the HUD and world render
 * handlers. Most settings and runtime flags live in static fields of AlteVioConfig, so the tick
 * loop writes values such as zooming and freelookActive that other code reads. The chat, tick, HUD
 * and world render handlers catch Throwable, so a failing feature ends only that callback.
 */
package com.altevio;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_3966;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9974;
import org.lwjgl.glfw.GLFW;

/**
 * Holds the trackers shared by every registered callback; the key binding fields stay null until
 * onInitializeClient registers them, so no callback that polls them may run before that.
 */
public class AlteVioClient implements ClientModInitializer {

    /**
     * Built by the field initializer, so it already exists when the constructor publishes it
     * through CombatStateBridge.
     */
    private final CombatState state = new CombatState();
    private final DamageTracker damage;
    private final CooldownTracker cooldowns;
    private final GapTracker gaps;
    private final HudOverlay overlay;
    private final Waypoints waypoints;
    private final LagMonitor lag;
    private class_304 toggleKey;
    private class_304 configKey;
    private class_304 zoomKey;
    private class_304 freelookKey;
    private class_304 chunkRefreshKey;
    private class_304 spawnerToggleKey;
    private class_304 totemResetKey;
    private class_304 gridSearchKey;
    /**
     * Last seen down state per module name, used to detect the press edge so a held key toggles
     * its module only once.
     */
    private final java.util.Map<String, Boolean> moduleKeyDown = new java.util.HashMap<>();

    public AlteVioClient() {
        // Publishes the combat state first, before the other trackers are created.
        CombatStateBridge.set(state);
        this.damage = new DamageTracker();
        this.cooldowns = new CooldownTracker();
        // The gap tracker is the shared singleton, so the totem reset key below and this field act
        // on the same object.
        this.gaps = GapTracker.INSTANCE;
        this.overlay = new HudOverlay();
        this.waypoints = new Waypoints();
        this.lag = new LagMonitor();
    }

    @Override
    public void onInitializeClient() {
        // Loads the config before any handler is registered, since every handler reads its static
        // fields.
        AlteVioConfig.load();
        SpotifyState.init();

        // Clicks on the media panel are handled directly and then swallowed,
        // so the open screen doesn't receive them as well.
        ScreenEvents.BEFORE_INIT.register((client, screen, w, h) ->
            ScreenMouseEvents.allowMouseClick(screen).register((scr, mx, my, button) -> {
                // The panel position is recomputed on each click from the screen size given at
                // init plus any saved offset; handleHudClick returning true makes this return
                // false, which cancels the click.
                int[] defMp = HudOverlay.defaultPos("spotify", w, h);
                int mpX = AlteVioConfig.px("spotify", defMp[0]);
                int mpY = AlteVioConfig.py("spotify", defMp[1]);
                return !SpotifyState.handleHudClick(mx, my, button, mpX, mpY);
            })
        );

        // Keybinds
        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.altevio.toggle", class_3675.class_307.field_1668, GLFW.GLFW_KEY_U, "category.altevio"));

        configKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.altevio.config", class_3675.class_307.field_1668, GLFW.GLFW_KEY_O, "category.altevio"));

        zoomKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.altevio.zoom", class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, "category.altevio"));

        freelookKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.altevio.freelook", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_ALT, "category.altevio"));

        chunkRefreshKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.altevio.chunkrefresh", class_3675.class_307.field_1668, GLFW.GLFW_KEY_H, "category.altevio"));

        // GLFW_KEY_UNKNOWN leaves this bind and the totem reset bind unassigned until the player
        // sets a key.
        spawnerToggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.altevio.spawnertoggle", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, "category.altevio"));

        totemResetKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.altevio.totemreset", class_3675.class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, "category.altevio"));

        gridSearchKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.altevio.gridsearch", class_3675.class_307.field_1668, GLFW.GLFW_KEY_M, "category.altevio"));

        // Chat features: warnings only observe messages, while grid search and
        // chunk info may hide a message by returning false.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            try {
                // getString flattens the message to plain text; any failure in the warnings is
                // dropped and the message still shows.
                ChatWarnings.onMessage(message.getString());
            } catch (Throwable ignored) {}
        });
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            try {
                String raw = message.getString();
                // Grid search is asked first, so a message it hides never reaches ChunkInfo; on
                // any exception the message is shown.
                if (!GridSearchAssistant.onMessage(raw)) return false;
                return ChunkInfo.onMessage(raw);
            }
            catch (Throwable t) { return true; }
        });

        // Reset session-scoped state on join so a fresh session doesn't inherit
        // markers from the previous one; lag data is dropped on disconnect.
        ClientPlayConnectionEvents.JOIN.register((h, s, c) -> {
            ChatWarnings.reset();
            RallyHighlight.clear();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) ->
            LagTracker.clear());

        // Track attack events for damage correlation
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Only attacks by the client's own player in a world with field_9236 set are recorded;
            // every path returns the same constant, so this callback never changes the attack's
            // outcome.
            if (world.field_9236 && player == class_310.method_1551().field_1724) {
                damage.onAttack(entity, world.method_8510());
                state.onHitEntity(class_310.method_1551(), hand);
            }
            return class_1269.field_5811;
        });

        // Main tick loop
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
          try {
            SoundWarnings.ensureRegistered(client);
            // Lag tracking runs before the early returns below, so it ticks on every client tick,
            // also with no player, an unfocused window or a paused game.
            lag.tick(client);
            // Release custom camera state whenever the window isn't focused or
            // there is no player.
            if (client.method_22683() == null || !client.method_1569() || client.field_1724 == null) {
                AlteVioConfig.freelookActive = false;
                AlteVioConfig.zooming = false;
                // Returning here also skips draining the keybind queues below, so presses made
                // while unfocused stay queued until the next focused tick.
                return;
            }

            // Toggle HUD
            while (toggleKey.method_1436()) {
                // Runs once per queued press, so two presses within one tick toggle twice and
                // leave the HUD as it was.
                AlteVioConfig.enabled = !AlteVioConfig.enabled;
            }

            // Open config screen
            while (configKey.method_1436()) {
                // The config screen is opened with a null argument.
                client.method_1507(new AlteVioConfigScreen(null));
            }

            // Quick toggles
            while (spawnerToggleKey.method_1436()) {
                AlteVioConfig.hideSpawnerEntity = !AlteVioConfig.hideSpawnerEntity;
                // Saved at once, unlike the HUD toggle above, which this loop never writes to
                // disk.
                AlteVioConfig.save();
            }
            while (totemResetKey.method_1436()) {
                GapTracker.INSTANCE.resetFightPops();
            }
            while (gridSearchKey.method_1436()) {
                GridSearchAssistant.onHotkey(client);
            }

            // Zoom: active while the zoom key is held.
            AlteVioConfig.zooming = AlteVioConfig.zoomEnabled && zoomKey.method_1434();

            // Freelook: while the key is held in-game, the rotation at the moment
            // of pressing is captured as the freelook start.
            if (client.field_1755 == null && client.field_1724 != null
                    && AlteVioConfig.freelookEnabled && freelookKey.method_1434()) {
                // Releasing the key or opening a screen clears freelookActive, so the next hold
                // captures a fresh start rotation.
                if (!AlteVioConfig.freelookActive) {
                    AlteVioConfig.freelookYaw   = client.field_1724.method_36454();
                    AlteVioConfig.freelookPitch = client.field_1724.method_36455();
                }
                AlteVioConfig.freelookActive = true;
            } else {
                AlteVioConfig.freelookActive = false;
            }

            // Chunk info — manual refresh key
            boolean chunkManualToggle = false;
            while (chunkRefreshKey.method_1436()) chunkManualToggle = true;
            // Several presses in one tick collapse into a single true, so ChunkInfo sees at most
            // one manual refresh per tick.
            ChunkInfo.tick(client, chunkManualToggle);

            // Command binds (single press → chat command) + module hide keys
            long handle = client.method_22683().method_4490();
            // Binds only act with no screen open and a live connection, so typing in chat or a
            // menu can't fire them.
            boolean inGame = client.field_1755 == null && client.field_1724 != null
                && client.method_1562() != null;
            for (AlteVioConfig.CommandBind cb : AlteVioConfig.commandBinds) {
                // A key of -1 means unbound; clearing wasDown keeps a later rebind from starting
                // in a held state.
                if (cb.key == -1) { cb.wasDown = false; continue; }
                boolean down = class_3675.method_15987(handle, cb.key);
                // Fires on the press edge only: a key held for three ticks reads down as true,
                // true, true against wasDown false, true, true and sends once; wasDown is updated
                // even outside the game, so a key held while a screen closes doesn't fire.
                if (down && !cb.wasDown && inGame && cb.command != null && !cb.command.isBlank()) {
                    // A leading slash is stripped and the rest goes through method_45730; any
                    // other text goes through method_45729.
                    if (cb.command.startsWith("/")) client.method_1562().method_45730(cb.command.substring(1));
                    else client.method_1562().method_45729(cb.command);
                }
                cb.wasDown = down;
            }
            for (java.util.Map.Entry<String, Integer> e :
                    AlteVioConfig.moduleKey.entrySet()) {
                int code = e.getValue();
                // Same -1 convention as command binds; the stored false lets the module fire on
                // its first press after being bound.
                if (code == -1) { moduleKeyDown.put(e.getKey(), false); continue; }
                boolean mdown = class_3675.method_15987(handle, code);
                if (mdown && !moduleKeyDown.getOrDefault(e.getKey(), false) && inGame) {
                    // Each edge toggles the module and saves the config straight away.
                    AlteVioConfig.toggleHidden(e.getKey());
                    AlteVioConfig.save();
                }
                moduleKeyDown.put(e.getKey(), mdown);
            }

            // Trackers update only while method_1493 is false.
            if (client.field_1724 == null || client.method_1493()) return;

            // One world time is read per tick and shared by every tracker, falling back to 0 with
            // no world.
            long t = client.field_1687 != null ? client.field_1687.method_8510() : 0;

            state.update(client);
            damage.tick(client, t);
            cooldowns.tick(client, t);
            gaps.tick(client, t);
            MissTracker.tick();
            Rubberband.tick();
            BuffPins.tick(client);
            CombatTag.tick(client);
            LagTracker.tick(client);
          } catch (Throwable ignored) {}
        });

        // HUD overlay — wrapped in a Throwable catch so a single rendering error
        // can't propagate out of the frame.
        HudElementRegistry.addLast(class_2960.method_60655("altevio", "overlay"), (context, tickCounter) -> {
            try {
                // Called on every HUD frame, unlike lag.tick, which runs once per client tick.
                lag.frame();
                overlay.render(context, state, damage, cooldowns, gaps, lag, class_310.method_1551());
                waypoints.hudRender(context);
                // The debug readout needs the HUD, predictive movement and its debug flag all on.
                if (AlteVioConfig.enabled && AlteVioConfig.predictiveMovement && AlteVioConfig.predictiveDebug) {
                    drawPredictiveDebug(context);
                }
                // Debug values are reset after every frame, even when the readout is off.
                PredictiveMovement.resetDebugFrame();
            } catch (Throwable ignored) {}
        });

        // World-space rendering: waypoints always, the rest only while the HUD is enabled.
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
          try {
            class_310 mc = class_310.method_1551();
            if (mc.field_1687 == null || mc.field_1724 == null) return;
            // Waypoints render before the enabled check, so they show even with the HUD toggled
            // off.
            waypoints.worldRender(context);
            if (!AlteVioConfig.enabled) return;
            class_4587 ms = context.matrixStack();
            class_4597 vc = context.consumers();
            // Skips the pass when the context has no matrices or consumers.
            if (ms == null || vc == null) return;
            long now = mc.field_1687.method_8510();
            class_243 cam = context.camera().method_19326();
            // The same partial-tick value goes to every renderer so boxes and overlays interpolate
            // alike.
            float td = context.tickCounter().method_60637(false);
            AnchorRenderer.render(mc, ms, vc, cam, td);
            // With highlighting off only the aim overlay draws, and the early return keeps it from
            // being drawn a second time below.
            if (!AlteVioConfig.hitboxHighlight) {
                if (AlteVioConfig.optimalAim) OptimalAim.render(mc, ms, vc, cam, td);
                return;
            }
            class_4588 lines = vc.getBuffer(class_1921.method_23594());
            for (class_1657 p : mc.field_1687.method_18456()) {
                // Skips the local player and any player method_5756 reports for them.
                if (p == mc.field_1724 || p.method_5756(mc.field_1724)) continue;
                boolean rallied = AlteVioConfig.rallyHighlight && RallyHighlight.isMarked(p.method_5477().getString());
                // Respect the range + target-only filters — but a rallied player is
                // always drawn, regardless of distance/targeting.
                if (!rallied) {
                    // With a range of 6, a player 7 blocks away is skipped unless rallied.
                    if (!AlteVioConfig.hitboxHighlight || mc.field_1724.method_5739(p) > AlteVioConfig.highlightRange) continue;
                    // Target-only mode keeps just the entity currently under the crosshair hit
                    // result.
                    if (AlteVioConfig.highlightTargetOnly
                            && !(mc.field_1765 instanceof class_3966 eh
                                 && eh.method_17782() == p)) continue;
                }
                // Gap state is looked up by entity id at the current world time.
                GapTracker.State st = gaps.getState(p.method_5628(), now);
                float r, g, b;
                if (rallied) { // pulsing cyan marker highlight
                    // The sine swings the channel between 0.70 and 1.00 with a period of about
                    // 1257 ms.
                    float pulse = 0.85f + 0.15f * (float) Math.sin(System.currentTimeMillis() / 200.0);
                    r = 0.0f; g = pulse; b = pulse;
                } else {
                    switch (st) {
                        case CONFIRMED -> { r = 1f; g = 0.78f; b = 0.00f; } // yellow — gap
                        case PROBABLE  -> { r = 1f; g = 0.55f; b = 0.10f; } // orange — had gap
                        default        -> { r = 0.2f; g = 1.0f; b = 0.2f; }  // green
                    }
                }
                // Anchor the box at the tick-interpolated position, or at the
                // predicted render position when predictive movement applies.
                class_243 anchor = p.method_30950(td);
                // The predicted position is used only when the feature is on, the entity
                // implements the combat interface and shouldPredict agrees; a null prediction
                // keeps the interpolated anchor.
                if (AlteVioConfig.predictiveMovement && p instanceof AdvancedCombatRendering.ICombatEntity pe
                        && PredictiveMovement.shouldPredict(p)) {
                    class_243 pred = pe.altevio$getPredRenderPos();
                    if (pred != null) anchor = pred;
                }
                // The bounding box sits at the entity's current position; shifting by anchor minus
                // that position moves it to the anchor, and subtracting the camera makes it
                // camera-relative, e.g. x 10.0, anchor 10.3, camera 8.0 gives an offset of +0.3
                // then -8.0.
                class_238 box = p.method_5829()
                        .method_989(anchor.field_1352 - p.method_23317(), anchor.field_1351 - p.method_23318(), anchor.field_1350 - p.method_23321())
                        .method_989(-cam.field_1352, -cam.field_1351, -cam.field_1350);
                // The main outline is opaque; rallied players also get a box grown by 0.04 at 0.45
                // alpha.
                class_9974.method_62295(ms, lines, box, r, g, b, 1.0f);
                if (rallied) class_9974.method_62295(ms, lines, box.method_1014(0.04), r, g, b, 0.45f); // halo
                // Last-stand outline: pulsing red while their health is at or below the
                // threshold, no totem is held and they are in line of sight.
                if (AlteVioConfig.lastStand && p.method_6032() <= AlteVioConfig.lastStandHp
                        && !p.method_6047().method_31574(class_1802.field_8288)
                        && !p.method_6079().method_31574(class_1802.field_8288)
                        && mc.field_1724.method_6057(p)) {
                    // Alpha swings between 0.10 and 1.00 with a period of about 754 ms, faster
                    // than the rally pulse.
                    float lp = 0.55f + 0.45f * (float) Math.sin(System.currentTimeMillis() / 120.0);
                    class_9974.method_62295(ms, lines, box.method_1014(0.06), 1f, 0.05f, 0.05f, lp);
                }
            }
            // Drawn after all highlights so the aim overlay sits on top of them.
            if (AlteVioConfig.optimalAim) OptimalAim.render(mc, ms, vc, cam, td);
          } catch (Throwable ignored) {}
        });

    }

    /** Predictive-movement debug readout pinned at the top-right of the HUD;
     *  greyed out when no update arrived within the last 500 ms. */
    private static void drawPredictiveDebug(class_332 ctx) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1772 == null) return;

        // The readout counts as stale when more than 500 ms passed since the last debug update.
        boolean stale = System.currentTimeMillis() - PredictiveMovement.dbgUpdatedMs > 500;
        int head  = stale ? 0xFF888888 : 0xFF55FFFF;
        // PVB takes precedence over Spring; with neither set the mode reads Adaptive.
        String mode = AlteVioConfig.predictivePVB ? "PVB"
                : AlteVioConfig.predictiveSpring ? "Spring" : "Adaptive";
        String[] lines; int[] cols;
        if (stale) {
            lines = new String[]{ "Predict [" + mode + "]", "no target in range" };
            cols  = new int[]{ head, 0xFFDDDDDD };
        } else {
            double phase = PredictiveMovement.dbgPhase;
            double decay = PredictiveMovement.dbgDecay;
            double clamp = PredictiveMovement.dbgClamp;
            lines = new String[]{
                "Predict [" + mode + "]",
                String.format("interval %.0f ±%.0f ms", PredictiveMovement.dbgIntervalMs, PredictiveMovement.dbgJitterMs),
                String.format("age      %.0f ms", PredictiveMovement.dbgAgeMs),
                String.format("phase    %.2f", phase),
                String.format("lead     %.3f blk", PredictiveMovement.dbgLead),
                String.format("speed    %.3f b/t", PredictiveMovement.dbgSpeed),
                String.format("clamp    %.2f", clamp),
                String.format("decay    %.2f", decay),
            };
            // Colours are index-aligned with lines; phase above 1.2, or clamp or decay below
            // 0.999, turns that row orange.
            cols = new int[]{ head, 0xFFDDDDDD, 0xFFDDDDDD,
                    phase > 1.2 ? 0xFFFFAA33 : 0xFFDDDDDD,
                    0xFFDDDDDD, 0xFFDDDDDD,
                    clamp < 0.999 ? 0xFFFFAA33 : 0xFFDDDDDD,
                    decay < 0.999 ? 0xFFFFAA33 : 0xFFDDDDDD };
        }

        // Rows are field_2000 plus one pixel apart, and the box fits the widest line plus padding
        // on both sides: a 90 px line gives boxW 96.
        int pad = 3, lineH = mc.field_1772.field_2000 + 1;
        int w = 0;
        for (String l : lines) w = Math.max(w, mc.field_1772.method_1727(l));
        int boxW = w + pad * 2, boxH = lines.length * lineH + pad * 2;
        // The box sits 4 px from the right edge of the scaled window width and 4 px from the top.
        int x = mc.method_22683().method_4486() - boxW - 4, y = 4;
        // The background is black at alpha 0xB0, so the world stays partly visible behind it.
        ctx.method_25294(x, y, x + boxW, y + boxH, 0xB0000000);
        int ty = y + pad;
        for (int i = 0; i < lines.length; i++) {
            // Each row is drawn without shadow, then the cursor moves down one row height.
            ctx.method_51439(mc.field_1772, class_2561.method_43470(lines[i]), x + pad, ty, cols[i], false);
            ty += lineH;
        }
    }

}
