package net.evbefen.potatospells;

import static io.redspace.ironsspellbooks.api.registry.AttributeRegistry.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.snackpirate.aeromancy.spells.AASpells;
import dev.shadowsoffire.apothic_attributes.api.ALObjects;
import example.Game;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.ender.endersequipment.registries.EEAttributeRegistry;
import net.evbefen.potatospells.utils.ConfigFormulas;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/** Loads the mod as the game does, lets entities join the level and reads the stats they end with. */
class FamiliarStatsTest {
    /**
     * These must match the numbers written in CONFIG, because assertStats multiplies by these
     * constants and does not parse the file.
     */
    private static final double MOB_MOD = 2.0;
    private static final double MINI_MOD = 1.5;
    private static final double SPEC_MOD = 3.0;
    /**
     * Every entry differs from its default, so a stat left unscaled or a value not copied shows up
     * as a failure.
     */
    private static final String CONFIG = "mob_mod = 2.0\nmini_mod = 1.5\nspec_mod = 3.0\n"
            + "mob_armor_pen = 0.1\nmob_armor_shred = 0.2\nmob_prot_pen = 0.3\nmob_prot_shred = 0.4\n";

    /** The stats the listeners scale: spell power by mob_mod, the resists by mini_mod, the last three by spec_mod. */
    private static final List<Holder<Attribute>> SCALED = List.of(SPELL_POWER, SPELL_RESIST,
            FIRE_MAGIC_RESIST, ICE_MAGIC_RESIST, HOLY_MAGIC_RESIST, NATURE_MAGIC_RESIST, BLOOD_MAGIC_RESIST,
            ENDER_MAGIC_RESIST, LIGHTNING_MAGIC_RESIST, ELDRITCH_MAGIC_RESIST,
            CSAttributeRegistry.ABYSSAL_MAGIC_RESIST, EEAttributeRegistry.BLADE_MAGIC_RESIST,
            net.alshanex.alshanex_familiars.registry.AttributeRegistry.SOUND_MAGIC_RESIST,
            AASpells.Attributes.WIND_MAGIC_RESIST,
            Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS, Attributes.ATTACK_DAMAGE);

    /** The mage's and the summoner's factors, in the order of SCALED. */
    private static final String MAGE = "1.65 1.4 1.05 1.05 1.05 1.05 1.05 1.05 1.05 1.05 1.05 0.8 1.05 1.05 3 3 7";
    /**
     * This is shared with the one-after-another test, so both use the same expected factors.
     */
    private static final String SUMMONER = "1.35 1.15 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 9 9 8";

    /**
     * JUnit gives each test its own empty folder, so no config file carries over from one test to
     * the next.
     */
    @TempDir
    Path gameDir;

    private Path configFile() {
        return gameDir.resolve("config/potatospells-common.toml");
    }

    /** Writes the config file, where one is given, and starts the game with these optional mods. */
    private void start(String config, String optionalMods) throws Exception {
        // A null config leaves the folder empty, so the loader has to create the file with
        // defaults.
        if (config != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        // The ConfigFormulas statics live on between tests. The load event posted here overwrites
        // all seven config fields, so one test doesn't see the previous test's values.
        Game.start(optionalMods, gameDir);
    }

    private static double base(LivingEntity entity, Holder<Attribute> attribute) {
        // getInstance gives null for an attribute the entity doesn't carry, which would throw
        // here. Callers only ask for attributes they passed to join.
        return entity.getAttributes().getInstance(attribute).getBaseValue();
    }

    /** Checks the familiar's stats against its listener's factors, given in the order of SCALED. */
    private static void assertStats(String factors, LivingEntity familiar) {
        String[] factor = factors.split(" ");
        for (int i = 0; i < SCALED.size(); i++) {
            // Index 0 is spell power (mob_mod), 1 to 13 are the resists (mini_mod), and 14 to 16
            // are armor, toughness and attack (spec_mod). For the mage, toughness is factor 3 ×
            // 3.0 = 9.0.
            double mod = i == 0 ? MOB_MOD : i < 14 ? MINI_MOD : SPEC_MOD;
            // The 1e-12 tolerance absorbs rounding in the product, and the attribute id names the
            // stat that failed.
            assertEquals(Double.parseDouble(factor[i]) * mod, base(familiar, SCALED.get(i)), 1e-12,
                    SCALED.get(i).value().getId().toString());
        }
    }

    private static void assertAccumulatorsAreZero() throws IllegalAccessException {
        for (Field field : ConfigFormulas.class.getFields()) {
            // An upper-case first letter picks out the accumulators. The lower-case config fields
            // are nonzero in these tests, so they are skipped.
            if (Character.isUpperCase(field.getName().charAt(0))) {
                assertEquals(0.0, field.getDouble(null), field.getName());
            }
        }
    }

    /**
     * Each row is a familiar kind followed by its 17 raw factors in SCALED order, before any
     * multiplier.
     */
    @ParameterizedTest
    @CsvSource({
            // spell power, resist, fire, ice, holy, nature, blood, ender, lightning, eldritch, abyssal, blade, sound, wind, armor, toughness, attack
            "archmage,    1.5 1.25 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 5 5 6.5",
            "bard,        1.5 1.25 1.1 1.1 1.3 1.35 0.75 1.1 1.1 0.6 0.9 1.1 1.5 1.1 5 5 6.5",
            "cleric,      1.5 1.25 1.1 1.1 1.5 1.25 0.8 1.1 1.1 0.9 1.05 1.1 1.35 1.1 5 5 6.5",
            "druid,       1.5 1.35 0.5 0.8 1.2 1.5 1.1 1.05 1.1 0.7 1.2 1.25 1.35 1.1 5 5 6.5",
            "hunter,      1.5 1.2 0.95 1.05 1.1 1.1 1.5 1.1 1.1 1.25 1.1 1.35 1.4 1.1 5 5 6.5",
            "illusionist, 1.5 1.3 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 1.1 5 5 6.5",
            "mage,        " + MAGE,
            "necromancer, 1.5 1.25 1.15 1.2 0.25 0.75 1.6 1.1 1.05 1.4 1.2 0.85 0.4 1.1 4 4 6",
            "plague,      1.5 1.25 1.25 0.75 0.7 1.4 1.4 1.1 0.85 1.5 1.2 0.8 0.9 1.1 3 3 7.5",
            "scorcher,    1.5 1.1 1.75 0.8 1.1 1.35 1.2 1.1 1.3 1.1 0.5 0.9 1.1 0.7 4 4 5",
            "summoner,    " + SUMMONER,
    })
    void eachFamiliarGetsItsOwnStatsScaledByTheConfig(String kind, String factors) throws Exception {
        start(CONFIG, Game.OPTIONAL_MODS);
        // Only the attributes of loaded mods and vanilla are given to the entity.
        LivingEntity familiar = Game.join("alshanex_familiars:" + kind + "_pet", Game.loadedAttributes());

        assertStats(factors, familiar);
        // These four are not multiplied. Each must equal its config value, 0.1 to 0.4.
        assertEquals(0.1, base(familiar, ALObjects.Attributes.ARMOR_PIERCE));
        assertEquals(0.2, base(familiar, ALObjects.Attributes.ARMOR_SHRED));
        assertEquals(0.3, base(familiar, ALObjects.Attributes.PROT_PIERCE));
        assertEquals(0.4, base(familiar, ALObjects.Attributes.PROT_SHRED));

        // In single player the pet joins the client's level and the server's at once, on two threads.
        Callable<Void> joins = () -> {
            // Many joins per thread make it likely that the two threads overlap inside the
            // listener. A total from one entity leaking into another's would then fail an
            // assertion.
            for (int i = 0; i < 20000; i++) {
                assertStats(factors, Game.join("alshanex_familiars:" + kind + "_pet", Game.loadedAttributes()));
            }
            return null;
        };
        // invokeAll waits for both tasks. get() rethrows an assertion failure from either thread
        // as an ExecutionException, failing the test.
        ExecutorService sides = Executors.newFixedThreadPool(2);
        for (Future<Void> side : sides.invokeAll(List.of(joins, joins))) {
            side.get();
        }
        sides.shutdown();
    }

    @Test
    void withNoConfigFileTheDefaultsAreWrittenAndUsed() throws Exception {
        start(null, Game.OPTIONAL_MODS);
        LivingEntity mage = Game.join("alshanex_familiars:mage_pet", Game.loadedAttributes());

        // With no file present, every entry is written with its default, in the order Config
        // defines them, and nothing else.
        assertEquals(List.of("mob_mod = 1.0", "mini_mod = 1.0", "spec_mod = 1.0", "mob_armor_pen = 0.0",
                "mob_armor_shred = 0.0", "mob_prot_pen = 0.0", "mob_prot_shred = 0.0"), Files.readAllLines(configFile()));
        // With every multiplier at 1.0, the mage's raw factors show through: 1.65 spell power, 1.4
        // resist and 3 armor.
        assertEquals(1.65, base(mage, SPELL_POWER));
        assertEquals(1.4, base(mage, SPELL_RESIST));
        assertEquals(3.0, base(mage, Attributes.ARMOR));
        assertEquals(0.0, base(mage, ALObjects.Attributes.ARMOR_PIERCE));
    }

    @Test
    void aNegativeOrNonNumericValueFallsBackToItsDefaultAndTheFileIsRewritten() throws Exception {
        // -3 is below the minimum of 0 and "high" is not a number, so both fall back to 1.0.
        // spec_mod 3.0 is in range and is kept.
        start("mob_mod = -3\nmini_mod = \"high\"\nspec_mod = 3.0\n", Game.OPTIONAL_MODS);
        LivingEntity mage = Game.join("alshanex_familiars:mage_pet", Game.loadedAttributes());

        assertEquals(1.65, base(mage, SPELL_POWER));
        assertEquals(1.4, base(mage, SPELL_RESIST));
        // Armor 3 × spec_mod 3.0 = 9.0 shows that the valid entry still applies.
        assertEquals(9.0, base(mage, Attributes.ARMOR));
        List<String> lines = Files.readAllLines(configFile());
        // containsAll is used rather than equality because the corrected file also gains the four
        // entries left out of the input.
        assertTrue(lines.containsAll(List.of("mob_mod = 1.0", "mini_mod = 1.0", "spec_mod = 3.0")), lines.toString());
    }

    @ParameterizedTest
    @ValueSource(strings = {"minecraft:zombie", "minecraft:mage_pet", "alshanex_familiars:mage"})
    void onlyAnExactFamiliarIdIsChanged(String typeId) throws Exception {
        start(CONFIG, Game.OPTIONAL_MODS);
        // All attributes are given, not only the loaded ones, and each must keep its registered
        // default.
        LivingEntity entity = Game.join(typeId, Game.ATTRIBUTES);

        for (Holder<Attribute> attribute : Game.ATTRIBUTES) {
            assertEquals(attribute.value().getDefaultValue(), base(entity, attribute), attribute.value().getId().toString());
        }
    }

    @Test
    void anOptionalModNotLoadedLeavesItsResistAtItsDefault() throws Exception {
        // An empty list starts the game with only the three mods Game always includes.
        start(CONFIG, "");
        // Game.ATTRIBUTES includes the resists of the unloaded mods, so the entity carries them.
        // They must stay at 1.0, while sound resist, whose mod is loaded, scales to 1.05 × 1.5.
        LivingEntity mage = Game.join("alshanex_familiars:mage_pet", Game.ATTRIBUTES);

        assertEquals(1.0, base(mage, EEAttributeRegistry.BLADE_MAGIC_RESIST));
        assertEquals(1.0, base(mage, CSAttributeRegistry.ABYSSAL_MAGIC_RESIST));
        assertEquals(1.0, base(mage, AASpells.Attributes.WIND_MAGIC_RESIST));
        assertEquals(1.05 * MINI_MOD, base(mage, net.alshanex.alshanex_familiars.registry.AttributeRegistry.SOUND_MAGIC_RESIST));
    }

    @Test
    void anAttributeTheEntityLacksIsSkippedAndTheRestAreSet() throws Exception {
        start(CONFIG, Game.OPTIONAL_MODS);
        List<Holder<Attribute>> attributes = new ArrayList<>(Game.loadedAttributes());
        // Without armor, getInstance returns null for it. The other stats, including those after
        // armor in SCALED, must still be set.
        attributes.remove(Attributes.ARMOR);
        LivingEntity mage = Game.join("alshanex_familiars:mage_pet", attributes);

        assertNull(mage.getAttributes().getInstance(Attributes.ARMOR));
        assertEquals(3.0 * SPEC_MOD, base(mage, Attributes.ARMOR_TOUGHNESS));
        assertEquals(1.05 * MINI_MOD, base(mage, AASpells.Attributes.WIND_MAGIC_RESIST));
        assertEquals(0.4, base(mage, ALObjects.Attributes.PROT_SHRED));
        // Even after a join that skipped an attribute, every accumulator must be back at 0.
        assertAccumulatorsAreZero();
    }

    @Test
    void familiarsJoiningOneAfterAnotherEachGetTheirOwnValues() throws Exception {
        start(CONFIG, Game.OPTIONAL_MODS);

        // A mage joins first, then a summoner. The summoner must get its own factors and not
        // totals left from the mage.
        assertStats(MAGE,
                Game.join("alshanex_familiars:mage_pet", Game.loadedAttributes()));
        assertAccumulatorsAreZero();
        assertStats(SUMMONER,
                Game.join("alshanex_familiars:summoner_pet", Game.loadedAttributes()));
        assertAccumulatorsAreZero();
    }
}
