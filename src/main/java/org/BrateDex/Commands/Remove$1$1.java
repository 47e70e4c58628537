package org.BrateDex.Commands;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.BrateDex.Core.Core;
import org.BrateDex.Core.Input;
import org.BrateDex.Core.Resource.Parkour;
import org.Richee.Maps.CourseSelect;
import org.bukkit.entity.Player;

class Remove$1$1
  implements Callable<Void>
{
  private final Player player;
  
  Remove$1$1(Remove$1 outer, Player player)
  {
    this.player = player;
  }
  
  @Override
  public Void call()
  {
    // With no recorded decision, this returns before Remove.delete, so the player's state is left
    // as it is.
    if (!Input.decision.containsKey(this.player)) {
      return null;
    }
    // Only a decision of 1 deletes the course; any other value skips straight to Remove.delete.
    if (Input.decision.get(this.player).intValue() == 1) {
      try
      {
        Parkour course = Parkour.getByName(CourseSelect.selected.get(this.player));
        File f = new File(course.getPath());
        // Truncate the course file before removing it
        FileOutputStream fout = new FileOutputStream(f);
        fout.close();
        f.delete();
        Core.eve.enable();
        this.player.sendMessage(String.valueOf(Core.prefix) + CourseSelect.selected.get(this.player) + " deleted.");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.player.sendMessage(String.valueOf(Core.prefix) + e);
      }
    }
    // Reached after deletion, after a caught exception, or when the decision was not 1.
    Remove.delete(this.player);
    return null;
  }
}
