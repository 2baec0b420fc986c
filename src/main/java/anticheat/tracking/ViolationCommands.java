/*
 * Turns configured violation rules into delayed console commands. loadSettings fills the
 * thirty-four public lists. List i comes from the config path that hawk.configKeys.getKey(i)
 * returns, and it replaces the empty list the field starts with. A caller then passes one of these
 * lists to runThresholdActions, together with a player's violation count and name. Each
 * condition:delay:command entry whose condition holds goes to scheduleCommand, which runs the
 * command from the server console on the main thread after the delay.
 */
package anticheat.tracking;

import java.util.ArrayList;
import java.util.List;

import me.islandscout.hawk.Hawk;

import org.bukkit.Bukkit;

public final class ViolationCommands {

    private Hawk hawk;
    /**
     * The fields are public and loadSettings assigns new lists to them. Code that kept a reference
     * to an earlier list goes on seeing the old contents.
     */
    public List<String> settingList0 = new ArrayList<>();
    public List<String> settingList1 = new ArrayList<>();
    public List<String> settingList2 = new ArrayList<>();
    public List<String> settingList3 = new ArrayList<>();
    public List<String> settingList4 = new ArrayList<>();
    public List<String> settingList5 = new ArrayList<>();
    public List<String> settingList6 = new ArrayList<>();
    public List<String> settingList7 = new ArrayList<>();
    public List<String> settingList8 = new ArrayList<>();
    public List<String> settingList9 = new ArrayList<>();
    public List<String> settingList10 = new ArrayList<>();
    public List<String> settingList11 = new ArrayList<>();
    public List<String> settingList12 = new ArrayList<>();
    public List<String> settingList13 = new ArrayList<>();
    public List<String> settingList14 = new ArrayList<>();
    public List<String> settingList15 = new ArrayList<>();
    public List<String> settingList16 = new ArrayList<>();
    public List<String> settingList17 = new ArrayList<>();
    public List<String> settingList18 = new ArrayList<>();
    public List<String> settingList19 = new ArrayList<>();
    public List<String> settingList20 = new ArrayList<>();
    public List<String> settingList21 = new ArrayList<>();
    public List<String> settingList22 = new ArrayList<>();
    public List<String> settingList23 = new ArrayList<>();
    public List<String> settingList24 = new ArrayList<>();
    public List<String> settingList25 = new ArrayList<>();
    public List<String> settingList26 = new ArrayList<>();
    public List<String> settingList27 = new ArrayList<>();
    public List<String> settingList28 = new ArrayList<>();
    public List<String> settingList29 = new ArrayList<>();
    public List<String> settingList30 = new ArrayList<>();
    public List<String> settingList31 = new ArrayList<>();
    public List<String> settingList32 = new ArrayList<>();
    public List<String> settingList33 = new ArrayList<>();
    private String cachedValue;

    /**
     * Stores hawk for config reads and as the plugin the scheduler needs. No settings are read
     * until loadSettings is called.
     */
    public ViolationCommands(Hawk hawk) {
        this.hawk = hawk;
    }

    /**
     * Calling this again re-reads every list. Index i of configKeys always feeds settingList i for
     * 0 through 33, so the key order and the list numbering must stay in step.
     */
    public final void loadSettings() {

        hawk.configKeys.getKey(38);
        settingList0 = hawk.getConfig().getStringList(hawk.configKeys.getKey(0 ));
        settingList1 = hawk.getConfig().getStringList(hawk.configKeys.getKey(1));
        settingList2 = hawk.getConfig().getStringList(hawk.configKeys.getKey(2));
        settingList3 = hawk.getConfig().getStringList(hawk.configKeys.getKey(3));
        settingList4 = hawk.getConfig().getStringList(hawk.configKeys.getKey(4));
        settingList5 = hawk.getConfig().getStringList(hawk.configKeys.getKey(5));
        settingList6 = hawk.getConfig().getStringList(hawk.configKeys.getKey(6));
        settingList7 = hawk.getConfig().getStringList(hawk.configKeys.getKey(7));
        settingList8 = hawk.getConfig().getStringList(hawk.configKeys.getKey(8));
        settingList9 = hawk.getConfig().getStringList(hawk.configKeys.getKey(9));
        settingList10 = hawk.getConfig().getStringList(hawk.configKeys.getKey(10));
        settingList11 = hawk.getConfig().getStringList(hawk.configKeys.getKey(11));
        settingList12 = hawk.getConfig().getStringList(hawk.configKeys.getKey(12));
        settingList13 = hawk.getConfig().getStringList(hawk.configKeys.getKey(13));
        settingList14 = hawk.getConfig().getStringList(hawk.configKeys.getKey(14));
        settingList15 = hawk.getConfig().getStringList(hawk.configKeys.getKey(15));
        settingList16 = hawk.getConfig().getStringList(hawk.configKeys.getKey(16));
        settingList17 = hawk.getConfig().getStringList(hawk.configKeys.getKey(17));
        settingList18 = hawk.getConfig().getStringList(hawk.configKeys.getKey(18));
        settingList19 = hawk.getConfig().getStringList(hawk.configKeys.getKey(19));
        settingList20 = hawk.getConfig().getStringList(hawk.configKeys.getKey(20));
        settingList21 = hawk.getConfig().getStringList(hawk.configKeys.getKey(21));
        settingList22 = hawk.getConfig().getStringList(hawk.configKeys.getKey(22));
        settingList23 = hawk.getConfig().getStringList(hawk.configKeys.getKey(23));
        settingList24 = hawk.getConfig().getStringList(hawk.configKeys.getKey(24));
        settingList25 = hawk.getConfig().getStringList(hawk.configKeys.getKey(25));
        settingList26 = hawk.getConfig().getStringList(hawk.configKeys.getKey(26));
        settingList27 = hawk.getConfig().getStringList(hawk.configKeys.getKey(27));
        settingList28 = hawk.getConfig().getStringList(hawk.configKeys.getKey(28));
        settingList29 = hawk.getConfig().getStringList(hawk.configKeys.getKey(29));
        settingList30 = hawk.getConfig().getStringList(hawk.configKeys.getKey(30));
        settingList31 = hawk.getConfig().getStringList(hawk.configKeys.getKey(31));
        settingList32 = hawk.getConfig().getStringList(hawk.configKeys.getKey(32));
        settingList33 = hawk.getConfig().getStringList(hawk.configKeys.getKey(33));
    }

    /**
     * Example: with the entry ">=5:2:kick %player%" and a count of 7, parts becomes [">=5", "2",
     * "kick %player%"]. Since 7 >= 5, the kick is scheduled 40 ticks later.
     */
    public final void runThresholdActions(Integer violationCount, List<String> settingList, String playerName) {

        // Entries run in list order, and every entry whose condition matches runs.
        for (String s : settingList) {

            // The condition must be non-empty and numeric after its operator. The command keeps
            // any colons of its own.
            final String[] parts = s.split(":", 3); //parts[0] - amount; parts[1] - delay in seconds; parts[2] - command

            //>=
            if (parts[0].charAt(0) == '>' && parts[0].charAt(1) == '=') {

                // The two-character operators are tested before ">" and "<". Otherwise ">=5" would
                // take the ">" branch, and parseInt would see "=5" and throw
                // NumberFormatException.
                if (violationCount >= Integer.parseInt(parts[0].substring(2))) {
                    scheduleCommand(parts, playerName);
                }

                // The continue stops an entry from falling through to later branches, so each
                // entry matches at most one operator.
                continue;
            }
            //<=
            if (parts[0].charAt(0) == '<' && parts[0].charAt(1) == '=') {

                if (violationCount <= Integer.parseInt(parts[0].substring(2))) {
                    scheduleCommand(parts, playerName);
                }

                continue;
            }
            //>
            if (parts[0].charAt(0) == '>') {

                if (violationCount > Integer.parseInt(parts[0].substring(1))) {
                    scheduleCommand(parts, playerName);
                }

                continue;
            }
            //<
            if (parts[0].charAt(0) == '<') {

                if (violationCount < Integer.parseInt(parts[0].substring(1))) {
                    scheduleCommand(parts, playerName);
                }

                continue;
            }
            //=
            if (violationCount == Integer.parseInt(parts[0])) {

                // An entry with no operator means equality, so "3:0:say hi" runs only at exactly 3
                // violations.
                scheduleCommand(parts, playerName);
            }
        }
    }

    /**
     * The delay in parts[1] is in seconds and is multiplied by 20 to get server ticks. It is
     * parsed now, so a non-numeric delay throws here, before that entry's command is queued. The
     * exception then ends the loop in runThresholdActions.
     */
    private void scheduleCommand(String[] parts, String playerName) {
        // Every "%player%" in the command becomes the player's name, and the console sender runs
        // it, so the command has console permissions.
        Bukkit.getScheduler().scheduleSyncDelayedTask(hawk, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                parts[2].replace("%player%", playerName)), Long.parseLong(parts[1]) * 20L);
    }

}
