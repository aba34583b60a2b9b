/*
 * Turns a living entity into a levelled monster. setLevel settles the level: when given -1, it
 * rolls a random level and adds a distance bonus. Skills and drops come from config level rules
 * unless the caller supplies them. Level, skills, drops and name are recorded as "key=.=value"
 * scoreboard tags, and health and damage modifiers, a name, the despawn flag, zombification
 * immunity, spawn skills and team membership are applied. The skill count decides both the drop
 * table (normal or elite) and the elite text in the name, so skills must be settled before drops
 * and name. All rules are read from BaseConstants.CONFIG and LANG_CONFIG.
 */
package cn.galladex.monster.core;

import cn.galladex.monster.lib.constants.AttributeCompatEnum;
import cn.galladex.monster.lib.constants.BaseConstants;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.core.MapUtil;
import cn.galladex.monster.lib.core.NumberUtil;
import cn.galladex.monster.lib.core.StrUtil;
import cn.galladex.monster.lib.util.BaseUtil;
import cn.galladex.monster.lib.util.ComponentUtil;
import cn.galladex.monster.lib.util.HandyConfigUtil;
import cn.galladex.monster.lib.util.LegacyUtil;
import cn.galladex.monster.lib.util.MessageUtil;
import cn.galladex.monster.lib.util.ProbabilityUtil;
import cn.galladex.monster.skill.SkillFactory;
import cn.galladex.monster.util.MonsterTeamUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Hoglin;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Panda;
import org.bukkit.entity.PiglinAbstract;

/**
 * 怪物等级
 */
public class MonsterLevel {

    /**
     * Passes no overrides, so skills, drops and name come from the config rules and the monster
     * may despawn when far from players.
     */
    public static void setLevel(LivingEntity livingEntity, String monsterName, int level) {
        setLevel(livingEntity, monsterName, level, null, null, null, true);
    }

    /**
     * 设置等级
     *
     * @param livingEntity        生物
     * @param monsterName         怪物名称
     * @param levelParam          等级
     * @param dropListParam       掉落
     * @param skillListParam      技能
     * @param displayName         显示名称
     * @param removeWhenFarAway   离开玩家视野是否会消失,默认是开
     */
    public static void setLevel(LivingEntity livingEntity, String monsterName, int levelParam, List<String> dropListParam
            , List<String> skillListParam, String displayName, boolean removeWhenFarAway) {
        // Runs before any tag below is added, so whatever it removes cannot include this call's
        // own tags.
        MonsterScoreboardTag.removeScoreboardTag(livingEntity);
        int level = setMobLevel(livingEntity, levelParam);
        MonsterScoreboardTag.addScoreboardTag(livingEntity, "monster=.=true");
        // A null or empty skill list falls back to the level rules. A list supplied by the caller
        // is used exactly as given.
        skillListParam = CollUtil.isEmpty(skillListParam) ? levelSkill(level) : skillListParam;
        int skillNumber = 0;
        if (CollUtil.isNotEmpty(skillListParam)) {
            MonsterScoreboardTag.addScoreboardTag(livingEntity, "skill=.=" + CollUtil.listToStr(skillListParam));
            skillNumber = skillListParam.size();
        }
        // Drops are chosen only after the skill count is known: 0 skills selects normal drops by
        // level, and any other count selects elite drops by skill count.
        dropListParam = CollUtil.isEmpty(dropListParam) ? levelDrop(level, skillNumber) : dropListParam;
        if (CollUtil.isNotEmpty(dropListParam)) {
            MonsterScoreboardTag.addScoreboardTag(livingEntity, "drops=.=" + CollUtil.listToStr(dropListParam));
        }
        String newMonsterName = setCustomName(livingEntity, monsterName, level, displayName, skillNumber);
        // The boolean result is only logged. A monster whose attributes could not be set still
        // goes through the remaining steps.
        boolean setLevelAttrRst = setLevelAttr(livingEntity, level);
        MessageUtil.sendConsoleDebugMessage("怪物:" + newMonsterName + ",加载等级属性结果:" + setLevelAttrRst);
        livingEntity.setRemoveWhenFarAway(removeWhenFarAway);
        setImmuneToZombification(livingEntity);
        SkillFactory.spawnSkill(livingEntity);
        MonsterTeamUtil.join(livingEntity);
    }

    /**
     * 根据等级规则设置属性
     *
     * @param livingEntity 生物
     * @param level 等级
     * @return 是否设置成功
     */
    private static boolean setLevelAttr(LivingEntity livingEntity, int level) {
        Attribute maxHealth = AttributeCompatEnum.MAX_HEALTH.resolve();
        Attribute attackDamage = AttributeCompatEnum.ATTACK_DAMAGE.resolve();
        AttributeInstance maxHealthAttr = livingEntity.getAttribute(maxHealth);
        AttributeInstance attackDamageAttr = livingEntity.getAttribute(attackDamage);
        // Entities lacking either attribute get no modifiers, and the method returns false.
        if (maxHealthAttr == null || attackDamageAttr == null) {
            return false;
        }
        String levelHealth = "MonsterPlus_levelHealth";
        String levelDamage = "MonsterPlus_levelDamage";
        // 防止进行重复属性叠加
        for (AttributeModifier modifier : maxHealthAttr.getModifiers()) {
            // Matching is by modifier name, so only modifiers this method added earlier are
            // removed, and other modifiers stay.
            if (levelHealth.equals(modifier.getName())) {
                maxHealthAttr.removeModifier(modifier);
            }
        }
        for (AttributeModifier modifier : attackDamageAttr.getModifiers()) {
            if (levelDamage.equals(modifier.getName())) {
                attackDamageAttr.removeModifier(modifier);
            }
        }
        // The bonus scales linearly with level. At level 5 with the defaults 1 and 0.1, the entity
        // gains +5 max health and +0.5 attack damage on top of its base values.
        double health = level * BaseConstants.CONFIG.getDouble("levelHealth", 1);
        double damage = level * BaseConstants.CONFIG.getDouble("levelDamage", 0.1);
        maxHealthAttr.addModifier(new AttributeModifier(levelHealth, health, AttributeModifier.Operation.ADD_NUMBER));
        attackDamageAttr.addModifier(new AttributeModifier(levelDamage, damage, AttributeModifier.Operation.ADD_NUMBER));
        // 设置血量 不同版本api不一样
        livingEntity.setHealth(maxHealthAttr.getValue());
        LegacyUtil.setMaxHealth(livingEntity, maxHealthAttr.getValue());
        return true;
    }

    /**
     * 设置怪物等级
     *
     * @param livingEntity 生物
     * @param level        等级
     * @return 最终确认等级
     */
    private static int setMobLevel(LivingEntity livingEntity, int level) {
        // 随机等级默认-1
        if (level == -1) {
            int randomLevel = BaseConstants.CONFIG.getInt("randomLevel");
            // A level of -1 means random. nextInt(randomLevel) gives 0 to randomLevel-1 and 0
            // becomes 1, so randomLevel 10 yields 1 to 9, with 1 twice as likely as the others. A
            // randomLevel of 0 or less gives 1. Any other passed level is kept exactly as given.
            level = randomLevel > 0 ? new Random().nextInt(randomLevel) : 1;
            // 0 以 1处理
            level = level == 0 ? 1 : level;
            level += distanceLevel(livingEntity);
        }
        // Written for both random and explicit levels, and after the distance bonus has been
        // added.
        MonsterScoreboardTag.addScoreboardTag(livingEntity, "level=.=" + level);
        return level;
    }

    /**
     * 设置是否不受僵尸化影响
     *
     * @param livingEntity 生物
     */
    private static void setImmuneToZombification(LivingEntity livingEntity) {
        // Piglins and hoglins are made immune to zombification, and pandas are made aggressive
        // through both genes.
        if (livingEntity instanceof PiglinAbstract) {
            PiglinAbstract piglinAbstract = (PiglinAbstract) livingEntity;
            piglinAbstract.setImmuneToZombification(true);
        }
        if (livingEntity instanceof Hoglin) {
            Hoglin hoglin = (Hoglin) livingEntity;
            hoglin.setImmuneToZombification(true);
        }
        if (livingEntity instanceof Panda) {
            Panda panda = (Panda) livingEntity;
            panda.setHiddenGene(Panda.Gene.AGGRESSIVE);
            panda.setMainGene(Panda.Gene.AGGRESSIVE);
        }
    }

    /**
     * 设置自定置名称
     *
     * @param livingEntity    生物
     * @param monsterName     怪物名称
     * @param level           等级
     * @param displayName     重命名
     * @param skillNumber  怪物精英数量
     * @return 名称
     */
    private static String setCustomName(LivingEntity livingEntity, String monsterName, int level, String displayName, int skillNumber) {
        String name;
        // A display name overrides the config formats, but level, name and elite substitution
        // still apply to it.
        if (StrUtil.isNotEmpty(displayName)) {
            name = displayName;
        } else {
            Map<String, String> nameColor = HandyConfigUtil.getStringMapChild(BaseConstants.CONFIG, "nameColor");
            name = BaseConstants.CONFIG.getString("nameColorDefault", "&f[${level}级]${elite}&f${name}");
            if (MapUtil.isNotEmpty(nameColor)) {
                // 取第一个不小于当前等级的配置
                for (String s : nameColor.keySet()) {
                    if (level <= Integer.parseInt(s)) {
                        name = nameColor.get(s);
                        break;
                    }
                }
            }
        }
        // Substitutes the level and the monster name into the format's placeholders.
        name = StrUtil.replace(name, "level", String.valueOf(level));
        name = StrUtil.replace(name, "name", monsterName);
        // 精英词缀
        String skillName = "";
        Map<String, String> stringMapChild = HandyConfigUtil.getStringMapChild(BaseConstants.LANG_CONFIG, "elite");
        if (!stringMapChild.isEmpty()) {
            // The elite text is looked up by skill count as a string, so 2 skills reads the entry
            // "2". A missing entry leaves it empty.
            skillName = stringMapChild.getOrDefault(String.valueOf(skillNumber), skillName);
        }
        name = StrUtil.replace(name, "elite", skillName);
        // An empty result leaves the entity unnamed and adds no name tag. The component API is
        // used when the server supports it, and legacy colour strings are used otherwise.
        if (StrUtil.isNotEmpty(name)) {
            if (BaseUtil.supportsComponentApi()) {
                livingEntity.customName(ComponentUtil.parseColor(name));
            } else {
                livingEntity.setCustomName(LegacyUtil.parseColor(name));
            }
            livingEntity.setCustomNameVisible(true);
            MonsterScoreboardTag.addScoreboardTag(livingEntity, "name=.=" + name);
        }
        return name;
    }

    /**
     * 根据距离出生点的坐标定制等级, 注意：此方法API依赖于世界名字
     *
     * @param livingEntity 生物
     * @return 等级
     */
    private static Integer distanceLevel(LivingEntity livingEntity) {
        boolean distanceLevelEnable = BaseConstants.CONFIG.getBoolean("distanceLevelEnable");
        if (!distanceLevelEnable) {
            return 0;
        }
        String worldName = livingEntity.getWorld().getName();
        Map<String, String> stringMapChild = HandyConfigUtil.getStringMapChild(BaseConstants.CONFIG, "distanceLevel." + worldName + ".level");
        // A world with its own level map uses its own section, and every other world falls back to
        // the "default" section.
        return getDistanceLevel(livingEntity, !stringMapChild.isEmpty() ? worldName : "default");
    }

    private static Integer getDistanceLevel(LivingEntity livingEntity, String worldName) {
        double xParam = BaseConstants.CONFIG.getDouble("distanceLevel." + worldName + ".x");
        double yParam = BaseConstants.CONFIG.getDouble("distanceLevel." + worldName + ".y");
        double zParam = BaseConstants.CONFIG.getDouble("distanceLevel." + worldName + ".z");
        // Distance is measured from the configured center point, taken in the entity's own world.
        double distance = livingEntity.getLocation().distance(new Location(livingEntity.getWorld(), xParam, yParam, zParam));
        Map<String, String> stringMapChild = HandyConfigUtil.getStringMapChild(BaseConstants.CONFIG, "distanceLevel." + worldName + ".level");
        if (stringMapChild.isEmpty()) {
            return 0;
        }
        // Keys are distance thresholds and values are bonus levels. If two keys parse to the same
        // number, the first value is kept.
        TreeMap<Integer, Integer> resultMap = stringMapChild.entrySet().stream()
                .collect(Collectors.toMap(e -> Integer.parseInt(e.getKey()), e -> Integer.parseInt(e.getValue()), (oldValue, newValue) -> oldValue, TreeMap::new));
        // floorEntry picks the largest threshold not above the truncated distance. With {0:0,
        // 100:2, 500:5}, a distance of 250.7 becomes 250, which matches 100 and adds 2. A distance
        // below the smallest key adds 0.
        Map.Entry<Integer, Integer> entry = resultMap.floorEntry((int) distance);
        return entry != null ? entry.getValue() : 0;
    }

    private static List<String> levelSkill(Integer level) {
        List<String> resultList = new ArrayList<>();
        boolean levelSkillEnable = BaseConstants.CONFIG.getBoolean("levelSkillEnable");
        if (!levelSkillEnable) {
            return resultList;
        }
        Set<String> levelSkill = HandyConfigUtil.getKey(BaseConstants.CONFIG, "levelSkill");
        if (CollUtil.isEmpty(levelSkill)) {
            return resultList;
        }
        // Picks the largest configured level strictly below the monster's level. With keys 5 and
        // 10, level 10 uses list 5 and level 5 gets no skills.
        Optional<Integer> result = levelSkill.stream().map(Integer::parseInt).filter(num -> num < level).max(Integer::compareTo);
        if (!result.isPresent()) {
            return resultList;
        }
        Integer levelResult = result.get();
        List<String> skillList = BaseConstants.CONFIG.getStringList("levelSkill." + levelResult);
        if (CollUtil.isEmpty(skillList)) {
            return resultList;
        }
        for (String skillResult : skillList) {
            // Each entry must have the form "skill:probability" with a colon, because split[1] is
            // read. A non-numeric probability becomes 0.
            String[] split = skillResult.split(":");
            String skill = split[0].trim();
            Double probability = NumberUtil.isNumericToDouble(split[1].trim(), 0D);
            boolean pickIndex = ProbabilityUtil.pickIndex(probability);
            if (pickIndex) {
                resultList.add(skill);
            }
        }
        // Removes skill names that were picked more than once.
        return resultList.stream().distinct().collect(Collectors.toList());
    }

    private static List<String> levelDrop(Integer level, int skillNumber) {
        List<String> resultList = new ArrayList<>();
        boolean levelDropEnable = BaseConstants.CONFIG.getBoolean("levelDropEnable");
        if (!levelDropEnable) {
            return resultList;
        }
        if (skillNumber == 0) {
            return getNormalLevelDrop(level);
        }
        return getEliteLevelDrop(skillNumber);
    }

    private static List<String> getNormalLevelDrop(int level) {
        List<String> resultList = new ArrayList<>();
        Set<String> levelDrop = HandyConfigUtil.getKey(BaseConstants.CONFIG, "levelDrop.normal");
        if (CollUtil.isEmpty(levelDrop)) {
            return resultList;
        }
        // Uses the same rule as levelSkill: the greatest key strictly below the level. Level 1
        // matches no key of 1 or more.
        Optional<Integer> result = levelDrop.stream().map(Integer::parseInt).filter(num -> num < level).max(Integer::compareTo);
        if (!result.isPresent()) {
            return resultList;
        }
        Integer levelResult = result.get();
        List<String> dropList = BaseConstants.CONFIG.getStringList("levelDrop.normal." + levelResult);
        // Blank entries are dropped from the result.
        return dropList.stream().filter(StrUtil::isNotEmpty).collect(Collectors.toList());
    }

    private static List<String> getEliteLevelDrop(int skillNumber) {
        // Elite drops depend only on the exact skill count: 3 skills reads levelDrop.elite.3
        // whatever the level.
        List<String> eliteList = BaseConstants.CONFIG.getStringList("levelDrop.elite." + skillNumber);
        return eliteList.stream().filter(StrUtil::isNotEmpty).collect(Collectors.toList());
    }

}
