/*
 * Holds a monster spawn point's settings as a mutable bean whose getters and setters Lombok
 * generates.
 */
package cn.galladex.monster.param;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MonsterSpawnDataParam {

    /**
     * Every field uses a wrapper type, so a value never set stays null rather than zero or false.
     */
    private Boolean enable;

    private String displayName;

    private Integer time;

    private Long lastSpawnTime;

    private String entityType;

    private Integer number;

    private Integer maxNumber;

    private String level;

    private String world;

    private Double x;

    private Double y;

    private Double z;

    private List<String> dropList;

    private List<String> skill;

    private List<String> apAttributeList;

    private List<String> attributeList;

    private String skinName;

}
