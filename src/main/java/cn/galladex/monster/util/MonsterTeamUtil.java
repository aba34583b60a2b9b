/*
 * Keeps plugin monsters on one shared team on the main scoreboard, with friendly fire off and
 * friendly invisibles visible. register reapplies both flags every time it is called, even when
 * the team already exists. join also creates the team with the same flags if it is missing, then
 * adds the entity's UUID string as an entry.
 */
package cn.galladex.monster.util;

import cn.galladex.monster.lib.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * 怪物阵营属工具：用于统一管理插件生成怪物的“自定义阵营”，
 * 确保同阵营怪物之间不会互相攻击
 */
public final class MonsterTeamUtil {

    /**
     * 怪物阵营名称
     */
    public static final String TEAM_NAME = "MonsterPlus_Team";

    /**
     * 私有构造, 禁止实例化
     * 该工具类只包含静态方法，不允许创建实例
     */
    private MonsterTeamUtil() {
    }

    /**
     * 注册/初始化阵营
     */
    public static void register() {
        // 获取主计分板（所有玩家/生物共享）
        Scoreboard scoreboard = Bukkit.getScoreboardManager()
                .getMainScoreboard();
        // 计分板中可以有多个团队，每个团队有唯一的名称
        Team team = scoreboard.getTeam(TEAM_NAME);
        // 若团队不存在，则创建一个新的团队
        if (team == null) {
            team = scoreboard.registerNewTeam(TEAM_NAME);
        }
        // 不允许同团队互相攻击
        team.setAllowFriendlyFire(false);
        // 同阵营可见隐身生物
        team.setCanSeeFriendlyInvisibles(true);
    }

    /**
     * 将刚生成的怪物加入本插件专属阵营
     *
     * @param entity 生成的怪物实体
     */
    public static void join(LivingEntity entity) {
        // Any failure is only logged as a console debug message, so the monster stays off the team
        // without interrupting the caller.
        try {
            Scoreboard scoreboard = Bukkit.getScoreboardManager()
                    .getMainScoreboard();

            Team team = scoreboard.getTeam(TEAM_NAME);
            if (team == null) {
                team = scoreboard.registerNewTeam(TEAM_NAME);
                team.setAllowFriendlyFire(false);
                team.setCanSeeFriendlyInvisibles(true);
            }

            // 使用UUID作为唯一条目标识，避免名称冲突
            String entry = entity.getUniqueId().toString();
            // The hasEntry check keeps a second join for the same entity from re-adding its entry.
            if (!team.hasEntry(entry)) {
                team.addEntry(entry);
            }

        } catch (Exception e) {
            MessageUtil.sendConsoleDebugMessage("[MonsterPlus] TeamUtil.join 失败:" + e.getMessage());
        }
    }
}
