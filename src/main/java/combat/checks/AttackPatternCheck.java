/*
 * Holds twenty-nine per-player maps for the attack pattern check, keyed by the Player object and
 * holding Integer, Long, Double, Boolean or Entity values. The class has no methods, so all
 * reading, writing and removal happen in the code that holds an instance.
 */
package combat.checks;

import java.util.HashMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Per-player state of the attack pattern check. The check's own logic is not part of this plugin.
 */
public final class AttackPatternCheck {

    /**
     * Value types differ between similar maps: times and delays are Long, averages and sums are
     * Double, and counts are Integer. Arithmetic on a get therefore needs the matching unboxed
     * type.
     */
    public HashMap<Player, Integer> patternSamples = new HashMap<>();
    public HashMap<Player, Double> averageIntervals = new HashMap<>();
    public HashMap<Player, Double> intervalSums = new HashMap<>();
    public HashMap<Player, Integer> intervalCounts = new HashMap<>();
    public HashMap<Player, Double> lastIntervals = new HashMap<>();
    public HashMap<Player, Double> intervalDeviations = new HashMap<>();
    public HashMap<Player, Long> swingTimes = new HashMap<>();
    public HashMap<Player, Integer> swingCounts = new HashMap<>();
    public HashMap<Player, Long> hitTimes = new HashMap<>();
    public HashMap<Player, Integer> missCounts = new HashMap<>();
    public HashMap<Player, Integer> targetSwitches = new HashMap<>();
    /**
     * lastTargets holds Entity references, which stay reachable for as long as their entry
     * remains.
     */
    public HashMap<Player, Entity> lastTargets = new HashMap<>();
    public HashMap<Player, Integer> comboCounts = new HashMap<>();
    public HashMap<Player, Boolean> patternFlags = new HashMap<>();
    public HashMap<Player, Integer> patternStreaks = new HashMap<>();
    public HashMap<Player, Long> streakTimes = new HashMap<>();
    public HashMap<Player, Double> bufferValues = new HashMap<>();
    public HashMap<Player, Integer> bufferCounts = new HashMap<>();
    public HashMap<Player, Long> lastSwings = new HashMap<>();
    public HashMap<Player, Long> swingDelays = new HashMap<>();
    public HashMap<Player, Integer> attackTicks = new HashMap<>();
    public HashMap<Player, Long> delayTotals = new HashMap<>();
    public HashMap<Player, Integer> delaySamples = new HashMap<>();
    public HashMap<Player, Long> peakDelays = new HashMap<>();
    public HashMap<Player, Long> lowestDelays = new HashMap<>();
    public HashMap<Player, Double> deviationTotals = new HashMap<>();
    /**
     * lastTicks is Long while attackTicks is Integer, so values moved between them need a
     * conversion.
     */
    public HashMap<Player, Long> lastTicks = new HashMap<>();
    public HashMap<Player, Double> patternScores = new HashMap<>();
    public HashMap<Player, Integer> patternViolations = new HashMap<>();
}
