/*
 * Data object for an object type definition, identified by an ObjectTypeDefKey through the
 * DataInfo getKey and setKey pair. Next to the key it holds a description, five string flags, a
 * history type name and a namespace name, each with a plain getter and setter.
 * ObjectTypeDefServiceImpl stores and removes these records through CommonServiceDAO.
 */
package kr.co.dormerex.greentrack.object.management.data;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;

public class ObjectTypeDef extends UdfAccessor implements DataInfo<ObjectTypeDefKey>{

	/**
	 * Identity of the record, kept apart from the descriptive fields below and exposed only
	 * through getKey and setKey.
	 */
	private ObjectTypeDefKey key;

	private String description;

	/**
	 * The five flag fields are plain strings; nothing in this class checks, converts or defaults
	 * their values, so they stay null until a setter is called.
	 */
	private String attributeFlag;

	private String extendedCFlag;

	private String extendedTFlag;

	private String operationFlag;

	private String policyFlag;

	/**
	 * Stored as a bare name; this class does not look up or check the history type it refers to.
	 */
	private String historyTypeName;

	private String nameSpaceName;
	
	@Override
	public ObjectTypeDefKey getKey() {
		return key;
	}

	@Override
	public void setKey(ObjectTypeDefKey aKey) {
		key = aKey;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAttributeFlag() {
		return attributeFlag;
	}

	public void setAttributeFlag(String attributeFlag) {
		this.attributeFlag = attributeFlag;
	}

	public String getExtendedCFlag() {
		return extendedCFlag;
	}

	public void setExtendedCFlag(String extendedCFlag) {
		this.extendedCFlag = extendedCFlag;
	}

	public String getExtendedTFlag() {
		return extendedTFlag;
	}

	public void setExtendedTFlag(String extendedTFlag) {
		this.extendedTFlag = extendedTFlag;
	}

	public String getOperationFlag() {
		return operationFlag;
	}

	public void setOperationFlag(String operationFlag) {
		this.operationFlag = operationFlag;
	}

	public String getPolicyFlag() {
		return policyFlag;
	}

	public void setPolicyFlag(String policyFlag) {
		this.policyFlag = policyFlag;
	}

	public String getHistoryTypeName() {
		return historyTypeName;
	}

	public void setHistoryTypeName(String historyTypeName) {
		this.historyTypeName = historyTypeName;
	}

	public String getNameSpaceName() {
		return nameSpaceName;
	}

	public void setNameSpaceName(String nameSpaceName) {
		this.nameSpaceName = nameSpaceName;
	}
}
