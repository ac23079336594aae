/*
 * Hides players in bushes from players outside bushes, world by world. updateWorldPlayers splits a
 * world's players into a stored visiblePlayers entry for those outside a bush and a returned array
 * for those inside one. inBush and outOfBush read the stored entry, change who sees the mover,
 * then rebuild that entry for the next move. onLoad must run before onEnable, which uses the
 * Settings and Logger it creates.
 */
package me.flail.hideinbush;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.flail.hideinbush.utilities.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class HideInBush extends JavaPlugin
{
    public Server server;
    public Logger logger;
    private Settings settings;
    /**
     * Per enabled world name, the UUIDs of players outside a bush as of the latest rebuild;
     * disabled worlds have no key.
     */
    public Map<String, Set<UUID>> visiblePlayers = new HashMap<>();
    public Map<String, Set<UUID>> players = new HashMap<String, Set<UUID>>();
    public Set<String> disabledWorlds = new HashSet<>();

    @Override
    public void onLoad()
    {
        server = getServer();
        logger = new Logger();
        settings = new Settings();
    }

    @Override
    public void onEnable()
    {
        settings.load();

        disabledWorlds.clear();
        disabledWorlds.addAll(settings.file().getList("DisabledWorlds"));

        if(disabledWorlds.size() > 0)
        {
            logger.console("Disabled Worlds: ");

            for(String s : disabledWorlds)
            {
                logger.console("  - " + s);
            }
        }

        // Builds visiblePlayers before the listener is registered, so the first move finds an
        // entry for its world.
        updatePlayers(null);
        getServer().getPluginManager().registerEvents(new BushListener(), this);
    }

    @Override
    public void onDisable()
    {
        // Marking every world disabled makes each update show all players to each other, undoing
        // any hiding within that world.
        Set<UUID> everyone = new HashSet<>();
        for(World world : server.getWorlds())
        {
            disabledWorlds.add(world.getName());
            updateWorldPlayers(world);
            everyone.addAll(pToUUID(world.getPlayers()));
        }

        // Hiding outlives a change of world, so everyone is also shown to those in other worlds.
        for(UUID id : everyone)
        {
            showPlayer(Bukkit.getPlayer(id), everyone.toArray(new UUID[0]));
        }
    }

    /**
     * Order matters: reveal everyone, then rebuild settings, then reapply hiding.
     * onLoad creates a fresh Settings object, and onEnable then reads it and
     * registers a listener again.
     */
    public void reload()
    {
        this.onDisable();
        HandlerList.unregisterAll(this);
        this.onLoad();
        this.onEnable();
    }

    public void updatePlayers()
    {
        players.clear();
        for(World world : server.getWorlds())
        {
            if(disabledWorlds.contains(world.getName())) { continue; }
            players.put(world.getName(), this.pToUUID(world.getPlayers()));
        }
    }

    /**
     * Clears every world's entry first, so passing one world leaves only that world's entry; null
     * rebuilds all worlds.
     */
    public void updatePlayers(World world)
    {
        visiblePlayers.clear();

        if(world != null)
        {
            updateWorldPlayers(world);
        }
        else
        {
            for(World w : server.getWorlds())
            {
                updateWorldPlayers(w);
            }
        }
    }

    /**
     * Example: in an enabled world with A, B and C where only B is in a bush, {A, C} is stored
     * under the world name and [B] is returned. In a disabled world nothing is stored, every
     * player is shown to every other, and all players are returned.
     */
    private UUID[] updateWorldPlayers(World world)
    {
        Set<UUID> bushPlayers = new HashSet<>();

        if(disabledWorlds.contains(world.getName()))
        {
            // addAll is true only when the world has at least one player, so an empty world skips
            // the reveal loop.
            if(bushPlayers.addAll(pToUUID(world.getPlayers())))
            {
                for(UUID id : bushPlayers)
                {
                    showPlayer(Bukkit.getPlayer(id), bushPlayers.toArray(new UUID[0]));
                }
            }

            return bushPlayers.toArray(new UUID[0]);
        }

        Set<UUID> worldPlayers = pToUUID(world.getPlayers());

        // Loops over an array copy because ids are removed from the set inside the loop.
        for(UUID id : worldPlayers.toArray(new UUID[0]))
        {
            if(new User(id).isInBush())
            {
                worldPlayers.remove(id);
                bushPlayers.add(id);
            }
        }

        visiblePlayers.put(world.getName(), worldPlayers);
        return bushPlayers.toArray(new UUID[0]);
    }

    public void inBush(Player target)
    {
        // Reads the entry from the previous rebuild, which is refreshed below; non-bush players
        // stop seeing the mover, then the mover is made to see the bush players.
        UUID[] ids = visiblePlayers.get(target.getWorld().getName()).toArray(new UUID[0]);
        hidePlayer(target, ids);

        for(UUID id : this.updateWorldPlayers(target.getWorld()))
        {
            target.showPlayer(this, Bukkit.getPlayer(id));
        }
    }

    public void outOfBush(Player target)
    {
        // The mirror of inBush: non-bush players see the mover again, and the mover stops seeing
        // bush players.
        UUID[] ids = visiblePlayers.get(target.getWorld().getName()).toArray(new UUID[0]);
        showPlayer(target, ids);

        for(UUID id : this.updateWorldPlayers(target.getWorld()))
        {
            target.hidePlayer(this, Bukkit.getPlayer(id));
        }
    }

    private void showPlayer(Player target, UUID[] ids)
    {
        for(UUID id : ids)
        {
            // A player who quit stays in visiblePlayers until the next rebuild.
            if(!new User(id).isOnline()) { continue; }
            Bukkit.getPlayer(id).showPlayer(this, target);
        }
    }

    private void hidePlayer(Player target, UUID[] ids)
    {
        for(UUID id : ids)
        {
            // A player who quit stays in visiblePlayers until the next rebuild.
            if(!new User(id).isOnline()) { continue; }
            Bukkit.getPlayer(id).hidePlayer(this, target);
        }
    }

    /**
     * Duplicates collapse into one entry, and an empty list gives an empty set.
     */
    private Set<UUID> pToUUID(List<Player> players)
    {
        Set<UUID> uuidSet = new HashSet<>();

        for(Player player : players)
        {
            uuidSet.add(player.getUniqueId());
        }

        return uuidSet;
    }

}
