// Stand-in for the game's server: plays the server's part once through the plug-in's jobs.
import java.util.Arrays;

import org.BrateDex.Core.Core;
import org.BrateDex.Core.Resource.PLocation;
import org.BrateDex.Core.Resource.Parkour;
import org.BrateDex.Core.Resource.Reward;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;

public class Example {

	public static void main(String[] args) {
		World w = new World("world");
		Player p = new Player("Steve", new Location(w, 0, 64, -3), "Parkur.Sign.Create", "Parkur.General.Join");
		Core core = new Core();
		core.onEnable();
		Parkour c = new Parkour("Tower");
		c.getSettings().put("START", new PLocation(new Location(w, 0, 64, 0)));
		c.getCPs().add(new PLocation(new Location(w, 3, 64, 0)));
		c.getSettings().put("FINISH", new PLocation(new Location(w, 6, 64, 0)));
		c.getRew().add(new Reward("DIAMOND", 2));

		Block b = w.getBlockAt(0, 64, -2);
		b.setType(Material.SIGN_POST);
		Sign sign = (Sign) b.getState();
		SignChangeEvent placed = new SignChangeEvent(b, p, new String[] {"[Parkour]", "join", "Tower", ""});
		Bukkit.getPluginManager().callEvent(placed);
		for(int i = 0; i < 4; i++)
			sign.setLine(i, placed.getLine(i));
		System.out.println("Sign: " + Arrays.toString(sign.getLines()));

		core.onCommand(p, null, "parkour", new String[] {"test", "Tower"});
		walk(p, 6);
		System.out.println("Menu: " + p.shown.getTitle());
		Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b));
		walk(p, 3, 6);
		for(int i = 0; i < 60; i++)
			Bukkit.getScheduler().tick();
		System.out.println("Items: " + p.getInventory().getContents().length + ", fireworks: " + w.getEntities().size());

		core.onCommand(p, null, "parkour", new String[] {"remove", "Tower"});
		Bukkit.getPluginManager().callEvent(new AsyncPlayerChatEvent(p, "1"));
		Bukkit.getScheduler().tick();
		System.out.println("Sign: " + Arrays.toString(sign.getLines()));
		Bukkit.getPluginManager().disablePlugin(core);
	}

	// One step a tick along the course.
	static void walk(Player p, int... xs) {
		for(int x : xs) {
			p.teleport(new Location(p.getLocation().getWorld(), x, 64, 0));
			Bukkit.getScheduler().tick();
		}
	}
}
