/*
 * Gives each alshanex_familiars necromancer_pet its combat stats when it joins a level. Weighted
 * multiples of mob_mod, mini_mod and spec_mod are added into static totals in ConfigFormulas.
 * Those totals are written onto the pet as attribute base values through setIfNonNull and then
 * zeroed. The totals are shared state, so the add, apply and reset steps run under one lock on
 * ConfigFormulas and must keep that order.
 */
package net.evbefen.potatospells.compat.AlshanexFamiliars;

import com.snackpirate.aeromancy.spells.AASpells;

import dev.shadowsoffire.apothic_attributes.api.ALObjects;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.ender.endersequipment.registries.EEAttributeRegistry;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.evbefen.potatospells.utils.ConfigFormulas;

@EventBusSubscriber
public class NecromancerPet {

    /**
     * LOWEST priority makes this run after the event's higher-priority listeners, so any amount
     * they have left in the shared totals is included in what is applied here.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    private static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity mob = event.getEntity();
        // Both the namespace and the path of the type key must match, so other entity types pass
        // through untouched.
        ResourceLocation typeKey = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());

        // The class lock spans the whole sequence. Without it, code elsewhere using the same lock
        // could add into or clear the totals between this handler's sums and their use. Spell
        // power is 1.50 times mob_mod, so mob_mod 2.0 gives 3.0 when starting from zero.
        if (typeKey.getNamespace().equals("alshanex_familiars") && typeKey.getPath().equals("necromancer_pet")) synchronized (ConfigFormulas.class) {

            // === Base Power ===
            ConfigFormulas.SpellPower += 1.50 * ConfigFormulas.mob_mod;

            // === Resistances ===
            ConfigFormulas.Resist     += 1.25 * ConfigFormulas.mini_mod;

            // Weights vary by school, from 0.25 for holy up to 1.60 for blood. With mini_mod 2.0
            // and the totals at zero, holy resist ends at 0.5 and blood resist at 3.2.
            ConfigFormulas.FireRes    += 1.15 * ConfigFormulas.mini_mod;
            ConfigFormulas.IceRes     += 1.20 * ConfigFormulas.mini_mod;
            ConfigFormulas.HolyRes    += 0.25 * ConfigFormulas.mini_mod;
            ConfigFormulas.NatRes     += 0.75 * ConfigFormulas.mini_mod;
            ConfigFormulas.BloodRes   += 1.60 * ConfigFormulas.mini_mod;
            ConfigFormulas.EndRes     += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.LigRes     += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.EldRes     += 1.40 * ConfigFormulas.mini_mod;

            ConfigFormulas.AbyssRes   += 1.20 * ConfigFormulas.mini_mod;
            ConfigFormulas.BladeRes   += 0.85 * ConfigFormulas.mini_mod;
            ConfigFormulas.SoundRes   += 0.40 * ConfigFormulas.mini_mod;
            ConfigFormulas.WindRes    += 1.10 * ConfigFormulas.mini_mod;

            // === Physical Stats ===
            // Physical stats scale by spec_mod. With spec_mod at 2.0, armor and toughness become
            // 8.0 and attack becomes 12.0.
            ConfigFormulas.Armor      += 4.00 * ConfigFormulas.spec_mod;
            ConfigFormulas.Tough      += 4.00 * ConfigFormulas.spec_mod;
            ConfigFormulas.Attack     += 6.00 * ConfigFormulas.spec_mod;

            // === Apply Vanilla Attributes ===
            // setBaseValue replaces the base, so rejoining the level does not stack on the
            // previous base. Modifiers are left as they are.
            setIfNonNull((LivingEntity) mob, Attributes.ARMOR, ConfigFormulas.Armor);
            setIfNonNull((LivingEntity) mob, Attributes.ARMOR_TOUGHNESS, ConfigFormulas.Tough);
            setIfNonNull((LivingEntity) mob, Attributes.ATTACK_DAMAGE, ConfigFormulas.Attack);

            // === Apply Iron's Spells ===
            setIfNonNull((LivingEntity) mob, AttributeRegistry.SPELL_POWER, ConfigFormulas.SpellPower);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.SPELL_RESIST, ConfigFormulas.Resist);

            // Iron's Spells covers eight schools here. Abyss, blade, sound and wind are set
            // further down, because other mods register those attributes.
            setIfNonNull((LivingEntity) mob, AttributeRegistry.FIRE_MAGIC_RESIST, ConfigFormulas.FireRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.NATURE_MAGIC_RESIST, ConfigFormulas.NatRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.ENDER_MAGIC_RESIST, ConfigFormulas.EndRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.BLOOD_MAGIC_RESIST, ConfigFormulas.BloodRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.ICE_MAGIC_RESIST, ConfigFormulas.IceRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.LIGHTNING_MAGIC_RESIST, ConfigFormulas.LigRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.ELDRITCH_MAGIC_RESIST, ConfigFormulas.EldRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.HOLY_MAGIC_RESIST, ConfigFormulas.HolyRes);

            // === Compat Mods ===

            if (ModList.get().isLoaded("endersequipment")) {
                // Checking isLoaded first avoids touching this mod's registry class when the mod
                // is not installed. The summed BladeRes is reset below whether or not it was
                // applied.
                setIfNonNull((LivingEntity) mob, EEAttributeRegistry.BLADE_MAGIC_RESIST, ConfigFormulas.BladeRes);
            }

            if (ModList.get().isLoaded("cataclysm_spellbooks")) {
                setIfNonNull((LivingEntity) mob, CSAttributeRegistry.ABYSSAL_MAGIC_RESIST, ConfigFormulas.AbyssRes);
            }

            // No isLoaded guard is needed here, since matching the alshanex_familiars namespace
            // already shows that mod is loaded.
            setIfNonNull((LivingEntity) mob, net.alshanex.alshanex_familiars.registry.AttributeRegistry.SOUND_MAGIC_RESIST, ConfigFormulas.SoundRes);

            if (ModList.get().isLoaded("aero_additions")) {
                setIfNonNull((LivingEntity) mob, AASpells.Attributes.WIND_MAGIC_RESIST, ConfigFormulas.WindRes);
            }

            // === Apothic Attributes ===
            // These four are taken straight from config values and are neither summed nor reset.
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.ARMOR_PIERCE, ConfigFormulas.mob_armor_pen);
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.ARMOR_SHRED, ConfigFormulas.mob_armor_shred);
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.PROT_PIERCE, ConfigFormulas.mob_prot_pen);
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.PROT_SHRED, ConfigFormulas.mob_prot_shred);

            // === Reset Config Values ===
            ConfigFormulas.SpellPower = 0.0;
            // Every total is zeroed, including SchoolPower, which this handler never adds to. The
            // next matching join then starts its sums from nothing instead of from this pet's
            // values.
            ConfigFormulas.SchoolPower = 0.0;
            ConfigFormulas.Resist = 0.0;
            ConfigFormulas.FireRes = 0.0;
            ConfigFormulas.IceRes = 0.0;
            ConfigFormulas.HolyRes = 0.0;
            ConfigFormulas.NatRes = 0.0;
            ConfigFormulas.BloodRes = 0.0;
            ConfigFormulas.EndRes = 0.0;
            ConfigFormulas.LigRes = 0.0;
            ConfigFormulas.EldRes = 0.0;
            ConfigFormulas.AbyssRes = 0.0;
            ConfigFormulas.BladeRes = 0.0;
            ConfigFormulas.SoundRes = 0.0;
            ConfigFormulas.WindRes = 0.0;
            ConfigFormulas.Armor = 0.0;
            ConfigFormulas.Tough = 0.0;
            ConfigFormulas.Attack = 0.0;
        }
    }

    /**
     * Utility method to set an attribute if it exists.
     */
    private static void setIfNonNull(LivingEntity entity, Holder<Attribute> attribute, double value) {
        // A null instance means the entity's attribute map lacks this attribute. The write is then
        // skipped without error, and the remaining attributes in the list are still applied.
        AttributeInstance instance = entity.getAttributes().getInstance(attribute);
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }
}
