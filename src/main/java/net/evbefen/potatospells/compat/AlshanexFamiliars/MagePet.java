/*
 * Gives each alshanex_familiars mage_pet its combat stats from config multipliers when it joins a
 * level. The handler adds weighted multiples of mob_mod, mini_mod and spec_mod into static totals
 * held in ConfigFormulas. It then writes those totals onto the pet as attribute base values
 * through setIfNonNull, and finally zeroes them. Other code can also use those totals, so the add,
 * apply and reset steps run under one lock on ConfigFormulas and must stay in that order.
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
public class MagePet {

    /**
     * LOWEST priority runs this listener after the event's higher-priority listeners, so anything
     * they have left in the shared totals is summed in here, applied and then cleared.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    private static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        Entity mob = event.getEntity();
        // The type's registry key is checked by both namespace and path, so only this single
        // entity type gets past the test below.
        ResourceLocation typeKey = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());

        // Locking ConfigFormulas.class covers the whole add, apply and reset sequence, so other
        // code that takes the same lock cannot read or change the totals halfway through. Without
        // the reset at the end, every later match would start from this pet's sums.
        if (typeKey.getNamespace().equals("alshanex_familiars") && typeKey.getPath().equals("mage_pet")) synchronized (ConfigFormulas.class) {

            // === Base Power ===
            ConfigFormulas.SpellPower += 1.65 * ConfigFormulas.mob_mod;

            // === Resistances ===
            ConfigFormulas.Resist     += 1.40 * ConfigFormulas.mini_mod;

            // Each school resistance is 1.05 times mini_mod except blade, which is 0.80. With
            // mini_mod at 2.0 and the totals starting at zero, fire resist comes to 2.1 and blade
            // to 1.6.
            ConfigFormulas.FireRes    += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.IceRes     += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.HolyRes    += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.NatRes     += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.BloodRes   += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.EndRes     += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.LigRes     += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.EldRes     += 1.05 * ConfigFormulas.mini_mod;

            ConfigFormulas.AbyssRes   += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.BladeRes   += 0.80 * ConfigFormulas.mini_mod;
            ConfigFormulas.SoundRes   += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.WindRes    += 1.05 * ConfigFormulas.mini_mod;

            // === Physical Stats ===
            // Physical stats scale by spec_mod instead. With spec_mod at 2.0, armor and toughness
            // become 6.0 and attack becomes 14.0.
            ConfigFormulas.Armor      += 3.00 * ConfigFormulas.spec_mod;
            ConfigFormulas.Tough      += 3.00 * ConfigFormulas.spec_mod;
            ConfigFormulas.Attack     += 7.00 * ConfigFormulas.spec_mod;

            // === Apply Vanilla Attributes ===
            // This replaces the base value rather than adding to it, so a rejoin does not stack on
            // the previous base. Modifiers on the attribute stay in place.
            setIfNonNull((LivingEntity) mob, Attributes.ARMOR, ConfigFormulas.Armor);
            setIfNonNull((LivingEntity) mob, Attributes.ARMOR_TOUGHNESS, ConfigFormulas.Tough);
            setIfNonNull((LivingEntity) mob, Attributes.ATTACK_DAMAGE, ConfigFormulas.Attack);

            // === Apply Iron's Spells ===
            setIfNonNull((LivingEntity) mob, AttributeRegistry.SPELL_POWER, ConfigFormulas.SpellPower);
            setIfNonNull((LivingEntity) mob, AttributeRegistry.SPELL_RESIST, ConfigFormulas.Resist);

            // Only eight schools come from Iron's Spells. Abyss, blade, sound and wind are applied
            // in the compat block, because their attributes are registered by other mods.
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
                // The isLoaded guard keeps the other mod's registry class from being touched when
                // that mod is absent. BladeRes is still summed and reset either way, so skipping
                // this only leaves the attribute unset.
                setIfNonNull((LivingEntity) mob, EEAttributeRegistry.BLADE_MAGIC_RESIST, ConfigFormulas.BladeRes);
            }

            if (ModList.get().isLoaded("cataclysm_spellbooks")) {
                setIfNonNull((LivingEntity) mob, CSAttributeRegistry.ABYSSAL_MAGIC_RESIST, ConfigFormulas.AbyssRes);
            }

            // This call needs no isLoaded check, because the entity type has already matched the
            // alshanex_familiars namespace, which means that mod and its attribute registry are
            // present.
            setIfNonNull((LivingEntity) mob, net.alshanex.alshanex_familiars.registry.AttributeRegistry.SOUND_MAGIC_RESIST, ConfigFormulas.SoundRes);

            if (ModList.get().isLoaded("aero_additions")) {
                setIfNonNull((LivingEntity) mob, AASpells.Attributes.WIND_MAGIC_RESIST, ConfigFormulas.WindRes);
            }

            // === Apothic Attributes ===
            // These four come straight from config values. They are neither summed nor reset here.
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.ARMOR_PIERCE, ConfigFormulas.mob_armor_pen);
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.ARMOR_SHRED, ConfigFormulas.mob_armor_shred);
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.PROT_PIERCE, ConfigFormulas.mob_prot_pen);
            setIfNonNull((LivingEntity) mob, ALObjects.Attributes.PROT_SHRED, ConfigFormulas.mob_prot_shred);

            // === Reset Config Values ===
            // Zeroing the shared totals after use stops this pet's values from adding into the
            // next entity that uses them. SchoolPower is cleared too, though this handler never
            // sets it.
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
     * Utility method to set an attribute if it exists.
     */
    private static void setIfNonNull(LivingEntity entity, Holder<Attribute> attribute, double value) {
        // A null instance means the entity's attribute map has no such attribute. The value is
        // then dropped without error and no new instance is created, so a pet without a given
        // attribute keeps running through the rest of the list.
        AttributeInstance instance = entity.getAttributes().getInstance(attribute);
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }
}
