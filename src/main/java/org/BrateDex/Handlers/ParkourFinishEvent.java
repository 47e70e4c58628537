/*
 * A Bukkit event carrying the finished course. The static getHandlerList beside getHandlers lets
 * listeners register for it, and all its listeners share one HandlerList.
 */
package org.BrateDex.Handlers;

import org.BrateDex.Core.Resource.Parkour;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ParkourFinishEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private final Parkour course;

	public ParkourFinishEvent(Parkour course) {
		this.course = course;
	}

	public Parkour getCourse() { return course; }
	public HandlerList getHandlers() { return handlers; }
	public static HandlerList getHandlerList() { return handlers; }
}
