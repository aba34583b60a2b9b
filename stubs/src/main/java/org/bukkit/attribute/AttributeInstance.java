// Stand-in for the Bukkit API (org.bukkit.attribute.AttributeInstance): an entity's attribute with its modifiers.
package org.bukkit.attribute;

import java.util.Collection;

public interface AttributeInstance {
    double getBaseValue();
    void setBaseValue(double value);
    Collection<AttributeModifier> getModifiers();
    void addModifier(AttributeModifier modifier);
    void removeModifier(AttributeModifier modifier);
    double getValue();
}
