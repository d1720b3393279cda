/*
 * Gives static, typed entry points to the product services, the product history data adaptor and
 * the product policy utilities. Each getter passes its interface class to
 * BundleUtil.getBundleServiceClass and casts the result back to that interface. Callers therefore
 * reach these services without holding a registry reference, and may keep the returned object
 * themselves if they want to reuse it.
 */
package kr.co.dormerex.greentrack.product;

import kr.co.dormerex.greenframe.util.bundle.BundleUtil;
import kr.co.dormerex.greentrack.product.management.ProductFutureActionService;
import kr.co.dormerex.greentrack.product.management.ProductFutureConditionService;
import kr.co.dormerex.greentrack.product.management.ProductHistoryService;
import kr.co.dormerex.greentrack.product.management.ProductMultiHoldService;
import kr.co.dormerex.greentrack.product.management.ProductService;
import kr.co.dormerex.greentrack.product.management.ProductSpecService;
import kr.co.dormerex.greentrack.product.management.policy.util.ProductHistoryDataAdaptor;
import kr.co.dormerex.greentrack.product.management.policy.util.ProductPolicyUtil;
import kr.co.dormerex.greentrack.product.management.policy.util.ProductProcessPolicyUtil;

/**
 * Static accessors for the product services, the product history adaptor and the product policy
 * utilities. Each getter looks the bean up again through BundleUtil; nothing is cached here.
 */
public class ProductServiceProxy
{
	public static ProductService getProductService()
	{
		// The cast relies on the bundle returning an implementation of the requested class. If it
		// returns any other type, the call fails here with a ClassCastException.
		return (ProductService) BundleUtil.getBundleServiceClass(ProductService.class);
	}

	public static ProductHistoryService getProductHistoryService()
	{
		return (ProductHistoryService) BundleUtil.getBundleServiceClass(ProductHistoryService.class);
	}

	public static ProductHistoryDataAdaptor getProductHistoryDataAdaptor()
	{
		// The adaptor is resolved through the same bundle lookup as the services, so it has to be
		// registered under its own class like them.
		return (ProductHistoryDataAdaptor) BundleUtil.getBundleServiceClass(ProductHistoryDataAdaptor.class);
	}

	public static ProductMultiHoldService getProductMultiHoldService()
	{
		return (ProductMultiHoldService) BundleUtil.getBundleServiceClass(ProductMultiHoldService.class);
	}

	public static ProductFutureActionService getProductFutureActionService()
	{
		return (ProductFutureActionService) BundleUtil.getBundleServiceClass(ProductFutureActionService.class);
	}

	public static ProductFutureConditionService getProductFutureConditionService()
	{
		return (ProductFutureConditionService) BundleUtil.getBundleServiceClass(ProductFutureConditionService.class);
	}

	public static ProductSpecService getProductSpecService()
	{
		return (ProductSpecService) BundleUtil.getBundleServiceClass(ProductSpecService.class);
	}

	public static ProductPolicyUtil getProductPolicyUtil()
	{
		// The policy utilities are looked up on every call, the same way as the services above.
		return (ProductPolicyUtil) BundleUtil.getBundleServiceClass(ProductPolicyUtil.class);
	}

	public static ProductProcessPolicyUtil getProductProcessPolicyUtil()
	{
		return (ProductProcessPolicyUtil) BundleUtil.getBundleServiceClass(ProductProcessPolicyUtil.class);
	}
}
