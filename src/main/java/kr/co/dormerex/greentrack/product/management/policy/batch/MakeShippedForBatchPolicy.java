/*
 * Ships a batch of products, with two variants that work on index-paired old and new product
 * arrays plus a MakeShippedInfo per product. makeShipped checks each product's state and checks
 * the target factory, target area and source/target factory pair, each through executeValidation.
 * It then sets the shipped state and either moves the product to the target factory or records
 * that factory as its destination. makeShippedWS checks only the product state and the factory
 * pair and always writes the shipped state directly. Both keep per-call lists so that each
 * distinct name or pair is checked only on its first occurrence.
 */
package kr.co.dormerex.greentrack.product.management.policy.batch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.EventInfo;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.MakeShippedInfo;
import kr.co.dormerex.greentrack.product.management.policy.AbstractProductPolicy;

public class MakeShippedForBatchPolicy extends AbstractProductPolicy {

	public void makeShipped(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
    throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {
		
        // These three lists hold what has already been checked in this call, so each key triggers
        // at most one validation per call. Lookups are linear, so cost grows with the number of
        // distinct keys.
        List<String> factoryNameList = new ArrayList<String>();
        List<String> areaNameList = new ArrayList<String>();
        List<List<String>> srcNDestFactory = new ArrayList<List<String>>();

        for ( int i = 0; i < oldProductList.length; i++ ) {

            Product  newProductData = (Product) newProductList[i];
            Product oldProductData = (Product) oldProductList[i];
            MakeShippedInfo makeShippedInfo = (MakeShippedInfo) transitionInfoList[i];

            executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState", newProductData.getKey(),
                    new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

            // Example: three products shipped to F2 check "FactoryNotFound" once, on the first
            // product. A null factory name is stored and matched like any other value.
            if ( !factoryNameList.contains(makeShippedInfo.getFactoryName()) )
            {
                executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "FactoryNotFound", newProductData.getKey(),
                        new Object[] { makeShippedInfo.getFactoryName() });
                factoryNameList.add(makeShippedInfo.getFactoryName());
            }

            if ( !areaNameList.contains(makeShippedInfo.getAreaName())) {
                executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "AreaNotFound", newProductData.getKey(),
                        new Object[] { makeShippedInfo.getAreaName() });
                areaNameList.add(makeShippedInfo.getAreaName());
            }

            // The pair key keeps the source and target names as separate elements, so each
            // distinct pair is validated on its first occurrence.
            if ( !srcNDestFactory.contains(Arrays.asList(oldProductData.getFactoryName(), makeShippedInfo.getFactoryName()))) {
                // The arguments go in target-then-source order, the reverse of the order used in
                // the pair key.
                executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedFactoryRelation",
                        newProductData.getKey(), new Object[] { makeShippedInfo.getFactoryName(), oldProductData.getFactoryName() });
                srcNDestFactory.add(Arrays.asList(oldProductData.getFactoryName(), makeShippedInfo.getFactoryName()));
            }

            // The test reads the new copy's state, not the old one. A product in production gets
            // the shipped state and empty hold and process states written directly. Any other
            // state goes through makeProductState. A null state on the new copy throws
            // NullPointerException here.
            if (newProductData.getProductState().equals(getConstantMap().Prod_InProduction)) {
                newProductData.setProductState(getConstantMap().Prod_Shipped);
                newProductData.setProductHoldState("");
                newProductData.setProductProcessState("");
            }
            else
                makeProductState(oldProductData, newProductData, getConstantMap().Prod_Shipped);

            // Only "Y", in any case, moves the product into the target factory right away. Any
            // other value, null included, keeps the current factory and records the target as the
            // destination.
            if ("Y".equalsIgnoreCase(makeShippedInfo.getDirectShipFlag()))
                newProductData.setFactoryName(makeShippedInfo.getFactoryName());
            else
                newProductData.setDestinationFactoryName(makeShippedInfo.getFactoryName());

            newProductData.setAreaName(makeShippedInfo.getAreaName());
        }

        factoryNameList.clear();
        areaNameList.clear();
        srcNDestFactory.clear();
	}
	
	/**
	 * Skips the factory and area existence checks and the in-production branch of makeShipped.
	 * Every product gets the shipped state, the Prod_NotOnHold hold state and an empty process
	 * state, whatever its previous state.
	 */
	public void makeShippedWS(DataInfo[] oldProductList, DataInfo[] newProductList, EventInfo eventInfo, TransitionInfo[] transitionInfoList)
			throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal, InvalidStateTransitionSignal {

        // Same first-occurrence cache of (source factory, target factory) pairs as in makeShipped.
        List<List<String>> srcNDestFactory = new ArrayList<List<String>>();

		for (int i = 0; i < oldProductList.length; i++) {
			Product newProductData = (Product) newProductList[i];
			Product oldProductData = (Product) oldProductList[i];
			MakeShippedInfo makeShippedInfo = (MakeShippedInfo) transitionInfoList[i];

			executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "CanNotDoAtProductState",
					newProductData.getKey(), new Object[] { oldProductData.getProductState(), oldProductData.getProductProcessState(), oldProductData.getProductHoldState() });

			if ( !srcNDestFactory.contains(Arrays.asList(oldProductData.getFactoryName(), makeShippedInfo.getFactoryName()))) {
				executeValidation(eventInfo.getBehaviorName(), this.getClass().getName(), "UndefinedFactoryRelation",
						newProductData.getKey(), new Object[] { makeShippedInfo.getFactoryName(), oldProductData.getFactoryName() });
                srcNDestFactory.add(Arrays.asList(oldProductData.getFactoryName(), makeShippedInfo.getFactoryName()));
			}
			
			newProductData.setProductState(getConstantMap().Prod_Shipped);
			newProductData.setProductHoldState(getConstantMap().Prod_NotOnHold);
			newProductData.setProductProcessState("");

			// Same direct-ship rule as makeShipped: "Y", in any case, sets the factory; anything
			// else sets the destination factory.
			if ("Y".equalsIgnoreCase(makeShippedInfo.getDirectShipFlag()))
				newProductData.setFactoryName(makeShippedInfo.getFactoryName());
			else
				newProductData.setDestinationFactoryName(makeShippedInfo.getFactoryName());

			newProductData.setAreaName(makeShippedInfo.getAreaName());
		}

		srcNDestFactory.clear();
	}
}
