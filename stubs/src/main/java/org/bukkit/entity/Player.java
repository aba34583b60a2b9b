// Stand-in for the Bukkit API (org.bukkit.entity.Player).
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.OfflinePlayer;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;

public interface Player extends HumanEntity, OfflinePlayer {
    boolean isOnline();

    AdvancementProgress getAdvancementProgress(Advancement advancement);

    Spigot spigot();

    class Spigot {
        public void sendMessage(BaseComponent component) { sendMessage(new BaseComponent[]{component}); }

        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
