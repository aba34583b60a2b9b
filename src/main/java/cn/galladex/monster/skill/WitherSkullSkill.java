/*
 * Fires a set number of wither skulls from the entity at a target player, then sends that player
 * the skill message. Targets are either one given player or every nearby player. Both execution
 * overloads share launch, which applies the configured speed, explosion yield and charged flag to
 * each skull.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.core.BeanUtil;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkull;
import org.bukkit.util.Vector;

@Getter
@Setter
public class WitherSkullSkill extends Skill {

    /**
     * number is the count of skulls per target, and speed scales the direction vector. Like power
     * and charged, both are unboxed in launch, so the config must set them.
     */
    private Integer number;
    private Double speed;
    /**
     * 爆炸威力
     */
    private Integer power;
    /**
     * 是否为充能（蓝色）头颅
     */
    private Boolean charged;

    public static WitherSkullSkill getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(WitherSkullSkill.class, skillMap);
    }

    @Override
    public void execution(LivingEntity livingEntity, Player player) {
        launch(livingEntity, player);
        super.sendMsg(player, livingEntity.getCustomName());
    }

    @Override
    public void execution(LivingEntity livingEntity) {
        for (Player player : PlayerTargetUtil.findNearbyPlayers(livingEntity)) {
            launch(livingEntity, player);
            super.sendMsg(player, livingEntity.getCustomName());
        }
    }

    private void launch(LivingEntity shooter, Player target) {
        // The shooter is made invulnerable while launching so that its own skulls cannot hurt it
        // at the spawn point. The previous state is restored afterwards, not simply set back to
        // false, also when launching throws.
        boolean wasInvuln = shooter.isInvulnerable();
        shooter.setInvulnerable(true);
        try {
            // With number set to zero or below, no skull is fired, but the message is still sent.
            for (int i = 0; i < number; i++) {
                WitherSkull skull = shooter.launchProjectile(WitherSkull.class);
                skull.setPersistent(false);
                // The direction runs from the shooter toward the target. Both positions are read
                // again for each skull, and multiply scales the returned vector in place by speed.
                Vector direction = PlayerTargetUtil.getDirection(shooter.getLocation(), target.getLocation());
                skull.setVelocity(direction.multiply(speed));
                skull.setYield(power);
                skull.setCharged(charged);
            }
        } finally {
            shooter.setInvulnerable(wasInvuln);
        }
    }

}
