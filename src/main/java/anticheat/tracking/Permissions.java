package anticheat.tracking;

/**
 * The bypass permission of each check, reached by the check's number.
 */
public final class Permissions {

	/**
	 * "hawk.bypass." is 12 characters long, so a PlayerRecord keeps only the number.
	 */
	public String get(final int index) {
		return "hawk.bypass." + index;
	}

}
