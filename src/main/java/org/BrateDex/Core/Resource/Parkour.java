/*
 * Holds one course together with static state about everyone playing. Each course keeps its
 * settings, block actions, checkpoints, rewards and best time, and saves itself with Core.write to
 * courses/<name>.dat. load reads every such file into a map keyed by the lower-case name. join
 * stores the player's place and inventory, empties the inventory, teleports the player to START
 * and starts a ParkourThread every tick. reset relies on currentCp, and leave must follow a join,
 * because it undoes each of those maps and records a new best time.
 */
package org.BrateDex.Core.Resource;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.BrateDex.Core.Core;
import org.BrateDex.Handlers.ParkourHandler;
import org.BrateDex.Handlers.ParkourThread;
import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A course, saved with Java serialisation in courses/ of the data folder. */
public class Parkour implements Serializable {

	private static final long serialVersionUID = 1L;

	private static HashMap<String,Parkour> courses = new HashMap<String,Parkour>();
	public static HashMap<Player,Parkour> playing = new HashMap<Player,Parkour>();
	// Index of the last checkpoint each player reached, -1 before the first.
	public static HashMap<Player,Integer> currentCp = new HashMap<Player,Integer>();
	/**
	 * Static, so it applies to every course: while true, an untested course can only be joined
	 * during a test run.
	 */
	public static boolean needsTest = true;
	/**
	 * places, inventories and threads are filled by join and emptied by leave. leave unboxes
	 * threads.remove and started.remove, so it needs a prior join for that player.
	 */
	private static HashMap<Player,Location> places = new HashMap<Player,Location>();
	private static HashMap<Player,ItemStack[]> inventories = new HashMap<Player,ItemStack[]>();
	private static HashMap<Player,Integer> threads = new HashMap<Player,Integer>();

	/**
	 * testing lets join pass the test check, and leave clears it again.
	 */
	public boolean testing, tested;
	// Rewards by checkpoint index.
	public HashMap<Integer,List<Reward>> cpRewards = new HashMap<Integer,List<Reward>>();
	// Firework colours as RGB, as FireworkEffect can't be serialised.
	public List<Integer> fireworks = new ArrayList<Integer>();
	private final String name;
	/**
	 * START and FINISH are absent until set, and isSetup needs both. Other values may be of any
	 * type, for example the default Strings.
	 */
	private final HashMap<String,Object> settings = new HashMap<String,Object>();
	/**
	 * Block actions by name, each mapping TYPE to a material name and DAMAGE to a data value; for
	 * example SPEED is WOOL with data 5.
	 */
	private final HashMap<String,HashMap<String,Object>> bas = new HashMap<String,HashMap<String,Object>>();
	private final List<PLocation> cps = new ArrayList<PLocation>();
	private final List<Reward> rew = new ArrayList<Reward>();
	/**
	 * leader stays null and best 0 until leave records a first finish; best is in milliseconds.
	 */
	private String leader;
	private long best;

	public Parkour(String name) {
		this.name = name;
		// Read as key-value pairs, so REWARD_SELECTION is OAll, TPBACKDELAY is 3, and so on, all
		// stored as Strings.
		String[] defaults = "REWARD_SELECTION OAll TPBACKDELAY 3 SRATE 1 SSPEED 10 FORCE 100 Y-LIMIT 0".split(" ");
		for(int i = 0; i < defaults.length; i += 2) {
			settings.put(defaults[i], defaults[i + 1]);
		}
		// Read in threes (action name, block type, data value), for example SPEED, WOOL, 5.
		String[] blocks = ("REPULSION SPONGE 0 DEATH_BLOCK STATIONARY_LAVA 0 SPEED WOOL 5 JUMP_BOOST WOOL 4 BLINDNESS WOOL 15 "
				+ "NOSPRINT SOUL_SAND 0 LAUNCH SLIME_BLOCK 0 FREEZE ICE 0 CLIMB VINE 0").split(" ");
		for(int i = 0; i < blocks.length; i += 3) {
			HashMap<String,Object> ba = new HashMap<String,Object>();
			ba.put("TYPE", blocks[i + 1]);
			ba.put("DAMAGE", Integer.parseInt(blocks[i + 2]));
			bas.put(blocks[i], ba);
		}
		// Only LAUNCH gets the extra HEIGHT entry of 2.
		bas.get("LAUNCH").put("HEIGHT", 2);
		// The marker colour makes ParkourThread build a random effect.
		fireworks.add(Color.fromBGR(1, 1, 1).asRGB());
		// Registered and written at once, because getByName finds a course only while its file
		// exists.
		courses.put(name.toLowerCase(), this);
		save();
	}

	/** Loads every saved course; called when the plug-in is enabled. */
	public static void load() {
		// Cleared first, so a course whose file is gone doesn't survive a reload.
		courses.clear();
		// listFiles gives null while courses/ doesn't exist, which loads nothing; a file that
		// fails to read is printed and skipped.
		File[] files = new File(Core.core.getDataFolder(), "courses").listFiles();
		for(int i = 0; files != null && i < files.length; i++) {
			try {
				Parkour c = (Parkour) Core.read(files[i]);
				courses.put(c.getName().toLowerCase(), c);
			} catch(Exception e) { e.printStackTrace(); }
		}
	}

	// A course whose file was deleted is no course any more.
	public static Parkour getByName(String name) {
		// Case doesn't matter, so "run" and "Run" find the same course.
		Parkour c = courses.get(name.toLowerCase());
		return c != null && new File(c.getPath()).exists() ? c : null;
	}

	public String getName() { return name; }
	public String getPath() { return new File(Core.core.getDataFolder(), "courses/" + name + ".dat").getPath(); }
	public HashMap<String,Object> getSettings() { return settings; }
	public HashMap<String,HashMap<String,Object>> getBAs() { return bas; }
	public List<PLocation> getCPs() { return cps; }
	public List<Reward> getRew() { return rew; }
	public boolean isSetup() { return settings.get("START") != null && settings.get("FINISH") != null; }

	// The rewards of the checkpoint the player has just reached.
	public List<Reward> getCPReward(Player p) {
		// Before the first checkpoint the key is -1, which has no entry unless one was put, so the
		// result is an empty list.
		List<Reward> r = cpRewards.get(currentCp.get(p));
		return r == null ? new ArrayList<Reward>() : r;
	}

	public List<FireworkEffect> getFireworks() {
		List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
		for(int rgb : fireworks) {
			effects.add(FireworkEffect.builder().withColor(Color.fromRGB(rgb)).build());
		}
		return effects;
	}

	public String getLeader() {
		// For example, best = 12345 prints as 12.345s.
		return Core.prefix + (leader == null ? "Nobody has finished " + name : "Leader of " + name + ": " + leader + " in " + best / 1000D + "s");
	}

	public void save() {
		try {
			Core.write(new File(getPath()), this);
		} catch(Exception e) { e.printStackTrace(); }
	}

	public void join(Player p) {
		// && binds before ||. A course that isn't set up is always refused; one that is set up is
		// refused only while needsTest holds and it is neither tested nor in a test run.
		if(isSetup() == false || needsTest && tested == false && testing == false) {
			p.sendMessage(Core.prefix + Core.messages.get(isSetup() ? "SIGN_NOTESTED" : "SIGN_NOTREADY"));
			return;
		}
		places.put(p, p.getLocation());
		inventories.put(p, p.getInventory().getContents());
		// The stored contents array is what leave puts back, so the inventory is emptied only
		// after it is taken.
		p.getInventory().setContents(new ItemStack[0]);
		p.teleport(((PLocation) settings.get("START")).getLocation());
		playing.put(p, this);
		// -1 means no checkpoint has been reached yet, so reset sends the player to START.
		currentCp.put(p, -1);
		ParkourHandler.started.put(p, System.currentTimeMillis());
		// A delay of 0 and a period of 1 tick: the thread runs on every server tick from the next
		// one.
		threads.put(p, Bukkit.getScheduler().scheduleSyncRepeatingTask(Core.core, new ParkourThread(p), 0, 1));
	}

	// Back to the last checkpoint reached, else to the start.
	public void reset(Player p) {
		// Unboxes the entry, so the player must be playing.
		int cp = currentCp.get(p);
		p.teleport((cp < 0 ? (PLocation) settings.get("START") : cps.get(cp)).getLocation());
	}

	public void leave(Player p) {
		Bukkit.getScheduler().cancelTask(threads.remove(p));
		playing.remove(p);
		currentCp.remove(p);
		p.teleport(places.remove(p));
		p.getInventory().setContents(inventories.remove(p));
		// testing is cleared on the course whichever player leaves.
		testing = false;
		// A run counts only if finished holds a time for the player. For example, a start of 1000
		// and an end of 13500 report 12.5s; the time replaces the leader when it is the first or
		// faster than best, and the course is saved.
		long start = ParkourHandler.started.remove(p);
		Long end = ParkourHandler.finished.remove(p);
		if(end != null) {
			p.sendMessage(Core.prefix + "You finished " + name + " in " + (end - start) / 1000D + "s");
			if(leader == null || end - start < best) {
				leader = p.getName();
				best = end - start;
				save();
			}
		}
	}
}
