// Stand-in for the game server's Bukkit API.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines = {"", "", "", ""};

	Sign(Block block) { super(block); }

	public String getLine(int index) { return lines[index]; }
	public void setLine(int index, String line) { lines[index] = line; }
	public String[] getLines() { return lines; }
}
