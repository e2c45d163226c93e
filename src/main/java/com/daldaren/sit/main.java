package com.daldaren.sit;

import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {

    private static main instance;

    @Override
    public void onEnable() {
        // This must be set before SeatUtils is first used, because its static keys call getInstance()
        // during class initialisation.
        instance = this;

        // Generate config.yml if it doesn't exist
        saveDefaultConfig();

        // Register Listeners & Commands
        if (getServer().getPluginManager().getPlugin("TownsAndNations") != null) {
            getLogger().info("TownsAndNations hook enabled.");
            getServer().getPluginManager().registerEvents(new Hooker(this), this);
        }

        // getCommand returns null when sit is not declared in plugin.yml.
        if (getCommand("sit") != null) {
            getCommand("sit").setExecutor(new command(this));
        }
        
        getServer().getPluginManager().registerEvents(new listener(this), this);
        getServer().getPluginManager().registerEvents(new stacklistener(this), this);
        getServer().getPluginManager().registerEvents(new SeatUtils.DismountListener(this), this);
        
        getLogger().info("SIT v" + getDescription().getVersion() + " enabled.");
    }

    @Override
    public void onDisable() {
        // Removes tagged seat stands from every loaded world, so no invisible seats remain after
        // shutdown.
        SeatUtils.cleanup();
    }

    public static main getInstance() {
        return instance;
    }
}
