/*
 * Holds the tracking system's state and type names as public mutable fields whose initializers are
 * defaults, and lets a database table replace them by field name. load reads the rows of
 * SqlStatement.ConstantDef through GenericServiceProxy's template into a name-to-value map, swaps
 * that in as constantDefsMap, then walks the fields declared on this class and passes each one
 * with a matching row to ObjectUtil.copyFieldValue. Subclasses supply the logger through setLogger
 * and can extend load for their own fields with the setValue helpers. The map stays readable
 * through getConstantDefsMap, which EnumDef uses to translate enum values.
 */
package kr.co.dormerex.greentrack.generic.master;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.util.object.ObjectUtil;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;
import kr.co.dormerex.greentrack.generic.master.sql.SqlStatement;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.logging.Log;
import org.springframework.beans.factory.InitializingBean;

public abstract class AbstractConstantMap implements InitializingBean, Serializable{

	/**
	 * Logger for load and setValue; it stays null until a subclass's setLogger assigns it, which
	 * load triggers on demand.
	 */
	protected Log parentLog;
	/**
	 * Constant name to value as last read by load; it starts empty, so getConstantDefsMap returns
	 * an empty map before the first load.
	 */
	protected Map<String, String> constantDefsMap = new HashMap<String, String>();
		
	/**
	 * Has to assign parentLog, because both setValue helpers log through it without checking it.
	 */
	protected abstract void setLogger();
	
	public Map<String, String> getConstantDefsMap() {
		return constantDefsMap;
	}

	/**
	 * Replaces the map object instead of filling the old one; load clears the old map first, so a
	 * caller still holding it sees it empty, not stale.
	 */
	protected void setConstantDefsMap(Map<String, String> constantMap) {
		this.constantDefsMap = constantMap;
	}

	/**
	 * Looks up the field's own name in constantDefs; only a non-null value is passed, together
	 * with field and target, to ObjectUtil.copyFieldValue, and a field without a row keeps its
	 * current value. Example: a row Lot_Shipped=Delivered passes the field Lot_Shipped and
	 * "Delivered".
	 */
	protected void setValue(Map<String, String> constantDefs, Field field, Object target) {
		String constantValue = constantDefs.get(field.getName());
		if (constantValue != null) {
			try {
				ObjectUtil.copyFieldValue(field, target, constantValue);
			}
			catch (Throwable e) {
				// Any Throwable from the copy is logged and swallowed so the remaining fields are
				// still processed; the stack trace is logged only when debug is enabled.
				if(parentLog.isDebugEnabled())
					parentLog.error(e, e);
				else
					parentLog.error(e);
			}
		}
	}

	/**
	 * Same lookup as the three-argument form, but the target is this object, only Exception is
	 * caught, and the stack trace is logged in both branches.
	 */
	protected void setValue(Map<String, String> constantDefs, Field field) {
		String constantValue = constantDefs.get(field.getName());
		if (constantValue != null) {
			try {
				ObjectUtil.copyFieldValue(field, this, constantValue);
			}
			catch (IllegalArgumentException e) {
				parentLog.error(e, e);
			}
			catch (Exception e) {
				parentLog.error(e, e);
			}
		}
	}
	
	/**
	 * Does nothing, so creating this bean in Spring applies no database values; load has to be
	 * called separately.
	 */
	public void afterPropertiesSet() throws Exception {
	}
	
	/**
	 * Synchronized on the instance, so two calls to load on the same object cannot interleave the
	 * map swap or the field writes.
	 */
	public synchronized void load() {
		// Read the constant definitions from the database and apply them to the fields
		List resultList;
		try {
			// Assigns the logger lazily for an instance whose constructor did not call setLogger.
			if(parentLog == null)
				setLogger();

			// Each row is cast to a ListOrderedMap read by the keys constantName and
			// constantValue; a row of another type throws here, which ends the load before the old
			// map is touched.
			resultList = GenericServiceProxy.getSqlMesTemplate().queryForList(SqlStatement.ConstantDef);

			Map<String, String> constantNewMap = new HashMap<String, String>();
			
			// Rows with the same constantName overwrite earlier ones in this HashMap, so the last
			// row returned wins.
			for (int i = 0; i < resultList.size(); i++) {
				ListOrderedMap orderMap = (ListOrderedMap)resultList.get(i);
				constantNewMap.put((String)orderMap.get("constantName"), (String)orderMap.get("constantValue"));
			}

			// The new map is complete before the old one is cleared, so a failed query leaves the
			// previous definitions and field values in place.
			this.getConstantDefsMap().clear();
			this.setConstantDefsMap(constantNewMap);
			
			// Only fields declared on AbstractConstantMap itself are visited, non-public ones
			// included; subclass fields are skipped, which is why ConstantMap applies the map to
			// its own fields. A row whose name matches no field stays in the map but sets nothing.
			for (Field field : AbstractConstantMap.class.getDeclaredFields()) {
				this.setValue(getConstantDefsMap(), field, this);
			}
			
			parentLog.info("Load " + AbstractConstantMap.class.getSimpleName() + " successfully.");
		}
		catch (Exception e) {
			// Failures are logged, handed to ExceptionNotify and not rethrown, so a caller of load
			// cannot tell from it whether the load succeeded.
			parentLog.error(e, e);
			ExceptionNotify.notifyException(e);
		}
	}

	// !!! DO NOT MODIFY BELOW !!!




   // StandardState

	public String Spec_CheckedOut = "CheckedOut";
	/**
	 * Each public field from here on is a default that setValue replaces when a ConstantDef row
	 * has the field's exact name as constantName.
	 */
	public String Spec_CheckedIn  = "CheckedIn";
	public String Spec_NotActive  = "NotActive";
	public String Spec_Active     = "Active";

   // StandardParameters

	public String Stml_Resource               = "ResourceState";
	public String Stml_Communication          = "MachineCommunicationState";
	public String Stml_PortAccessMode         = "PortAccessMode";
	public String Stml_PortTransferState      = "PortTransferState";
	public String Stml_LotState               = "LotState";
	public String Stml_LotProcessState        = "LotProcessState";
	public String Stml_LotHoldState           = "LotHoldState";
	public String Stml_ProductState           = "ProductState";
	public String Stml_ProductProcessState    = "ProductProcessState";
	public String Stml_ProductHoldState       = "ProductHoldState";
	public String Stml_DurableState           = "DurableState";
	public String Stml_DurableCleanState = "DurableCleanState";
	public String Stml_ConsumableState        = "ConsumableState";

   // LotState

	public String Lot_Created  = "Created";
	public String Lot_Released = "Released";
	public String Lot_Completed= "Completed";
	public String Lot_Shipped  = "Shipped";
	public String Lot_Scrapped = "Scrapped";
	public String Lot_Emptied  = "Emptied";

	/**
	 * Initial-state fields copy the referenced value when the object is built, with no link kept:
	 * a loaded row Lot_Created=New leaves Lot_InitialState at "Created" unless a Lot_InitialState
	 * row exists too.
	 */
	public String Lot_InitialState         = Lot_Created;

   // LotProcessState

	public String Lot_WaitingToLogin = "WaitingToLogin";
	public String Lot_LoggedIn       = "LoggedIn";
	public String Lot_LoggedOut      = "LoggedOut";

	public String Lot_InitialProcessState  = Lot_WaitingToLogin;

   // LotHoldState

	public String Lot_NotOnHold  = "NotOnHold";
	public String Lot_OnHold     = "OnHold";

	public String Lot_InitialHoldState     = Lot_NotOnHold;

   // LotReworkState

	public String Lot_InRework = "InRework";
	public String Lot_NotInRework = "NotInRework";

	public String Lot_InitialReworkState  = Lot_NotInRework;

   // ProductState

	public String Prod_NotAllocated = "NotAllocated";
	public String Prod_Allocated    = "Allocated";
	public String Prod_InProduction = "InProduction";
	/**
	 * Equal strings in different groups, such as Lot_Completed and Prod_Completed, are separate
	 * fields, and each needs its own row to change.
	 */
	public String Prod_Completed    = "Completed";
	public String Prod_Shipped      = "Shipped";
	public String Prod_Scrapped     = "Scrapped";
	public String Prod_Consumed     = "Consumed";

	public String Prod_InitialState        = Prod_Allocated;

   // ProductProcessState

	public String Prod_Traveling  = "Traveling";
	public String Prod_Idle       = "Idle";
	public String Prod_Processing = "Processing";

	public String Prod_InitialProcessState = Prod_Idle;

   // ProductHoldState

	public String Prod_NotOnHold  = "NotOnHold";
	public String Prod_OnHold     = "OnHold";

	public String Prod_InitialHoldState    = Prod_NotOnHold;

   // ProductReworkState

	public String Prod_InRework = "InRework";
	public String Prod_NotInRework = "NotInRework";

	public String Prod_InitialReworkState  = Prod_NotInRework;

   // DurableState

	public String Dur_NotAvailable   = "NotAvailable";
	public String Dur_Available      = "Available";
	public String Dur_InUse          = "InUse";
	public String Dur_Scrapped       = "Scrapped";

	public String Dur_InitialState         = Dur_Available;
	
	public String Dur_Clean   = "Clean";
	public String Dur_Dirty   = "Dirty";
	public String Dur_Repairing    = "Repairing";
	public String Dur_InitialCleanState   = Dur_Clean;

   // ConsumableState

	public String Cons_NotAvailable   = "NotAvailable";
	public String Cons_Available      = "Available";

	public String Cons_InitialState         = Cons_Available;
	
   // Object type parameters

	public String Mgp_Lot = "Lot";
	public String Mgp_Product  = "Product";

   // ProcessDefNode Type

	public String Node_Start                 = "Start";
	public String Node_End                   = "End";
	public String Node_ProcessOperation      = "ProcessOperation";
	public String Node_ProcessFlow           = "ProcessFlow";
	public String Node_ConditionalDivergence = "ConditionalDivergence";
	public String Node_ConditionalConvergence= "ConditionalConvergence";
	public String Node_ReworkDivergence      = "ReworkDivergence";
	public String Node_ReworkConvergence     = "ReworkConvergence";
	public String Node_SwitchStart           = "SwitchStart";
	public String Node_SwitchEnd             = "SwitchEnd";
	public String Node_Case                  = "Case";
	public String Node_Otherwise             = "Otherwise";
	public String Node_Goto                  = "Goto";
	public String Node_WhileStart            = "WhileStart";
	public String Node_WhileEnd              = "WhileEnd";

   // ProcessDefArc Type

	public String Arc_Normal            = "Normal";
	public String Arc_Conditional       = "Conditional";
	public String Arc_Rework            = "Rework";
	public String Arc_Case              = "Case";
	public String Arc_Otherwise         = "Otherwise";
	
	// DCSpec isItem, isSample
	public String Dcs_Item = "N";
	/**
	 * Dcs_Item and Dcs_Sample share the default "N" but are looked up under their own names.
	 */
	public String Dcs_Sample = "N";

	// ProcessReqestState 
	public String Prq_Created       = "Created";
	public String Prq_Released      = "Released";
	public String Prq_Completed     = "Completed";
	public String Prq_NotOnHold     = "NotOnHold";
	public String Prq_OnHold        = "OnHold";

	// ProcessReqestProcessState
	public String Prqp_Created       = "Created";
	public String Prqp_Released      = "Released";
	public String Prqp_Completed     = "Completed";
	public String Prqp_NotOnHold     = "NotOnHold";
	public String Prqp_OnHold        = "OnHold";

	// Spare Part State
	public String Spar_Available = "Available";
	public String Spar_NotAvailable = "NotAvailable";

	public String Spar_InitialState = Spar_Available;

	// PMJob Type
	public String PMJob_Queued    = "Queued";
	public String PMJob_Paused    = "Paused";
	public String PMJob_Executing = "Executing";
	public String PMJob_Aborted   = "Aborted";
	public String PMJob_Canceled  = "Canceled";
	public String PMJob_Completed = "Completed";
	public String PMJob_InitialState = PMJob_Queued;
	public String PMJob_Stopped = "Stopped";

	// Resource State
	public String Rsc_OutOfService   = "OutOfService";
	public String Rsc_InService      = "InService";

	public String Rsc_InitialResourceState = Rsc_InService;

	// Machine Type
	public String Mac_ProductionMachine  = "ProductionMachine";
	public String Mac_StorageMachine   = "StorageMachine";
	public String Mac_TransportMachine  = "TransportMachine";
	public String Mac_ProductionResource  = "ProductionResource";
	public String Mac_StorageResource  = "StorageResource";
	public String Mac_TransportResource  = "TransportResource";
	public String Mac_Port  = "Port";

	// Machine  State
	public String Mac_StandBy   = "StandBy";   
	public String Mac_Productive   = "Productive";   
	public String Mac_Engineering  = "Engineering";
	public String Mac_ScheduledDown  = "ScheduledDown";
	/**
	 * The value "UnScheduledDown" differs in case from the field name; lookup uses the field name,
	 * so a row has to be named Mac_UnscheduledDown.
	 */
	public String Mac_UnscheduledDown  = "UnScheduledDown";
	public String Mac_NonScheduled  = "NonScheduled";

	public String Mac_InitialE10State = Mac_StandBy;

	// Machine Communication State
	public String Mac_OffLine  = "OffLine";
	public String Mac_OnLineLocal  = "OnLineLocal";
	public String Mac_OnLineRemote  = "OnLineRemote";
	public String Mac_InitialCommunicationState = Mac_OffLine;

	// Port Access Mode
	public String Port_Manual = "Manual";
	public String Port_Auto  = "Auto";

	public String Port_InitialAccessMode = Port_Auto;

	// Port Carrier Transfer State
	public String Port_ReadyToLoad   = "ReadyToLoad";
	public String Port_ReservedToLoad  = "ReservedToLoad";
	public String Port_ReadyToProcess  = "ReadyToProcess";
	public String Port_Processing  = "Processing";
	public String Port_ReadyToUnload  = "ReadyToUnLoad";
	public String Port_ReservedToUnload  = "ReservedToUnLoad";

	public String Port_InitialTransferState = Port_ReadyToLoad;

   // Rule Base Dispatch Factor
	public long Max_Priority         = 1000;
	/**
	 * These limits are long and double fields while every loaded value is a String, so changing
	 * them depends on copyFieldValue converting the text; a failure there is caught and logged by
	 * setValue.
	 */
	public long Max_ConsumableQuantity = 1000000;
	public double Max_DurableTimeUsed = 1e6;
	public double Max_DurableDurationUsed = 1e6;
	public long Max_CarrierCapacity      = 1000;
	public long Max_ProductPosition      = 1000;
	public double Max_ProductQuantity    = 1000;
	public double Max_SubProductUnitQuantity = 1000;
	public double Max_SubProductQuantity = 1000;
	public long Max_MaterialQuantity     = 0;

	//AlarmState
	public String AlarmState_On = "On";
	public String AlarmState_Off= "Off";
	public String AlarmState_Both= "Both";
	
}
