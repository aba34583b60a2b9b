// Stand-in for the Bukkit API (org.bukkit.command.CommandSender), with isOp/hasPermission of ServerOperator/Permissible.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    Server getServer();

    boolean isOp();

    boolean hasPermission(String name);
}
