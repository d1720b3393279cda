package kr.co.dormerex.greentrack.policy.management.info;

/**
 * One policy column and the value to write to it.
 */
public class PolicyInfo {

	private String name;
	private Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
