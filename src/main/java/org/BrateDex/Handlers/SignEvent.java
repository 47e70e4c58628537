/*
 * Tracks join and stats signs for parkour courses and keeps their status line up to date. signs
 * maps a course name to its sign locations. enable drops locations that no longer hold a sign,
 * applies renames from oldnew and fires a SignChangeEvent for each sign, which onSignPlace handles
 * to rewrite the status line. Breaking a tracked sign needs a permission, and right-clicking one
 * refreshes it before joining the course or showing its leader.
 */
package org.BrateDex.Handlers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.BrateDex.Core.Core;
import org.BrateDex.Core.Resource.PLocation;
import org.BrateDex.Core.Resource.Parkour;
import org.bukkit.Bukkit;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignEvent implements Listener, Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Course name to sign locations; keys may name courses that do not exist.
	 */
	public HashMap<String,List<PLocation>> signs;
	public static HashMap<String,String> oldnew;
	
	public SignEvent() {
		this.signs = new HashMap<String,List<PLocation>>();
	}
	
	static {
		oldnew = new HashMap<String,String>();
	}
	
	@SuppressWarnings("deprecation")
	public void enable() {
		for(String course : new ArrayList<String>(signs.keySet())) {
			// Removals go to a copy so the list being iterated is not changed mid-loop.
			List<PLocation> locs = signs.get(course); List<PLocation> kept = new ArrayList<PLocation>(locs);
			for(PLocation loc : locs) {
				if(!(loc.getLocation().getBlock().getState() instanceof Sign)) {
					kept.remove(loc);
				} else {
					Sign s = (Sign) loc.getLocation().getBlock().getState();
					if(oldnew.containsKey(course)) {
						// The sign stays under the old key, and the event fired below also files
						// it under the new name.
						s.setLine(2,oldnew.get(course));
					}
					s.setLine(3,"");
					s.update();
					// The event has no player, so onSignPlace skips the create-permission check.
					Bukkit.getPluginManager().callEvent(new SignChangeEvent(loc.getLocation().getBlock(), null, s.getLines()));
				}
			}
			signs.put(course, kept);
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		if(e.getBlock().getState() instanceof Sign) {
			Sign s = (Sign) e.getBlock().getState();
			try {
				Parkour c = Parkour.getByName(s.getLine(2));
				if(c == null)
					return;
				if(e.getPlayer().hasPermission("Parkur.Sign.Break") == true) {
					List<PLocation> locs = signs.get(c.getName());
					// Relies on PLocation equality, since a new instance is used to find and
					// remove the entry.
					if(locs.contains(new PLocation(s.getLocation())))
						locs.remove(new PLocation(s.getLocation()));
					signs.put(c.getName(), locs);
				} else {
					e.getPlayer().sendMessage(Core.prefix + Core.messages.get("INSUFFICIENT_PERMISSION"));
					e.setCancelled(true);
				}
			} catch(Exception ex) { ex.printStackTrace(); }
		}
	}
	
	@EventHandler
	public void onSignClick(PlayerInteractEvent e) {
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(!(e.getClickedBlock().getState() instanceof Sign))
				return;
			Sign s = (Sign) e.getClickedBlock().getState();
			// Only signs already converted by onSignPlace, whose first line is the prefix, are
			// handled.
			if(s.getLine(0).equals(Core.sprefix) == false)
				return;
			try {
				Parkour c = Parkour.getByName(s.getLine(2));
				e.setCancelled(true);
				s.setLine(3, "");
				// Calls the handler directly with no player to refresh the status and tracking
				// before acting.
				onSignPlace(new SignChangeEvent(e.getClickedBlock(), null, s.getLines()));
				s.update(true);
				if(s.getLine(1).equalsIgnoreCase("join")) {
					if(e.getPlayer().hasPermission("Parkur.General.Join") == true) {
						c.join(e.getPlayer());
					} else {
						e.getPlayer().sendMessage(Core.prefix + Core.messages.get("INSUFFICIENT_PERMISSION"));
						e.setCancelled(true);
					}
				} else if(s.getLine(1).equalsIgnoreCase("stats")) {
					e.getPlayer().sendMessage(c.getLeader());
				}
			} catch(Exception ex) { }
		}
	}
	
	@EventHandler
	public void onSignPlace(SignChangeEvent e) {
		// Accepts [Course] or [Parkour] in any case, or the exact prefix, which refreshed signs
		// already carry.
		if(e.getLine(0).equalsIgnoreCase("[Course]") == true || e.getLine(0).equalsIgnoreCase("[Parkour]") == true || e.getLine(0).equals(Core.sprefix)) {
			String l1 = e.getLine(1);
			if((l1.equalsIgnoreCase("join") == true || l1.equalsIgnoreCase("stats") == true) && !e.getLine(2).isEmpty()) {
				try {
					Parkour p = Parkour.getByName(e.getLine(2));
					// A null player means a refresh from enable or onSignClick.
					if(e.getPlayer() != null) {
						if(e.getPlayer().hasPermission("Parkur.Sign.Create") == false) {
							e.getPlayer().sendMessage(Core.prefix + Core.messages.get("INSUFFICIENT_PERMISSION"));
							e.setCancelled(true);
							return;
						}
					}
					e.setLine(0, Core.sprefix);
					if(p != null) {
						// Only the first failing condition is shown: not set up, then untested
						// when tests are required, then no rewards.
						if(p.isSetup() == false)
							e.setLine(3, Core.messages.get("SIGN_NOTREADY"));
						else if(Parkour.needsTest && p.tested == false)
							e.setLine(3, Core.messages.get("SIGN_NOTESTED"));
						else if(p.getRew().size() == 0)
							e.setLine(3, Core.messages.get("SIGN_NOREWARD"));
						// The location is added only if absent, so repeated refreshes do not
						// duplicate it.
						if(signs.containsKey(p.getName())) {
							List<PLocation> locs = signs.get(p.getName());
							if(locs.contains(new PLocation(e.getBlock().getLocation())) == false)
								locs.add(new PLocation(e.getBlock().getLocation()));
							signs.put(p.getName(), locs);
						} else {
							List<PLocation> locs = new ArrayList<PLocation>();
							locs.add(new PLocation(e.getBlock().getLocation()));
							signs.put(p.getName(), locs);
						}
						// Writing the block state covers events built by enable and onSignClick,
						// whose lines nothing else applies.
						Sign s = (Sign) e.getBlock().getState();
						s.setLine(0, e.getLine(0));
						s.setLine(1, e.getLine(1));
						s.setLine(2, e.getLine(2));
						s.setLine(3, e.getLine(3));
						s.update();
					} else {
						// Signs for unknown courses are still tracked under the typed name, so
						// enable refreshes them later. The status goes on the event too, as the
						// server writes the event's lines onto a placed sign.
						Sign s = (Sign) e.getBlock().getState();
						s.setLine(3, Core.messages.get("SIGN_NOTEXIST"));
						s.update();
						e.setLine(3, Core.messages.get("SIGN_NOTEXIST"));
						if(signs.containsKey(e.getLine(2))) {
							List<PLocation> locs = signs.get(e.getLine(2));
							if(locs.contains(new PLocation(e.getBlock().getLocation())) == false)
								locs.add(new PLocation(e.getBlock().getLocation()));
							signs.put(e.getLine(2), locs);
						} else {
							List<PLocation> locs = new ArrayList<PLocation>();
							locs.add(new PLocation(e.getBlock().getLocation()));
							signs.put(e.getLine(2), locs);
						}
					}
				} catch(Exception ex) { ex.printStackTrace(); }
			}
		}
	}
	
}
