/*
 * Builds a list of name, type and value conditions from a DataInfo object, using the attribute
 * definitions registered for its simple class name in the framework attribute map. Standard
 * attributes come first, skipping three excluded names and reading key attributes through the
 * object's "key" field. ExtendedC attributes follow and are read as user-defined fields.
 */
package kr.co.dormerex.greentrack.policy.management.util;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.ObjectAttributeDef;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.policy.management.info.ConditionInfo;

public class PosPolicyUtil {

	@SuppressWarnings({ "rawtypes"})
	public List<ConditionInfo> makeConditionInfo(DataInfo data)
	{
		// The lookup uses only the runtime class's simple name, so the concrete subclass, not the
		// declared type, selects the attribute definitions.
		String typeName = data.getClass().getSimpleName(); 
		List<ConditionInfo> conditionInfoList = new ArrayList<ConditionInfo>();
		
		List<ObjectAttributeDef> standardAttributeList = greenFrameServiceProxy.getObjectAttributeMap().getAttributeNames(typeName, "Standard");
		
		// A null list for either category counts as no attributes, so an unregistered type yields
		// an empty result rather than an error.
		if(standardAttributeList != null) {
			for (ObjectAttributeDef standardAttribute : standardAttributeList) {
				//POSPolicyConditionDef은 position, reasonCode, reasonCodeType 제외 조건에 해당
				if (!("position".equalsIgnoreCase(standardAttribute.getAttributeName())) && !("reasonCode".equalsIgnoreCase(standardAttribute.getAttributeName())) && !("reasonCodeType".equalsIgnoreCase(standardAttribute.getAttributeName()))) {
					ConditionInfo conditionInfo = new ConditionInfo();
					conditionInfo.setName(standardAttribute.getAttributeName());
					conditionInfo.setType(standardAttribute.getDataType());
					Object object = data;
					// Attributes whose primary key flag is "Y", in any case, are read from the
					// value of the "key" field instead of from data itself.
					if ("Y".equalsIgnoreCase(standardAttribute.getPrimaryKeyFlag())) {
						object = ObjectUtil.getFieldValue(data, "key");
					} 
					conditionInfo.setValue(ObjectUtil.getFieldValue(object, standardAttribute.getAttributeName()));
					conditionInfoList.add(conditionInfo);
				}
			}
		}
		
		List<ObjectAttributeDef> udfAttributeList = greenFrameServiceProxy.getObjectAttributeMap().getAttributeNames(typeName, "ExtendedC");
		
		if(udfAttributeList != null) {
			for (ObjectAttributeDef udfAttribute : udfAttributeList) {
				ConditionInfo conditionInfo = new ConditionInfo();
				conditionInfo.setName(udfAttribute.getAttributeName());
				conditionInfo.setType(udfAttribute.getDataType());
				conditionInfo.setValue(ObjectUtil.getUdfFieldValue(data, udfAttribute.getAttributeName()));
				conditionInfoList.add(conditionInfo);
			}
		}
		return conditionInfoList;
	}

}
