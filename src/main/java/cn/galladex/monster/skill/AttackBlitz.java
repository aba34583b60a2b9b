/*
 * Scales the damage of one hit by damagePower, logs the old and new value to the console, and
 * sends the skill message.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.core.BeanUtil;
import cn.galladex.monster.lib.util.MessageUtil;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * 攻击式特性 攻击暴击
 *
 */
@Getter
@Setter
public class AttackBlitz extends Skill {
    /**
     * 伤害倍率
     */
    private Double damagePower;

    public static AttackBlitz getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(AttackBlitz.class,skillMap);
    }

    public void execution(EntityDamageByEntityEvent event, LivingEntity livingEntity, Player player) {
        double damage = event.getDamage();
        // Multiplies the event's current damage: 4.0 with damagePower 1.5 becomes 6.0, and a power
        // below 1 weakens the hit.
        event.setDamage(damage * this.damagePower);
        MessageUtil.sendConsoleDebugMessage("攻击暴击,原伤害:" + damage + ",暴击伤害:" + event.getDamage());
        super.sendMsg(player, livingEntity.getCustomName());
    }
}
