// Stand-in for the game server's Bukkit API.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, JUMP, BLINDNESS, SLOW }
