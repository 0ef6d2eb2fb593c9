// Stand-in for Minecraft's AttributeMap: the attributes an entity carries.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(Collection<Holder<Attribute>> attributes) {
        for (Holder<Attribute> attribute : attributes) {
            instances.put(attribute, new AttributeInstance(attribute));
        }
    }

    /** The entity's instance of the attribute, or null where the entity doesn't carry it. */
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute);
    }

    public Collection<AttributeInstance> getInstances() {
        return instances.values();
    }
}
