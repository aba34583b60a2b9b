/*
 * Makes each plugin monster's death be handled once. The first death event for a plugin monster
 * fires the plugin's own death event with the live drop list and then tags the entity as
 * processed. Any later death event for a tagged entity clears its vanilla drops and stops there.
 */
package cn.galladex.monster.listener.monster;

import cn.galladex.monster.api.MonsterPlusApi;
import cn.galladex.monster.core.MonsterScoreboardTag;
import cn.galladex.monster.event.MonsterPlusEntityDeathEvent;
import cn.galladex.monster.lib.annotation.HandyListener;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * 生物死亡关闭物品掉落的情况
 *
 */
@HandyListener
public class EntityDeathEventListener implements Listener {

    @EventHandler
    public void onEvent(EntityDeathEvent event) {
        LivingEntity livingEntity = event.getEntity();
        // 死亡已被标记为处理过，此处直接抑制原版掉落物
        if (MonsterScoreboardTag.isDeathProcessed(livingEntity)) {
            event.getDrops().clear();
            return;
        }
        // 非本插件怪物不处理
        boolean monsterPlus = MonsterPlusApi.isMonsterPlus(livingEntity);
        if (!monsterPlus) {
            return;
        }
        // 触发本插件怪物死亡事件
        Bukkit.getServer().getPluginManager().callEvent(new MonsterPlusEntityDeathEvent(livingEntity, event.getDrops()));
        // The tag is added after the custom event fires, so this death is still handled; a second
        // death event on the same entity then takes the drop-clearing branch above.
        MonsterScoreboardTag.addScoreboardTag(livingEntity, "deathProcessed=.=true");
    }

}
