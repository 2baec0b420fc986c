// Stand-in for the Bukkit API's org.bukkit.plugin.Plugin: what the plugin and ProtocolLib's adapters ask of it.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    String getName();

    File getDataFolder();
}
