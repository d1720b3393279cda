/*
 * Hands out the program's service objects for object definitions (constants, enums, enum values,
 * attributes, events, operations, policies, types, validations and behavior policies), plus the
 * shared CommonDAO. Each static getter passes its type's Class object to
 * BundleUtil.getBundleServiceClass and casts the result back to that type. The class holds no
 * fields, so nothing is cached here and every call repeats the lookup. Callers may use any getter
 * in any order.
 */
package kr.co.dormerex.greentrack.object;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.object.management.CommonDAO;
import kr.co.dormerex.greentrack.object.management.ConstantDefService;
import kr.co.dormerex.greentrack.object.management.EnumDefService;
import kr.co.dormerex.greentrack.object.management.EnumDefValueService;
import kr.co.dormerex.greentrack.object.management.ObjectAttributeDefService;
import kr.co.dormerex.greentrack.object.management.ObjectBehaviorPolicyService;
import kr.co.dormerex.greentrack.object.management.ObjectEventDefService;
import kr.co.dormerex.greentrack.object.management.ObjectOperationDefService;
import kr.co.dormerex.greentrack.object.management.ObjectPolicyDefService;
import kr.co.dormerex.greentrack.object.management.ObjectTypeDefService;
import kr.co.dormerex.greentrack.object.management.ObjectValidationDefService;

/**
 * No instance is needed, since every member is static.
 */
public class ObjectServiceProxy {
	/**
	 * The cast throws ClassCastException if the lookup returns an object of some other type. A
	 * null result reaches the caller unchanged.
	 */
	public static ConstantDefService getConstantDefService() {

		return (ConstantDefService) BundleUtil.getBundleServiceClass(ConstantDefService.class);
	}
	
	public static EnumDefService getEnumDefService() {

		return (EnumDefService) BundleUtil.getBundleServiceClass(EnumDefService.class);
	}
	
	public static EnumDefValueService getEnumDefValueService() {

		return (EnumDefValueService) BundleUtil.getBundleServiceClass(EnumDefValueService.class);
	}
	public static ObjectAttributeDefService getObjectAttributeDefService() {

		return (ObjectAttributeDefService) BundleUtil.getBundleServiceClass(ObjectAttributeDefService.class);
	}
	public static ObjectEventDefService getObjectEventDefService() {

		return (ObjectEventDefService) BundleUtil.getBundleServiceClass(ObjectEventDefService.class);
	}
	public static ObjectOperationDefService getObjectOperationDefService() {

		return (ObjectOperationDefService) BundleUtil.getBundleServiceClass(ObjectOperationDefService.class);
	}
	public static ObjectPolicyDefService getObjectPolicyDefService() {

		return (ObjectPolicyDefService) BundleUtil.getBundleServiceClass(ObjectPolicyDefService.class);
	}
	public static ObjectTypeDefService getObjectTypeDefService() {

		return (ObjectTypeDefService) BundleUtil.getBundleServiceClass(ObjectTypeDefService.class);
	}	
	public static ObjectValidationDefService getObjectValidationDefService() {

		return (ObjectValidationDefService) BundleUtil.getBundleServiceClass(ObjectValidationDefService.class);
	}
	public static ObjectBehaviorPolicyService getObjectBehaviorPolicyService() {

		return (ObjectBehaviorPolicyService) BundleUtil.getBundleServiceClass(ObjectBehaviorPolicyService.class);
	}	
	/**
	 * Unlike the other ten getters, this one uses the concrete class CommonDAO as its lookup key
	 * rather than an interface, so the cast holds only if the registered object is CommonDAO or a
	 * subclass.
	 */
	public static CommonDAO getCommonDAO() {

		return (CommonDAO) BundleUtil.getBundleServiceClass(CommonDAO.class);
	}
}
