/*
 * Stand-in for the greenframe framework: static access to the framework's services and settings.
 */
package kr.co.dormerex.greenframe;

import kr.co.dormerex.greenframe.orm.ObjectAttributeMap;
import kr.co.dormerex.greenframe.orm.SqlTemplate;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;

public class greenFrameServiceProxy {

	/**
	 * The setting that lets the policies run one statement for many rows (system property
	 * greenframe.batchAction, true unless set to false).
	 */
	public static final String BATCH_ACTION_PROPERTY = "greenframe.batchAction";

	public static boolean isPossibleBatchAction() {
		return Boolean.parseBoolean(System.getProperty(BATCH_ACTION_PROPERTY, "true"));
	}

	public static SqlTemplate getSqlTemplate() {
		return BundleUtil.getBundleServiceClass(SqlTemplate.class);
	}

	public static ObjectAttributeMap getObjectAttributeMap() {
		return new ObjectAttributeMap(getSqlTemplate());
	}
}
