// Stand-in for Minecraft's LivingEntity: an entity that carries attributes.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class LivingEntity extends Entity {
    private final AttributeMap attributes;

    public LivingEntity(EntityType<? extends LivingEntity> type, AttributeMap attributes) {
        super(type);
        this.attributes = attributes;
    }

    public AttributeMap getAttributes() {
        return attributes;
    }
}
