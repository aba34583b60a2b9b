// Stand-in for the Bukkit API (org.bukkit.entity.Panda): genes.
package org.bukkit.entity;

public interface Panda extends LivingEntity {

    void setMainGene(Gene gene);

    void setHiddenGene(Gene gene);

    enum Gene { AGGRESSIVE }
}
