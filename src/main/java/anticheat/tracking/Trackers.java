package anticheat.tracking;

import me.islandscout.hawk.Hawk;

/**
 * Holds the trackers that the checks share: ping, TPS, setbacks, movement and enforcement.
 */
public final class Trackers {
	public PingTracker ping = new PingTracker();
	public TpsTracker tps = new TpsTracker();
	public SetbackTracker setbacks = new SetbackTracker();
	public MovementModule movement;
	public Enforcement enforcement = new Enforcement();

	public Trackers(Hawk hawk) {
		movement = new MovementModule(hawk);
	}

}
