// Stand-in for the Bukkit API (org.bukkit.command.Command): permission and usage.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private String usageMessage = "", permission;

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);

    public String getUsage() { return usageMessage; }

    public Command setUsage(String usage) { this.usageMessage = usage; return this; }

    public void setPermission(String permission) { this.permission = permission; }

    public boolean testPermissionSilent(CommandSender target) {
        if (permission == null || permission.isEmpty()) return true;
        for (String p : permission.split(";")) if (target.hasPermission(p)) return true;
        return false;
    }

    public boolean testPermission(CommandSender target) {
        if (testPermissionSilent(target)) return true;
        // This stub always sends this fixed text; Bukkit's Command sends its configurable
        // permission message instead, and nothing when that message is empty.
        target.sendMessage("\u00a7cI'm sorry, but you do not have permission to perform this command.");
        return false;
    }
}
