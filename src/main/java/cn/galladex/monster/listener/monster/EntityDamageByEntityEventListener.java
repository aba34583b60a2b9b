/*
 * Routes each uncancelled hit on a living entity one of two ways: a plugin monster hitting a
 * player runs its attack skills through SkillFactory, and a player hitting a plugin monster adds
 * the event's final damage to that monster's per-player record in MonsterDamage. Projectiles count
 * as their shooter, so shots follow the same two paths as melee hits.
 */
package cn.galladex.monster.listener.monster;

import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.core.MonsterDamage;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.skill.SkillFactory;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * 怪物攻击玩家触发攻击技能, 玩家攻击怪物记录伤害
 */
@HandyListener
public class EntityDamageByEntityEventListener implements Listener {

    @EventHandler
    public void onEvent(EntityDamageByEntityEvent event) {
        if (event.isCancelled() || !(event.getEntity() instanceof LivingEntity)) {
            return;
        }
        LivingEntity target = (LivingEntity) event.getEntity();
        Entity damager = getSource(event.getDamager());
        // 怪物攻击玩家
        if (target instanceof Player && damager instanceof LivingEntity && MonsterPlusApi.isMonsterPlus((LivingEntity) damager)) {
            SkillFactory.attackSkill(event, (LivingEntity) damager, (Player) target);
            return;
        }
        // 玩家攻击怪物
        if (damager instanceof Player && MonsterPlusApi.isMonsterPlus(target)) {
            // Keyed by the monster's UUID and the player's name; getFinalDamage is the amount left
            // after armour and other reductions.
            MonsterDamage.updateDamage(target.getUniqueId(), ((Player) damager).getName(), event.getFinalDamage());
        }
    }

    /**
     * 投掷物取其发射者
     */
    private Entity getSource(Entity damager) {
        if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Entity) {
            return (Entity) ((Projectile) damager).getShooter();
        }
        return damager;
    }

}
