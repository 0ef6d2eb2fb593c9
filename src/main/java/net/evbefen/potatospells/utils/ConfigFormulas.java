package net.evbefen.potatospells.utils;

/**
 * Shared stat values for the familiar listeners. The capitalised fields are scratch totals that a
 * listener adds into and resets to 0 once applied, holding the lock of this class; the lower-case
 * ones are config values, which Config copies in from the mod's config file.
 */
public class ConfigFormulas {

    // === Accumulators ===
    public static double SpellPower = 0;
    public static double SchoolPower = 0;
    public static double Resist = 0;
    public static double FireRes = 0;
    public static double IceRes = 0;
    public static double HolyRes = 0;
    public static double NatRes = 0;
    public static double BloodRes = 0;
    public static double EndRes = 0;
    public static double LigRes = 0;
    public static double EldRes = 0;
    public static double AbyssRes = 0;
    public static double BladeRes = 0;
    public static double SoundRes = 0;
    public static double WindRes = 0;
    public static double Armor = 0;
    public static double Tough = 0;
    public static double Attack = 0;

    // === Config values ===
    public static double mob_mod = 1.0;
    public static double mini_mod = 1.0;
    public static double spec_mod = 1.0;
    public static double mob_armor_pen = 0.0;
    public static double mob_armor_shred = 0.0;
    public static double mob_prot_pen = 0.0;
    public static double mob_prot_shred = 0.0;
}
