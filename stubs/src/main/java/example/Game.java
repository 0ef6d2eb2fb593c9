// Stand-in for the game: starts it with the stand-in mods, loads the mod through the loader, and
// lets a living entity of each type id given join the level, printing its attributes.
package example;

import com.snackpirate.aeromancy.spells.AASpells;
import dev.shadowsoffire.apothic_attributes.api.ALObjects;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.acetheeldritchking.cataclysm_spellbooks.registries.CSAttributeRegistry;
import net.ender.endersequipment.registries.EEAttributeRegistry;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class Game {
    private static final Set<String> MODS = Set.of("irons_spellbooks", "apothic_attributes", "alshanex_familiars");
    public static final String OPTIONAL_MODS = "endersequipment,cataclysm_spellbooks,aero_additions";

    /** Every attribute of the game and the stand-in mods; each id's namespace is its mod. */
    public static final List<Holder<Attribute>> ATTRIBUTES = List.of(
            Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS, Attributes.ATTACK_DAMAGE,
            AttributeRegistry.SPELL_POWER, AttributeRegistry.SPELL_RESIST,
            AttributeRegistry.FIRE_MAGIC_RESIST, AttributeRegistry.NATURE_MAGIC_RESIST,
            AttributeRegistry.ENDER_MAGIC_RESIST, AttributeRegistry.BLOOD_MAGIC_RESIST,
            AttributeRegistry.ICE_MAGIC_RESIST, AttributeRegistry.LIGHTNING_MAGIC_RESIST,
            AttributeRegistry.ELDRITCH_MAGIC_RESIST, AttributeRegistry.HOLY_MAGIC_RESIST,
            ALObjects.Attributes.ARMOR_PIERCE, ALObjects.Attributes.ARMOR_SHRED,
            ALObjects.Attributes.PROT_PIERCE, ALObjects.Attributes.PROT_SHRED,
            net.alshanex.alshanex_familiars.registry.AttributeRegistry.SOUND_MAGIC_RESIST,
            EEAttributeRegistry.BLADE_MAGIC_RESIST, CSAttributeRegistry.ABYSSAL_MAGIC_RESIST,
            AASpells.Attributes.WIND_MAGIC_RESIST);

    /** Starts the game with these mods and the given optional ones, then loads the mod. */
    public static void start(String optionalMods, Path gameDir) throws Exception {
        Set<String> mods = new HashSet<>(MODS);
        Arrays.stream(optionalMods.split(",")).map(String::trim).filter(id -> !id.isEmpty()).forEach(mods::add);
        ModList.start(mods);
        ModLoader.loadMods(gameDir);
    }

    /** The vanilla attributes and those of every loaded mod. */
    public static List<Holder<Attribute>> loadedAttributes() {
        return ATTRIBUTES.stream().filter(attribute -> {
            String mod = attribute.value().getId().getNamespace();
            return mod.equals("minecraft") || ModList.get().isLoaded(mod);
        }).toList();
    }

    /** Registers the entity type id, makes a living entity of it and lets it join the level. */
    public static LivingEntity join(String typeId, List<Holder<Attribute>> attributes) {
        EntityType<LivingEntity> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(typeId), new EntityType<>());
        LivingEntity entity = new LivingEntity(type, new AttributeMap(attributes));
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity));
        return entity;
    }

    public static void main(String[] args) throws Exception {
        start(System.getProperty("mods", OPTIONAL_MODS), Path.of(""));
        for (String typeId : args) {
            for (AttributeInstance instance : join(typeId, loadedAttributes()).getAttributes().getInstances()) {
                System.out.println(typeId + " " + instance.getAttribute().value().getId() + " " + instance.getBaseValue());
            }
        }
    }
}
