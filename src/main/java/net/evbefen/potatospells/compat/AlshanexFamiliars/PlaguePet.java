/*
 * Adjusts the stats of every newly joining entity whose registry key is
 * alshanex_familiars:plague_pet. The handler adds weighted terms from three ConfigFormulas factors
 * into that class's shared static accumulators. It then writes the totals into the entity's
 * attribute base values through setIfNonNull and zeroes the accumulators. All of this runs under
 * the ConfigFormulas class lock, so other code using that lock cannot interleave with the add,
 * apply and reset steps.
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
public class PlaguePet {
    /**
     * LOWEST priority runs this after higher-priority listeners for the same join event. Whatever
     * those listeners leave in the accumulators is included in the sums.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    private static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity mob = event.getEntity();
        ResourceLocation typeKey = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());

        // Both namespace and path must match. A mismatch in either, as with
        // alshanex_familiars:scorcher_pet, returns before the lock is taken, so no shared field is
        // touched.
        if(!typeKey.getNamespace().equals("alshanex_familiars") || !typeKey.getPath().equals("plague_pet"))
            return;
        synchronized (ConfigFormulas.class) {

        LivingEntity livingEntity = (LivingEntity) mob;

        // Spell power scales with mob_mod, resistances with mini_mod, and armor, toughness and
        // attack with spec_mod. Each += adds to the value already stored. For example, with
        // mini_mod at 2 and FireRes at 0 on entry, FireRes becomes 2.5.
        ConfigFormulas.SpellPower += 1.5*ConfigFormulas.mob_mod;
        ConfigFormulas.Resist += 1.25*ConfigFormulas.mini_mod;
        ConfigFormulas.FireRes += 1.25*ConfigFormulas.mini_mod;
        ConfigFormulas.IceRes += 0.75*ConfigFormulas.mini_mod;
        ConfigFormulas.HolyRes += 0.7*ConfigFormulas.mini_mod;
        ConfigFormulas.NatRes += 1.4*ConfigFormulas.mini_mod;
        ConfigFormulas.BloodRes += 1.4*ConfigFormulas.mini_mod;
        ConfigFormulas.EndRes += 1.1*ConfigFormulas.mini_mod;
        ConfigFormulas.LigRes += 0.85*ConfigFormulas.mini_mod;
        ConfigFormulas.EldRes += 1.5*ConfigFormulas.mini_mod;
        ConfigFormulas.AbyssRes += 1.2*ConfigFormulas.mini_mod;
        ConfigFormulas.BladeRes += .8*ConfigFormulas.mini_mod;
        ConfigFormulas.SoundRes += 0.9*ConfigFormulas.mini_mod;
        ConfigFormulas.WindRes += 1.1*ConfigFormulas.mini_mod;
        ConfigFormulas.Armor += 3*ConfigFormulas.spec_mod;
        ConfigFormulas.Tough += 3*ConfigFormulas.spec_mod;
        ConfigFormulas.Attack += 7.5*ConfigFormulas.spec_mod;

        // setBaseValue replaces the base outright, so each total becomes the base rather than
        // adding to an earlier one.
        setIfNonNull(livingEntity, Attributes.ARMOR, ConfigFormulas.Armor);
        setIfNonNull(livingEntity, Attributes.ARMOR_TOUGHNESS, ConfigFormulas.Tough);
        setIfNonNull(livingEntity, Attributes.ATTACK_DAMAGE, ConfigFormulas.Attack);
        setIfNonNull(livingEntity, AttributeRegistry.SPELL_POWER, ConfigFormulas.SpellPower);
        setIfNonNull(livingEntity, AttributeRegistry.SPELL_RESIST, ConfigFormulas.Resist);
        setIfNonNull(livingEntity, AttributeRegistry.FIRE_MAGIC_RESIST, ConfigFormulas.FireRes );
        setIfNonNull(livingEntity, AttributeRegistry.NATURE_MAGIC_RESIST, ConfigFormulas.NatRes );
        setIfNonNull(livingEntity, AttributeRegistry.ENDER_MAGIC_RESIST, ConfigFormulas.EndRes );
        setIfNonNull(livingEntity, AttributeRegistry.BLOOD_MAGIC_RESIST, ConfigFormulas.BloodRes );
        setIfNonNull(livingEntity, AttributeRegistry.ICE_MAGIC_RESIST, ConfigFormulas.IceRes );
        setIfNonNull(livingEntity, AttributeRegistry.LIGHTNING_MAGIC_RESIST, ConfigFormulas.LigRes );
        setIfNonNull(livingEntity, AttributeRegistry.ELDRITCH_MAGIC_RESIST, ConfigFormulas.EldRes );
        setIfNonNull(livingEntity, AttributeRegistry.HOLY_MAGIC_RESIST, ConfigFormulas.HolyRes);
        // Classes from these optional mods are reached only behind ModList checks, so their
        // holders are read only when the mod is loaded.
        if(ModList.get().isLoaded("endersequipment"))
            setIfNonNull(livingEntity, EEAttributeRegistry.BLADE_MAGIC_RESIST, ConfigFormulas.BladeRes);
        if(ModList.get().isLoaded("cataclysm_spellbooks"))
            setIfNonNull(livingEntity, CSAttributeRegistry.ABYSSAL_MAGIC_RESIST, ConfigFormulas.AbyssRes);
        setIfNonNull(livingEntity, net.alshanex.alshanex_familiars.registry.AttributeRegistry.SOUND_MAGIC_RESIST, ConfigFormulas.SoundRes);
        if(ModList.get().isLoaded("aero_additions"))
            setIfNonNull(livingEntity, AASpells.Attributes.WIND_MAGIC_RESIST, ConfigFormulas.WindRes);
        // The four penetration and shred values are copied unweighted from ConfigFormulas and are
        // not reset below.
        setIfNonNull(livingEntity, ALObjects.Attributes.ARMOR_PIERCE, ConfigFormulas.mob_armor_pen);
        setIfNonNull(livingEntity, ALObjects.Attributes.ARMOR_SHRED, ConfigFormulas.mob_armor_shred);
        setIfNonNull(livingEntity, ALObjects.Attributes.PROT_PIERCE, ConfigFormulas.mob_prot_pen);
        setIfNonNull(livingEntity, ALObjects.Attributes.PROT_SHRED, ConfigFormulas.mob_prot_shred);

        // Reset the shared accumulators for the next mob
        ConfigFormulas.SpellPower = 0;
        // SchoolPower is zeroed here, although this handler never adds to it.
        ConfigFormulas.SchoolPower = 0;
        ConfigFormulas.Resist = 0;
        ConfigFormulas.FireRes = 0;
        ConfigFormulas.IceRes = 0;
        ConfigFormulas.HolyRes = 0;
        ConfigFormulas.NatRes = 0;
        ConfigFormulas.BloodRes = 0;
        ConfigFormulas.EndRes = 0;
        ConfigFormulas.LigRes = 0;
        ConfigFormulas.EldRes = 0;
        ConfigFormulas.AbyssRes = 0;
        ConfigFormulas.BladeRes = 0;
        ConfigFormulas.SoundRes = 0;
        ConfigFormulas.WindRes = 0;
        ConfigFormulas.Armor = 0;
        ConfigFormulas.Tough = 0;
        ConfigFormulas.Attack = 0;
        }
    }

    /**
     * Looks up the entity's instance of the attribute and overwrites its base. If the entity lacks
     * that attribute, the instance is null and the value is dropped.
     */
    private static void setIfNonNull(LivingEntity livingEntity, Holder<Attribute> attributeHolder, double value) {
        AttributeInstance instance = livingEntity.getAttributes().getInstance(attributeHolder);
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }
}
