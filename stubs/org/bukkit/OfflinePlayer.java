// Stand-in for the Bukkit API's org.bukkit.OfflinePlayer: ProtocolLib's PacketEvent names the type, so
// the JVM must find it when it loads a PacketEvent; nothing calls it.
package org.bukkit;

public interface OfflinePlayer {
}
