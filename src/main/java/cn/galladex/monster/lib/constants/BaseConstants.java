package cn.galladex.monster.lib.constants;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * 公共常量
 */
public class BaseConstants {
    /**
     * config.yml
     */
    public static FileConfiguration CONFIG;
    /**
     * languages/&lt;language&gt;.yml
     */
    public static FileConfiguration LANG_CONFIG;
    /**
     * 当前服务端版本, 与 VersionCheckEnum.getVersionId() 同一刻度
     */
    public static final int VERSION_ID = VersionCheckEnum.toVersionId(Bukkit.getBukkitVersion());
}
