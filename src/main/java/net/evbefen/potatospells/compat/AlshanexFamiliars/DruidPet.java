/*
 * Gives a newly joined druid_pet familiar its combat stats. Each per-stat weight is multiplied by
 * a shared ConfigFormulas modifier and added to a static ConfigFormulas field. Every field is then
 * written to the entity as a base attribute value, and the fields are zeroed afterwards. Those
 * static fields act as shared scratch space, so the add, write and reset steps must run in that
 * order inside one lock on ConfigFormulas.class. ClericPet uses the same class fields and the same
 * lock.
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
public class DruidPet
{

    /**
     * LOWEST priority runs this handler after higher-priority listeners for the same join event,
     * so its base values are written last.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    private static void onEntityJoinLevel(EntityJoinLevelEvent event)
    {
        Entity entity = event.getEntity();

        // Only the alshanex_familiars druid_pet type matches, compared by namespace and path.
        // Every other entity returns without touching the shared fields.
        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        // The lock stops another handler that uses the same ConfigFormulas fields from adding into
        // or zeroing them while this handler's three steps are in progress.
        if (entityId.getNamespace().equals("alshanex_familiars") && entityId.getPath().equals("druid_pet")) synchronized (ConfigFormulas.class) {

            // The += steps give weight times modifier only when each field starts at zero. For
            // example, with mini_mod 2, NatRes becomes 3.0 and FireRes becomes 1.0.
            ConfigFormulas.SpellPower += 1.5 * ConfigFormulas.mob_mod;
            ConfigFormulas.Resist += 1.35 * ConfigFormulas.mini_mod;
            ConfigFormulas.FireRes += 0.5 * ConfigFormulas.mini_mod;
            ConfigFormulas.IceRes += 0.8 * ConfigFormulas.mini_mod;
            ConfigFormulas.HolyRes += 1.2 * ConfigFormulas.mini_mod;
            ConfigFormulas.NatRes += 1.5 * ConfigFormulas.mini_mod;
            ConfigFormulas.BloodRes += 1.1 * ConfigFormulas.mini_mod;
            ConfigFormulas.EndRes += 1.05 * ConfigFormulas.mini_mod;
            ConfigFormulas.LigRes += 1.1 * ConfigFormulas.mini_mod;
            ConfigFormulas.EldRes += 0.7 * ConfigFormulas.mini_mod;
            ConfigFormulas.AbyssRes += 1.2 * ConfigFormulas.mini_mod;
            ConfigFormulas.BladeRes += 1.25 * ConfigFormulas.mini_mod;
            ConfigFormulas.SoundRes += 1.35 * ConfigFormulas.mini_mod;
            ConfigFormulas.WindRes += 1.10 * ConfigFormulas.mini_mod;
            // The flat stats scale by spec_mod. With spec_mod 2, Armor and Tough become 10 and
            // Attack becomes 13.
            ConfigFormulas.Armor += 5 * ConfigFormulas.spec_mod;
            ConfigFormulas.Tough += 5 * ConfigFormulas.spec_mod;
            ConfigFormulas.Attack += 6.5 * ConfigFormulas.spec_mod;


            // Attributes are written only after every sum is done. The cast assumes the matched
            // entity type is a LivingEntity.
            setIfNonNull((LivingEntity) entity, Attributes.ARMOR, ConfigFormulas.Armor);
            setIfNonNull((LivingEntity) entity, Attributes.ARMOR_TOUGHNESS, ConfigFormulas.Tough);
            setIfNonNull((LivingEntity) entity, Attributes.ATTACK_DAMAGE, ConfigFormulas.Attack);
            setIfNonNull((LivingEntity) entity, AttributeRegistry.SPELL_POWER, ConfigFormulas.SpellPower);
            setIfNonNull((LivingEntity) entity, AttributeRegistry.SPELL_RESIST, ConfigFormulas.Resist);
            setIfNonNull((LivingEntity) entity, AttributeRegistry.FIRE_MAGIC_RESIST, ConfigFormulas.FireRes);
            setIfNonNull((LivingEntity) entity, AttributeRegistry.NATURE_MAGIC_RESIST, ConfigFormulas.NatRes);
            setIfNonNull((LivingEntity) entity, AttributeRegistry.ENDER_MAGIC_RESIST, ConfigFormulas.EndRes);
            setIfNonNull((LivingEntity) entity, AttributeRegistry.BLOOD_MAGIC_RESIST, ConfigFormulas.BloodRes);
            setIfNonNull((LivingEntity) entity, AttributeRegistry.ICE_MAGIC_RESIST, ConfigFormulas.IceRes);
            setIfNonNull((LivingEntity) entity, AttributeRegistry.LIGHTNING_MAGIC_RESIST, ConfigFormulas.LigRes);
            setIfNonNull((LivingEntity) entity, AttributeRegistry.ELDRITCH_MAGIC_RESIST, ConfigFormulas.EldRes);
            setIfNonNull((LivingEntity) entity, AttributeRegistry.HOLY_MAGIC_RESIST, ConfigFormulas.HolyRes);


            // The blade and abyssal attributes come from optional mods, so each one is set only
            // when its mod is loaded.
            if (ModList.get().isLoaded("endersequipment")) {
                setIfNonNull((LivingEntity) entity, EEAttributeRegistry.BLADE_MAGIC_RESIST, ConfigFormulas.BladeRes);
            }
            if (ModList.get().isLoaded("cataclysm_spellbooks")) {
                setIfNonNull((LivingEntity) entity, CSAttributeRegistry.ABYSSAL_MAGIC_RESIST, ConfigFormulas.AbyssRes);
            }
            // Sound resist needs no load check, because the matched entity's namespace already
            // shows that alshanex_familiars is present.
            setIfNonNull((LivingEntity) entity, net.alshanex.alshanex_familiars.registry.AttributeRegistry.SOUND_MAGIC_RESIST, ConfigFormulas.SoundRes);
            if (ModList.get().isLoaded("aero_additions")) {
                setIfNonNull((LivingEntity) entity, AASpells.Attributes.WIND_MAGIC_RESIST, ConfigFormulas.WindRes);
            }


            // The pierce and shred values are taken directly from ConfigFormulas. They are neither
            // accumulated nor reset in this handler.
            setIfNonNull((LivingEntity) entity, ALObjects.Attributes.ARMOR_PIERCE, ConfigFormulas.mob_armor_pen);
            setIfNonNull((LivingEntity) entity, ALObjects.Attributes.ARMOR_SHRED, ConfigFormulas.mob_armor_shred);
            setIfNonNull((LivingEntity) entity, ALObjects.Attributes.PROT_PIERCE, ConfigFormulas.mob_prot_pen);
            setIfNonNull((LivingEntity) entity, ALObjects.Attributes.PROT_SHRED, ConfigFormulas.mob_prot_shred);



            // resets stats
            ConfigFormulas.SpellPower = 0;
            // Zeroing returns every accumulator to its start value, so the next matching entity's
            // += steps begin from zero.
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

    // a method we use to set attributes
    private static void setIfNonNull(LivingEntity entity, Holder<Attribute> attribute, double value){
        // A null instance means the entity has no such attribute, and the value is then skipped
        // without any error.
        AttributeInstance instance = entity.getAttributes().getInstance(attribute);
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }
}
