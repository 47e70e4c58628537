/*
 * Pairs a material name, looked up with Material.getMaterial on granting, with an item count.
 */
package org.BrateDex.Core.Resource;

import java.io.Serializable;

public class Reward implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String material;
	public final int amount;

	public Reward(String material, int amount) {
		this.material = material;
		this.amount = amount;
	}
}
