/*
 * Implements the plan service on CommonServiceDAO. Each transition method forwards its key, event
 * and info to the inherited doWork together with a fixed transition name, then casts the returned
 * object to ProductRequestPlan. The name string is the only thing that tells the transitions apart
 * here, so renaming a method does not change which transition runs. Removal skips doWork and
 * instead runs its own begin/commit/rollback cycle on the shared transaction manager.
 */
package kr.co.dormerex.greentrack.productrequestplan.management.impl;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.common.CommonServiceDAO;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.ProductRequestPlanService;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlan;
import kr.co.dormerex.greentrack.productrequestplan.management.data.ProductRequestPlanKey;
import kr.co.dormerex.greentrack.productrequestplan.management.info.CreateInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.IncrementQuantityByInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeCompletedInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeNotOnHoldInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeOnHoldInfo;
import kr.co.dormerex.greentrack.productrequestplan.management.info.MakeReleasedInfo;

public class ProductRequestPlanServiceImpl extends CommonServiceDAO<ProductRequestPlanKey,ProductRequestPlan> implements ProductRequestPlanService{
	
	@Override
	@Deprecated	
	public ProductRequestPlan create(ProductRequestPlanKey key, EventInfo eventInfo, CreateInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, DuplicateNameSignal {
		// The caller supplies the key, so it can differ from the name, machine and released time
		// carried in transitionInfo. CreatePolicy.setCreateInfo overwrites the key fields from
		// transitionInfo anyway.
		return (ProductRequestPlan) doWork(key, eventInfo, transitionInfo, "create");
	}
	
	
	public ProductRequestPlan create(EventInfo eventInfo, CreateInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, DuplicateNameSignal {
		
		
		// Builds the key from the same three CreateInfo values that setCreateInfo copies into the
		// new record's key. The lookup key and the stored key therefore always agree.
		return (ProductRequestPlan) doWork(
				new ProductRequestPlanKey(transitionInfo.getProductRequestName(), transitionInfo.getAssignedMachineName(), transitionInfo.getPlanReleasedTime()) , 
				eventInfo, transitionInfo, "create");
	}

	@Override
	public ProductRequestPlan incrementQuantityBy(ProductRequestPlanKey key, EventInfo eventInfo, IncrementQuantityByInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal {
		// The name "incrementQuantityBy" is passed as a string and must stay in step with what
		// doWork expects for this transition.
		return (ProductRequestPlan) doWork(key, eventInfo, transitionInfo, "incrementQuantityBy");
	}

	@Override
	public ProductRequestPlan makeCompleted(ProductRequestPlanKey key, EventInfo eventInfo, MakeCompletedInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal {
		return (ProductRequestPlan) doWork(key, eventInfo, transitionInfo, "makeCompleted");
	}

	@Override
	public ProductRequestPlan makeNotOnHold(ProductRequestPlanKey key, EventInfo eventInfo, MakeNotOnHoldInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal {
		return (ProductRequestPlan) doWork(key, eventInfo, transitionInfo, "makeNotOnHold");
	}

	@Override
	public ProductRequestPlan makeOnHold(ProductRequestPlanKey key, EventInfo eventInfo, MakeOnHoldInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal {
		return (ProductRequestPlan) doWork(key, eventInfo, transitionInfo, "makeOnHold");
	}

	@Override
	public ProductRequestPlan makeReleased(ProductRequestPlanKey key, EventInfo eventInfo, MakeReleasedInfo transitionInfo)
			throws NotFoundSignal, FrameworkErrorSignal, InvalidStateTransitionSignal, DuplicateNameSignal {
		return (ProductRequestPlan) doWork(key, eventInfo, transitionInfo, "makeReleased");
	}
	
	/**
	 * Wraps the delete in its own transaction. A failure ends in rollback followed by
	 * notification, not in any of the declared signals being thrown directly from here.
	 */
	@Override
	public void remove(ProductRequestPlanKey key)
			throws NotFoundSignal, FrameworkErrorSignal {
		
		GenericServiceProxy.getTxDataSourceManager().beginTransaction();
		try
		{	
			// Any failure here, including NotFoundSignal for a missing key, lands in the catch
			// below, so the commit is skipped.
			delete(key);
			
			GenericServiceProxy.getTxDataSourceManager().commitTransaction();
		}
		catch(Throwable e)
		{
			// Rolls back before notifying, so the transaction is closed whatever notifyException
			// does. Catching Throwable covers Errors as well as exceptions.
			GenericServiceProxy.getTxDataSourceManager().rollbackTransaction();
			ExceptionNotify.notifyException(e);
		}
	}
}
