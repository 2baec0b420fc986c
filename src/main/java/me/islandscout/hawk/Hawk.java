/*
 * Starts the plugin in a fixed order: write the default config, load settings, set up logging,
 * alerts and punishments, build the checks and per-player data, register listeners, then start the
 * repeating tasks. One task runs every tick for damage and flight state. Another runs every twenty
 * ticks for counter resets, violation upkeep, ping, TPS and movement sampling. A third writes
 * queued violations each second when database logging is on, and on shutdown the queue is written
 * once more.
 */
package me.islandscout.hawk;

import anticheat.tracking.Alerts;
import anticheat.tracking.CheckSettings;
import anticheat.tracking.ConfigKeys;
import anticheat.tracking.Database;
import anticheat.tracking.Notifications;
import anticheat.tracking.Permissions;
import anticheat.tracking.SessionData;
import anticheat.tracking.Trackers;
import anticheat.tracking.ViolationCommands;

import checks.player.PlayerDataHolder;

import java.io.File;

import logging.FileLogger;

import manager.CheckManager;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The plugin's main class: creates every part, registers the listeners and schedules the periodic
 * methods.
 */
public final class Hawk extends JavaPlugin {

    public CheckManager checkManager;
    public PlayerDataHolder playerData;
    public Trackers trackers;
    public Alerts alerts;
    public ViolationCommands punishments;
    public Permissions permissions;
    public ConfigKeys configKeys;
    public Database database;
    public Notifications notifications;
    public SessionData sessionData;

    @Override
    public void onEnable(){
        // Copies the bundled config.yml into the data folder only when no file is there yet, so
        // getConfig below reads either the saved file or the default.
        saveDefaultConfig();
        // The checks read these two in their constructors.
        permissions = new Permissions();
        configKeys = new ConfigKeys();
        CheckSettings.load(getConfig());
        // FileLogger.log opens this file on every call, so it has to be set before anything can
        // raise an alert; each alert is appended, and the file is created on the first write.
        FileLogger.file = new File(getDataFolder(), "log.txt");
        alerts = new Alerts(this);
        punishments = new ViolationCommands(this);
        // Loads the punishment lists before any check exists that could reach a level that
        // triggers one.
        punishments.loadSettings();
        checkManager = new CheckManager(this);
        playerData = new PlayerDataHolder(this);
        trackers = new Trackers(this);
        database = new Database(this);
        notifications = new Notifications();
        sessionData = new SessionData();

        // Listeners of one event run in the order they are registered: reach may cancel a hit
        // before hit speed and velocity skip it, and speedCheck records the hit time last.
        PluginManager manager = getServer().getPluginManager();
        manager.registerEvents(checkManager.reachCheck, this);
        manager.registerEvents(checkManager.hitSpeedCheck, this);
        manager.registerEvents(checkManager.velocityCheck, this);
        manager.registerEvents(checkManager.speedCheck, this);
        manager.registerEvents(checkManager.toggleCheck, this);
        manager.registerEvents(checkManager.velocityTracker, this);
        manager.registerEvents(checkManager.positionTracker, this);
        manager.registerEvents(checkManager.packetRateCheck, this);
        manager.registerEvents(trackers.movement, this);
        manager.registerEvents(playerData.damageData, this);
        manager.registerEvents(playerData.joinListener, this);
        manager.registerEvents(playerData.deathListener, this);
        manager.registerEvents(playerData.graceTracker, this);
        manager.registerEvents(playerData.quitListener, this);
        checkManager.packetRateCheck.registerListeners();

        BukkitScheduler scheduler = getServer().getScheduler();
        // Delay and period are in server ticks, so this runs every tick from the first one on,
        // which is what lets hit and flight flags expire a fixed number of ticks after they are
        // set.
        scheduler.scheduleSyncRepeatingTask(this, () -> {
            playerData.damageData.tick();
            playerData.flightData.tick();
        }, 1L, 1L);
        // Runs once a second at 20 TPS, first at tick twenty; the join grace also lasts twenty
        // ticks, which is why the tests wait twenty ticks before expecting checks to act. Counter
        // resets come before the tick methods, and ping and TPS are sampled before the movement
        // trackers take their samples.
        scheduler.scheduleSyncRepeatingTask(this, () -> {
            checkManager.packetRateCheck.resetMovementCounts();
            checkManager.packetRateCheck.tickCounters();
            checkManager.toggleCheck.resetSneakCounts();
            checkManager.toggleCheck.resetSprintCounts();
            checkManager.toggleCheck.tickSneakViolations();
            checkManager.toggleCheck.tickSprintViolations();
            checkManager.verticalMoveCheck.tickViolations();
            checkManager.reachCheck.tick();
            checkManager.reachCheck.updateSeconds();
            checkManager.hitSpeedCheck.tick();
            checkManager.velocityCheck.tick();
            trackers.ping.updatePings();
            trackers.tps.measure();
            checkManager.positionTracker.trackHorizontal();
            checkManager.positionTracker.trackFull();
        }, 20L, 20L);
        // The flag is read once at enable: the connection is opened and the writer scheduled only
        // when it is on, and onDisable tests the same flag.
        if(CheckSettings.logToDatabase){
            database.open();
            scheduler.scheduleSyncRepeatingTask(this, database::write, 20L, 20L);
        }
    }

    /**
     * Writes what the database queue still holds.
     */
    @Override
    public void onDisable(){
        // Without this last write, violations queued since the most recent once-a-second write
        // would be lost when the server stops.
        if(CheckSettings.logToDatabase){
            database.write();
        }
    }
}
