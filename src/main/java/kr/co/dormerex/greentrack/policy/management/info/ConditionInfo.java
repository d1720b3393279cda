package kr.co.dormerex.greentrack.policy.management.info;

/**
 * One condition column and the value a policy lookup or change matches it against.
 */
public class ConditionInfo {

	private String name;
	private String type;
	private Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Shown in the NotFoundSignal raised when no condition row matches.
	 */
	@Override
	public String toString() {
		return name + "=" + value;
	}
}
