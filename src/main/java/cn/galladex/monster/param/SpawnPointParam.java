/*
 * Lombok bean describing one spawn point: its mob, timing, world coordinates, counts and level.
 */
package cn.galladex.monster.param;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SpawnPointParam {

    private String id;
    private String mobId;
    private Boolean enable;
    private Integer time;
    private Long lastSpawnTime;
    private String world;
    private Double x;
    private Double y;
    private Double z;
    private Integer number;
    private Integer maxNumber;
    private String level;
    /**
     * Unlike the boxed fields above, which start null, these two begin at false and 0.
     */
    private boolean hdTip = false;
    private Integer playerSpawnDistance = 0;
}
