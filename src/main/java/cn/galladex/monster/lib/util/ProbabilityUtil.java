package cn.galladex.monster.lib.util;

import java.util.concurrent.ThreadLocalRandom;

/**
 * 概率工具 (线程安全, 定时器与异步线程都会调用)
 */
public class ProbabilityUtil {

    private ProbabilityUtil() {
    }

    /**
     * 按概率命中
     *
     * @param probability 概率 0~1, >=1 必中, <=0 必不中
     */
    public static boolean pickIndex(double probability) {
        return ThreadLocalRandom.current().nextDouble() < probability;
    }

    /**
     * 按 number/total 的概率命中
     */
    public static boolean pickIndex(int number, int total) {
        // The cast avoids integer division. For example, 1 of 4 gives 0.25, not 0.
        return pickIndex((double) number / total);
    }
}
