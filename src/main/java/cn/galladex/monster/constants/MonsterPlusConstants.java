package cn.galladex.monster.constants;

import cn.galladex.monster.lib.util.LotteryUtil;
import cn.galladex.monster.param.MonsterMobParam;
import cn.galladex.monster.param.SpawnPointParam;
import cn.galladex.monster.param.SpawnRuntimeParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MonsterPlus 常量
 */
public class MonsterPlusConstants {
    /**
     * 装备随机抽取[权重]
     */
    public static LotteryUtil EQUIPMENT_LOTTERY;

    /**
     * 装备随机附魔[权重]
     */
    public static LotteryUtil ENCHANTMENT_LOTTERY;

    /**
     * 附魔数量
     */
    public static Integer ENCHANTMENT_NUMBER = 0;

    /**
     * 怪物信息
     */
    public static final Map<String, MonsterMobParam> MONSTER_MOB_PARAM_MAP = new ConcurrentHashMap<>();

    /**
     * 刷怪点信息
     */
    public static final Map<String, SpawnPointParam> SPAWN_POINT_PARAM_MAP = new ConcurrentHashMap<>();

    /**
     * 刷怪点运行信息
     */
    public static final Map<String, SpawnRuntimeParam> SPAWN_RUNTIME_PARAM_MAP = new ConcurrentHashMap<>();

    /**
     * 怪物实体
     */
    public static final Map<String, Set<UUID>> MONSTER_ENTITY_MAP = new ConcurrentHashMap<>();

    /**
     * 物品
     */
    public static final List<String> ITEM_LIST = new ArrayList<>();

    /**
     * 图纸
     */
    public static final List<String> DRAWINGS_LIST = new ArrayList<>();

    /**
     * 快速生成
     */
    public static final List<String> FAST_SPAWN_LIST = new ArrayList<>();

    /**
     * 技能名与文件名映射
     */
    public static final Map<String, String> SKILL_NAME_TO_FILE_MAP = new HashMap<>();

    /**
     * reload MONSTERPLUS MOBS
     */
    public static final String RELOAD_MOBS = "mobs";

    /**
     * reload MONSTERPLUS SPAWNS
     */
    public static final String RELOAD_SPAWNS = "spawns";

    /**
     * reload MONSTERPLUS ITEM
     */
    public static final String RELOAD_ITEM = "item";

    /**
     * reload MONSTERPLUS DRAWINGS
     */
    public static final String RELOAD_DRAWINGS = "drawings";

    /**
     * SPLIT
     */
    public static final String SPLIT = "=.=";

    /**
     * SPLIT
     */
    public static final String SPLIT_TWO = "#";

    /**
     * tag 前缀
     */
    public static final String TAG_PREFIX = "MonsterPlus_";

    /**
     * 临时箭矢tag
     */
    public static final String TEMPORARY_ARROW_TAG = "MonsterPlus_temporaryArrow";

    /**
     * PDC Key namespace
     */
    public static final String PERSISTENT_DATA_KEY = "MonsterPlus";

    /**
     * 物品
     */
    public static final String ITEM = "[ITEM]";

    /**
     * 物品
     */
    public static final String CE = "[CE]";

    /**
     * 物品
     */
    public static final String IA = "[IA]";

    /**
     * 图纸
     */
    public static final String DRAWINGS = "[DRAWINGS]";

    /**
     * 强化
     */
    public static final String PLAYER_INTENSIFY = "[PlayerIntensify]";

    /**
     * 执行命令
     */
    public static final String COMMAND = "[COMMAND]";

    /**
     * 强化卡强化等级
     */
    public static final String INTENSIFY_CARD = "intensifyCard-";

    /**
     * 随机
     */
    public static final String RANDOM = "RANDOM";

    /**
     * 玩家
     */
    public static final String PLAYER = "${player}";

    /**
     * 伤害记录
     */
    public static final Map<UUID, Map<String, Double>> PLAYER_DAMAGE_MAP = new ConcurrentHashMap<>();

    /**
     * NONE
     */
    public static final String NONE = "[NONE]";

    /**
     * 掉落提示
     */
    public static final String DROP_HD_TIP = "dropHdTip";

    /**
     * 切换掉落提示命令
     */
    public static final String TOGGLE_DROP_COMMAND = "/monsterplus toggleDrop";

    /**
     * 玩家掉落物开关
     */
    public static final Map<UUID, Boolean> PLAYER_DROP_ITEM_MAP = new ConcurrentHashMap<>();

    /**
     * 世界
     */
    public static List<String> SPAWN_WORLD_LIST = new ArrayList<>();

    /**
     * 已申请加载票的区块
     */
    public static final Set<String> CHUNK_TICKET_SET = ConcurrentHashMap.newKeySet();

}
