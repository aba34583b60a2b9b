/*
 * Keeps a running total of each player's damage against each monster in the shared
 * PLAYER_DAMAGE_MAP, keyed by monster UUID and then by player name. It reads those totals back as
 * a ranking that always has exactly three entries. getRankPrefix turns ranking positions 0 to 2
 * into word prefixes. replaceVariables fills placeholders in message lines from a variable map.
 */
package cn.galladex.monster.core;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.core.PatternUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

/**
 * 怪物伤害
 */
public class MonsterDamage {

    /**
     * computeIfAbsent creates the inner map on the first hit, and merge adds to the stored total,
     * so 4.0 and then 2.5 from the same name gives 6.5. The inner map is a ConcurrentHashMap,
     * whose merge applies the sum atomically for a key.
     */
    public static void updateDamage(UUID monsterUuid, String playerName, double damage) {
        Map<String, Double> playerDamageMap = MonsterPlusConstants.PLAYER_DAMAGE_MAP.computeIfAbsent(monsterUuid, k -> new ConcurrentHashMap<>());
        playerDamageMap.merge(playerName, damage, Double::sum);
    }

    public static List<Map.Entry<String, Double>> getTopThreePlayers(UUID monsterId) {
        Map<String, Double> players = MonsterPlusConstants.PLAYER_DAMAGE_MAP.getOrDefault(monsterId, Collections.emptyMap());
        // Sorts by total in descending order, keeps the first three and rounds each to two
        // decimals half-up, so 12.345 becomes 12.35.
        List<Map.Entry<String, Double>> result = players.entrySet().stream()
                .sorted((e1, e2) -> Double.compare(e2.getValue(), e1.getValue()))
                .limit(3)
                .map(entry -> {
                    double roundedValue = BigDecimal.valueOf(entry.getValue())
                            .setScale(2, RoundingMode.HALF_UP)
                            .doubleValue();
                    return new AbstractMap.SimpleEntry<>(entry.getKey(), roundedValue);
                })
                .collect(Collectors.toCollection(ArrayList::new));
        // Pads with "无" entries worth 0, so callers can always read indexes 0 to 2. A monster with
        // no recorded damage yields three such entries.
        while (result.size() < 3) {
            result.add(new AbstractMap.SimpleEntry<>("无", 0D));
        }
        return result;
    }

    /**
     * Accepts exactly the index range of the three-entry ranking and throws for any other value.
     */
    public static String getRankPrefix(int index) {
        switch (index) {
            case 0:
                return "one";
            case 1:
                return "two";
            case 2:
                return "three";
            default:
                throw new IllegalArgumentException("Invalid rank index: " + index);
        }
    }

    public static List<String> replaceVariables(List<String> messages, Map<String, String> variables) {
        // When CollUtil reports the list as empty, the same list object is returned. Otherwise a
        // new list is built.
        if (CollUtil.isEmpty(messages)) {
            return messages;
        }
        return messages.stream()
                .map(msg -> replacePlaceholders(msg, variables))
                .collect(Collectors.toList());
    }

    private static String replacePlaceholders(String template, Map<String, String> variables) {
        Matcher matcher = PatternUtil.TEMPLATE_EXPRESSION_REGEX.matcher(template);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);
            // group(1) is the placeholder key. An unknown key puts back the whole matched text,
            // and quoteReplacement keeps any $ or \ in a value literal.
            String replacement = variables.getOrDefault(key, matcher.group());
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
