// Stand-in for the Bukkit API (org.bukkit.entity.Panda): genes.
package org.bukkit.entity;

public interface Panda extends LivingEntity {
    Gene getMainGene();

    void setMainGene(Gene gene);

    Gene getHiddenGene();

    void setHiddenGene(Gene gene);

    enum Gene { NORMAL, LAZY, WORRIED, PLAYFUL, BROWN, WEAK, AGGRESSIVE }
}
