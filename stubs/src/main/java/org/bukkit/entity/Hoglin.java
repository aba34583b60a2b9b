// Stand-in for the Bukkit API (org.bukkit.entity.Hoglin).
package org.bukkit.entity;

public interface Hoglin extends LivingEntity {

    void setImmuneToZombification(boolean flag);
}
