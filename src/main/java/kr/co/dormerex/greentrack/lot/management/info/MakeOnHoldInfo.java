package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * Transition parameters for putting a lot and its products on hold.
 */
public class MakeOnHoldInfo extends UdfAccessor implements TransitionInfo
{
	/**
	 * UDFs of the hold reason row.
	 */
	private Map<String, String>	multiHoldUdfs = new HashMap<String, String>();

	private List<ProductU>	productUSequence = new ArrayList<ProductU>();

	/**
	 * UDFs of the products' hold reason rows, per product.
	 */
	private List<ProductU>	productMultiHoldUdfs = new ArrayList<ProductU>();

	/**
	 * UDFs of the hold reason row of every product without its own.
	 */
	private Map<String, String>	multiHoldUdfsForProducts = new HashMap<String, String>();

	public Map<String, String> getMultiHoldUdfs()
	{
		return this.multiHoldUdfs;
	}

	public void setMultiHoldUdfs(Map<String, String> multiHoldUdfs)
	{
		this.multiHoldUdfs = multiHoldUdfs;
	}

	public List<ProductU> getProductUSequence()
	{
		return this.productUSequence;
	}

	public void setProductUSequence(List<ProductU> productUSequence)
	{
		this.productUSequence = productUSequence;
	}

	public List<ProductU> getProductMultiHoldUdfs()
	{
		return this.productMultiHoldUdfs;
	}

	public void setProductMultiHoldUdfs(List<ProductU> productMultiHoldUdfs)
	{
		this.productMultiHoldUdfs = productMultiHoldUdfs;
	}

	public Map<String, String> getMultiHoldUdfsForProducts()
	{
		return this.multiHoldUdfsForProducts;
	}

	public void setMultiHoldUdfsForProducts(Map<String, String> multiHoldUdfsForProducts)
	{
		this.multiHoldUdfsForProducts = multiHoldUdfsForProducts;
	}
}
