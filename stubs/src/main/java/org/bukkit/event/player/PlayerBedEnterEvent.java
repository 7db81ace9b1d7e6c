// Stand-in for Bukkit's PlayerBedEnterEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, this event cannot be cancelled.
 */
public record PlayerBedEnterEvent(Player getPlayer, BedEnterResult getBedEnterResult) {

    public enum BedEnterResult { OK, NOT_POSSIBLE_NOW, NOT_SAFE, TOO_FAR_AWAY }
}
