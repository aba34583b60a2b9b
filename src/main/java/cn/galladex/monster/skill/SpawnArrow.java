/*
 * Spawn-type arrow volley: each player near the monster receives number tipped arrows aimed at
 * them, set up by AttackArrow.randomArrow, followed by the skill message.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.lib.core.BeanUtil;
import cn.galladex.monster.lib.core.CollUtil;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * 刷新式技能 箭矢投射技能
 *
 */
@Getter
@Setter
@SuppressWarnings("unused")
public class SpawnArrow extends Skill {
    /**
     * 发射箭矢数量
     */
    private Integer number;
    /**
     * 发射箭矢速度
     */
    private Double speed;
    /**
     * 药水类型
     */
    private String tippedType;

    public static SpawnArrow getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(SpawnArrow.class, skillMap);
    }

    public void execution(LivingEntity livingEntity) {
        List<Player> playerList = PlayerTargetUtil.findNearbyPlayers(livingEntity);
        // With no players nearby, nothing is launched and no message is sent.
        if (CollUtil.isEmpty(playerList)) {
            return;
        }
        for (Player player : playerList) {
            // Each player gets a full volley, so 3 players with number 2 make 6 arrows. The
            // direction is taken per arrow from the current positions.
            for (int i = 0; i < this.number; i++) {
                Arrow arrow = livingEntity.launchProjectile(Arrow.class);
                AttackArrow.randomArrow(arrow, tippedType);
                Vector direction = PlayerTargetUtil.getDirection(livingEntity.getLocation(), player.getLocation());
                arrow.setVelocity(direction.multiply(this.speed));
            }
            super.sendMsg(player, livingEntity.getCustomName());
        }
    }
}
