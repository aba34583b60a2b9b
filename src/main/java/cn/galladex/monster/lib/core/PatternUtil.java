package cn.galladex.monster.lib.core;

import java.util.regex.Pattern;

/**
 * 正则
 */
public class PatternUtil {
    /**
     * ${key} 占位符, group(1) 为 key
     */
    public static final Pattern TEMPLATE_EXPRESSION_REGEX = Pattern.compile("\\$\\{([^}]+)}");
}
