// Stand-in for the Bukkit API (org.bukkit.entity.PiglinAbstract): Piglin and PiglinBrute.
package org.bukkit.entity;

public interface PiglinAbstract extends LivingEntity {

    void setImmuneToZombification(boolean flag);
}
