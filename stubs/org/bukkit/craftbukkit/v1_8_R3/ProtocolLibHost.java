// Stand-in for ProtocolLib's plugin bootstrap: hands the real ProtocolLib library the plugin and the
// stand-in packet manager. There is no ProtocolConfig or ProtocolScheduler (both need server parts the
// stand-in lacks), and errors go to ProtocolLib's default reporter.
package org.bukkit.craftbukkit.v1_8_R3;

import java.lang.reflect.Field;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;

import org.bukkit.plugin.Plugin;

public class ProtocolLibHost extends ProtocolLibrary {
    // ProtocolLib accepts init only once per JVM; a later server (as in tests) clears its flag first.
    static void install(Plugin plugin, ProtocolManager manager) {
        try {
            Field initialized = ProtocolLibrary.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot reset ProtocolLib's initialized flag", e);
        }
        init(plugin, null, manager, null, getErrorReporter());
    }
}
