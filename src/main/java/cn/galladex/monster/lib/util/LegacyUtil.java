/*
 * Maps names from config to server objects across versions: enchantments and potion effect types
 * are looked up by namespaced key first and by legacy enum name second, and fixed alias tables let
 * either spelling of a renamed potion effect or entity type resolve. It also builds attribute
 * modifiers with repeatable UUIDs, clamps health to the max-health attribute, and translates &
 * colour codes, the step MessageUtil, ItemMetaUtil and RgbTextUtil all call for coloured text.
 */
package cn.galladex.monster.lib.util;

import cn.galladex.monster.lib.constants.AttributeCompatEnum;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffectType;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * 跨版本兼容: 旧名与新名互通
 */
public class LegacyUtil {

    /**
     * 药水效果旧名 -> 新 key (1.20.5 改名)
     */
    private static final Map<String, String> POTION_ALIAS = new HashMap<>();

    /**
     * 实体类型名互通
     */
    private static final Map<String, String> ENTITY_ALIAS = new HashMap<>();

    static {
        // Old and new names alternate, so the array must keep an even length; each pair is stored
        // both ways, e.g. INCREASE_DAMAGE -> STRENGTH and STRENGTH -> INCREASE_DAMAGE.
        String[] potion = {"INCREASE_DAMAGE", "STRENGTH", "HARM", "INSTANT_DAMAGE", "HEAL", "INSTANT_HEALTH",
                "SLOW", "SLOWNESS", "FAST_DIGGING", "HASTE", "SLOW_DIGGING", "MINING_FATIGUE", "JUMP", "JUMP_BOOST",
                "CONFUSION", "NAUSEA", "DAMAGE_RESISTANCE", "RESISTANCE"};
        for (int i = 0; i < potion.length; i += 2) {
            POTION_ALIAS.put(potion[i], potion[i + 1]);
            POTION_ALIAS.put(potion[i + 1], potion[i]);
        }
        ENTITY_ALIAS.put("TNT", "PRIMED_TNT");
        ENTITY_ALIAS.put("PRIMED_TNT", "TNT");
    }

    private LegacyUtil() {
    }

    /**
     * 附魔, 按 key (sharpness) 或旧名 (DAMAGE_ALL)
     *
     * @return 未知时 null
     */
    @SuppressWarnings("deprecation")
    public static Enchantment getEnchantmentByName(String name) {
        // "DAMAGE_ALL" is first tried as the key minecraft:damage_all and, if that finds nothing,
        // by its legacy name; text that isn't a valid key gives a null key and goes straight to
        // the name lookup.
        NamespacedKey key = NamespacedKey.fromString(name.trim().toLowerCase(Locale.ROOT));
        Enchantment enchantment = key == null ? null : Enchantment.getByKey(key);
        return enchantment != null ? enchantment : Enchantment.getByName(name.trim().toUpperCase(Locale.ROOT));
    }

    /**
     * 绑定槽位的属性修饰, uuid 由参数决定 (同一配置再生成的物品相同)
     *
     * @param attrName  属性名, 作为修饰名
     */
    public static AttributeModifier getAttributeModifier(String attrName, double amount, AttributeModifier.Operation operation, EquipmentSlot slot) {
        // The UUID is name-based on the joined text of all four arguments, so the same attribute
        // name, amount, operation and slot always give the same UUID and regenerated items carry
        // identical modifiers.
        return new AttributeModifier(UUID.nameUUIDFromBytes((attrName + amount + operation + slot).getBytes(StandardCharsets.UTF_8)), attrName, amount, operation, slot);
    }

    /**
     * 设置最大血量后补满血量: 1.20 的最大血量即属性值, 不能用旧的 setMaxHealth (会改属性基础值)
     */
    public static void setMaxHealth(LivingEntity livingEntity, double health) {
        AttributeInstance attribute = livingEntity.getAttribute(AttributeCompatEnum.MAX_HEALTH.resolve());
        // Without the attribute the requested value caps itself.
        double max = attribute == null ? health : attribute.getValue();
        // Health is clamped to [0, max]: asking for 40 when the max-health value is 20 sets 20,
        // and a negative request sets 0.
        livingEntity.setHealth(Math.max(0, Math.min(health, max)));
    }

    /**
     * 实体类型名 (旧名转新名)
     */
    public static String getEntityTypeName(EntityType entityType) {
        return entityType.name();
    }

    /**
     * 药水效果, 大小写不限, 新旧名都可 (INCREASE_DAMAGE/STRENGTH)
     *
     * @return 未知时 null
     */
    @SuppressWarnings("deprecation")
    public static PotionEffectType getPotionEffectTypeByName(String name) {
        String upper = name.trim().toUpperCase(Locale.ROOT);
        // The typed name is tried before its alias; a name with no alias leaves a null slot, which
        // is skipped.
        for (String candidate : new String[]{upper, POTION_ALIAS.get(upper)}) {
            if (candidate == null) {
                continue;
            }
            NamespacedKey key = NamespacedKey.fromString(candidate.toLowerCase(Locale.ROOT));
            PotionEffectType type = key == null ? null : PotionEffectType.getByKey(key);
            if (type == null) {
                // Falls back to the legacy name lookup when the key lookup finds nothing.
                type = PotionEffectType.getByName(candidate);
            }
            if (type != null) {
                return type;
            }
        }
        return null;
    }

    /**
     * 可生成的生物类型名 (小写), tab 补全用
     */
    public static List<String> getEntityTypeAliveList() {
        // Non-living types such as projectiles and non-spawnable types are filtered out.
        return Arrays.stream(EntityType.values())
                .filter(type -> type.isAlive() && type.isSpawnable())
                .map(type -> type.name().toLowerCase(Locale.ROOT))
                .collect(Collectors.toList());
    }

    /**
     * 实体类型, 大小写不限, 新旧名都可 (TNT/PRIMED_TNT)
     *
     * @return 未知时 null
     */
    public static EntityType getEntityTypeByName(String name) {
        if (name == null) {
            return null;
        }
        String upper = name.trim().toUpperCase(Locale.ROOT);
        // Example: "primed_tnt" is tried as PRIMED_TNT and, if this server has no such constant,
        // as TNT.
        for (String candidate : new String[]{upper, ENTITY_ALIAS.get(upper)}) {
            if (candidate == null) {
                continue;
            }
            try {
                return EntityType.valueOf(candidate);
            } catch (IllegalArgumentException ignored) {
                // 试下一个名称
            }
        }
        return null;
    }

    /**
     * & 颜色代码转 §
     */
    public static String parseColor(String text) {
        return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
    }
}
