// Stand-in for a Bukkit player.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public record Player(String getName, boolean isOp, World getWorld) implements CommandSender {

    public boolean isSleeping() {
        return getWorld.sleepers.contains(getName);
    }

    @Override
    public void sendMessage(String message) {
        // Prints to the console instead of messaging a client.
        System.out.println("to " + getName + ": " + message);
    }
}
