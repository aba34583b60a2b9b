// Stand-in for the server's players (behind org.bukkit.entity.Player): op flag, permissions, recorded messages, inventory.
package standin;

import java.util.*;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.*;

public class StandInPlayer extends StandInLivingEntity implements Player {
    private final String name;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final List<BaseComponent[]> components = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private final StandInPlayerInventory inventory;
    private final boolean op;
    private boolean online = true;
    private InventoryView openView;

    StandInPlayer(StandInWorld world, Location location, String name, UUID uuid, boolean op) {
        super(EntityType.PLAYER, world, location, uuid);
        this.name = name; this.op = op;
        inventory = new StandInPlayerInventory(this);
    }

    // What this player was sent, colour codes as sent (live list; tests may clear it).
    public List<String> getMessages() { return messages; }

    // The chat components this player was sent (click events kept), in order.
    public List<BaseComponent[]> getComponents() { return components; }

    public void setPermission(String permission, boolean value) { permissions.put(permission, value); }

    // Leaves the server: fires PlayerQuitEvent and goes offline.
    public void quit() {
        server.getPluginManager().callEvent(new PlayerQuitEvent(this, name + " left the game"));
        online = false;
        server.removePlayer(this);
    }

    @Override
    protected double defaultValue(Attribute a) {
        return a == Attribute.GENERIC_ATTACK_DAMAGE ? 1 : a == Attribute.GENERIC_MOVEMENT_SPEED ? 0.1 : super.defaultValue(a);
    }

    @Override
    public void sendMessage(String message) {
        if (message == null) return;
        messages.add(message);
        server.echo(name, message);
    }

    @Override
    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StandInPlayer.this.components.add(components);
                StandInPlayer.this.sendMessage(BaseComponent.toLegacyText(components));
            }
        };
    }

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOp() { return op; }

    /**
     * Op wins over a permission set to false here; in Bukkit a permission set explicitly overrides
     * op status.
     */
    @Override
    public boolean hasPermission(String perm) { return op || permissions.getOrDefault(perm, false); }

    @Override
    public boolean isOnline() { return online; }

    @Override
    public AdvancementProgress getAdvancementProgress(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new StandInAdvancement.Progress((StandInAdvancement) a));
    }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public InventoryView openInventory(Inventory inv) {
        openView = new InventoryView() {
            @Override
            public Inventory getTopInventory() { return inv; }
        };
        return openView;
    }

    @Override
    public InventoryView getOpenInventory() {
        // On the server the default view's top inventory is the player's crafting grid, not the
        // player inventory.
        return openView == null ? openInventory(inventory) : openView;
    }

    @Override
    public void closeInventory() { openView = null; }

    @Override
    protected List<ItemStack> deathDrops() {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack i : inventory.getContents()) if (i != null && i.getType() != Material.AIR) drops.add(i);
        return drops;
    }

    @Override
    protected EntityDeathEvent deathEvent(List<ItemStack> drops) { return new PlayerDeathEvent(this, drops, 0, null); }

    // After PlayerDeathEvent (inventory as drops): loses the inventory unless kept, and respawns at the world spawn.
    @Override
    protected EntityDeathEvent die() {
        PlayerDeathEvent ev = (PlayerDeathEvent) super.die();
        if (!ev.getKeepInventory()) inventory.clear();
        clearPotionEffects();
        // A server player stays dead until it respawns; here it is alive again at once, at the
        // world spawn.
        dead = false;
        health = getMaxHealth();
        teleport(world.getSpawnLocation());
        return ev;
    }
}
