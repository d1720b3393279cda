package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

/**
 * One step of an operation's behaviour: the name of the policy run at the key's position.
 */
public class ObjectBehaviorPolicy extends UdfAccessor implements DataInfo<ObjectBehaviorPolicyKey> {

	private ObjectBehaviorPolicyKey key;
	private String policyName;

	/**
	 * Return the value associated with the column: key
	 */
	@Override
	public ObjectBehaviorPolicyKey getKey() {
		return key;
	}

	/**
	 * Set the value related to the column: KEY
	 * @param key the KEY value
	 */
	@Override
	public void setKey(ObjectBehaviorPolicyKey key) {
		this.key = key;
	}

	/**
	 * Return the value associated with the column: policy_name
	 */
	public String getPolicyName() {
		return policyName;
	}

	/**
	 * Set the value related to the column: POLICY_NAME
	 * @param policyName the POLICY_NAME value
	 */
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
}
