package kr.co.dormerex.greentrack.policy.management.data;

import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * The policy rows found under one condition: the attribute names selected, in column order, and
 * one row per match.
 */
public class PolicyData {

	private String conditionName;
	private String[] names;
	private List<ListOrderedMap> values;

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public String[] getNames() {
		return names;
	}

	public void setNames(String[] names) {
		this.names = names;
	}

	public List<ListOrderedMap> getValues() {
		return values;
	}

	public void setValues(List<ListOrderedMap> values) {
		this.values = values;
	}

	/**
	 * Row idx of the result; its columns are read by name, case-insensitively.
	 */
	public ListOrderedMap getValue(int idx) {
		return values.get(idx);
	}
}
