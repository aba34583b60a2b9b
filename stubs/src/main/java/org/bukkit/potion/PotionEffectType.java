// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType): the vanilla effects of 1.20.4 (keys and legacy names).
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public class PotionEffectType implements Keyed {
    private static final Map<NamespacedKey, PotionEffectType> BY_KEY = new LinkedHashMap<>();
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

    static {
        String table = "speed SPEED,slowness SLOW,haste FAST_DIGGING,mining_fatigue SLOW_DIGGING,strength INCREASE_DAMAGE,"
                + "instant_health HEAL,instant_damage HARM,jump_boost JUMP,nausea CONFUSION,regeneration REGENERATION,"
                + "resistance DAMAGE_RESISTANCE,fire_resistance FIRE_RESISTANCE,water_breathing WATER_BREATHING,invisibility INVISIBILITY,"
                + "blindness BLINDNESS,night_vision NIGHT_VISION,hunger HUNGER,weakness WEAKNESS,poison POISON,wither WITHER,"
                + "health_boost HEALTH_BOOST,absorption ABSORPTION,saturation SATURATION,glowing GLOWING,levitation LEVITATION,luck LUCK,"
                + "unluck UNLUCK,slow_falling SLOW_FALLING,conduit_power CONDUIT_POWER,dolphins_grace DOLPHINS_GRACE,bad_omen BAD_OMEN,"
                + "hero_of_the_village HERO_OF_THE_VILLAGE,darkness DARKNESS";
        for (String row : table.split(",")) {
            String[] f = row.split(" ");
            PotionEffectType t = new PotionEffectType(NamespacedKey.minecraft(f[0]), f[1]);
            BY_KEY.put(t.getKey(), t);
            BY_NAME.put(f[1].toLowerCase(Locale.ROOT), t);
        }
    }

    /**
     * Only five of Bukkit's named constants are declared; the other effects are reached through
     * getByName or getByKey.
     */
    public static final PotionEffectType INCREASE_DAMAGE = getByName("INCREASE_DAMAGE");
    public static final PotionEffectType HEAL = getByName("HEAL");
    public static final PotionEffectType HARM = getByName("HARM");
    public static final PotionEffectType POISON = getByName("POISON");
    public static final PotionEffectType SATURATION = getByName("SATURATION");

    private final NamespacedKey key;
    private final String name;

    protected PotionEffectType(NamespacedKey key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override public NamespacedKey getKey() { return key; }
    public String getName() { return name; }
    public boolean isInstant() { return this == HEAL || this == HARM || this == SATURATION; }
    public static PotionEffectType getByKey(NamespacedKey key) { return key == null ? null : BY_KEY.get(key); }
    /**
     * A null name gives null here, unlike Bukkit, which throws IllegalArgumentException.
     */
    public static PotionEffectType getByName(String name) { return name == null ? null : BY_NAME.get(name.toLowerCase(Locale.ROOT)); }
    public static PotionEffectType[] values() { return BY_KEY.values().toArray(new PotionEffectType[0]); }
    @Override public String toString() { return "PotionEffectType[" + key + ", " + getName() + "]"; }
}
