/*
 * Acts as the plug-in's entry point and keeps the state that other classes reach through its
 * static fields. onEnable stores the instance in core, loads the courses, restores the sign
 * listener from signs.dat or makes a new one, registers it and the chat Input listener, then calls
 * its enable. onDisable writes that listener back to signs.dat. onCommand expects a player and two
 * arguments, a verb and a course name, and starts a test run or the remove dialogue. read and
 * write are the Java-serialisation helpers that courses and signs.dat share.
 */
package org.BrateDex.Core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.BrateDex.Commands.Remove;
import org.BrateDex.Core.Resource.Parkour;
import org.BrateDex.Handlers.SignEvent;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {

	public static Core core;
	public static SignEvent eve;
	public static String prefix = "§8[§2Parkour§8] §7", sprefix = "§1[Parkour]";
	public static HashMap<String,String> messages = new HashMap<String,String>();

	static {
		messages.put("INSUFFICIENT_PERMISSION", "You don't have permission to do that.");
		messages.put("SIGN_NOTREADY", "§4Not set up");
		messages.put("SIGN_NOTESTED", "§6Not tested");
		messages.put("SIGN_NOREWARD", "§6No reward");
		messages.put("SIGN_NOTEXIST", "§4No such course");
	}

	@Override
	public void onEnable() {
		// Set first, because Parkour.load and getPath reach the data folder through core.
		core = this;
		Parkour.load();
		try {
			// A missing or unreadable signs.dat, or one holding another type (the cast fails),
			// falls back to a new empty listener.
			eve = (SignEvent) read(new File(getDataFolder(), "signs.dat"));
		} catch(Exception e) {
			eve = new SignEvent();
		}
		Bukkit.getPluginManager().registerEvents(eve, this);
		Bukkit.getPluginManager().registerEvents(new Input(), this);
		eve.enable();
	}

	@Override
	public void onDisable() {
		try {
			write(new File(getDataFolder(), "signs.dat"), eve);
		} catch(Exception e) { e.printStackTrace(); }
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// For example "test Run" from a player passes, while "Run" alone or any console sender
		// returns false.
		if(args.length != 2 || sender instanceof Player == false)
			return false;
		// The course is looked up before the verb, so an unknown course answers SIGN_NOTEXIST even
		// when the verb is unknown too.
		Parkour c = Parkour.getByName(args[1]);
		if(c == null) {
			sender.sendMessage(prefix + messages.get("SIGN_NOTEXIST"));
		} else if(args[0].equalsIgnoreCase("test")) {
			c.testing = true;
			c.join((Player) sender);
		} else if(args[0].equalsIgnoreCase("remove")) {
			Remove.start((Player) sender, c.getName());
		} else {
			return false;
		}
		return true;
	}

	public static Object read(File f) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static void write(File f, Object o) throws Exception {
		// Creates the folders first, so the first save of a course or of signs.dat finds its
		// directory.
		f.getParentFile().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		out.writeObject(o);
		out.close();
	}
}
