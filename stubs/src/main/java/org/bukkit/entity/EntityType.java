// Stand-in for the game server's Bukkit API.
package org.bukkit.entity;

public enum EntityType { FIREWORK }
