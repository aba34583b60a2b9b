/*
 * Picks an index at random with probability proportional to its weight, using running sums built
 * once in the constructor and one uniform draw per call.
 */
package cn.galladex.monster.lib.util;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 按权重抽奖, 权重无需合计为 1
 */
public class LotteryUtil {

    /**
     * 累计权重, 最后一个即总权重
     */
    private final double[] cumulative;

    public LotteryUtil(List<Double> weights) {
        cumulative = new double[weights.size()];
        double sum = 0;
        for (int i = 0; i < weights.size(); i++) {
            // 负数按 0 计
            sum += Math.max(0, weights.get(i));
            cumulative[i] = sum;
        }
    }

    /**
     * 抽取下标, 下标 i 的概率为 w[i]/Σw; 权重全为 0 时取最后一个
     */
    public int randomIndex() {
        int last = cumulative.length - 1;
        if (cumulative[last] <= 0) {
            return last;
        }
        double r = ThreadLocalRandom.current().nextDouble() * cumulative[last];
        // Weights [1, 0, 3] give sums [1, 1, 4]: r below 1 picks 0, anything else picks 2, so
        // index 1 is never chosen.
        for (int i = 0; i < last; i++) {
            if (r < cumulative[i]) {
                return i;
            }
        }
        return last;
    }
}
