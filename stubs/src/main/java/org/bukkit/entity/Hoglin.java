// Stand-in for the Bukkit API (org.bukkit.entity.Hoglin).
package org.bukkit.entity;

public interface Hoglin extends LivingEntity {
    boolean isImmuneToZombification();

    void setImmuneToZombification(boolean flag);
}
