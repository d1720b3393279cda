package kr.co.dormerex.greentrack.processflow.management.iter;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;

/**
 * Connects a process flow iterator to the lot or product it moves. The iterator reads values for
 * the conditions on its arcs through getValue, and takes a finished branch off the object's
 * branch end node ids. A subclass names its object type (namePreFix) and loads its product spec.
 */
public abstract class PFIValueSetter<DATA extends DataInfo, SPEC extends DataInfo, FLOW extends DataInfo> {

	public static final String BRANCH_END_NODE_ID = "branchEndNodeId";

	/**
	 * The object type a condition names, as in "Product.productGrade".
	 */
	protected String namePreFix;
	protected SPEC productSpec;
	protected DATA oldData;
	protected DATA newData;
	protected ProcessFlowIterator processFlowIterator;

	public PFIValueSetter(ProcessFlowIterator aProcessFlowIterator, DATA aOldData, DATA aNewData) throws NotFoundSignal, FrameworkErrorSignal {
		processFlowIterator = aProcessFlowIterator;
		oldData = aOldData;
		newData = aNewData;

		setNamePreFix();
		setProductSpec(aNewData);
	}

	protected abstract void setNamePreFix();

	/**
	 * Loads the product spec of the object into productSpec.
	 */
	protected abstract void setProductSpec(DATA data);

	/**
	 * The value a condition names: "<namePreFix>.<field>" of the object as it is being changed,
	 * "ProductSpec.<field>" of its spec, "ProcessFlow.<field>" of the flow the iterator is in. A
	 * field of the key is found as well. Null for any other name.
	 */
	public Object getValue(String name) {
		String prefix = name.substring(0, Math.max(name.indexOf('.'), 0));
		String fieldName = name.substring(name.indexOf('.') + 1);

		if (prefix.equals(namePreFix))
			return getFieldValue(newData, fieldName);
		if (prefix.equals("ProductSpec"))
			return getFieldValue(productSpec, fieldName);
		if (prefix.equals("ProcessFlow"))
			return getFieldValue(processFlowIterator.getProcessFlow(), fieldName);

		return null;
	}

	/**
	 * The end node ids of the branches the object is on, oldest first, joined with dots.
	 */
	public String getBranchEndNodeId() {
		return (String) getFieldValue(newData, BRANCH_END_NODE_ID);
	}

	/**
	 * Takes the newest branch end node id off the object, when the branch it ends is left.
	 */
	public void removeLastBranchEndNodeId() {
		String branchEndNodeId = getBranchEndNodeId();

		if (branchEndNodeId == null)
			return;

		int lastSeparator = branchEndNodeId.lastIndexOf(NodeStackUtil.SEPARATOR);
		ObjectUtil.setFieldValue(newData, BRANCH_END_NODE_ID, lastSeparator < 0 ? "" : branchEndNodeId.substring(0, lastSeparator));
	}

	private static Object getFieldValue(DataInfo data, String fieldName) {
		if (data == null)
			return null;
		if (ObjectUtil.hasFiled(data, fieldName))
			return ObjectUtil.getFieldValue(data, fieldName);
		if (data.getKey() != null && ObjectUtil.hasFiled(data.getKey(), fieldName))
			return ObjectUtil.getFieldValue(data.getKey(), fieldName);

		return null;
	}
}
