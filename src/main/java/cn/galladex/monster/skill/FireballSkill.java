/*
 * Launches fireballs from a monster toward one given player or toward each nearby player, with
 * explosion yield and fire taken from the config. Both execution overloads share launch. It aims
 * every fireball separately, marks it non-persistent so it is not saved with its chunk, and
 * shields the shooter while launching.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.core.BeanUtil;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * 火球发射技能
 *
 */
@Getter
@Setter
@SuppressWarnings("unused")
public class FireballSkill extends Skill {
    /**
     * 发射数量
     */
    private Integer number;
    /**
     * 发射速度
     */
    private Double speed;
    /**
     * 爆炸威力
     */
    private Integer power;
    /**
     * 是否设置火焰
     */
    private Boolean setFire;

    public static FireballSkill getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(FireballSkill.class, skillMap);
    }

    public void execution(LivingEntity livingEntity, Player player) {
        launch(livingEntity, player);
        super.sendMsg(player, livingEntity.getCustomName());
    }

    public void execution(LivingEntity livingEntity) {
        List<Player> playerList = PlayerTargetUtil.findNearbyPlayers(livingEntity);
        for (Player player : playerList) {
            launch(livingEntity, player);
            super.sendMsg(player, livingEntity.getCustomName());
        }
    }

    private void launch(LivingEntity shooter, Player target) {
        // The shooter's prior invulnerability is saved and restored in the finally, so an
        // exception mid-loop does not leave it changed.
        boolean invulnerable = shooter.isInvulnerable();
        shooter.setInvulnerable(true);
        try {
            for (int index = 0; index < this.number; index++) {
                Fireball fireball = shooter.launchProjectile(Fireball.class);
                fireball.setPersistent(false);
                Vector direction = PlayerTargetUtil.getDirection(shooter.getLocation(), target.getLocation());
                fireball.setVelocity(direction.multiply(this.speed));
                // power sets the fireball's explosion yield, and setFire sets whether that
                // explosion starts fires.
                fireball.setYield(this.power);
                fireball.setIsIncendiary(this.setFire);
            }
        } finally {
            shooter.setInvulnerable(invulnerable);
        }
    }
}
