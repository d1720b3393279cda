package kr.co.dormerex.greentrack.generic.validation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.policy.PolicyServiceProxy;
import kr.co.dormerex.greentrack.policy.management.info.ConditionInfo;

import org.apache.commons.lang.ArrayUtils;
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

	/** The area (areaName) must exist. */
	public void validateAreaNotFound(KeyInfo keyInfo, Object[] args) {
		checkFound("AreaNotFound", keyInfo, args, "Area", "areaName");
	}

	/** The factory (factoryName) must exist. */
	public void validateFactoryNotFound(KeyInfo keyInfo, Object[] args) {
		checkFound("FactoryNotFound", keyInfo, args, "MESFactory", "factoryName");
	}

	/** The carrier (durableName) must exist. */
	public void validateCarrierNotFound(KeyInfo keyInfo, Object[] args) {
		checkFound("CarrierNotFound", keyInfo, args, "Durable", "durableName");
	}

	/** The machine (machineName) must exist. */
	public void validateMachineNotFound(KeyInfo keyInfo, Object[] args) {
		checkFound("MachineNotFound", keyInfo, args, "Machine", "machineName");
	}

	/** The product request (productRequestName) must exist. */
	public void validateProductRequestNotFound(KeyInfo keyInfo, Object[] args) {
		checkFound("ProductRequestNotFound", keyInfo, args, "ProductRequest", "productRequestName");
	}

	/** The durable spec (factoryName, durableSpecName, durableSpecVersion) must exist. */
	public void validateDurableSpecNotFound(KeyInfo keyInfo, Object[] args) {
		checkFound("DurableSpecNotFound", keyInfo, args, "DurableSpec", "factoryName", "durableSpecName", "durableSpecVersion");
	}

	/** The product spec (factoryName, productSpecName, productSpecVersion) must exist. */
	public void validateProductSpecNotFound(KeyInfo keyInfo, Object[] args) {
		checkFound("ProductSpecNotFound", keyInfo, args, "ProductSpec", "factoryName", "productSpecName", "productSpecVersion");
	}

	/** The process flow (factoryName, processFlowName, processFlowVersion) must exist. */
	public void validateProcessFlowNotFound(KeyInfo keyInfo, Object[] args) {
		checkFound("ProcessFlowNotFound", keyInfo, args, "ProcessFlow", "factoryName", "processFlowName", "processFlowVersion");
	}

	/** The operation (factoryName, processOperationName, processOperationVersion) must exist. */
	public void validateProcessOperationNotFound(KeyInfo keyInfo, Object[] args) {
		checkFound("ProcessOperationNotFound", keyInfo, args, "ProcessOperationSpec", "factoryName", "processOperationName", "processOperationVersion");
	}

	/** The recipe (machineName, machineRecipeName) must be in the machine's default recipe name space. */
	public void validateMachineRecipeNotFound(KeyInfo keyInfo, Object[] args) {
		check(StringUtils.isEmpty(text(args, 1)) || GenericServiceProxy.getCommonPolicyUtil().isMachineRecipeFound(text(args, 0), text(args, 1)),
				"MachineRecipeNotFound", keyInfo, args);
	}

	/** Shipping to another factory (destination, source) needs a FactoryRelation row. */
	public void validateUndefinedFactoryRelation(KeyInfo keyInfo, Object[] args) {
		check(StringUtils.isEmpty(text(args, 0)) || text(args, 0).equals(text(args, 1)) || GenericServiceProxy.getCommonPolicyUtil()
				.hasObject("FactoryRelation", "sourceFactoryName", text(args, 1), "destinationFactoryName", text(args, 0)),
				"UndefinedFactoryRelation", keyInfo, args);
	}

	/** The machine (the POS values, machineName) must be set by the POS policy "Machine". */
	public void validateUndefinedMachine(KeyInfo keyInfo, Object[] args) {
		check(StringUtils.isEmpty(text(args, 7)) || hasPosPolicy("Machine", args, "machineName"), "UndefinedMachine", keyInfo, args);
	}

	/** The recipe (the POS values, machineName, machineRecipeName) must be set by the POS policy "MachineRecipe". */
	public void validateUndefinedMachineRecipe(KeyInfo keyInfo, Object[] args) {
		check(StringUtils.isEmpty(text(args, 8)) || hasPosPolicy("MachineRecipe", args, "machineName", "machineRecipeName"),
				"UndefinedMachineRecipe", keyInfo, args);
	}

	/** The lot grade (factoryName, lotGrade) must be defined. */
	public void validateUndefinedLotGrade(KeyInfo keyInfo, Object[] args) {
		checkGrade("UndefinedLotGrade", keyInfo, args, "Lot");
	}

	/** The product grade (factoryName, productGrade) must be defined. */
	public void validateUndefinedProductGrade(KeyInfo keyInfo, Object[] args) {
		checkGrade("UndefinedProductGrade", keyInfo, args, "Product");
	}

	/** The priority must not be negative. */
	public void validatePriorityOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("PriorityOutOfRange", keyInfo, args);
	}

	/** The carrier position must not be negative. */
	public void validateCarrierPositionOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("CarrierPositionOutOfRange", keyInfo, args);
	}

	/** The product quantity given must not be negative. */
	public void validateProductQuantityOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("ProductQuantityOutOfRange", keyInfo, args);
	}

	/** The lot's resulting product quantity must not be negative. */
	public void validateCurrentProductQuantityOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("CurrentProductQuantityOutOfRange", keyInfo, args);
	}

	/** The sub product unit quantity must not be negative. */
	public void validateSubProductUnitQuantityOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("SubProductUnitQuantityOutOfRange", keyInfo, args);
	}

	/** The material quantity given must not be negative. */
	public void validateMaterialQuantityOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("MaterialQuantityOutOfRange", keyInfo, args);
	}

	/** The group's resulting material quantity must not be negative. */
	public void validateCurrentMaterialQuantityOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("CurrentMaterialQuantityOutOfRange", keyInfo, args);
	}

	/** The time used (or its limit) must not be negative. */
	public void validateTimeUsedOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("TimeUsedOutOfRange", keyInfo, args);
	}

	/** The time used the durable's count changed by must not be negative. */
	public void validateCurrentTimeUsedOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("CurrentTimeUsedOutOfRange", keyInfo, args);
	}

	/** The duration used (or its limit) must not be negative. */
	public void validateDurationOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("DurationOutOfRange", keyInfo, args);
	}

	/** The duration used the durable's count changed by must not be negative. */
	public void validateCurrentDurationUsedOutOfRange(KeyInfo keyInfo, Object[] args) {
		checkNotNegative("CurrentDurationUsedOutOfRange", keyInfo, args);
	}

	/** The object must not be in a carrier yet (current carrier, requested carrier). */
	public void validateAlreadyAssignedToCarrier(KeyInfo keyInfo, Object[] args) {
		checkNotAssigned("AlreadyAssignedToCarrier", keyInfo, args);
	}

	/** The object must not be in a process group yet. */
	public void validateAlreadyAssignedToProcessGroup(KeyInfo keyInfo, Object[] args) {
		checkNotAssigned("AlreadyAssignedToProcessGroup", keyInfo, args);
	}

	/** The object must not be in a transport group yet. */
	public void validateAlreadyAssignedToTransportGroup(KeyInfo keyInfo, Object[] args) {
		checkNotAssigned("AlreadyAssignedToTransportGroup", keyInfo, args);
	}

	/** The object must be in a carrier. */
	public void validateNotYetAssignedToCarrier(KeyInfo keyInfo, Object[] args) {
		check(StringUtils.isNotEmpty(text(args, 0)), "NotYetAssignedToCarrier", keyInfo, args);
	}

	/** The object must be in a process group. */
	public void validateNotYetAssignedToProcessGroup(KeyInfo keyInfo, Object[] args) {
		check(StringUtils.isNotEmpty(text(args, 0)), "NotYetAssignedToProcessGroup", keyInfo, args);
	}

	/** The object must be in a transport group. */
	public void validateNotYetAssignedToTransportGroup(KeyInfo keyInfo, Object[] args) {
		check(StringUtils.isNotEmpty(text(args, 0)), "NotYetAssignedToTransportGroup", keyInfo, args);
	}

	/** The material named (name, name if it is a member else "", type) must be in the process group. */
	public void validateMaterialInProcessGroup(KeyInfo keyInfo, Object[] args) {
		check(text(args, 0).equals(text(args, 1)), "MaterialInProcessGroup", keyInfo, args);
	}

	/** The due date must not be before the event time (dueDate, eventTime). */
	public void validateInvalidDueDate(KeyInfo keyInfo, Object[] args) {
		check(!(arg(args, 0) instanceof Date && arg(args, 1) instanceof Date && ((Date) args[0]).before((Date) args[1])),
				"InvalidDueDate", keyInfo, args);
	}

	/** The product quantity must equal the number of products listed. */
	public void validateInvalidProductQuantity(KeyInfo keyInfo, Object[] args) {
		check(number(args, 0) == number(args, 1), "InvalidProductQuantity", keyInfo, args);
	}

	/** The lot's product quantity must equal the number of products listed. */
	public void validateInvalidCurrentProductQuantity(KeyInfo keyInfo, Object[] args) {
		check(number(args, 0) == number(args, 1), "InvalidCurrentProductQuantity", keyInfo, args);
	}

	/** The material quantity must equal the number of materials listed. */
	public void validateInvalidMaterialQuantity(KeyInfo keyInfo, Object[] args) {
		check(number(args, 0) == number(args, 1), "InvalidMaterialQuantity", keyInfo, args);
	}

	/** Sub product grades, when given, must have one grade per sub product unit (grades, unit quantity). */
	public void validateInvalidLengthOfSubProductGrades(KeyInfo keyInfo, Object[] args) {
		check(StringUtils.isEmpty(text(args, 0)) || text(args, 0).length() == number(args, 1), "InvalidLengthOfSubProductGrades", keyInfo, args);
	}

	/** The two lots (name, lotState, processState, holdState each) must be in the same states. */
	public void validateDifferentLotState(KeyInfo keyInfo, Object[] args) {
		checkSame("DifferentLotState", keyInfo, args);
	}

	/** The two lots (name, productSpecName, productSpecVersion each) must have the same spec. */
	public void validateDifferentProductSpec(KeyInfo keyInfo, Object[] args) {
		checkSame("DifferentProductSpec", keyInfo, args);
	}

	/** The two lots (name, processFlowName, processFlowVersion each) must be on the same flow. */
	public void validateDifferentProcessFlow(KeyInfo keyInfo, Object[] args) {
		checkSame("DifferentProcessFlow", keyInfo, args);
	}

	/** The two lots (name, processOperationName, processOperationVersion each) must be at the same operation. */
	public void validateDifferentProcessOperation(KeyInfo keyInfo, Object[] args) {
		checkSame("DifferentProcessOperation", keyInfo, args);
	}

	/** The lot (lotState, processState, holdState) must not be scrapped, shipped, emptied or on hold. */
	public void validateCanNotDoAtLotState(KeyInfo keyInfo, Object[] args) {
		AbstractConstantMap c = GenericServiceProxy.getConstantMap();
		check(!ArrayUtils.contains(new String[] {c.Lot_Scrapped, c.Lot_Shipped, c.Lot_Emptied}, text(args, 0)) && !c.Lot_OnHold.equals(text(args, 2)),
				"CanNotDoAtLotState", keyInfo, args);
	}

	/** The product (productState, processState, holdState) must not be scrapped, shipped, consumed or on hold. */
	public void validateCanNotDoAtProductState(KeyInfo keyInfo, Object[] args) {
		AbstractConstantMap c = GenericServiceProxy.getConstantMap();
		check(!ArrayUtils.contains(new String[] {c.Prod_Scrapped, c.Prod_Shipped, c.Prod_Consumed}, text(args, 0)) && !c.Prod_OnHold.equals(text(args, 2)),
				"CanNotDoAtProductState", keyInfo, args);
	}

	/** The durable (durableState, cleanState) must not be scrapped or under repair. */
	public void validateCanNotDoAtDurableState(KeyInfo keyInfo, Object[] args) {
		AbstractConstantMap c = GenericServiceProxy.getConstantMap();
		check(!c.Dur_Scrapped.equals(text(args, 0)) && !c.Dur_Repairing.equals(text(args, 1)), "CanNotDoAtDurableState", keyInfo, args);
	}

	/** Each lot state given (lotState, processState, holdState) must be one the constant map defines. */
	public void validateInvalidLotState(KeyInfo keyInfo, Object[] args) {
		AbstractConstantMap c = GenericServiceProxy.getConstantMap();
		checkStates("InvalidLotState", keyInfo, args,
				new String[] {c.Lot_Created, c.Lot_Released, c.Lot_Completed, c.Lot_Shipped, c.Lot_Scrapped, c.Lot_Emptied},
				new String[] {c.Lot_WaitingToLogin, c.Lot_LoggedIn, c.Lot_LoggedOut}, new String[] {c.Lot_NotOnHold, c.Lot_OnHold});
	}

	/** Each product state given (productState, processState, holdState) must be one the constant map defines. */
	public void validateInvalidProductState(KeyInfo keyInfo, Object[] args) {
		AbstractConstantMap c = GenericServiceProxy.getConstantMap();
		checkStates("InvalidProductState", keyInfo, args,
				new String[] {c.Prod_NotAllocated, c.Prod_Allocated, c.Prod_InProduction, c.Prod_Completed, c.Prod_Shipped, c.Prod_Scrapped, c.Prod_Consumed},
				new String[] {c.Prod_Traveling, c.Prod_Idle, c.Prod_Processing}, new String[] {c.Prod_NotOnHold, c.Prod_OnHold});
	}

	/**
	 * Throws validationName + "Exception" with the key text and the values checked unless ok.
	 */
	private void check(boolean ok, String validationName, KeyInfo keyInfo, Object[] args) {
		if (ok)
			return;
		Object[] values = new Object[args.length + 1];
		values[0] = ObjectUtil.getString(keyInfo);
		System.arraycopy(args, 0, values, 1, args.length);
		throw new FrameworkErrorSignal(validationName + "Exception", values);
	}

	/**
	 * A row of the table must hold the values: one column takes args[0], three columns take
	 * (factoryName, name, version). An empty name has nothing to find and passes.
	 */
	private void checkFound(String validationName, KeyInfo keyInfo, Object[] args, String table, String... columns) {
		String name = text(args, columns.length == 3 ? 1 : 0);
		if (StringUtils.isEmpty(name))
			return;
		boolean found = columns.length == 1 ? GenericServiceProxy.getCommonPolicyUtil().hasObject(table, columns[0], name)
				: GenericServiceProxy.getCommonPolicyUtil().hasObject(table, columns[0], text(args, 0), columns[1], name, columns[2], text(args, 2));
		check(found, validationName, keyInfo, args);
	}

	/**
	 * The grade args[1] must be defined for the factory args[0] and the grade type; an empty grade passes.
	 */
	private void checkGrade(String validationName, KeyInfo keyInfo, Object[] args, String gradeType) {
		check(StringUtils.isEmpty(text(args, 1)) || GenericServiceProxy.getGradeMap().getGradeDef(text(args, 0), gradeType, text(args, 1)) != null,
				validationName, keyInfo, args);
	}

	/**
	 * The number args[0] must not be negative.
	 */
	private void checkNotNegative(String validationName, KeyInfo keyInfo, Object[] args) {
		check(number(args, 0) >= 0, validationName, keyInfo, args);
	}

	/**
	 * The current assignment args[0] must be empty, unless the caller passes a requested one
	 * args[1] that is empty (nothing is assigned then).
	 */
	private void checkNotAssigned(String validationName, KeyInfo keyInfo, Object[] args) {
		check(StringUtils.isEmpty(text(args, 0)) || (args.length > 1 && StringUtils.isEmpty(text(args, 1))), validationName, keyInfo, args);
	}

	/**
	 * The args hold two halves, each a name and its values; the values of both halves must be equal.
	 */
	private void checkSame(String validationName, KeyInfo keyInfo, Object[] args) {
		int half = args.length / 2;
		for (int i = 1; i < half; i++)
			check(text(args, i).equals(text(args, half + i)), validationName, keyInfo, args);
	}

	/**
	 * Each non-empty args[i] must be one of allowed[i].
	 */
	private void checkStates(String validationName, KeyInfo keyInfo, Object[] args, String[]... allowed) {
		for (int i = 0; i < allowed.length; i++)
			check(StringUtils.isEmpty(text(args, i)) || ArrayUtils.contains(allowed[i], text(args, i)), validationName, keyInfo, args);
	}

	/**
	 * Whether the POS policy has a row for the seven POS values args[0..6] (factory, product spec,
	 * process flow and operation with their versions) and the policy's own values that follow.
	 */
	private boolean hasPosPolicy(String policyName, Object[] args, String... policyAttributeNames) {
		String[] names = (String[]) ArrayUtils.addAll(new String[] {"factoryName", "productSpecName", "productSpecVersion",
				"processFlowName", "processFlowVersion", "processOperationName", "processOperationVersion"}, policyAttributeNames);
		List<ConditionInfo> conditionInfoList = new ArrayList<ConditionInfo>();
		for (int i = 0; i < names.length; i++) {
			ConditionInfo conditionInfo = new ConditionInfo();
			conditionInfo.setName(names[i]);
			conditionInfo.setType("String");
			conditionInfo.setValue(arg(args, i));
			conditionInfoList.add(conditionInfo);
		}
		try {
			PolicyServiceProxy.getPOSPolicyService().allPoliciesByPolicy(policyName, conditionInfoList);
			return true;
		}
		catch (NotFoundSignal e) {
			return false;
		}
	}

	/**
	 * args[i], or null past the end.
	 */
	private static Object arg(Object[] args, int i) {
		return args != null && i < args.length ? args[i] : null;
	}

	/**
	 * args[i] as text, "" when missing.
	 */
	private static String text(Object[] args, int i) {
		return arg(args, i) == null ? "" : String.valueOf(args[i]);
	}

	/**
	 * args[i] as a number, 0 when missing.
	 */
	private static double number(Object[] args, int i) {
		return arg(args, i) instanceof Number ? ((Number) args[i]).doubleValue() : 0;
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
