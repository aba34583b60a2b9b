/*
 * Lists the skill configuration files, each tagged with its category, attack or spawn, and finds a
 * skill by file name, optionally also requiring the category.
 */
package cn.galladex.monster.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 技能Enum
 */
@Getter
@AllArgsConstructor
public enum SkillEnum {

    /**
     * attack
     */
    ATTACK_ARROW("attackArrow.yml", "attack"),
    ATTACK_BLITZ("attackBlitz.yml", "attack"),
    ATTACK_EXPLOSION("attackExplosion.yml", "attack"),
    ATTACK_FIREBALL("attackFireball.yml", "attack"),
    ATTACK_WITHER_SKULL("attackWitherSkull.yml", "attack"),
    ATTACK_EVOKER_FANG("attackEvokerFang.yml", "attack"),
    ATTACK_DRAGON_BREATH("attackDragonBreath.yml", "attack"),
    /**
     * spawn
     */
    SPAWN_BERSERK("spawnBerserk.yml", "spawn"),
    SPAWN_ARROW("spawnArrow.yml", "spawn"),
    SPAWN_TNT("spawnTnt.yml", "spawn"),
    SPAWN_POTION("spawnPotion.yml", "spawn"),
    SPAWN_FIREBALL("spawnFireball.yml", "spawn"),
    SPAWN_WITHER_SKULL("spawnWitherSkull.yml", "spawn"),
    SPAWN_EVOKER_FANG("spawnEvokerFang.yml", "spawn"),
    SPAWN_TELEPORT("spawnTeleport.yml", "spawn"),
    SPAWN_DRAGON_BREATH("spawnDragonBreath.yml", "spawn");

    /**
     * File name of the skill's YAML config, unique across the constants.
     */
    private final String type;

    /**
     * Category, either attack or spawn.
     */
    private final String desc;

    /**
     * 获取
     *
     * @param type 类型
     * @return SkillEnum
     */
    public static SkillEnum getEnumByType(String type) {
        for (SkillEnum skillEnum : SkillEnum.values()) {
            // Exact, case-sensitive comparison; a null or unknown name returns null.
            if (skillEnum.getType().equals(type)) {
                return skillEnum;
            }
        }
        return null;
    }

    /**
     * 获取
     *
     * @param type 类型
     * @param desc 描述
     * @return SkillEnum
     */
    public static SkillEnum getEnumByTypeAndDesc(String type, String desc) {
        for (SkillEnum skillEnum : SkillEnum.values()) {
            // Since file names are unique, the category only filters the one match:
            // ('spawnTnt.yml', 'attack') returns null.
            if (skillEnum.getType().equals(type) && skillEnum.getDesc().equals(desc)) {
                return skillEnum;
            }
        }
        return null;
    }

}
