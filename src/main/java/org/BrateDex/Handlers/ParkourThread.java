/*
 * Checks a parkour player's position and applies the course's rules on each call of run. The
 * constructor looks up the player's course in Parkour.playing and sorts the two area corners into
 * a min/max box. Each call resets the player when outside that box. Reaching the finish block ends
 * the run and schedules leaving, rewards and fireworks. Otherwise it checks the repulsion, death,
 * effect, launch, freeze, climb, Y-limit and checkpoint rules in turn. Cooldown flags are cleared
 * by delayed scheduler tasks, and any exception makes the player leave the course.
 */
package org.BrateDex.Handlers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import org.BrateDex.Core.Core;
import org.BrateDex.Core.Resource.PLocation;
import org.BrateDex.Core.Resource.Parkour;
import org.BrateDex.Core.Resource.Reward;
import org.Richee.Maps.RewardSelect;
import org.Richee.Maps.Setup.MainMenu;
import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class ParkourThread extends Thread implements Runnable {

	/**
	 * Each flag is set when a block's endless effect is swapped for a short one, and a delayed
	 * task clears it, so the swap happens at most once per window.
	 */
	private boolean jumpCooldown = false, speedCooldown = false, blindnessCooldown = false, slowCooldown = false, launchCooldown = false;
	/**
	 * Keyed by rule name (REPULSION, DEATH_BLOCK, SPEED and so on); each inner map holds TYPE as a
	 * material name, DAMAGE as an Integer data value, and for LAUNCH also HEIGHT.
	 */
	private final HashMap<String, HashMap<String, Object>> blockAttributes;
	private final Parkour course;
	private Player p;
	public ParkourThread(Player p) {
		this.p = p;
		this.course = Parkour.playing.get(p);
		blockAttributes = course.getBAs();
		if(course.getSettings().get("AREA-P1") != null && course.getSettings().get("AREA-P2") != null) {
			areaMin = (PLocation) course.getSettings().get("AREA-P1");
			areaMax = (PLocation) course.getSettings().get("AREA-P2");
			// Example: corners (10,5,-3) and (2,8,4) become min (2,5,-3) and max (10,8,4); both
			// take areaMin's world.
			PLocation min = new PLocation(new Location(areaMin.getLocation().getWorld(), Math.min(areaMin.getBlockX(), areaMax.getBlockX()), Math.min(areaMin.getBlockY(), areaMax.getBlockY()), Math.min(areaMin.getBlockZ(), areaMax.getBlockZ())));
			PLocation max = new PLocation(new Location(areaMin.getLocation().getWorld(), Math.max(areaMin.getBlockX(), areaMax.getBlockX()), Math.max(areaMin.getBlockY(), areaMax.getBlockY()), Math.max(areaMin.getBlockZ(), areaMax.getBlockZ())));
			areaMin = min;
			areaMax = max;
		}
	}
	/**
	 * Both stay null unless AREA-P1 and AREA-P2 are set, and then the area check is skipped.
	 */
	private PLocation areaMin,areaMax;
	
	/**
	 * Set to false on reaching the finish, so later calls return at once and the finish sequence
	 * runs only once.
	 */
	private boolean run = true;
	/**
	 * Shared by all firework tasks of this run; it steps through the offsets of the chosen
	 * pattern.
	 */
	private int patternIndex = 0;
	public void run() {
		try { if(!run) return;
			Location loc = p.getLocation();
			if(areaMin != null && areaMax != null) {
				if(loc.getBlockX() >= areaMin.getBlockX() && loc.getBlockY() >= areaMin.getBlockY() && loc.getBlockZ() >= areaMin.getBlockZ()) {
					// The box is inclusive. With min (2,5,-3) and max (10,8,4), a player at
					// (11,6,0) passes the lower test but fails this one and is reset. A reset does
					// not stop the checks below.
					if(loc.getBlockX() > areaMax.getBlockX() || loc.getBlockY() > areaMax.getBlockY() || loc.getBlockZ() > areaMax.getBlockZ()) {
						course.reset(p);
					}
				} else {
					course.reset(p);
				}
			}
			// Data and type of the block under the feet; most block rules need both to match.
			byte data = loc.getBlock().getRelative(BlockFace.DOWN).getData();
			Material blockOn = loc.getBlock().getRelative(BlockFace.DOWN).getType();
			// Matches when the player's feet share a block with the FINISH location.
			if(loc.getBlock().getLocation().equals(((PLocation) course.getSettings().get("FINISH")).getLocation().getBlock().getLocation())) {
				run = false;
				if(course.testing == false) {
					p.getInventory().setContents(new ItemStack[0]);
					ParkourHandler.finished.put(p, Calendar.getInstance().getTimeInMillis());
					// The delay is TPBACKDELAY seconds at 20 ticks each, so 3 gives 60 ticks. Any
					// REWARD_SELECTION value other than the two tested grants nothing here.
					Bukkit.getScheduler().scheduleSyncDelayedTask(Core.core, new Runnable() {
						public void run() {
							course.leave(p); Bukkit.getPluginManager().callEvent(new ParkourFinishEvent(course));
							if(course.getSettings().get("REWARD_SELECTION").toString().equalsIgnoreCase("OOneInAll")) {
								RewardSelect.choose(p, course);
							} else if(course.getSettings().get("REWARD_SELECTION").toString().equalsIgnoreCase("OAll")) {
								RewardSelect.all(p, course);
							}
						}
					}, 20 * Integer.parseInt(course.getSettings().get("TPBACKDELAY").toString()));
					
					// The pattern is all[SRATE-1], so SRATE must be 1 to 4. SRATE 1 fires at the
					// player, 2 at two points two blocks apart on x, 3 at a triangle and 4 at
					// square corners.
					int[][] square = {{2,2},{-2,2},{-2,-2},{2,-2}}, triangle = new int[][] {{0,2},{2,-2},{-2,-2}}, line = new int[][] {{2,0},{-2,0}}, point = {{0,0}}, all[] = {point,line,triangle,square};
					final int srate = Integer.parseInt(course.getSettings().get("SRATE").toString());
					// Fireworks are batched SRATE at a time, each batch delayed SSPEED*group
					// ticks. Example: SRATE 2, SSPEED 10 and five effects give delays 0, 0, 10,
					// 10, 20.
					int group = 0, count = 0; Random r = new Random();
					for(final FireworkEffect e : course.getFireworks()) {
						Bukkit.getScheduler().scheduleSyncDelayedTask(Core.core, new Runnable() {
							@SuppressWarnings("deprecation")
							public void run() {
								Location loc = p.getLocation();
								// loc is a fresh copy from getLocation, so add moves only this
								// spawn point by the pattern's x and z offsets.
								Location nloc = loc.add(all[srate - 1][patternIndex][0], 0, all[srate - 1][patternIndex][1]);
								Firework entity = (Firework) nloc.getWorld().spawnEntity(nloc, EntityType.FIREWORK);
								FireworkMeta m = entity.getFireworkMeta();
								if(e.getColors().get(0).asRGB() == Color.fromBGR(1,1,1).asRGB()) {
									// marker colour: build a random effect instead
									FireworkEffect.Builder builder = FireworkEffect.builder();
									builder.flicker(r.nextBoolean());
									builder.trail(r.nextBoolean());
									// The bound is drawn again on each pass; since it is at least
									// 1 and at most 5, the loop adds one to five colours.
									for(int j = 0; j < r.nextInt(5)+1; j++) {
										builder.withColor(Color.fromRGB(r.nextInt(255), r.nextInt(255), r.nextInt(255)));
									}
									for(int j = 0; j < r.nextInt(5)+1; j++) {
										builder.withFade(Color.fromRGB(r.nextInt(255), r.nextInt(255), r.nextInt(255)));
									}
									builder.with(FireworkEffect.Type.values()[r.nextInt(FireworkEffect.Type.values().length)]);
									m.addEffect(builder.build());
								} else {
									m.addEffect(e);
									entity.setFireworkMeta(m);
								}
								entity.setFireworkMeta(m);
								// Wraps by the pattern length, e.g. a triangle fires at offsets 0,
								// 1, 2, 0.
								patternIndex = (patternIndex + 1) % all[srate - 1].length;
							}
						}, Integer.parseInt(course.getSettings().get("SSPEED").toString()) * group);
						if(++count == srate) { count = 0; group = group + 1; }
					}
				} else {
					// A test run skips rewards: the course is marked tested and the setup menu
					// reopens.
					course.leave(p);
					course.tested = true;
					MainMenu.gui(p, course);
				}
				// Saves after both the real and the test finish.
				course.save();
				return;
			}
			
			Material repulsionMaterial = Material.getMaterial((String) blockAttributes.get("REPULSION").get("TYPE"));
			// Corners of the 5x5x5 cube, from -2 to +2 on each axis around the player.
			Location[] poss = {loc.clone().add(new Vector(-2,-2,-2)), loc.clone().add(new Vector(2,2,2))};
					for (int x = poss[0].getBlockX(); x <= poss[1].getBlockX(); x++) {
						for (int y = poss[0].getBlockY(); y <= poss[1].getBlockY(); y++) {
							for (int z = poss[0].getBlockZ(); z <= poss[1].getBlockZ(); z++) {
								Location bloc = new Location(loc.getWorld(), x, y, z);
								if (bloc.getBlock().getType() == repulsionMaterial) {
                                    Vector from = new Vector(bloc.getX(), bloc.getY(), bloc.getZ());
                                    Vector to = new Vector(loc.getX(), loc.getY(), loc.getZ());
                                    // Points from the block to the player, so the push is away
                                    // from it. It is scaled by FORCE/100; FORCE 50 halves it.
                                    Vector vector = to.subtract(from);
                                    p.setVelocity(vector.multiply(Integer.parseInt(course.getSettings().get("FORCE").toString()) / 100D));
									// stop scanning after the first repulsion block
									x = poss[1].getBlockX(); y = poss[1].getBlockY(); z = poss[1].getBlockZ();
								}
							}
						}
					}
					
			String mat = (String) blockAttributes.get("DEATH_BLOCK").get("TYPE");
			// Materials with STATIONARY in the name are matched against the block the player
			// stands in, not the one below, and data is ignored.
			if (mat.contains("STATIONARY")) {
				if (loc.getBlock().getType() == Material.getMaterial(mat))
					course.reset(p);
			} else {
				// DAMAGE is stored as an Integer and narrowed to byte to compare with the block
				// data.
				if (blockOn == Material.getMaterial(mat) && data == (byte) ((int) (Integer) blockAttributes.get("DEATH_BLOCK").get("DAMAGE"))) {
					course.reset(p);
				}
			}
			
			// On the block the player gets endless Speed at amplifier 2. Off it, a held Speed
			// effect becomes a 15-tick one, with a 15-tick cooldown. This removes any Speed the
			// player has, whatever its source.
			if(blockOn == Material.getMaterial(blockAttributes.get("SPEED").get("TYPE").toString()) && data == (byte) ((int) (Integer) blockAttributes.get("SPEED").get("DAMAGE"))) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 2, true, false));
			} else if(p.hasPotionEffect(PotionEffectType.SPEED) && speedCooldown == false) {
				speedCooldown = true;
				p.removePotionEffect(PotionEffectType.SPEED);
				p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 15, 2, true, false));
				Bukkit.getScheduler().scheduleSyncDelayedTask(Core.core, new Runnable() {
					@Override
					public void run() {
						speedCooldown = false;
					}
				}, 15L);
			}
			
			// Same pattern as Speed, with Jump at amplifier 4.
			if(blockOn == Material.getMaterial(blockAttributes.get("JUMP_BOOST").get("TYPE").toString()) && data == (byte) ((int) (Integer) blockAttributes.get("JUMP_BOOST").get("DAMAGE"))) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 4, true, false));
			} else if(p.hasPotionEffect(PotionEffectType.JUMP) && jumpCooldown == false) {
				jumpCooldown = true;
				p.removePotionEffect(PotionEffectType.JUMP);
				p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 15, 4, true, false));
				Bukkit.getScheduler().scheduleSyncDelayedTask(Core.core, new Runnable() {
					@Override
					public void run() {
						jumpCooldown = false;
					}
				}, 15L);
			}
			
			// Same pattern, but blindness lingers 30 ticks with a 30-tick cooldown.
			if(blockOn == Material.getMaterial(blockAttributes.get("BLINDNESS").get("TYPE").toString()) && data == (byte) ((int) (Integer) blockAttributes.get("BLINDNESS").get("DAMAGE"))) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, Integer.MAX_VALUE, 2, true, false));
			} else if(p.hasPotionEffect(PotionEffectType.BLINDNESS) && blindnessCooldown == false) {
				blindnessCooldown = true;
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 30, 2, true, false));
				Bukkit.getScheduler().scheduleSyncDelayedTask(Core.core, new Runnable() {
					@Override
					public void run() {
						blindnessCooldown = false;
					}
				}, 30L);
			}
			
			// Same pattern for the slowness effect.
			if(blockOn == Material.getMaterial(blockAttributes.get("NOSPRINT").get("TYPE").toString()) && data == (byte) ((int) (Integer) blockAttributes.get("NOSPRINT").get("DAMAGE"))) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 2, true, false));
			} else if(p.hasPotionEffect(PotionEffectType.SLOW) && slowCooldown == false) {
				slowCooldown = true;
				p.removePotionEffect(PotionEffectType.SLOW);
				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 15, 2, true, false));
				Bukkit.getScheduler().scheduleSyncDelayedTask(Core.core, new Runnable() {
					@Override
					public void run() {
						slowCooldown = false;
					}
				}, 15L);
			}
			
			mat = (String) blockAttributes.get("LAUNCH").get("TYPE");
			// The cooldown is set whether or not a launch fires, so launch blocks are tested at
			// most once per 16 ticks.
			if(launchCooldown == false) {
				launchCooldown = true;
				if (mat.contains("STATIONARY")) {
					if (loc.getBlock().getType() == Material.getMaterial(mat)) {
						// Adds HEIGHT to the current upward velocity rather than replacing it.
						p.setVelocity(p.getVelocity().add(new Vector(0,Integer.parseInt(blockAttributes.get("LAUNCH").get("HEIGHT").toString()),0)));
					}
				} else {
					if (blockOn == Material.getMaterial(mat) && data == (byte) ((int) (Integer) blockAttributes.get("LAUNCH").get("DAMAGE"))) {
						p.setVelocity(p.getVelocity().add(new Vector(0,Integer.parseInt(blockAttributes.get("LAUNCH").get("HEIGHT").toString()),0)));
					}
				}
				Bukkit.getScheduler().scheduleSyncDelayedTask(Core.core, new Runnable() {
					@Override
					public void run() {
						launchCooldown = false;
					}
				}, 16L);
			}
			
			if(blockOn == Material.getMaterial(blockAttributes.get("FREEZE").get("TYPE").toString()) && data == (byte) ((int) (Integer) blockAttributes.get("FREEZE").get("DAMAGE"))) {
				// While frozen this returns early, so the climb, Y-limit and checkpoint checks are
				// skipped until the timeout entry is removed.
				if(ParkourHandler.timeout.containsKey(p)) return;
				ParkourHandler.timeout.put(p, true);
				// Walk speed stays 0 for 60 ticks and is then set to 0.2. The timeout entry goes
				// 20 ticks later, so a new freeze can start 80 ticks after the first.
				p.setWalkSpeed(0);
				Bukkit.getScheduler().scheduleSyncDelayedTask(Core.core, new Runnable() {
					@Override 
					public void run() {
						p.setWalkSpeed(0.2F);
						Bukkit.getScheduler().scheduleSyncDelayedTask(Core.core, new Runnable() {
							@Override
							public void run() {
								ParkourHandler.timeout.remove(p);
							}
						}, 20L);
					}
				}, 60L);
			}
			
			// Tests the block being looked at within one block, but compares DAMAGE against the
			// data of the block underfoot.
			if(p.getTargetBlock(null, 1).getType() == Material.getMaterial(blockAttributes.get("CLIMB").get("TYPE").toString()) && data == (byte) ((int) (Integer) blockAttributes.get("CLIMB").get("DAMAGE"))) {
				p.setVelocity(new Vector(0,0.3D,0));
			}
			
			// Compares the Y of the block under the feet with Y-LIMIT; falling below it resets the
			// player.
			if(loc.getBlock().getRelative(BlockFace.DOWN).getLocation().getBlockY() < Integer.parseInt(course.getSettings().get("Y-LIMIT").toString())) {
				course.reset(p);
			}
			
			try {
				Location bloc = loc.getBlock().getLocation();
				// Only the checkpoint after the current one counts, so checkpoints must be reached
				// in order. Stepping on it advances currentCp by one and grants that checkpoint's
				// rewards.
				PLocation cpn = course.getCPs().get(Parkour.currentCp.get(p) + 1);
				if(bloc.equals(cpn.getLocation().getBlock().getLocation())) {
					Parkour.currentCp.put(p, Parkour.currentCp.get(p) + 1);
					for(Reward r : course.getCPReward(p)) {
						RewardSelect.grant(p, r);
					}
				}
			} catch(Exception e) { /* no next checkpoint */ }
		} catch(Exception ex) {
			// Any failure in the checks ends the player's session, besides logging it.
			course.leave(p);
			p.sendMessage(Core.prefix + "Internal Event Error. See Console Log for further details.");
			ex.printStackTrace();
		}
	}

}
