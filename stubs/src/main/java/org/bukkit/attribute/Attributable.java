// Stand-in for the Bukkit API (org.bukkit.attribute.Attributable): something with attributes (LivingEntity).
package org.bukkit.attribute;

public interface Attributable {
    AttributeInstance getAttribute(Attribute attribute);
}
