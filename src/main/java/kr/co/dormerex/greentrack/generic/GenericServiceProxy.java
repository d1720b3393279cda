/*
 * Gives any code static access to the shared core services without holding references to them.
 * Nothing is cached here: each call repeats the BundleUtil lookup by type, so callers such as
 * CommonServiceDAO fetch the SQL template and the transaction manager afresh on every use.
 */
package kr.co.dormerex.greentrack.generic;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.generic.master.AbstractConstantMap;
import kr.co.dormerex.greentrack.generic.master.GradeMap;
import kr.co.dormerex.greentrack.generic.master.ObjectBehaviorPolicyMap;
import kr.co.dormerex.greentrack.generic.master.ObjectBehaviorValidationMap;
import kr.co.dormerex.greentrack.generic.master.POSPolicyMap;
import kr.co.dormerex.greentrack.generic.orm.SqlMesTemplate;
import kr.co.dormerex.greentrack.generic.orm.TxDataSourceManager;
import kr.co.dormerex.greentrack.generic.policy.CommonPolicyUtil;
import kr.co.dormerex.greentrack.generic.state.StateModelManager;
import kr.co.dormerex.greentrack.generic.validation.CommonValidateExecutor;

/**
 * Static lookups for the core services; every getter asks BundleUtil for the bean of that type.
 */
public class GenericServiceProxy {

	/**
	 * Every read and write in CommonServiceDAO goes through the template returned here, as does
	 * the delete in CommonHistoryDataAdaptor.undo.
	 */
	public static SqlMesTemplate getSqlMesTemplate() {
		return BundleUtil.getBundleServiceClass(SqlMesTemplate.class);
	}

	/**
	 * doWork, doWorkForBatch and doUndo begin, commit and roll back their transaction through
	 * separate calls to this getter, and their reads and writes between those calls go through
	 * getSqlMesTemplate.
	 */
	public static TxDataSourceManager getTxDataSourceManager() {
		return BundleUtil.getBundleServiceClass(TxDataSourceManager.class);
	}

	public static AbstractConstantMap getConstantMap() {
		return BundleUtil.getBundleServiceClass(AbstractConstantMap.class);
	}

	public static GradeMap getGradeMap() {
		return BundleUtil.getBundleServiceClass(GradeMap.class);
	}

	public static ObjectBehaviorPolicyMap getObjectBehaviorPolicyMap() {
		return BundleUtil.getBundleServiceClass(ObjectBehaviorPolicyMap.class);
	}

	public static ObjectBehaviorValidationMap getObjectBehaviorValidationMap() {
		return BundleUtil.getBundleServiceClass(ObjectBehaviorValidationMap.class);
	}

	public static POSPolicyMap getPosPolicyMap() {
		return BundleUtil.getBundleServiceClass(POSPolicyMap.class);
	}

	public static CommonPolicyUtil getCommonPolicyUtil() {
		return BundleUtil.getBundleServiceClass(CommonPolicyUtil.class);
	}

	public static CommonValidateExecutor getCommonValidateExecutor() {
		return BundleUtil.getBundleServiceClass(CommonValidateExecutor.class);
	}

	public static StateModelManager getStateModelManager() {
		return BundleUtil.getBundleServiceClass(StateModelManager.class);
	}
}
