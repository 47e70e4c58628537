// Stand-in for the game server's Bukkit API.
package org.bukkit.command;

public class Command {
	public Command(String name) {}
}
