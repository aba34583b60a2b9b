/*
 * Extends the spawn settings with further fields, including a Bukkit Location, again with
 * Lombok-generated accessors.
 */
package cn.galladex.monster.param;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;

@Getter
@Setter
public class MonsterSpawnParam extends MonsterSpawnDataParam {

    private Location location;

    private String fileName;

    private String key;

    private String mapKey;

    /**
     * Defaults to true here, unlike the inherited wrapper fields, which start null.
     */
    private boolean removeWhenFarAway = true;

    private boolean hdTip = false;

    private List<String> spawnMessage;

    private List<String> deathMessages;

}
