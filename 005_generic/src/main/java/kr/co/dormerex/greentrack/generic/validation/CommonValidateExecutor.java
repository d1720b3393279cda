package kr.co.dormerex.greentrack.generic.validation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;

import org.apache.commons.lang.StringUtils;

/**
 * Runs the validations a behaviour defines for a policy. A policy class
 * x.lot.management.policy.MakeOnHoldPolicy stands for type "lot" and operation "makeOnHold"
 * (a batch policy's operation ends in "ForBatch"); ObjectBehaviorValidation rows name the
 * validations in force for each behaviour, type and operation. A validation in force runs the
 * method of this class named "validate" and the validation's name, which throws
 * FrameworkErrorSignal(validationName + "Exception") when the check fails.
 */
public class CommonValidateExecutor {

	public boolean isDefined(String behaviorName, String fullPolicyBeanName, String validationName) {
		if (StringUtils.isEmpty(behaviorName))
			behaviorName = GenericServiceProxy.getObjectBehaviorPolicyMap().getDefaultBehaviorName();
		return GenericServiceProxy.getObjectBehaviorValidationMap().getValidation(getBehaviorKey(behaviorName, fullPolicyBeanName), validationName) != null;
	}

	public void executeValidation(String behaviorName, String fullPolicyBeanName, String validationName, KeyInfo keyInfo, Object... args)
			throws FrameworkErrorSignal {
		if (!isDefined(behaviorName, fullPolicyBeanName, validationName))
			return;
		Method method;
		try {
			method = getClass().getMethod("validate" + validationName, KeyInfo.class, Object[].class);
		}
		catch (NoSuchMethodException e) {
			throw new FrameworkErrorSignal("UndefinedValidationException", validationName, fullPolicyBeanName);
		}
		try {
			method.invoke(this, keyInfo, args);
		}
		catch (InvocationTargetException e) {
			throw ExceptionNotify.getNotifyException(e.getCause());
		}
		catch (IllegalAccessException e) {
			throw ExceptionNotify.getNotifyException(e);
		}
	}

	/**
	 * "behavior.type.operation" for a policy class name.
	 */
	private String getBehaviorKey(String behaviorName, String fullPolicyBeanName) {
		String[] parts = fullPolicyBeanName.split("\\.");
		String typeName = "";
		for (int i = 0; i < parts.length; i++) {
			if ("management".equals(parts[i]) && i > 0)
				typeName = parts[i - 1];
		}
		String operationName = StringUtils.uncapitalize(StringUtils.removeEnd(parts[parts.length - 1], "Policy"));
		return behaviorName + "." + typeName + "." + operationName;
	}
}
