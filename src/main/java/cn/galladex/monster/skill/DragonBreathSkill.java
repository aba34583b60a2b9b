/*
 * Launches dragon fireballs from a monster, either at one given player or at every player near it.
 * Each fireball carries the cloud settings as scoreboard tags. Both execution overloads go through
 * launch, which aims each projectile and keeps the shooter invulnerable only while the fireballs
 * are created.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.core.BeanUtil;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.DragonFireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * 龙息云块技能
 *
 */
@Getter
@Setter
@SuppressWarnings("unused")
public class DragonBreathSkill extends Skill {
    /**
     * 发射数量
     */
    private Integer number;
    /**
     * 发射速度
     */
    private Double speed;
    /**
     * 半径
     */
    private Double radius;
    /**
     * 持续时间
     */
    private Integer duration;
    /**
     * 伤害
     */
    private Integer damage;

    public static DragonBreathSkill getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(DragonBreathSkill.class, skillMap);
    }

    public void execution(LivingEntity livingEntity, Player player) {
        launch(livingEntity, player);
        super.sendMsg(player, livingEntity.getCustomName());
    }

    /**
     * Used as a spawn skill: every player found in the default search box gets its own volley and
     * its own message.
     */
    public void execution(LivingEntity livingEntity) {
        List<Player> playerList = PlayerTargetUtil.findNearbyPlayers(livingEntity);
        for (Player player : playerList) {
            launch(livingEntity, player);
            super.sendMsg(player, livingEntity.getCustomName());
        }
    }

    private void launch(LivingEntity shooter, Player target) {
        // The earlier state is saved so the finally restores it rather than forcing false.
        boolean invulnerable = shooter.isInvulnerable();
        shooter.setInvulnerable(true);
        try {
            for (int index = 0; index < this.number; index++) {
                DragonFireball dragonFireball = shooter.launchProjectile(DragonFireball.class);
                dragonFireball.setPersistent(false);
                Vector direction = PlayerTargetUtil.getDirection(shooter.getLocation(), target.getLocation());
                dragonFireball.setVelocity(direction.multiply(this.speed));
                // Tags use key=value form. With radius 3.0, duration 100 and damage unset they
                // read MonsterPlus_db_radius=3.0, MonsterPlus_db_duration=100 and
                // MonsterPlus_db_damage=1.
                String tagPrefix = "MonsterPlus_db_";
                dragonFireball.addScoreboardTag(tagPrefix + "radius=" + this.radius);
                dragonFireball.addScoreboardTag(tagPrefix + "duration=" + this.duration);
                dragonFireball.addScoreboardTag(tagPrefix + "damage=" + (this.damage == null ? 1 : this.damage));
            }
        } finally {
            shooter.setInvulnerable(invulnerable);
        }
    }
}
