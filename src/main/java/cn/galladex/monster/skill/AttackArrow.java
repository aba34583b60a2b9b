/*
 * Fires a volley of tipped arrows from a monster at a given player, and supplies the arrow setup
 * that SpawnArrow reuses. getInstance builds the skill from a config map. execution launches
 * number arrows, each aimed along the shooter-to-player direction. randomArrow gives each arrow
 * one potion effect and its flags.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.core.BeanUtil;
import cn.galladex.monster.lib.util.LegacyUtil;

import java.util.Map;
import java.util.Random;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * 攻击式技能 箭矢投射技能
 *
 */
@Getter
@Setter
public class AttackArrow extends Skill {
    /**
     * 发射箭矢数量
     */
    private Integer number;
    /**
     * 发射箭矢速度
     */
    private Double speed;
    /**
     * 药水类型，为空随机
     */
    private String tippedType;

    public static AttackArrow getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(AttackArrow.class,skillMap);
    }

    /**
     * The message is sent once after the loop, so it still goes out when number is 0.
     */
    public void execution(LivingEntity livingEntity, Player player) {
        for (int i = 0; i < this.number; i++) {
            Arrow arrow = livingEntity.launchProjectile(Arrow.class);
            randomArrow(arrow, tippedType);
            // launchProjectile gives the arrow a default velocity; this replaces it with a unit
            // vector toward the player times speed.
            Vector direction = PlayerTargetUtil.getDirection(livingEntity.getLocation(), player.getLocation());
            arrow.setVelocity(direction.multiply(this.speed));
        }
        super.sendMsg(player, livingEntity.getCustomName());
    }

    /**
     * A null, blank or unmatched tippedType falls back to a random effect type. Instant types get
     * duration 100 and all others 200, always at amplifier 1.
     */
    public static void randomArrow(Arrow arrow, String tippedType) {
        PotionEffectType potionEffectType = null;
        if (tippedType != null && !tippedType.trim().isEmpty()) {
            potionEffectType = LegacyUtil.getPotionEffectTypeByName(tippedType.trim().toUpperCase());
        }
        if (potionEffectType == null) {
            PotionEffectType[] values = PotionEffectType.values();
            potionEffectType = values[new Random().nextInt(values.length)];
        }
        // 持续时间
        int duration = potionEffectType.isInstant() ? 100 : 200;
        arrow.addCustomEffect(new PotionEffect(potionEffectType, duration, 1), true);
        arrow.setCritical(true);
        arrow.setGlowing(true);
        arrow.setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);
        arrow.addScoreboardTag(MonsterPlusConstants.TEMPORARY_ARROW_TAG);
    }
}
