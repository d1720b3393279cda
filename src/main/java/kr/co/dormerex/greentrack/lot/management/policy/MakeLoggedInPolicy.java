package kr.co.dormerex.greentrack.lot.management.policy;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.greenFrameServiceProxy;
import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.lot.LotServiceProxy;
import kr.co.dormerex.greentrack.lot.management.data.Lot;
import kr.co.dormerex.greentrack.lot.management.info.MakeLoggedInInfo;
import kr.co.dormerex.greentrack.lot.management.policy.util.FindUtils;
import kr.co.dormerex.greentrack.machine.MachineServiceProxy;
import kr.co.dormerex.greentrack.machine.management.data.MachineKey;
import kr.co.dormerex.greentrack.machine.management.info.SetEventInfo;
import kr.co.dormerex.greentrack.product.ProductServiceProxy;
import kr.co.dormerex.greentrack.product.management.data.ProductKey;
import kr.co.dormerex.greentrack.product.management.info.MakeProcessingInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductC;

import org.apache.commons.lang.StringUtils;

/**
 * Policy steps for the logged-in transition of a lot. Each public step receives the lot before
 * (oldLot) and after (newLot) the change. It also receives the event and a transition info that
 * must be a MakeLoggedInInfo, or the cast fails with ClassCastException.
 */
public class MakeLoggedInPolicy extends AbstractLotPolicy {

	/**
	 * LOt State, ProcessState, HoldState 가 Transition 정책에 맞게 이루어졌는지를 검증하고,
	 * 다음 각각의 정보에 대해  Change 를 수행합니다.
	 * 1. Machine, Machine Recipe 
	 * 2. Material 
	 * 3. State
	 * 
	 */
	public void makeLoggedIn(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal,
	InvalidStateTransitionSignal {

		//Old DataInfo, New DataInfo 객체초기화  
		Lot newLotData = (Lot)newLot;
		// The state and route checks below read the old lot, so they judge the lot as it stood
		// before this transition. The key passed with them comes from the new lot.
		Lot oldLotData = (Lot)oldLot;
		// info 초기화 
		MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo)transitionInfo;
					
		//1.Lot의 왼뽁에 있는 state 와 매칭하는지 보는 것 
		//Lot HoldState , Lot ProcessState, Lot HodlState 가 일치하는지 validation 진행
		//CanNotDoAtLotState 현재 Lot 상태에서는 “XXX”(LotDesc) 를 할 수 없습니다. LotName=”XXX” ,LotState=”XXX”, LotHoldState=”XXX”, LotProcessState=”XXX” 입니다. 
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtLotState", newLotData.getKey(), new Object[]{oldLotData.getLotState(), oldLotData.getLotProcessState(), oldLotData.getLotHoldState()});

		//AreaName 이 존재하는지 validation 진행 
		//AreaNotFound 정의되지 않은 Area 입니다. LotName=”XXX”, Area=”XXX” 입니다.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newLotData.getKey(), new Object[]{makeLoggedInfo.getAreaName()});
		
		//MachineName 이 존재하는지 validation 진행 
		//MachineNotFound 정의되지 않은 Machine 입니다. LotName=”XXX”, Machine=”XXX” 입니다.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineNotFound", newLotData.getKey(), new Object[]{makeLoggedInfo.getMachineName()});
			
		//UndefinedMachine 정의되지 않은 Machine 입니다. LotName=”XXX”, FactoryName=”XXX”, ProductSpecName=”XXX”, ProductSpecVersion=”XXX”, ProcessFlowName=”XXX”, 
		//ProcessFlowVersion=”XXX”, ProcessOperationName=”XXX”, ProcessOperationVersion=”XXX”, MachineName 을 확인하하시기 바랍니다.
		executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedMachine", newLotData.getKey(),
				new Object[]{oldLotData.getFactoryName(), oldLotData.getProductSpecName(), oldLotData.getProductSpecVersion(), 
				oldLotData.getProcessFlowName(), oldLotData.getProcessFlowVersion(), 
				oldLotData.getProcessOperationName(), oldLotData.getProcessOperationVersion(), 
				makeLoggedInfo.getMachineName()});
			
		// 인자값으로 MachineRecipe가 넘어 왔을때 실행 
		if (StringUtils.isNotEmpty(makeLoggedInfo.getMachineRecipeName())) {
				
			//MachineRecipeNotFound 정의되지 않은 Machine Recipe 입니다. LotName=”XXX”, MachineName=”XXX”, RecipeName=”XXX” 입니다.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "MachineRecipeNotFound", newLotData.getKey(), 
						new Object[]{makeLoggedInfo.getMachineName(), makeLoggedInfo.getMachineRecipeName()});
			
			//UndefinedMachineRecipe 정의되지 않은 Machine Recipe 입니다. LotName=”XXX”, FactoryName=”XXX”, ProductSpecName=”XXX”, ProductSpecVersion=”XXX”, 
			//ProcessFlowName=”XXX”, ProcessFlowVersion=”XXX”, ProcessOperationName=”XXX”, ProcessOperationVersion=”XXX”, MachineName=”XXX”, RecipeName=”XXX” 입니다.
			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(),"UndefinedMachineRecipe", newLotData.getKey(),
					new Object[]{oldLotData.getFactoryName(), oldLotData.getProductSpecName(), oldLotData.getProductSpecVersion(),
					 oldLotData.getProcessFlowName(), oldLotData.getProcessFlowVersion(), oldLotData.getProcessOperationName(), oldLotData.getProcessOperationVersion(),
					 makeLoggedInfo.getMachineName(), makeLoggedInfo.getMachineRecipeName()});
		}
			
		//LastLoggedInTime, LastLoggedInUser 와 같은 값을 설정하기 위한 부분 
		newLotData.setLastLoggedInTime(eventInfo.getEventTime());
		// Login time and user come from the event, so they match the time and user recorded for
		// the event.
		newLotData.setLastLoggedInUser(eventInfo.getEventUser());
		
		// Lot의 Process State를 Move 하기 위한 부분  	
		makeLotState(oldLotData, newLotData, GenericServiceProxy.getConstantMap().Lot_LoggedIn);
		
		// Argument에 설정된 Area Name 을 설정
		newLotData.setAreaName(makeLoggedInfo.getAreaName());
		
		//Working Area가 없다면 Machine의 Working Area정보를 사용하여 설정 ( 아직까지 Argument로 AreaName을 넘겨 받지 않을 때에는 null 이다. )
		//Rule 정보로 Machine Working Area 가 있을 경우 defalutArea 를 설정하는 부분
		//현 작업 부분을 설정할때 적용 
		if (StringUtils.isEmpty(makeLoggedInfo.getAreaName()) 
			&& StringUtils.isNotEmpty(makeLoggedInfo.getMachineName())) {
			// This fallback runs only when no area was given and a machine was named. The area set
			// just above from the argument is then replaced by the machine's area. If both are
			// empty, the area stays empty.
			String areaName = getAreaName(makeLoggedInfo.getMachineName());
			newLotData.setAreaName(areaName);
		} 

		//Machine, MachineRecipe 설정  
		newLotData.setMachineName(makeLoggedInfo.getMachineName());
		// The recipe is copied even when empty, which clears any earlier recipe on the lot. The
		// recipe checks above were skipped in that case.
		newLotData.setMachineRecipeName(makeLoggedInfo.getMachineRecipeName());

		//Substrate 기능 LOadedlot을 위한 Soruce Slot 정제 
		//Source LotName 설정   //로드된 자재의 값들을 이관... 
		String sourceLotName = "";
		// The source lot is derived from the consumed material sequence, replacing the empty
		// starting value.
		sourceLotName = getSourceLotName(makeLoggedInfo.getConsumedMaterialSequence());
		newLotData.setSourceLotName(sourceLotName);
		// The flag is set only when a source lot name resulted. Otherwise the lot's existing flag
		// is left unchanged.
		if (StringUtils.isNotEmpty(newLotData.getSourceLotName())) {
			// 로드될 자재의 마지막 이벤트 이관
			newLotData.setLastEventFlag("D");
		}		
		
	}

	//LogIIn 시에 product Processing 수행 
	public void makeAllProductsProcessing(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		
		// batch process 사용 여부 
		if ( !greenFrameServiceProxy.isPossibleBatchAction() ){
			// The framework switch picks the path. Both paths build the same per-product info, and
			// the batch path hands it over in one call.
			makeAllProductsProcessingForEach(oldLot, newLot, eventInfo, transitionInfo);
		} else { // Batch로 처리 
			makeAllProductsProcessingForBatch(oldLot, newLot, eventInfo, transitionInfo);
		}
	}
	
	// Product Processing for each 
	private void makeAllProductsProcessingForEach(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		
		//각각의 형식에 맞게 초기화 시켜줌  
		Lot oldLotData = (Lot)oldLot;
		MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo)transitionInfo;
		//각각의 객체는 List<String> 로 선언 
		List<String> sequence = null;
		
		//전체 Lot 에 속한 모든 제품에 대해 Processing 이 수행 
		try {
			// A NotFoundSignal here is dropped, so a lot with no unscrapped products processes
			// nothing and does not fail.
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ne) {	}	
		
		if (sequence != null) {
			MakeProcessingInfo prodMPInfo = null;
			ProductC productC = null;
			
			//MakeLoggedIn 에서 설정된 productC 설정
			for (String productName : sequence ) {
				//MakeProcessingInfo Argument 를 구성 
				prodMPInfo = new MakeProcessingInfo();
				prodMPInfo.setAreaName(makeLoggedInfo.getAreaName());
				prodMPInfo.setMachineName(makeLoggedInfo.getMachineName());
				prodMPInfo.setMachineRecipeName(makeLoggedInfo.getMachineRecipeName());

				// Per-product overrides are matched by product name. A product with no entry gets
				// only area, machine and recipe, with no consumed materials or UDFs.
				productC = (ProductC)FindUtils.find(makeLoggedInfo.getProductCSequence(), productName);
				if (productC != null) {
					prodMPInfo.setConsumedMaterialSequence(productC.getConsumedMaterialSequence());
					prodMPInfo.setUdfs(productC.getUdfs());
				}
				//개별 Product 에서 makeProcesing 을 수행  
				ProductServiceProxy.getProductService().makeProcessing(new ProductKey(productName), eventInfo, prodMPInfo);
			}
		}
	} 	

	// Batch 일 때 Product Processing 수행 
	public void makeAllProductsProcessingForBatch(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		//각각의 형식에 맞게 초기화 시켜줌  
		Lot oldLotData = (Lot)oldLot;
		MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo)transitionInfo;
		//각각의 객체는 List<String> 로 선언 
		List<String> sequence = null;

		//전체 Lot 에 속한 모든 제품에 대해 Processing 이 수행 
		try {			
			sequence = LotServiceProxy.getLotService().allUnScrappedProductNames(oldLotData.getKey().getLotName());
		} catch (NotFoundSignal ne) {
			//Product 가 하나도 없는 경우에는 Skip 한다.
		}
		{
			if (sequence != null) {
				List<ProductKey> productKeyList = new ArrayList<ProductKey>();
				List<MakeProcessingInfo> makeProcessingInfoList = new ArrayList<MakeProcessingInfo>();

				for (String productName : sequence ) {
					//MakeProcessingInfo Argument 를 구성 
					MakeProcessingInfo prodMPInfo = new MakeProcessingInfo();
					prodMPInfo.setAreaName(makeLoggedInfo.getAreaName());
					prodMPInfo.setMachineName(makeLoggedInfo.getMachineName());
					prodMPInfo.setMachineRecipeName(makeLoggedInfo.getMachineRecipeName());

					//MakeLoggedIn 에서 설정된 productC 설정
					ProductC productC = (ProductC)FindUtils.find(makeLoggedInfo.getProductCSequence(), productName);
					if (productC != null) {
						prodMPInfo.setConsumedMaterialSequence(productC.getConsumedMaterialSequence());
						prodMPInfo.setUdfs(productC.getUdfs());
					}
					productKeyList.add(new ProductKey(productName));
					// Keys and infos are added in the same order, so index i of both lists refers
					// to the same product.
					makeProcessingInfoList.add(prodMPInfo);
				}

				// The batch call is skipped when the lot returned no product names.
				if(productKeyList.size() > 0){
					//개별 Product 에서 makeProcesing 을 수행  
					ProductServiceProxy.getProductService().makeProcessingForBatch(productKeyList, eventInfo, makeProcessingInfoList);
					productKeyList.clear();
					makeProcessingInfoList.clear();
				}
			}
		}
	}

	//Machine 의 장비와 자재수에 대한 History 를 add 하기 
	public DataInfo addHistory(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	 throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal {
		
		//각각의 타입에 맞게 초기화	
		Lot newLotData = (Lot)newLot;
		Lot oldLotData = (Lot)oldLot;
		MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo)transitionInfo;
		
		// 현재 상태에 대해 ConsumedMaterialHistory를 추가(이전 Lot, 새로운 Lot, 소진된 자재 리스트)
		addConsumerLotHistory(oldLotData, newLotData, makeLoggedInfo.getConsumedMaterialSequence());
		
		// This step only writes consumed-material history and gives the caller no DataInfo back.
		return null;
	}

	// Machine state를 설정하는 부분  
	public void makeMachineState(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	 throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		
		//각각의 타입에 맞게 초기화 
		Lot newLotData = (Lot)newLot;
		MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo)transitionInfo;
		
		//Machine State 를 Setting 하는 부분 로깅인의 경우 run 시에 세팅 
		//기본 로직을 수행 
		makeMachineState(eventInfo, makeLoggedInfo.getMachineName(), newLotData.getKey().getLotName(), "", makeLoggedInfo.getMachineRecipeName(), true);
		
	}

	// Assign 된 자재(Material) 를 소모하는 부분 
	public void consumeMaterials(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	 throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		//각각의 타입에 맞게 초기화
		Lot newLotData = (Lot)newLot;
		MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo)transitionInfo;

		//StorageState Info 자재에 대한 State 정보를 설정하기 위해서 필요
		consumeLotMaterials(newLotData, eventInfo, makeLoggedInfo.getConsumedMaterialSequence() );
	}

	// Event Machine 설정 
	public void setEventMachine(DataInfo oldLot, DataInfo newLot, EventInfo eventInfo, TransitionInfo transitionInfo) 
	 throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

		// 타입애 맹께 초기화 
		MakeLoggedInInfo makeLoggedInfo = (MakeLoggedInInfo)transitionInfo;
		// The machine event carries an empty SetEventInfo. It is recorded only when a machine name
		// was given.
		SetEventInfo macSEInfo = null;
		
		//기본 로직을 사용해서 처리 
		if(StringUtils.isNotEmpty(makeLoggedInfo.getMachineName())) {
			macSEInfo = new SetEventInfo();
			
			MachineKey machineKey = new MachineKey();
			machineKey.setMachineName(makeLoggedInfo.getMachineName());
			MachineServiceProxy.getMachineService().setEvent(machineKey, eventInfo, macSEInfo);
		}
	}
	
}
