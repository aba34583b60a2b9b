/*
 * Handles two kinds of projectile hit, each recognised by scoreboard tags on the projectile.
 * Arrows with the temporary-arrow tag are removed one tick after they hit, through the region
 * scheduler at the arrow's location. Dragon fireballs with any tag starting with MonsterPlus_db_
 * spawn a dragon-breath cloud. The cloud's radius, duration and harm level come from key=value
 * tags read by readTag, which falls back to defaults when a tag is absent or cannot be parsed.
 */
package cn.galladex.monster.listener.monster;

import cn.galladex.monster.constants.MonsterPlusConstants;
import cn.galladex.monster.lib.annotation.HandyListener;
import cn.galladex.monster.lib.internal.RegionSchedulerUtil;
import cn.galladex.monster.lib.util.LegacyUtil;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.DragonFireball;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * 各种投掷物命中实体事件
 *
 */
@HandyListener
public class ProjectileHitEventListener implements Listener {

    /**
     * 带有 temporaryArrow 标签的箭命中后 1 tick 移除，
     * 没有该标签的箭不受影响。
     */
    @EventHandler
    public void onMonsterArrowHit(ProjectileHitEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof Arrow) || !entity.getScoreboardTags().contains(MonsterPlusConstants.TEMPORARY_ARROW_TAG)) {
            return;
        }
        RegionSchedulerUtil.runTaskLater(entity.getLocation(), () -> {
            // An arrow that stopped being valid during the one-tick wait is skipped instead of
            // removed again.
            if (entity.isValid()) {
                entity.remove();
            }
        }, 1L);
    }

    /**
     * 本插件发射的龙息命中后生成区域效果云。
     * 通过 Scoreboard Tag 识别。
     */
    @EventHandler
    public void onDragonBreathHit(ProjectileHitEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof DragonFireball)) {
            return;
        }
        DragonFireball fireball = (DragonFireball) entity;
        if (!isPluginDragonBreath(fireball)) {
            return;
        }

        // Defaults when no tag is given: radius 3, duration 200 ticks, damage 1; duration and
        // damage are truncated to whole numbers.
        double radius = readTag(fireball, "db_radius", 3.0);
        int duration = (int) readTag(fireball, "db_duration", 200.0);
        int damage = (int) readTag(fireball, "db_damage", 1.0);

        Location hitLoc = fireball.getLocation();
        AreaEffectCloud cloud = hitLoc.getWorld().spawn(hitLoc, AreaEffectCloud.class);
        cloud.setPersistent(false);
        cloud.setRadius((float) radius);
        // The radius shrinks each tick so that it reaches 1 at the end: radius 3 over 200 ticks
        // gives (1 - 3) / 200 = -0.01 per tick. Math.max keeps a zero duration from dividing by
        // zero.
        cloud.setRadiusPerTick((float) ((1.0 - radius) / Math.max(duration, 1)));
        cloud.setDuration(duration);
        // Only a living shooter becomes the cloud's source; any other shooter leaves the source
        // null.
        cloud.setSource(fireball.getShooter() instanceof LivingEntity ? fireball.getShooter() : null);
        cloud.setParticle(Particle.DRAGON_BREATH, 0.5f);

        PotionEffectType harmType = LegacyUtil.getPotionEffectTypeByName("HARM");
        // If HARM cannot be resolved by name, the cloud still shows particles but applies no
        // effect.
        if (harmType != null) {
            // The amplifier is damage minus one, floored at 0, so db_damage=1 gives amplifier 0
            // and db_damage=3 gives amplifier 2.
            cloud.addCustomEffect(new PotionEffect(harmType, 1, Math.max(damage - 1, 0)), true);
        }
    }

    /**
     * One tag with the prefix is enough; fireballs without such a tag keep vanilla behaviour.
     */
    private boolean isPluginDragonBreath(DragonFireball fireball) {
        for (String tag : fireball.getScoreboardTags()) {
            if (tag.startsWith("MonsterPlus_db_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the number after TAG_PREFIX + key + "=" in the first tag that starts with it; a tag
     * ending in db_radius=4.5 yields 4.5. A matching tag whose value fails to parse returns the
     * default without looking at later tags.
     */
    private double readTag(Entity entity, String key, double def) {
        String full = MonsterPlusConstants.TAG_PREFIX + key + "=";
        for (String tag : entity.getScoreboardTags()) {
            if (tag.startsWith(full)) {
                try {
                    return Double.parseDouble(tag.substring(full.length()));
                } catch (NumberFormatException ignored) {
                    return def;
                }
            }
        }
        return def;
    }

}
