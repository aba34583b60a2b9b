// Stand-in for the Bukkit API (org.bukkit.entity.EntityType): 1.20.4 names of the types a run may meet.
package org.bukkit.entity;

public enum EntityType {
    /**
     * Most mobs here report LivingEntity.class from getEntityClass, where Bukkit gives each type
     * its own interface, such as Zombie or Creeper.
     */
    ZOMBIE(LivingEntity.class), ZOMBIE_VILLAGER(LivingEntity.class), HUSK(LivingEntity.class), DROWNED(LivingEntity.class),
    WITHER_SKELETON(LivingEntity.class), PIGLIN(PiglinAbstract.class), ZOMBIFIED_PIGLIN(LivingEntity.class),
    PIGLIN_BRUTE(PiglinAbstract.class), SKELETON(LivingEntity.class), STRAY(LivingEntity.class), SPIDER(LivingEntity.class),
    CAVE_SPIDER(LivingEntity.class), CREEPER(LivingEntity.class), COW(LivingEntity.class), PLAYER(Player.class),
    DROPPED_ITEM(Item.class), ARROW(Arrow.class), FIREBALL(Fireball.class), DRAGON_FIREBALL(DragonFireball.class),
    WITHER_SKULL(WitherSkull.class), EVOKER_FANGS(EvokerFangs.class), SPLASH_POTION(ThrownPotion.class),
    AREA_EFFECT_CLOUD(AreaEffectCloud.class), PRIMED_TNT(TNTPrimed.class);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) { this.clazz = clazz; }

    public Class<? extends Entity> getEntityClass() { return clazz; }

    public boolean isSpawnable() { return this != PLAYER && this != DROPPED_ITEM; }

    public boolean isAlive() { return LivingEntity.class.isAssignableFrom(clazz); }
}
