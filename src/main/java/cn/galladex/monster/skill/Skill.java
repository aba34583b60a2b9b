/*
 * Holds the fields all skills share and routes a configured skill type to its concrete class. The
 * chosen class's execution overload fires the effect, and sendMsg tells the player. Spawn-type
 * skills come in through spawnExecution with only the monster. Attack-type skills come in through
 * attackExecution with the damage event and the player involved. Enum values not listed in a
 * switch do nothing.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.constants.SkillEnum;
import cn.galladex.monster.lib.util.MessageUtil;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * 技能基类
 *
 */
@Getter
@Setter
@SuppressWarnings("unused")
public class Skill {
    /**
     * 发动概率
     */
    private Integer probability;
    /**
     * 循环技能延迟执行时间 单位秒
     */
    private Integer delay;
    /**
     * 循环技能执行时间
     */
    private Integer period;
    /**
     * 附带消息
     */
    private String msg;

    /**
     * 发送技能消息
     *
     * @param player     以特定玩家发送消息
     * @param entityName 附带的实体语言名称
     */
    public void sendMsg(Player player, String entityName) {
        // Every ${name} in msg becomes entityName, so "${name} fires!" for a Zombie reads "Zombie
        // fires!".
        MessageUtil.sendMessage(player, this.msg.replace("${name}", entityName));
    }

    /**
     * 主动技能, 子类实现
     */
    public void execution(LivingEntity livingEntity) {
    }

    /**
     * 攻击技能, 子类实现
     */
    public void execution(LivingEntity livingEntity, Player player) {
    }

    /**
     * The monster-only overload of execution is used here, so skills like FireballSkill aim at
     * every nearby player instead of a single one.
     */
    public static void spawnExecution(LivingEntity livingEntity, Map<String, Object> skillMap, SkillEnum skill) {
        switch (skill) {
            // Each run calls getInstance again with skillMap rather than keeping a skill object
            // here.
            case SPAWN_ARROW: {
                SpawnArrow.getInstance(skillMap).execution(livingEntity);
                break;
            }
            case SPAWN_TNT: {
                SpawnTnt.getInstance(skillMap).execution(livingEntity);
                break;
            }
            case SPAWN_BERSERK: {
                SpawnBerserk.getInstance(skillMap).execution(livingEntity);
                break;
            }
            case SPAWN_POTION: {
                SpawnPotion.getInstance(skillMap).execution(livingEntity);
                break;
            }
            case SPAWN_FIREBALL: {
                FireballSkill.getInstance(skillMap).execution(livingEntity);
                break;
            }
            case SPAWN_WITHER_SKULL: {
                WitherSkullSkill.getInstance(skillMap).execution(livingEntity);
                break;
            }
            case SPAWN_EVOKER_FANG: {
                EvokerFangSkill.getInstance(skillMap).execution(livingEntity);
                break;
            }
            case SPAWN_TELEPORT: {
                TeleportSkill.getInstance(skillMap).execution(livingEntity);
                break;
            }
            case SPAWN_DRAGON_BREATH: {
                DragonBreathSkill.getInstance(skillMap).execution(livingEntity);
                break;
            }
        }
    }

    /**
     * AttackBlitz has its own branch because it needs the damage event. The rest get the monster
     * and the player and use the two-argument execution.
     */
    public static void attackExecution(EntityDamageByEntityEvent event, LivingEntity livingEntity, Player player, Map<String, Object> skillMap, SkillEnum skill) {
        switch (skill) {
            case ATTACK_ARROW: {
                AttackArrow.getInstance(skillMap).execution(livingEntity, player);
                break;
            }
            case ATTACK_BLITZ: {
                AttackBlitz.getInstance(skillMap).execution(event, livingEntity, player);
                break;
            }
            case ATTACK_EXPLOSION: {
                AttackExplosion.getInstance(skillMap).execution(livingEntity, player);
                break;
            }
            // FireballSkill, WitherSkullSkill, EvokerFangSkill and DragonBreathSkill appear in
            // both switches; here they target only the given player.
            case ATTACK_FIREBALL: {
                FireballSkill.getInstance(skillMap).execution(livingEntity, player);
                break;
            }
            case ATTACK_WITHER_SKULL: {
                WitherSkullSkill.getInstance(skillMap).execution(livingEntity, player);
                break;
            }
            case ATTACK_EVOKER_FANG: {
                EvokerFangSkill.getInstance(skillMap).execution(livingEntity, player);
                break;
            }
            case ATTACK_DRAGON_BREATH: {
                DragonBreathSkill.getInstance(skillMap).execution(livingEntity, player);
                break;
            }
        }
    }
}
