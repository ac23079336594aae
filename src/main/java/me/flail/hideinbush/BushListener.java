/*
 * Keeps the plugin's visibility state in step with player activity. Joins, quits, kicks and world
 * changes rebuild the non-bush player sets for every world. Each uncancelled move in an enabled
 * world reapplies hiding for the mover, depending on whether it stands in a bush. The rebuild
 * handlers run at MONITOR priority, after other plugins' handlers, while the move handler runs at
 * LOW.
 */
package me.flail.hideinbush;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class BushListener implements Listener
{
    /**
     * Resolved when the listener is constructed, so the listener must be created after the plugin
     * instance exists, as onEnable does.
     */
    public HideInBush plugin = JavaPlugin.getPlugin(HideInBush.class);

    @EventHandler(priority = EventPriority.MONITOR)
    public void onlinePlayerHandle(PlayerJoinEvent event)
    {
        plugin.updatePlayers(null);
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    public void offlinePlayerHandle(PlayerQuitEvent event)
    {
        plugin.updatePlayers(null);
    }
    
    @EventHandler(priority = EventPriority.MONITOR)
    public void kickedPlayerHandle(PlayerKickEvent event)
    {
        plugin.updatePlayers(null);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void worldChange(PlayerChangedWorldEvent event)
    {
        plugin.updatePlayers(null);
    }
    
    @EventHandler(priority = EventPriority.LOW)
    public void onMove(PlayerMoveEvent event)
    {
        try
        {
            // At LOW priority only LOWEST handlers have run yet, so only their cancellations are
            // seen here.
            if(event.isCancelled()){return;}

            User target = new User(event.getPlayer());
            // Movement in a disabled world changes nothing, which also matters because disabled
            // worlds have no entry in plugin.visiblePlayers.
            if(plugin.disabledWorlds.contains(target.getPlayer().getWorld().getName())){return;}

            // Players in a bush see each other and are hidden from players outside one.
            if(target.isInBush())
            {
                plugin.inBush(target.getPlayer());
            }
            else
            {
                plugin.outOfBush(target.getPlayer());
            }
        }
        catch (Exception e) { plugin.logger.console("Could not update visibility on a move: " + e); }
    }


}
