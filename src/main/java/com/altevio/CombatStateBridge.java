/*
 * Static holder: set stores a CombatState, and get returns it, or null before set is first called.
 */
package com.altevio;

/** Holds the shared CombatState instance. */
public final class CombatStateBridge {
    private CombatStateBridge() {}
    private static CombatState instance;
    public static void set(CombatState s) { instance = s; }
    public static CombatState get() { return instance; }
}
