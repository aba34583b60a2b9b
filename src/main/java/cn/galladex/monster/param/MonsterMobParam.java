/*
 * Mutable Lombok bean holding one mob definition: id, entity type, display and skin names, plus
 * string lists for drops, skills, attributes, potions and messages.
 */
package cn.galladex.monster.param;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class MonsterMobParam {

    private String id;
    private String entityType;
    private String displayName;

    private String skinName;
    private List<String> drops;
    private List<String> skills;
    private List<String> apAttributes;
    private List<String> attributes;
    private List<String> potions;
    /**
     * Starts as true, so it stays true unless a setter changes it.
     */
    private boolean removeWhenFarAway = true;
    private int survivalTime;
    private List<String> spawnMessages;
    private List<String> expireMessages;
    private List<String> deathMessages;
}
