// Stand-in for the Bukkit API (org.bukkit.entity.Player).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;

public interface Player extends HumanEntity, OfflinePlayer {
    AdvancementProgress getAdvancementProgress(Advancement advancement);

    @Override
    Spigot spigot();

    class Spigot extends Entity.Spigot {
    }
}
