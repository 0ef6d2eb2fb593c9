/*
 * Gives each alshanex_familiars:bard_pet entity its combat and magic attributes when it joins a
 * level, writing base values onto the entity. Each value is accumulated into static fields of
 * ConfigFormulas, as a per-stat multiplier times the mob, mini or spec scale factor. The
 * accumulated values are written to the entity's attribute instances and then reset to zero. The
 * whole sequence holds the ConfigFormulas.class monitor because those fields are shared.
 * Attributes registered by optional mods are only set when that mod is loaded.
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
public class BardPet {

    /**
     * Running at LOWEST priority places this write after handlers registered at higher priorities
     * for the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    private static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity mob = event.getEntity();

        ResourceLocation typeKey =
                BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());

        // Any entity whose registry key is not exactly alshanex_familiars:bard_pet leaves without
        // touching ConfigFormulas.
        if (!typeKey.getNamespace().equals("alshanex_familiars") ||
                !typeKey.getPath().equals("bard_pet")) return;
        // Holding this monitor keeps other code locking the same class from interleaving with the
        // add-write-reset sequence on the shared static fields.
        synchronized (ConfigFormulas.class) {

        // Spell power scales with mob_mod and spell resistance with mini_mod; with both at 1.0 and
        // the fields at zero, SpellPower is 1.5 and Resist 1.25.
        ConfigFormulas.SpellPower += 1.5 * ConfigFormulas.mob_mod;
        ConfigFormulas.Resist += 1.25 * ConfigFormulas.mini_mod;

        ConfigFormulas.FireRes += 1.1 * ConfigFormulas.mini_mod;
        ConfigFormulas.IceRes += 1.1 * ConfigFormulas.mini_mod;
        // Unlike a flat per-school value, these multipliers differ by school: with mini_mod 1.0,
        // Sound ends at 1.5, Nature 1.35, Holy 1.3, Abyss 0.9, Blood 0.75 and Eldritch 0.6.
        ConfigFormulas.HolyRes += 1.3 * ConfigFormulas.mini_mod;
        ConfigFormulas.NatRes += 1.35 * ConfigFormulas.mini_mod;
        ConfigFormulas.BloodRes += 0.75 * ConfigFormulas.mini_mod;
        ConfigFormulas.EndRes += 1.1 * ConfigFormulas.mini_mod;
        ConfigFormulas.LigRes += 1.1 * ConfigFormulas.mini_mod;
        ConfigFormulas.EldRes += 0.6 * ConfigFormulas.mini_mod;
        ConfigFormulas.AbyssRes += 0.9 * ConfigFormulas.mini_mod;
        ConfigFormulas.BladeRes += 1.1 * ConfigFormulas.mini_mod;
        ConfigFormulas.SoundRes += 1.5 * ConfigFormulas.mini_mod;
        ConfigFormulas.WindRes += 1.1 * ConfigFormulas.mini_mod;

        // spec_mod 1.5 yields Armor 7.5, Tough 7.5 and Attack 9.75.
        ConfigFormulas.Armor += 5 * ConfigFormulas.spec_mod;
        ConfigFormulas.Tough += 5 * ConfigFormulas.spec_mod;
        ConfigFormulas.Attack += 6.5 * ConfigFormulas.spec_mod;

        // Each call overwrites the base value; attribute modifiers on the entity are not touched
        // by setBaseValue.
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

        // Only reached when the optional mod is present, so its attribute field is never read
        // otherwise.
        if (ModList.get().isLoaded("endersequipment")) {
            setIfNonNull((LivingEntity) mob, EEAttributeRegistry.BLADE_MAGIC_RESIST, ConfigFormulas.BladeRes);
        }

        if (ModList.get().isLoaded("cataclysm_spellbooks")) {
            setIfNonNull((LivingEntity) mob, CSAttributeRegistry.ABYSSAL_MAGIC_RESIST, ConfigFormulas.AbyssRes);
        }

        // Written without a ModList check, since the matched entity type comes from the
        // alshanex_familiars namespace.
        setIfNonNull((LivingEntity) mob, net.alshanex.alshanex_familiars.registry.AttributeRegistry.SOUND_MAGIC_RESIST, ConfigFormulas.SoundRes);

        if (ModList.get().isLoaded("aero_additions")) {
            setIfNonNull((LivingEntity) mob, AASpells.Attributes.WIND_MAGIC_RESIST, ConfigFormulas.WindRes);
        }

        // Pierce and shred values are read as-is from ConfigFormulas and are not accumulated or
        // reset here.
        setIfNonNull((LivingEntity) mob, ALObjects.Attributes.ARMOR_PIERCE, ConfigFormulas.mob_armor_pen);
        setIfNonNull((LivingEntity) mob, ALObjects.Attributes.ARMOR_SHRED, ConfigFormulas.mob_armor_shred);
        setIfNonNull((LivingEntity) mob, ALObjects.Attributes.PROT_PIERCE, ConfigFormulas.mob_prot_pen);
        setIfNonNull((LivingEntity) mob, ALObjects.Attributes.PROT_SHRED, ConfigFormulas.mob_prot_shred);

        // Without this reset the += steps above would stack onto the previous pet's totals;
        // SchoolPower is cleared as well even though nothing here adds to it.
        ConfigFormulas.SpellPower = 0.0;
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
     * Writes only when the entity has an instance for the attribute; a null instance means nothing
     * is set.
     */
    private static void setIfNonNull(LivingEntity mob, Holder<Attribute> attr, double value) {
        AttributeInstance inst = mob.getAttributes().getInstance(attr);
        if (inst != null) inst.setBaseValue(value);
    }
}
