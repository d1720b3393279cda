package kr.co.dormerex.greentrack.lot.management.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;
import kr.co.dormerex.greentrack.product.management.info.ext.ProductU;

/**
 * TODO
 */
public class MakeOnHoldInfo extends UdfAccessor implements TransitionInfo
{
	private Map<String, String>	multiHoldUdfs = new HashMap<String, String>();

	private List<ProductU>	productUSequence = new ArrayList<ProductU>();

	private List<ProductU>	productMultiHoldUdfs = new ArrayList<ProductU>();

	private String	multiHoldUdfsForProducts;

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

	public String getMultiHoldUdfsForProducts()
	{
		return this.multiHoldUdfsForProducts;
	}

	public void setMultiHoldUdfsForProducts(String multiHoldUdfsForProducts)
	{
		this.multiHoldUdfsForProducts = multiHoldUdfsForProducts;
	}
}
