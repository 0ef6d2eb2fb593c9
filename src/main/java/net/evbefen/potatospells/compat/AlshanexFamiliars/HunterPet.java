/*
 * When an entity of the familiars mod's hunter_pet type joins a level, this adds fixed multiples
 * of the shared ConfigFormulas scale factors into ConfigFormulas accumulator fields. It then
 * writes those sums as the base values of the pet's armor, toughness, attack, spell power and
 * magic resist attributes, and zeroes the accumulators. The add, write and reset steps all run
 * under one lock on ConfigFormulas.class, with the shared fields serving as scratch space between
 * them. Resists that belong to optional mods are written only when those mods are loaded.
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

/**
 * The annotation registers the static handler below on the event bus, which is what invokes it.
 */
@EventBusSubscriber
public class HunterPet {

    /**
     * Lowest priority makes this handler run after any higher-priority listeners for the same
     * event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    private static void onEntityJoinLevel(final EntityJoinLevelEvent event) {
        Entity mob = event.getEntity();
        ResourceLocation typeKey = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        // Both the namespace and the path of the registry key must match, so only the hunter_pet
        // type enters the locked block and every other entity is left untouched.
        if (typeKey.getNamespace().equals("alshanex_familiars") && typeKey.getPath().equals("hunter_pet")) synchronized (ConfigFormulas.class)
        {
            // Each stat uses +=, so any value already in the shared field on entry is folded into
            // the base value written below. Spell power scales with mob_mod, the resists with
            // mini_mod, and armor, toughness and attack with spec_mod.
            ConfigFormulas.SpellPower += 1.5 * ConfigFormulas.mob_mod;

            ConfigFormulas.Resist += 1.2 * ConfigFormulas.mini_mod;

            ConfigFormulas.FireRes += 0.95 * ConfigFormulas.mini_mod;
            ConfigFormulas.IceRes += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.HolyRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.NatRes += 1.10 * ConfigFormulas.mini_mod; //nature is same as holy

            // Example: with mini_mod at 2 and the field at zero on entry, BloodRes becomes 1.50 ×
            // 2 = 3.0 and FireRes becomes 0.95 × 2 = 1.9.
            ConfigFormulas.BloodRes += 1.50 * ConfigFormulas.mini_mod;
            ConfigFormulas.EndRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.LigRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.EldRes += 1.25 * ConfigFormulas.mini_mod;

            ConfigFormulas.AbyssRes += 1.10 * ConfigFormulas.mini_mod;
            ConfigFormulas.BladeRes += 1.35 * ConfigFormulas.mini_mod;
            ConfigFormulas.SoundRes += 1.40 * ConfigFormulas.mini_mod;
            ConfigFormulas.WindRes += 1.10 * ConfigFormulas.mini_mod;

            ConfigFormulas.Armor += 5 * ConfigFormulas.spec_mod;
            ConfigFormulas.Tough += 5 * ConfigFormulas.spec_mod;

            ConfigFormulas.Attack += 6.5 * ConfigFormulas.spec_mod;

            // The cast relies on the matched type being a living entity, because attributes exist
            // only on LivingEntity.
            LivingEntity living = (LivingEntity) mob;

            // Each call replaces the attribute's base value with the accumulated total rather than
            // adding to it.
            setIfNonNull(living, Attributes.ARMOR, ConfigFormulas.Armor);
            setIfNonNull(living, Attributes.ARMOR_TOUGHNESS, ConfigFormulas.Tough);

            setIfNonNull(living, Attributes.ATTACK_DAMAGE, ConfigFormulas.Attack);

            setIfNonNull(living, AttributeRegistry.SPELL_POWER, ConfigFormulas.SpellPower);
            setIfNonNull(living, AttributeRegistry.SPELL_RESIST, ConfigFormulas.Resist);

            setIfNonNull(living, AttributeRegistry.FIRE_MAGIC_RESIST, ConfigFormulas.FireRes);
            setIfNonNull(living, AttributeRegistry.NATURE_MAGIC_RESIST, ConfigFormulas.NatRes);
            setIfNonNull(living, AttributeRegistry.ENDER_MAGIC_RESIST, ConfigFormulas.EndRes);
            setIfNonNull(living, AttributeRegistry.BLOOD_MAGIC_RESIST, ConfigFormulas.BloodRes);
            setIfNonNull(living, AttributeRegistry.ICE_MAGIC_RESIST, ConfigFormulas.IceRes);
            setIfNonNull(living, AttributeRegistry.LIGHTNING_MAGIC_RESIST, ConfigFormulas.LigRes);
            setIfNonNull(living, AttributeRegistry.ELDRITCH_MAGIC_RESIST, ConfigFormulas.EldRes);
            setIfNonNull(living, AttributeRegistry.HOLY_MAGIC_RESIST, ConfigFormulas.HolyRes);

            // Blade, abyssal and wind resists come from optional mods and are set only when that
            // mod is loaded. Sound resist, from the familiars mod, is set without such a check.
            if(ModList.get().isLoaded("endersequipment")) {
                setIfNonNull(living, EEAttributeRegistry.BLADE_MAGIC_RESIST, ConfigFormulas.BladeRes);
            }

            if(ModList.get().isLoaded("cataclysm_spellbooks")) {
                setIfNonNull(living, CSAttributeRegistry.ABYSSAL_MAGIC_RESIST, ConfigFormulas.AbyssRes);
            }

            setIfNonNull(living, net.alshanex.alshanex_familiars.registry.AttributeRegistry.SOUND_MAGIC_RESIST, ConfigFormulas.SoundRes);
            if(ModList.get().isLoaded("aero_additions")) {
                setIfNonNull(living, AASpells.Attributes.WIND_MAGIC_RESIST, ConfigFormulas.WindRes);
            }

            // The penetration and shred values are copied straight from ConfigFormulas, unscaled
            // here, and are not among the fields reset afterwards.
            setIfNonNull(living, ALObjects.Attributes.ARMOR_PIERCE, ConfigFormulas.mob_armor_pen);
            setIfNonNull(living, ALObjects.Attributes.ARMOR_SHRED, ConfigFormulas.mob_armor_shred);
            setIfNonNull(living, ALObjects.Attributes.PROT_PIERCE, ConfigFormulas.mob_prot_pen);
            setIfNonNull(living, ALObjects.Attributes.PROT_SHRED, ConfigFormulas.mob_prot_shred);

            //set everything to zero now that the Familiars data is applied
            ConfigFormulas.SpellPower = 0;
            // SchoolPower is cleared along with the rest even though this handler never adds to
            // it. The reset stays inside the lock so that the next locked run of a handler adds
            // onto zeros.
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
     * Looks up the entity's instance of the attribute and sets its base value. When getInstance
     * returns null because the entity lacks that attribute, the call is skipped.
     */
    private static void setIfNonNull(LivingEntity entity, Holder<Attribute> attribute, double value) {
        AttributeInstance inst = entity.getAttributes().getInstance(attribute);
        if (inst != null) {
            inst.setBaseValue(value);
        }
    }
}
