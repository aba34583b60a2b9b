/*
 * Lombok bean linking a runtime key to a spawn point and mob, by id and object, plus a Location.
 */
package cn.galladex.monster.param;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;

@Setter
@Getter
public class SpawnRuntimeParam {

    private String runtimeKey;
    private String spawnId;
    private String mobId;
    private SpawnPointParam spawnPoint;
    private MonsterMobParam monsterMob;
    private Location location;
}
