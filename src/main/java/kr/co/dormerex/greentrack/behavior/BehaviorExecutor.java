/*
 * Runs, by reflection, the policy methods configured for an object type's behavior and operation.
 * Each execute method takes the behavior name from the event, resolving and storing it there first
 * if it is empty, then builds the key "behavior.objectType.operation" and fetches that key's
 * policy method names from the object-behavior policy map. It then locates a policy bean through
 * the injected Spring and OSGi contexts and invokes each named method on it in list order. Any
 * throwable raised on the way is converted by ExceptionNotify.
 */
package kr.co.dormerex.greentrack.behavior;

import java.lang.reflect.Method;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.support.OrmStandardEngineUtil;
import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.policy.PolicyServiceProxy;
import kr.co.dormerex.greentrack.policy.management.data.PolicyDataList;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osgi.framework.BundleContext;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.osgi.context.BundleContextAware;

public class BehaviorExecutor implements ApplicationContextAware, BundleContextAware
{
	private static Log log = LogFactory.getLog(BehaviorExecutor.class);
	
	/**
	 * Injected by Spring before use, and passed to BundleUtil to locate the policy bean service.
	 */
	private ApplicationContext ac;
	private BundleContext bc;
		
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException 
	{
		ac = applicationContext;
	}
	
	public void setBundleContext(BundleContext bundleContext) throws BeansException 
	{
		bc = bundleContext;
	}
	
	/**
	 * Returns the same newData reference it was given, so policy methods must change it in place
	 * to have an effect.
	 */
	public DataInfo executeBehavior(DataInfo oldData, DataInfo newData, EventInfo eventInfo, TransitionInfo transitionInfo, String ObjectTypeName, String operationName)
			throws NotFoundSignal,
			DuplicateNameSignal,
			InvalidStateTransitionSignal,
			FrameworkErrorSignal
	{
		try
		{	
			// Writing the resolved name back into eventInfo changes the caller's event, so later
			// calls with the same event skip this lookup.
			if(StringUtils.isEmpty(eventInfo.getBehaviorName()))
				eventInfo.setBehaviorName(getBehaviorName(ObjectTypeName, oldData));
						
			// For behavior "B", object type "Lot" and operation "create" the key is
			// "B.Lot.create".
			String obpKey  = eventInfo.getBehaviorName() + "." + ObjectTypeName + "." + operationName;
			
			log.debug("Behavior Policy Key : " + obpKey);
			
			List<String> obpNames = GenericServiceProxy.getObjectBehaviorPolicyMap().getPolicyNames(obpKey);
			
			if(obpNames == null || obpNames.size() == 0)
				throw new FrameworkErrorSignal("NotDefineObjectBehaviorPolicyException", new Object[]{obpKey});
			
			// The bean name is getMethodName's result for the operation with "Policy" appended;
			// getPolicyPackageName then derives the service name from it and newData.
			String beanName = OrmStandardEngineUtil.getMethodName(operationName)+"Policy";
			log.debug("Execute Policy Begin : " + beanName);
			
			String serviceName = OrmStandardEngineUtil.getPolicyPackageName(newData, beanName);
			
			Object beanInstance = BundleUtil.getBundleServiceClass(bc, ac, serviceName);
			
			// Methods run in list order, and an exception from one stops the rest, since
			// Method.invoke wraps it in InvocationTargetException and the outer catch rethrows it
			// through ExceptionNotify.
			for(int i=0; i<obpNames.size(); i++)
			{
				// strip the proxy suffix from the class name for logging
				String className = beanInstance.getClass().getName();
				int idx = className.indexOf("$$");				
				// The check is idx > 0 rather than idx >= 0, so a name starting with "$$" is left
				// whole; "a.B$$X" becomes "a.B".
				if (idx > 0)
					className = beanInstance.getClass().getName().substring(0, idx);
				
				Class c = beanInstance.getClass();				
				try {
					log.debug("Execute Policy Method : " + className + "." + obpNames.get(i));
					
					// getMethod finds only public methods, inherited ones included, whose
					// parameter types match exactly.
					Method method = c.getMethod(obpNames.get(i), new Class[] { DataInfo.class, DataInfo.class, EventInfo.class, TransitionInfo.class });
					method.invoke(beanInstance, new Object[] { oldData, newData, eventInfo, transitionInfo });
 				} 
				catch (NoSuchMethodException e) 
				{
					throw new FrameworkErrorSignal("UnexpectedException", e, new Object[]{"Can not found method '" + c.getName() + "." + obpNames.get(i) + "(DataInfo, DataInfo, EventInfo, TransitionInfo)'."});
				}
			}
			
			log.debug("Execute Policy End : " + beanName);
			
			return newData;
		}
		catch (Throwable e) {
			// Signals declared in the throws clause also pass through here, so callers see only
			// what ExceptionNotify returns.
			throw ExceptionNotify.getNotifyException(e);
		}
	}
	
	/**
	 * Only the first elements of oldDataList and newDataList decide the behavior name and service
	 * name. An empty array throws ArrayIndexOutOfBoundsException, which is rethrown through
	 * ExceptionNotify.
	 */
	public DataInfo[] executeBehaviorForBatch(DataInfo[] oldDataList, DataInfo[] newDataList, EventInfo eventInfo, TransitionInfo[] transitionInfoList, String ObjectTypeName, String operationName)
			throws NotFoundSignal,
			DuplicateNameSignal,
			InvalidStateTransitionSignal,
			FrameworkErrorSignal
	{
		try
		{	
			DataInfo oldData = oldDataList[0]; 
			DataInfo newData = newDataList[0]; 
					
			if(StringUtils.isEmpty(eventInfo.getBehaviorName()))
				eventInfo.setBehaviorName(getBehaviorName(ObjectTypeName, oldData));
						
			String obpKey  = eventInfo.getBehaviorName() + "." + ObjectTypeName + "." + operationName;
			
			log.debug("Behavior Policy Key : " + obpKey);
			
			List<String> obpNames = GenericServiceProxy.getObjectBehaviorPolicyMap().getPolicyNames(obpKey);
			
			if(obpNames == null || obpNames.size() == 0)
				throw new FrameworkErrorSignal("NotDefineObjectBehaviorPolicyException", new Object[]{obpKey});
			
			String beanName = OrmStandardEngineUtil.getMethodName(operationName)+"Policy";
			log.debug("Execute Policy Begin For Batch : " + beanName);
			
			String serviceName = OrmStandardEngineUtil.getPolicyPackageNameForBatch(newData, beanName);
			
			Object beanInstance = BundleUtil.getBundleServiceClass(bc, ac, serviceName);
			
			for(int i=0; i<obpNames.size(); i++)
			{
				// strip the proxy suffix from the class name for logging
				String className = beanInstance.getClass().getName();
				int idx = className.indexOf("$$");				
				if (idx > 0)
					className = beanInstance.getClass().getName().substring(0, idx);
				
				Class c = beanInstance.getClass();				
				try {
					log.debug("Execute Policy Method : " + className + "." + obpNames.get(i));
					
					// Batch policy methods must take array parameters and receive the whole lists
					// in one call.
					Method method = c.getMethod(obpNames.get(i), new Class[] { DataInfo[].class, DataInfo[].class, EventInfo.class, TransitionInfo[].class });
					method.invoke(beanInstance, new Object[] { oldDataList, newDataList, eventInfo, transitionInfoList });
 				} 
				catch (NoSuchMethodException e) 
				{
					throw new FrameworkErrorSignal("UnexpectedException", e, new Object[]{"Can not found method '" + c.getName() + "." + obpNames.get(i) + "(DataInfo, DataInfo, EventInfo, TransitionInfo)'."});
				}
			}
			
			log.debug("Execute Policy End : " + beanName);
			
			return newDataList;
		}
		catch (Throwable e) {
			
			throw ExceptionNotify.getNotifyException(e);
		}
	}
	
	/**
	 * Reads "behaviorName" from the first value of the first "ObjectBehavior" policy found for
	 * oldData. When that lookup throws NotFoundSignal or gives an empty or null name, the map's
	 * default behavior name is used.
	 */
	public String getBehaviorName(String ObjectType, DataInfo oldData)
	{
		String behaviorName = "";
		
		try
		{
			PolicyDataList policyDataList = PolicyServiceProxy.getPOSPolicyService().allPoliciesByPolicy("ObjectBehavior", oldData);
			behaviorName = (String)policyDataList.getPolicyData(0).getValue(0).get("behaviorName");
		}
		catch(NotFoundSignal e)
		{
			log.debug("NotFound Behavior");
		}
		
		if(StringUtils.isEmpty(behaviorName))
			behaviorName = GenericServiceProxy.getObjectBehaviorPolicyMap().getDefaultBehaviorName();
		
		return behaviorName;
	}
}
