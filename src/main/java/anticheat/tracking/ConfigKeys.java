package anticheat.tracking;

/**
 * The config path of each punishment list, reached by its number.
 */
public final class ConfigKeys {

	public String getKey(final int index) {
		return "punishments." + index;
	}

}
