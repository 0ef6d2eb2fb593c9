/*
 * Gives each summoner pet from alshanex_familiars stat values computed from scale factors in
 * ConfigFormulas when it joins a level. The join handler adds fixed multiples of those factors
 * into static accumulator fields on ConfigFormulas. It then writes the totals as attribute base
 * values through setIfNonNull and zeroes the accumulators. Because the accumulators are shared
 * static fields, the add, write and reset steps run as one block locked on the ConfigFormulas
 * class.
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
public class SummonerPet {
    /**
     * Lowest priority runs this after handlers registered at higher priorities, so the base values
     * written here overwrite any those handlers set for the same attributes.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    private static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity mob = event.getEntity();
        // The entity type is matched by its registry namespace and path, so no compile-time
        // reference to the pet's entity class is needed.
        ResourceLocation typeKey = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        // The lock only keeps the accumulators consistent against other code that also
        // synchronizes on ConfigFormulas.class. The type check runs before taking it, so other
        // entities never wait on the lock.
        if (typeKey.getNamespace().equals("alshanex_familiars") && typeKey.getPath().equals("summoner_pet")) synchronized (ConfigFormulas.class) {
            // Each accumulator grows by a fixed multiple of one scale factor: spell power uses
            // mob_mod, resistances use mini_mod, and armor, toughness and attack use spec_mod.
            // Starting from zero with mob_mod 2.0, SpellPower becomes 2.7; with spec_mod 1.5,
            // Armor becomes 13.5.
            ConfigFormulas.SpellPower += 1.35 * ConfigFormulas.mob_mod;
            ConfigFormulas.Resist += 1.15 * ConfigFormulas.mini_mod;
            ConfigFormulas.FireRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.IceRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.HolyRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.NatRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.BloodRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.EndRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.LigRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.EldRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.AbyssRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.BladeRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.SoundRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.WindRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.Armor += 9.0 * ConfigFormulas.spec_mod;
            ConfigFormulas.Tough += 9.0 * ConfigFormulas.spec_mod;
            ConfigFormulas.Attack += 8.0 * ConfigFormulas.spec_mod;
            // The cast requires the matched type to be a LivingEntity; any other entity class
            // would throw ClassCastException here.
            setIfNonNull((LivingEntity) mob, Attributes.ARMOR, ConfigFormulas.Armor);
            setIfNonNull((LivingEntity) mob, Attributes.ARMOR_TOUGHNESS, ConfigFormulas.Tough);
            setIfNonNull((LivingEntity) mob, Attributes.ATTACK_DAMAGE, ConfigFormulas.Attack);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.SPELL_POWER, ConfigFormulas.SpellPower);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.SPELL_RESIST, ConfigFormulas.Resist);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.FIRE_MAGIC_RESIST, ConfigFormulas.FireRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.NATURE_MAGIC_RESIST, ConfigFormulas.NatRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.ENDER_MAGIC_RESIST, ConfigFormulas.EndRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.BLOOD_MAGIC_RESIST, ConfigFormulas.BloodRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.ICE_MAGIC_RESIST, ConfigFormulas.IceRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.LIGHTNING_MAGIC_RESIST, ConfigFormulas.LigRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.ELDRITCH_MAGIC_RESIST, ConfigFormulas.EldRes);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.HOLY_MAGIC_RESIST, ConfigFormulas.HolyRes);
            // Attributes owned by optional mods are read only when ModList reports that mod as
            // loaded, so their registry fields are never touched otherwise.
            if (ModList.get().isLoaded("endersequipment")) {
                setIfNonNull((LivingEntity) mob, EEAttributeRegistry.BLADE_MAGIC_RESIST, ConfigFormulas.BladeRes);
            }
            if (ModList.get().isLoaded("cataclysm_spellbooks")) {
                setIfNonNull((LivingEntity) mob, CSAttributeRegistry.ABYSSAL_MAGIC_RESIST, ConfigFormulas.AbyssRes);
            }
            // Unlike the optional attributes around it, sound resistance is set with no loaded
            // check.
            setIfNonNull((LivingEntity) mob, net.alshanex.alshanex_familiars.registry.AttributeRegistry.SOUND_MAGIC_RESIST, ConfigFormulas.SoundRes);
            if (ModList.get().isLoaded("aero_additions")) {
                setIfNonNull((LivingEntity) mob, AASpells.Attributes.WIND_MAGIC_RESIST, ConfigFormulas.WindRes);
            }
            // The penetration and shred values come straight from ConfigFormulas with no
            // multiplier, and they are not among the fields zeroed below.
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.ARMOR_PIERCE, ConfigFormulas.mob_armor_pen);
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.ARMOR_SHRED, ConfigFormulas.mob_armor_shred);
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.PROT_PIERCE, ConfigFormulas.mob_prot_pen);
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.PROT_SHRED, ConfigFormulas.mob_prot_shred);
            // Reset the shared accumulators so the next mob starts from zero
            ConfigFormulas.SpellPower = 0.0;
            // SchoolPower is cleared here too, although this handler never adds to it.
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
     * A null instance means the entity's attribute map lacks that attribute, and the value is then
     * dropped. setBaseValue replaces the base rather than adding to it, so a second call keeps
     * only the last value, while modifiers still apply on top.
     */
    private static void setIfNonNull(LivingEntity entity, Holder<Attribute> attribute, double value) {
        AttributeInstance instance = entity.getAttributes().getInstance(attribute);
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }
}
