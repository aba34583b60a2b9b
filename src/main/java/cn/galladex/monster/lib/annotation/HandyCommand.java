package cn.galladex.monster.lib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 子命令同时注册为独立命令 name (需在 plugin.yml 声明)
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HandyCommand {
    /**
     * 独立命令名
     */
    String name();
}
