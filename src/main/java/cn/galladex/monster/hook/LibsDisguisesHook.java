/*
 * Disguises a monster as a player with a given skin through LibsDisguises, but only when the
 * MonsterPlus.LIBS_DISGUISES flag is set and a skin name is given. All LibsDisguises calls sit in
 * the nested Api class, so its types are resolved only when that path runs.
 */
package cn.galladex.monster.hook;

import cn.galladex.monster.MonsterPlus;
import cn.galladex.monster.lib.core.StrUtil;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.PlayerDisguise;

import org.bukkit.entity.LivingEntity;

/**
 * LibsDisguises 伪装
 */
public class LibsDisguisesHook {

    private LibsDisguisesHook() {
    }

    /**
     * 伪装成玩家皮肤, 名字仍显示怪物名
     */
    public static void playerDisguise(LivingEntity livingEntity, String skinName) {
        if (!MonsterPlus.LIBS_DISGUISES || StrUtil.isEmpty(skinName)) {
            return;
        }
        Api.disguise(livingEntity, skinName);
    }

    /**
     * LibsDisguises 的类只在此类中, 未安装时不会被加载
     */
    private static final class Api {
        private static void disguise(LivingEntity livingEntity, String skinName) {
            String name = livingEntity.getCustomName();
            // With no custom name, the skin name also serves as the shown name.
            DisguiseAPI.disguiseToAll(livingEntity, new PlayerDisguise(StrUtil.isEmpty(name) ? skinName : name, skinName));
        }
    }
}
