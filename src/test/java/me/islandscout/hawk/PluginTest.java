/*
 * Before each test, starts a fresh server on a temporary plugins folder and captures its output in
 * a buffer; subclasses then drive it with console actions through run and read back the printed
 * text.
 */
package me.islandscout.hawk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with the plugin and its shipped config, and drives it with console
 * actions.
 */
public abstract class PluginTest {

    /**
     * A new empty directory for each test, used as the server's plugins folder.
     */
    @TempDir
    protected File folder;
    protected CraftServer server;
    protected Hawk hawk;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() throws Exception {
        File dataFolder = new File(folder, "Anticheat");
        dataFolder.mkdirs();
        // Subclasses can put files here before the plugin enables and reads them.
        beforeStart(dataFolder);
        server = new CraftServer(folder, new PrintStream(out, true));
        server.start();
        hawk = (Hawk) server.getPlugin();
    }

    protected void beforeStart(File dataFolder) throws Exception {
    }

    /**
     * Runs the actions and returns what they printed.
     */
    protected String run(String... actions) {
        // Clearing first keeps startup output and earlier runs out of the result.
        out.reset();
        for (String action : actions) {
            server.execute(action);
        }
        return out.toString();
    }

    protected String repeat(int times, String action) {
        return run(Collections.nCopies(times, action).toArray(new String[0]));
    }

    protected Player player(String name) {
        return server.getPlayer(name);
    }
}
