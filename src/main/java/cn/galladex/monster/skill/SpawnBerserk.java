/*
 * When at least one player is nearby, gives the entity a permanent multiplier on max health and
 * attack damage, fills its health to the new maximum and sends the skill message to each of those
 * players. Any modifier left by an earlier run under the same name is removed first, so repeated
 * casts replace the boost instead of stacking it. damagePower and healthPower are filled from the
 * skill's config map by getInstance.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.constants.AttributeCompatEnum;
import cn.galladex.monster.lib.core.BeanUtil;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.util.LegacyUtil;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * 狂暴增幅（永久倍率）：攻击 * damagePower，生命 * healthPower
 *
 */
@Getter
@Setter
public class SpawnBerserk extends Skill {

    /**
     * 攻击力倍率
     */
    private Double damagePower;
    /**
     * 生命值倍率
     */
    private Double healthPower;

    /**
     * Config keys are mapped onto the fields by name, so the map must carry damagePower and
     * healthPower for execution to work.
     */
    public static SpawnBerserk getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(SpawnBerserk.class, skillMap);
    }

    @Override
    public void execution(LivingEntity livingEntity) {
        List<Player> playerList = PlayerTargetUtil.findNearbyPlayers(livingEntity);
        if (CollUtil.isEmpty(playerList)) {
            return;
        }
        AttributeInstance healthAttribute = livingEntity.getAttribute(AttributeCompatEnum.MAX_HEALTH.resolve());
        AttributeInstance damageAttribute = livingEntity.getAttribute(AttributeCompatEnum.ATTACK_DAMAGE.resolve());
        // An entity lacking either attribute is left untouched and no message is sent.
        if (healthAttribute == null || damageAttribute == null) {
            return;
        }
        // 清除以前标记
        String berserkHealthStr = "MonsterPlus_berserkHealth";
        String berserkDamageStr = "MonsterPlus_berserkDamage";
        // Only modifiers carrying this skill's own names are removed, so boosts from other sources
        // stay in place.
        for (AttributeModifier modifier : healthAttribute.getModifiers()) {
            if (berserkHealthStr.equals(modifier.getName())) {
                healthAttribute.removeModifier(modifier);
            }
        }
        for (AttributeModifier modifier : damageAttribute.getModifiers()) {
            if (berserkDamageStr.equals(modifier.getName())) {
                damageAttribute.removeModifier(modifier);
            }
        }
        // 增加狂暴属性
        healthAttribute.addModifier(new AttributeModifier(berserkHealthStr, this.healthPower, AttributeModifier.Operation.MULTIPLY_SCALAR_1));
        damageAttribute.addModifier(new AttributeModifier(berserkDamageStr, this.damagePower, AttributeModifier.Operation.MULTIPLY_SCALAR_1));
        // 恢复一下生命值
        livingEntity.setHealth(healthAttribute.getValue());
        LegacyUtil.setMaxHealth(livingEntity, healthAttribute.getValue());
        for (Player player : playerList) {
            super.sendMsg(player, livingEntity.getCustomName());
        }
    }

}
