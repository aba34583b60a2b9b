// Stand-in for the Bukkit API (org.bukkit.entity.Entity), with Paper's customName(Component).
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    String getName();

    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void setVelocity(Vector velocity);

    String getCustomName();

    void setCustomName(String name);

    void customName(Component customName);

    boolean isCustomNameVisible();

    void setCustomNameVisible(boolean flag);

    boolean isValid();

    boolean isDead();

    void remove();

    Set<String> getScoreboardTags();

    boolean addScoreboardTag(String tag);

    boolean removeScoreboardTag(String tag);

    void setPersistent(boolean persistent);

    void setGlowing(boolean flag);

    boolean isInvulnerable();

    void setInvulnerable(boolean flag);
}
