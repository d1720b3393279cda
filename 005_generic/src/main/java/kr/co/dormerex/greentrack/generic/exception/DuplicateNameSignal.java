package kr.co.dormerex.greentrack.generic.exception;

/**
 * A row with the same key already exists.
 */
public class DuplicateNameSignal extends RuntimeException {

	private String dataKey;

	public DuplicateNameSignal(String dataKey, Throwable cause) {
		super("DuplicateName " + dataKey, cause);
		this.dataKey = dataKey;
	}

	public String getDataKey() {
		return dataKey;
	}
}
