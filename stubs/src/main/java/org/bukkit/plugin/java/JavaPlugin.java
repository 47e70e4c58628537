// Stand-in for the game server's Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * The data folder is fixed here, while Bukkit names it after the plugin.
 */
public abstract class JavaPlugin implements Plugin {
	public File getDataFolder() { return new File("plugins", "Parkour"); }
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
