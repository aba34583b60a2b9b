/*
 * Sets up the plugin when the server enables it and saves spawn state when the server disables it.
 * On enable it stores the instance, clears leftover monster entities, loads config and teams, and
 * records which optional plugins could be hooked into public static flags. It then uses the
 * InitApi builder to register commands, listeners and click events by package, skipping the MyPet
 * listeners when MyPet is absent. On disable it saves spawn-point times before shutting InitApi
 * down.
 */
package cn.galladex.monster;

import cn.galladex.monster.command.admin.LookCommand;
import cn.galladex.monster.lib.InitApi;
import cn.galladex.monster.lib.constants.HookPluginEnum;
import cn.galladex.monster.lib.hologram.HdUtil;
import cn.galladex.monster.lib.util.HookPluginUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.listener.mypet.MyPetDamageEventListener;
import cn.galladex.monster.listener.mypet.MyPetPickupItemEventListener;
import cn.galladex.monster.util.ConfigUtil;
import cn.galladex.monster.util.MonsterTeamUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * 插件启动类
 *
 */
public class MonsterPlus extends JavaPlugin {
    /**
     * 插件实例
     */
    public static MonsterPlus INSTANCE;

    /**
     * 是否装载#AttributePlus 插件
     */
    public static boolean ATTRIBUTE_PLUS;
    /**
     * 是否装载#PlayerIntensify 插件
     */
    public static boolean USE_PLAYER_INTENSIFY;
    /**
     * 是否装载#LibsDisguises 插件
     */
    public static boolean LIBS_DISGUISES;
    /**
     * 是否装载全息图插件
     */
    public static boolean USE_HD;
    /**
     * 是否装载#CraftEngine 插件
     */
    public static boolean USE_CE;
    /**
     * 是否装载#ItemsAdder 插件
     */
    public static boolean USE_IA;

    @Override
    public void onEnable() {
        // INSTANCE is assigned before any of the helper calls below run.
        INSTANCE = this;
        // The InitApi returned here is kept for the registration chain at the end of this method.
        InitApi initApi = InitApi.getInstance(this);
        // 清除之前遗留的怪物实体
        LookCommand.removePrevious();
        // 初始化配置文件
        ConfigUtil.init();
        // 注册分组
        MonsterTeamUtil.register();
        // 装载#AttributePlus 插件
        ATTRIBUTE_PLUS = HookPluginUtil.hook(HookPluginEnum.ATTRIBUTE_PLUS);
        // 装载#PlayerIntensify 插件
        USE_PLAYER_INTENSIFY = HookPluginUtil.hook(HookPluginEnum.PLAYER_INTENSIFY);
        // 装载#LibsDisguises 插件
        LIBS_DISGUISES = HookPluginUtil.hook(HookPluginEnum.LIBS_DISGUISES);
        // 装载全息图插件
        USE_HD = HdUtil.init();
        // 装载#CraftEngine 插件
        USE_CE = HookPluginUtil.hook(HookPluginEnum.CRAFT_ENGINE);
        // 装载#ItemsAdder 插件
        USE_IA = HookPluginUtil.hook(HookPluginEnum.ITEMS_ADDER);
        // 不注册的监听器
        List<String> classList = new ArrayList<>();
        // 未装载#MyPet 插件则不注册相关监听器
        if (!HookPluginUtil.hook(HookPluginEnum.MY_PET)) {
            // These class names become the exclusion list given to initListener, so MyPet listener
            // classes are not registered when the MyPet hook fails.
            classList.add(MyPetDamageEventListener.class.getName());
            classList.add(MyPetPickupItemEventListener.class.getName());
        }
        // Commands, listeners and click handlers are found by package name, so a new class in
        // these packages is registered without being listed here; addMetrics and checkVersion run
        // last in the chain.
        initApi.initCommand("cn.galladex.monster.command")
                .initListener("cn.galladex.monster.listener", classList)
                .initClickEvent("cn.galladex.monster.listener.drawings")
                .addMetrics(17253)
                .checkVersion();
        MessageUtil.sendConsoleMessage("&a已成功载入服务器！");
        MessageUtil.sendConsoleMessage("&aAuthor:author WIKI: https://docs.example/wiki/MonsterPlus/README");
    }

    /**
     * Last spawn times are saved before InitApi.disable is called.
     */
    @Override
    public void onDisable() {
        // 保存刷怪点刷怪时间
        ConfigUtil.saveAllLastSpawnTime();
        // 插件停用
        InitApi.disable();
    }
}
