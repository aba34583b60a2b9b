/*
 * Throws a lingering potion at the feet of each nearby player, with a base type picked at random
 * from the configured list. Each entry is either a PotionType name or the RANDOM keyword, which
 * stands for any PotionType. Nothing happens when the list is empty or no player is nearby. An
 * entry that names no potion type yields a potion without a base type, and the console is told
 * which entry it was.
 */
package cn.galladex.monster.skill;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.core.BeanUtil;
import cn.galladex.monster.lib.core.CollUtil;
import cn.galladex.monster.lib.util.MessageUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

/**
 * 扔滞留药水
 */
@Getter
@Setter
public class SpawnPotion extends Skill {

    /**
     * Entries are matched against PotionType names after upper-casing, so "speed" resolves to
     * SPEED; the RANDOM keyword matches regardless of case.
     */
    private List<String> potionTypeList;

    public static SpawnPotion getInstance(Map<String, Object> skillMap) {
        return BeanUtil.mapToBean(SpawnPotion.class, skillMap);
    }

    @Override
    public void execution(LivingEntity livingEntity) {
        if (CollUtil.isEmpty(potionTypeList)) {
            return;
        }
        List<Player> playerList = PlayerTargetUtil.findNearbyPlayers(livingEntity);
        if (CollUtil.isEmpty(playerList)) {
            return;
        }
        World world = livingEntity.getWorld();
        for (Player player : playerList) {
            // A new item is built for each player, so different players can receive different
            // potion types in the same cast.
            ItemStack lingeringPotion = dropLingeringPotion();
            ThrownPotion potionEntity = world.spawn(player.getLocation(), ThrownPotion.class);
            // Non-persistent, so the potion is not saved with the chunk if it unloads before
            // landing.
            potionEntity.setPersistent(false);
            potionEntity.setItem(lingeringPotion);
            super.sendMsg(player, livingEntity.getCustomName());
        }
    }

    private ItemStack dropLingeringPotion() {
        ItemStack lingeringPotion = new ItemStack(Material.LINGERING_POTION);
        PotionMeta meta = (PotionMeta) lingeringPotion.getItemMeta();
        if (meta == null) {
            // When no meta or no valid type is available, the plain lingering potion is returned,
            // so the spawned potion carries no effect.
            return lingeringPotion;
        }
        // Shuffling and taking the first element picks one entry uniformly; the configured list is
        // reordered in place each time.
        Collections.shuffle(this.potionTypeList);
        Optional<PotionType> potionTypeOptional = getPotionType(this.potionTypeList.get(0));
        if (!potionTypeOptional.isPresent()) {
            return lingeringPotion;
        }
        meta.setBasePotionType(potionTypeOptional.get());
        lingeringPotion.setItemMeta(meta);
        return lingeringPotion;
    }

    /**
     * Picks uniformly from every PotionType constant, using a new Random on each call.
     */
    public static PotionType randomPotion() {
        PotionType[] allPotionType = PotionType.values();
        Random random = new Random();
        return allPotionType[random.nextInt(allPotionType.length)];
    }

    private Optional<PotionType> getPotionType(String key) {
        // A key "random" in any letter case resolves to a random type here, before any name lookup
        // is tried.
        if (MonsterPlusConstants.RANDOM.equalsIgnoreCase(key)) {
            return Optional.ofNullable(randomPotion());
        }
        try {
            // valueOf throws for an unknown name; the entry is then logged and an empty result is
            // returned.
            return Optional.of(PotionType.valueOf(key.toUpperCase()));
        } catch (IllegalArgumentException illegalArgumentException) {
            MessageUtil.sendConsoleMessage("不存在的药水类型:" + key);
        }
        return Optional.empty();
    }
}
