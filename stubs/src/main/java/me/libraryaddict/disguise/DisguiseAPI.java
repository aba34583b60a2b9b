// Stand-in for LibsDisguises (me.libraryaddict.disguise.DisguiseAPI): records the disguise of each entity, by its UUID.
package me.libraryaddict.disguise;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.libraryaddict.disguise.disguisetypes.Disguise;
import org.bukkit.entity.Entity;

public final class DisguiseAPI {
    private static final Map<UUID, Disguise> DISGUISES = new ConcurrentHashMap<>();

    private DisguiseAPI() {
    }

    public static void disguiseToAll(Entity entity, Disguise disguise) {
        DISGUISES.put(entity.getUniqueId(), disguise);
    }

    /** @return the entity's disguise, or null */
    public static Disguise getDisguise(Entity entity) {
        return DISGUISES.get(entity.getUniqueId());
    }
}
