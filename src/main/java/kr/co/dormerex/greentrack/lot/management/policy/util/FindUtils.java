/*
 * Finds a product-like element by product name in ORM result lists, using one Findable matcher per
 * element type. The generic find picks a matcher from the runtime type of the list's first
 * element, so the list is expected to hold only one type. Two typed entry points offer wider
 * matching: one also matches a new product name, and one also searches nested sub-products.
 */
package kr.co.dormerex.greentrack.lot.management.policy.util;

import java.util.List;

import kr.co.dormerex.greentrack.product.management.data.Product;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductC;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNPGS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductNSubProductPGQS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductP;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGQS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductPGS;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

import org.apache.commons.lang.StringUtils;

/**
 * <pre>
 * FindUtils
 * Example: Product LIst
 * </pre>
 */
public class FindUtils {
	
	/**
	 * Product keeps its name in its key, so this matcher reads the name through getKey(), unlike
	 * the info types below.
	 */
	private static Findable<Product, String> productFinder = new Findable<Product, String> () {

		@Override
		public boolean match(Product element, String findKey) {
			return StringUtils.equals(element.getKey().getProductName(), findKey);
		}
	};
	
	private static Findable<ProductC, String> productCFinder = new Findable<ProductC, String> () {

		@Override
		public boolean match(ProductC element, String findKey) {
			return StringUtils.equals(element.getProductName(), findKey);
		}
	};
	
	private static Findable<ProductU, String> productUFinder = new Findable<ProductU, String> () {

		@Override
		public boolean match(ProductU element, String findKey) {
			return StringUtils.equals(element.getProductName(), findKey);
		}
	};
	
	private static Findable<ProductP, String> productPFinder = new Findable<ProductP, String> () {

		@Override
		public boolean match(ProductP element, String findKey) {
			return StringUtils.equals(element.getProductName(), findKey);
		}
	};
	
	private static Findable<ProductPGQS, String> productPGQSFinder = new Findable<ProductPGQS, String> () {

		@Override
		public boolean match(ProductPGQS element, String findKey) {
			return StringUtils.equals(element.getProductName(), findKey);
		}
	};
	
	private static Findable<ProductPGS, String> productPGSFinder = new Findable<ProductPGS, String> () {

		@Override
		public boolean match(ProductPGS element, String findKey) {
			return StringUtils.equals(element.getProductName(), findKey);
		}
	};
	
	private static Findable<ProductNPGS, String> productNPGSFinder = new Findable<ProductNPGS, String> () {

		@Override
		public boolean match(ProductNPGS element, String findKey) {
			return StringUtils.equals(element.getProductName(), findKey);
		}
	};
	
	/**
	 * Matches on either the current or the new product name. Only
	 * findByProductNameOrNewProductName uses it, while find() uses the name-only matcher.
	 */
	private static Findable<ProductNPGS, String> productNPGS2Finder = new Findable<ProductNPGS, String> () {

		@Override
		public boolean match(ProductNPGS element, String findKey) {
			if(StringUtils.equals(element.getProductName(), findKey)
					|| StringUtils.equals(element.getNewProductName(), findKey))
				return true;
			
			return false;
		}
	};
	
	/**
	 * Matches on the element's own name, or when the generic find locates the name in its
	 * sub-product sequence. That nested search also dispatches on its first element's type and
	 * returns null for an empty list or a type it does not list.
	 */
	private static Findable<ProductNSubProductPGQS, String> productNSubProductPGQSFinder = new Findable<ProductNSubProductPGQS, String> () {

		@Override
		public boolean match(ProductNSubProductPGQS element, String findKey) {
			if(StringUtils.equals(element.getProductName(), findKey)
					|| FindUtils.find(element.getSubProductPGQSSequence(), findKey) != null)
				return true;

			return false;
		}
	};
	
	/**
	 * Finds the element with the given product name; the finder is chosen by the type of the first element.
	 * 
	 * @return the matching element, or null
	 */
	@SuppressWarnings("unchecked")
	public static Object find(List list, String productName) {
		
		// Only the first element decides the matcher, and the first instanceof branch that holds
		// wins. A null list, an empty list or a type not listed gives null, as does a search with
		// no match.
		if(list != null){
			if( list.size() > 0){
				if(list.get(0) instanceof Product){
					return productFinder.find(list, productName);
				} else if(list.get(0) instanceof ProductC){
					return productCFinder.find(list, productName);
				} else if(list.get(0) instanceof ProductU){
					return productUFinder.find(list, productName);
				} else if(list.get(0) instanceof ProductP){
					return productPFinder.find(list, productName);
				} else if(list.get(0) instanceof ProductPGQS){
					return productPGQSFinder.find(list, productName);
				} else if(list.get(0) instanceof ProductPGS){
					return productPGSFinder.find(list, productName);
				} else if(list.get(0) instanceof ProductNPGS){
					return productNPGSFinder.find(list, productName);
				}
			}
		}
		
		return null;
    }
	
	/**
	 * Returns the first element whose product name or new product name equals the given name, or
	 * null.
	 */
	public static ProductNPGS findByProductNameOrNewProductName(List<ProductNPGS> list, String productName) {
		return productNPGS2Finder.find(list, productName);
	}
	
	/**
	 * Returns the first element named productName, or the first holding a sub-product of that
	 * name.
	 */
	public static ProductNSubProductPGQS findByProductNameOrSubProductName(List<ProductNSubProductPGQS> list, String productName) {
		return productNSubProductPGQSFinder.find(list, productName);
	}
}
