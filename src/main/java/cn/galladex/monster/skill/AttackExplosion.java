/*
 * Sets off an explosion at the player's position using the configured power and the fire and
 * block-breaking flags, then sends the skill message.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.core.BeanUtil;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * 攻击式技能 攻击爆炸
 *
 */
@Getter
@Setter
public class AttackExplosion extends Skill {
    /**
     * 爆炸强度
     */
    private Integer power;
    /**
     * 放置爆炸后是否设置火焰
     */
    private Boolean setFire;
    /**
     * 放置爆炸后是否破坏方块
     */
    private Boolean breakBlocks;

    public static AttackExplosion getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(AttackExplosion.class,skillMap);
    }

    public void execution(LivingEntity livingEntity, Player player) {
        // The finally sets the monster back to false whatever its earlier state, even if
        // createExplosion throws.
        livingEntity.setInvulnerable(true);
        // 爆炸期间实体处于无敌状态
        try {
            livingEntity.getWorld().createExplosion(player.getLocation(), this.power, this.setFire, this.breakBlocks);
        } finally {
            livingEntity.setInvulnerable(false);
        }
        super.sendMsg(player, livingEntity.getCustomName());
    }
}
