/*
 * Maps a command's typed arguments to tab-completion suggestions. Each constant names the
 * first-argument keyword it applies to (compared case-insensitively), the argument count it fires
 * at, and its suggestion list. returnList walks the constants in declaration order and returns the
 * first match's list. Two constants draw their suggestions from a shared mob map at lookup time
 * instead of their own lists.
 */
package cn.galladex.monster.constants;

import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.LegacyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * TAB补齐
 */
@Getter
@AllArgsConstructor
public enum TabListEnum {
    /**
     * 一级
     */
    FIRST(Arrays.asList("reload", "spawn", "look", "drawings", "item", "createSpawn", "spawnCustom", "migrate", "toggleDrop"), 0, null, 1),
    /**
     * 二级
     */
    SPAWN_TWO(LegacyUtil.getEntityTypeAliveList(), 1, "spawn", 2),
    /**
     * 三级
     */
    SPAWN_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.spawn")), 1, "spawn", 3),
    /**
     * 二级
     */
    RELOAD_TWO(Arrays.asList(MonsterPlusConstants.RELOAD_MOBS, MonsterPlusConstants.RELOAD_SPAWNS, MonsterPlusConstants.RELOAD_ITEM, MonsterPlusConstants.RELOAD_DRAWINGS), 1, "reload", 2),
    /**
     * 二级
     */
    SPAWN_CUSTOM_TWO(new ArrayList<>(), 1, "spawnCustom", 2),
    /**
     * 三级
     */
    SPAWN_CUSTOM_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.spawn")), 1, "spawnCustom", 3),
    /**
     * item二级
     */
    ITEM_TWO(MonsterPlusConstants.ITEM_LIST, 1, "item", 2),
    /**
     * item三级
     */
    ITEM_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.spawn")), 1, "item", 3),
    /**
     * item四级
     */
    ITEM_FOUR(null, 1, "item", 4),
    /**
     * drawings二级
     */
    DRAWINGS_TWO(MonsterPlusConstants.DRAWINGS_LIST, 1, "drawings", 2),
    /**
     * drawings三级
     */
    DRAWINGS_THREE(Collections.singletonList(BaseUtil.getLangMsg("tabHelp.spawn")), 1, "drawings", 3),
    /**
     * drawings四级
     */
    DRAWINGS_FOUR(null, 1, "drawings", 4),
    /**
     * 二级
     */
    CREATE_SPAWN_TWO(new ArrayList<>(), 1, "createSpawn", 2),
    /**
     * 三级
     */
    CREATE_SPAWN_THREE(MonsterPlusConstants.FAST_SPAWN_LIST, 1, "createSpawn", 3),
    /**
     * 二级
     */
    ITEM_MIGRATE_TWO(null, 1, "migrate", 2),
    /**
     * 二级
     */
    LOOK_TWO(Arrays.asList("removeAll", "clear"), 1, "look", 2),
    /**
     * The empty lists of SPAWN_CUSTOM_TWO and CREATE_SPAWN_TWO are never returned, because
     * returnList substitutes the mob map keys for them. Constants built with a null list make
     * returnList return null.
     */
    ;

    /**
     * tab补齐内容
     */
    private final List<String> list;
    /**
     * 前置参数位置
     */
    private final int befPos;
    /**
     * 前置参数内容如果没有不需要
     */
    private final String bef;
    /**
     * 当前补齐参数位置
     */
    private final int num;

    /**
     * 获取list
     *
     * @param args       参数
     * @param argsLength 长度
     * @return java.util.List<java.lang.String>
     */
    public static List<String> returnList(String[] args, int argsLength) {
        // This list is returned only when no constant matches.
        List<String> completions = new ArrayList<>();

        // Iterates in declaration order and returns on the first match, so a constant placed
        // earlier with the same keyword and count would win.
        for (TabListEnum tabListEnum : TabListEnum.values()) {
            // 前置参数如果不满足跳过
            if (tabListEnum.getBefPos() - 1 >= args.length) {
                // FIRST has befPos 0, so -1 is never at least args.length and it always passes.
                // The rest need args[0] to exist.
                continue;
            }
            // 如果前置参数有才比对前置参数内容
            if (tabListEnum.getBef() != null && !tabListEnum.getBef().equalsIgnoreCase(args[tabListEnum.getBefPos() - 1])) {
                // With args ["Spawn","zombie"], "spawn" matches "Spawn" ignoring case.
                continue;
            }
            // 当前补齐参数位置不一致
            if (tabListEnum.getNum() != argsLength) {
                // argsLength comes from the caller rather than from args.length, so with
                // argsLength 2 only constants with num 2 pass.
                continue;
            }
            // TAB补齐内容
            if (SPAWN_CUSTOM_TWO.equals(tabListEnum)) {
                // 刷怪内容
                return new ArrayList<>(MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.keySet());
            }
            if (CREATE_SPAWN_TWO.equals(tabListEnum)) {
                // Builds a fresh copy of the map's current keys on each call, so newly loaded mobs
                // appear.
                return new ArrayList<>(MonsterPlusConstants.MONSTER_MOB_PARAM_MAP.keySet());
            }
            // Returns the constant's own list object, which may be null.
            return tabListEnum.getList();
        }
        // For example, "look" with argsLength 3 matches nothing and yields an empty list.
        return completions;
    }

}
