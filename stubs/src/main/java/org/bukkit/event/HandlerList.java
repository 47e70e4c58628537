// Stand-in for the game server's Bukkit API.
package org.bukkit.event;

public class HandlerList {
}
