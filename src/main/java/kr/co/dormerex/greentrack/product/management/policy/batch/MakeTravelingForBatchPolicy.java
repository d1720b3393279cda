/*
 * Puts each product of a batch into the traveling state, pairing old, new and MakeTravelingInfo
 * entries by index. Each product passes the state check, then gets an area. A requested area is
 * validated once per distinct name. With no requested area, the default area for the product's
 * factory, operation and version is looked up once per distinct key and reused. makeProductState
 * then applies the traveling state.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeTravelingInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

import org.apache.commons.lang.StringUtils;

public class MakeTravelingForBatchPolicy extends AbstractProductPolicy{
	
	public void makeTraveling(
    DataInfo[] oldProductList, DataInfo[] newProductList, 
    EventInfo eventInfo, TransitionInfo[] transitionInfoList)
    throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal{

        // areaNameList records areas already checked. defaultAreaNameMap caches looked-up default
        // areas for the length of this call only.
        List<String> areaNameList = new ArrayList<String>();
        Map<String, String> defaultAreaNameMap = new HashMap<>();
        for(int i= 0; i < oldProductList.length; i++){
            Product  newProductData  = (Product)newProductList[i];
            Product oldProductData  = (Product)oldProductList[i];

            MakeTravelingInfo makeTravelingInfo = (MakeTravelingInfo) transitionInfoList[i];

            executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(),
                    new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

            // StringUtils.isNotEmpty treats both null and "" as no area given.
            if (StringUtils.isNotEmpty(makeTravelingInfo.getAreaName())) {
                if (!areaNameList.contains(makeTravelingInfo.getAreaName())) {
                    executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(),
                            new Object[]{makeTravelingInfo.getAreaName()});

                    areaNameList.add(makeTravelingInfo.getAreaName());
                }
            } else {
                // No area given: use the operation's default area, cached per factory/operation/version
                String defaultAreaKey = newProductData.getFactoryName() + newProductData.getProcessOperationName() + newProductData.getProcessOperationVersion();
                // Example: two products at factory F1, operation OP1, version 00001 both map to
                // the key "F1OP100001", so getAreaName runs only for the first one. A null result
                // is cached as well, because containsKey is true after put.
                if (!defaultAreaNameMap.containsKey(defaultAreaKey)) {
                    String areaName = getAreaName(newProductData.getFactoryName(), newProductData.getProcessOperationName(), newProductData.getProcessOperationVersion());
                    newProductData.setAreaName(areaName);
                    defaultAreaNameMap.put(defaultAreaKey, areaName);
                } else {
                    newProductData.setAreaName(defaultAreaNameMap.get(defaultAreaKey));
                }
            }

            // The default area is set before this call, while the requested area is set after it.
            // So a requested area is the final value whatever makeProductState writes.
            makeProductState(oldProductData, newProductData, getConstantMap().Prod_Traveling);

            if (StringUtils.isNotEmpty(makeTravelingInfo.getAreaName()))
                newProductData.setAreaName(makeTravelingInfo.getAreaName());
        }

        defaultAreaNameMap.clear();
        areaNameList.clear();
		
	}

}
