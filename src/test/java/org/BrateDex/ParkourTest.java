/*
 * Runs the plug-in against the stub server. Before each test it removes saved files, enables a
 * fresh Core and creates course Run with START at x 0, one checkpoint at x 3 and FINISH at x 6
 * (all at y 64, z 0); after each test it disables the plug-in. The tests fire events through the
 * plug-in manager, move the player one tick at a time, and send commands and chat lines. They then
 * check messages, sign lines, inventories and saved files.
 */
package org.BrateDex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.BrateDex.Core.Core;
import org.BrateDex.Core.Resource.*;
import org.BrateDex.Handlers.*;
import org.Richee.Maps.CourseSelect;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.*;

class ParkourTest {

	World w = new World("w");
	/**
	 * p holds the permissions for creating, joining and breaking signs; guest holds none.
	 */
	Player p = new Player("p", at(0, 64, -3), "Parkur.Sign.Create", "Parkur.General.Join", "Parkur.Sign.Break");
	Player guest = new Player("guest", at(0, 64, -3));
	Core core;
	Parkour c;

	@BeforeEach
	void start() {
		// Removes what earlier tests saved under plugins, so each test starts with no courses and
		// no signs.dat.
		clean(new File("plugins"));
		enable();
		c = new Parkour("Run");
		c.getSettings().put("START", new PLocation(at(0, 64, 0)));
		c.getCPs().add(new PLocation(at(3, 64, 0)));
		c.getSettings().put("FINISH", new PLocation(at(6, 64, 0)));
	}

	@AfterEach
	void stop() {
		Bukkit.getPluginManager().disablePlugin(core);
	}

	@Test
	void startLoadsCoursesAndSignsAndRefreshesThem() {
		Sign kept = place(0, p, "[Parkour]", "join", "Run");
		place(1, p, "[Course]", "join", "Run");
		place(2, p, "[Course]", "join", "Old");
		SignEvent.oldnew.put("Old", "New");
		c.tested = true;
		c.save();
		// The second sign's block becomes stone before the restart, so only kept is expected to
		// remain listed for Run.
		w.getBlockAt(1, 64, -2).setType(Material.STONE);
		// stop then enable act as a restart: signs.dat is written on disable, and courses and
		// signs are read back on enable.
		stop();
		enable();
		assertTrue(Parkour.getByName("run").tested);
		assertEquals(Arrays.asList(new PLocation(kept.getLocation())), Core.eve.signs.get("Run"));
		// Run is tested but has no reward, so the status line reads SIGN_NOREWARD.
		assertEquals(Core.messages.get("SIGN_NOREWARD"), kept.getLine(3));
		click(p, kept);
		assertTrue(Parkour.playing.containsKey(p));
	}

	@Test
	void signStatusFollowsTheCourse() {
		new Parkour("Bare");
		// A [Course] header is written back as Core.sprefix, and Bare has no START or FINISH, so
		// the fourth line is SIGN_NOTREADY.
		assertEquals(Arrays.asList(Core.sprefix, "join", "Bare", Core.messages.get("SIGN_NOTREADY")), Arrays.asList(place(0, p, "[Course]", "join", "Bare").getLines()));
		assertEquals(Core.messages.get("SIGN_NOTESTED"), place(1, p, "[Parkour]", "stats", "Run").getLine(3));
		c.tested = true;
		assertEquals(Core.messages.get("SIGN_NOREWARD"), place(2, p, "[Parkour]", "join", "Run").getLine(3));
		assertEquals(Core.messages.get("SIGN_NOTEXIST"), place(3, p, "[Parkour]", "join", "Nope").getLine(3));
		// Without permission the change is cancelled, so place copies none of the typed lines onto
		// the sign.
		assertEquals("", place(4, guest, "[Parkour]", "join", "Run").getLine(0));
		assertEquals(Arrays.asList(Core.prefix + Core.messages.get("INSUFFICIENT_PERMISSION")), guest.messages);
	}

	@Test
	void signClickJoinsOrTellsTheLeader() {
		c.tested = true;
		Sign join = place(0, p, "[Parkour]", "join", "Run");
		// A sign without a recognised header is left alone, so the click stays uncancelled.
		assertFalse(click(p, place(2, p, "Note", "join", "Run")).isCancelled());
		click(guest, join);
		assertEquals(Core.prefix + Core.messages.get("INSUFFICIENT_PERMISSION"), last(guest));
		click(p, join);
		assertEquals(c, Parkour.playing.get(p));
		click(p, place(1, p, "[Parkour]", "stats", "Run"));
		// No one has finished Run, so the stats sign answers with getLeader's text for that case.
		assertTrue(last(p).contains("Nobody has finished Run"));
	}

	@Test
	void breakingASignNeedsPermission() {
		place(0, p, "[Parkour]", "join", "Run");
		BlockBreakEvent refused = new BlockBreakEvent(w.getBlockAt(0, 64, -2), guest);
		Bukkit.getPluginManager().callEvent(refused);
		assertTrue(refused.isCancelled());
		Bukkit.getPluginManager().callEvent(new BlockBreakEvent(w.getBlockAt(0, 64, -2), p));
		assertTrue(Core.eve.signs.get("Run").isEmpty());
	}

	@Test
	void playingResetsToTheCheckpointAndRewardsIt() {
		c.getSettings().put("AREA-P1", new PLocation(at(8, 70, 2)));
		c.getSettings().put("AREA-P2", new PLocation(at(-1, -9, -2)));
		c.getCPs().add(new PLocation(at(5, 64, 0)));
		c.cpRewards.put(0, Arrays.asList(new Reward("GOLD_INGOT", 1)));
		c.tested = true;
		c.join(p);
		// Stepping on the second checkpoint before the first leaves currentCp at -1.
		move(5, 64, 0);
		assertEquals(-1, (int) Parkour.currentCp.get(p));
		move(3, 64, 0);
		// Reaching checkpoint 0 puts its cpRewards entry into the first slot of the emptied
		// inventory.
		assertEquals(Material.GOLD_INGOT, p.getInventory().getContents()[0].getType());
		w.getBlockAt(4, 64, 0).setType(Material.STATIONARY_LAVA);
		// Each move should send p back to checkpoint 0 at x 3: onto lava (the DEATH_BLOCK), down
		// to y -1 below Y-LIMIT 0, and out to z 3, beyond the area's z range of -2 to 2.
		for(int[] to : new int[][] {{4, 64, 0}, {2, -1, 0}, {2, 64, 3}}) {
			move(to[0], to[1], to[2]);
			assertEquals(at(3, 64, 0), p.getLocation());
		}
		// Wool with data 5 under the player matches the SPEED block action.
		w.getBlockAt(2, 63, 0).setType(Material.WOOL);
		w.getBlockAt(2, 63, 0).setData((byte) 5);
		move(2, 64, 0);
		assertTrue(p.hasPotionEffect(PotionEffectType.SPEED));
	}

	@Test
	void finishFiresWorksAndLeavesWithTheRewards() {
		final List<ParkourFinishEvent> finished = new ArrayList<ParkourFinishEvent>();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void on(ParkourFinishEvent e) { finished.add(e); }
		}, core);
		p.getInventory().addItem(new ItemStack(Material.STONE, 1));
		c.getRew().add(new Reward("DIAMOND", 2));
		c.getSettings().put("SRATE", 2);
		c.fireworks.add(0xFF0000);
		// Finishing empties the inventory and spawns two fireworks, one at x 8 and one at x 4. The
		// finish reaches the tick after the move, and the return is expected only on the 60th tick
		// after the tick that reached FINISH.
		finish(1);
		assertEquals(0, p.getInventory().getContents().length);
		assertEquals(at(8, 64, 0), w.getEntities().get(0).getLocation());
		assertEquals(at(4, 64, 0), w.getEntities().get(1).getLocation());
		ticks(58);
		assertTrue(finished.isEmpty());
		ticks(1);
		assertEquals(at(0, 64, -3), p.getLocation());
		// Slot 0 holds the stone that was given back, so the DIAMOND reward lands in slot 1.
		assertEquals(Material.DIAMOND, p.getInventory().getContents()[1].getType());
		assertTrue(p.messages.get(0).contains("You finished Run in "));
		assertTrue(c.getLeader().contains("Leader of Run: p in "));
		assertEquals(c, finished.get(0).getCourse());
	}

	@Test
	void oneRewardIsPickedByItsNumber() {
		c.getRew().addAll(Arrays.asList(new Reward("DIAMOND", 1), new Reward("GOLD_INGOT", 3)));
		// OOneInAll makes the finish ask for a single reward by number; the chat line "2" then
		// picks the 3 GOLD_INGOT.
		c.getSettings().put("REWARD_SELECTION", "OOneInAll");
		finish(60);
		chat("2");
		assertEquals(3, p.getInventory().getContents()[0].getAmount());
		assertEquals(1, p.getInventory().getContents().length);
	}

	@Test
	void testRunMarksTheCourseTestedAndShowsItsMenu() throws Exception {
		c.join(p);
		// Run is neither tested nor in a test run, so join refuses with SIGN_NOTESTED.
		assertEquals(Core.prefix + Core.messages.get("SIGN_NOTESTED"), last(p));
		// The name is matched in lower case; the test verb sets testing and joins.
		command("test", "run");
		// In a test run, reaching FINISH is expected to leave at once, save the course as tested
		// and open the menu titled Run.
		move(6, 64, 0);
		assertFalse(c.testing);
		assertEquals(at(0, 64, -3), p.getLocation());
		assertEquals("Run", p.shown.getTitle());
		assertTrue(((Parkour) Core.read(new File(c.getPath()))).tested);
	}

	@Test
	void removingOnOneDeletesTheCourse() {
		Sign s = place(0, p, "[Parkour]", "join", "Run");
		command("remove", "Run");
		// chat also ticks once, which runs the deletion that Remove handed to the scheduler.
		chat("1");
		assertEquals(Core.prefix + "Run deleted.", last(p));
		// The sign placed before shows SIGN_NOTEXIST once the course is gone.
		assertEquals(Core.messages.get("SIGN_NOTEXIST"), s.getLine(3));
		assertFalse(new File(c.getPath()).exists());
		assertNull(Parkour.getByName("Run"));
	}

	@Test
	void anotherNumberCancelsAndTextDecidesNothing() {
		command("remove", "Run");
		chat("2");
		// 2 cancels and clears the selection. "yes" is not a number, so no decision is stored and
		// Remove returns before clearing, which leaves Run selected and its file in place.
		assertFalse(CourseSelect.selected.containsKey(p));
		command("remove", "Run");
		chat("yes");
		assertEquals("Run", CourseSelect.selected.get(p));
		assertTrue(new File(c.getPath()).exists());
	}

	void enable() {
		core = new Core();
		core.onEnable();
	}

	Location at(int x, int y, int z) {
		return new Location(w, x, y, z);
	}

	void ticks(int n) {
		for(int i = 0; i < n; i++)
			Bukkit.getScheduler().tick();
	}

	void move(int x, int y, int z) {
		p.teleport(at(x, y, z));
		ticks(1);
	}

	void finish(int ticks) {
		c.tested = true;
		c.join(p);
		move(6, 64, 0);
		ticks(ticks);
	}

	void command(String... args) {
		// onCommand reads neither the Command object nor the label.
		core.onCommand(p, new Command("parkour"), "parkour", args);
	}

	// A chat line, and the tick that runs what it handed to the server's thread.
	void chat(String line) {
		AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, line);
		Bukkit.getPluginManager().callEvent(e);
		// Input cancels every answer it was waiting for, so the answer never appears as chat.
		assertTrue(e.isCancelled());
		ticks(1);
	}

	PlayerInteractEvent click(Player who, Sign s) {
		PlayerInteractEvent e = new PlayerInteractEvent(who, Action.RIGHT_CLICK_BLOCK, s.getLocation().getBlock());
		Bukkit.getPluginManager().callEvent(e);
		return e;
	}

	String last(Player who) {
		return who.messages.get(who.messages.size() - 1);
	}

	// The server's part: the typed lines go through SignChangeEvent and, unless it is cancelled, onto the sign.
	Sign place(int x, Player by, String header, String line1, String course) {
		Block b = w.getBlockAt(x, 64, -2);
		b.setType(Material.SIGN_POST);
		SignChangeEvent e = new SignChangeEvent(b, by, new String[] {header, line1, course, ""});
		Bukkit.getPluginManager().callEvent(e);
		Sign s = (Sign) b.getState();
		for(int i = 0; e.isCancelled() == false && i < 4; i++)
			s.setLine(i, e.getLine(i));
		return s;
	}

	/**
	 * Deletes depth first, because File.delete removes a folder only once it is empty.
	 */
	static void clean(File f) {
		File[] files = f.listFiles();
		for(int i = 0; files != null && i < files.length; i++)
			clean(files[i]);
		f.delete();
	}
}
