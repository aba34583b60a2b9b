// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a plugin.yml command run by its executor.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(Plugin owner) { this.owningPlugin = owner; }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owningPlugin.isEnabled()) throw new CommandException("Cannot execute command '" + label + "' in plugin " + owningPlugin.getName() + " - plugin is disabled.", null);
        if (!testPermission(sender)) return true;
        boolean success;
        try {
            // Bukkit's PluginCommand uses its plugin as executor until one is set; in this stub a
            // null executor just counts as failure.
            success = executor != null && executor.onCommand(sender, this, label, args);
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception executing command '" + label + "' in plugin " + owningPlugin.getName(), ex);
        }
        if (!success && !getUsage().isEmpty()) sender.sendMessage(getUsage().replace("<command>", label));
        return success;
    }

    // The completer's answer, or the executor's if it completes; null from both gives the online player names.
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> r = null;
        try {
            if (completer != null) r = completer.onTabComplete(sender, this, alias, args);
            if (r == null && executor instanceof TabCompleter) r = ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
        } catch (Throwable ex) {
            throw new CommandException("Unhandled exception during tab completion for command '/" + alias + "' in plugin " + owningPlugin.getName(), ex);
        }
        if (r != null) return r;
        // Unlike Bukkit, which returns an empty list for no arguments, skips players the sender
        // cannot see and sorts the names, this stub does none of these.
        List<String> names = new ArrayList<>();
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        for (Player p : sender.getServer().getOnlinePlayers()) if (p.getName().toLowerCase().startsWith(last)) names.add(p.getName());
        return names;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public CommandExecutor getExecutor() { return executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    public Plugin getPlugin() { return owningPlugin; }
}
