package kr.co.dormerex.greentrack.generic.policy;

/**
 * PO이 Move 조건을 결정한다
 *
 */
public enum MovePOFlag {
	/** Move first AREA */
	MP_MoveFirst(1),	
	/** Move next AREA */
	MP_MoveNext(2),
	/** Don't Move AREA */
	MP_NoMove(3);

	private int value;

	private MovePOFlag(int value) {
		this.value = value;
	}
	
	/**
	 * Returns 1 to 3, not the 0-based ordinal.
	 */
	public int intValue() {
		return value;
	}
}
