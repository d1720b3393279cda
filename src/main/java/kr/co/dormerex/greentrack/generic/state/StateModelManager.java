/*
 * Creates one instance of each of the eight state-model classes in its constructor and returns
 * those same instances from its getters. Each model class reads the constant map itself, so
 * constructing the manager builds every model up front. A caller that asks for a model twice
 * receives the same object.
 */
package kr.co.dormerex.greentrack.generic.state;

import kr.co.dormerex.greentrack.generic.GenericServiceProxy;

public class StateModelManager {
	private ConsumableStateModel consumableStateModel;
	private DurableStateModel durableStateModel;
	private LotStateModel lotStateModel;
	private MachineStateModel machineStateModel;
	private PortStateModel portStateModel;
	private ProductRequestStateModel productRequestStateModel;
	private ProductRequestPlanStateModel productRequestPlanStateModel;
	private ProductStateModel productStateModel;
	
	public StateModelManager() {
		GenericServiceProxy.getConstantMap();
		
		// Each model does its own constant-map lookup inside its constructor; nothing is passed in
		// from here.
		consumableStateModel = new ConsumableStateModel();
		durableStateModel = new DurableStateModel();
		lotStateModel = new LotStateModel();
		machineStateModel = new MachineStateModel();
		portStateModel = new PortStateModel();
		productRequestStateModel = new ProductRequestStateModel();
		productRequestPlanStateModel = new ProductRequestPlanStateModel();
		productStateModel = new ProductStateModel();
	}
	
	/**
	 * The getters return the stored instances without rebuilding them, so machines obtained
	 * through them are built on that model's single StateModel.
	 */
	public ConsumableStateModel getConsumableStateModel() {
		return this.consumableStateModel;
	}
	
	public DurableStateModel getDurableStateModel() {
		return this.durableStateModel;
	}
	
	public LotStateModel getLotStateModel() {
		return this.lotStateModel;
	}
	
	public MachineStateModel getMachineStateModel() {
		return this.machineStateModel;
	}
	
	public PortStateModel getPortStateModel() {
		return this.portStateModel;
	}
	
	public ProductRequestStateModel getProductRequestStateModel() {
		return this.productRequestStateModel;
	}
	
	public ProductRequestPlanStateModel getProductRequestPlanStateModel() {
		return this.productRequestPlanStateModel;
	}
	
	public ProductStateModel getProductStateModel() {
		return this.productStateModel;
	}
}
