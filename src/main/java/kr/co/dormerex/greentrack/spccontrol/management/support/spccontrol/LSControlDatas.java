/*
 * Adds two side lists of minimum and maximum values to the collected-value list; each is appended
 * and read by index on its own, with no link to the main list's size.
 */
package kr.co.dormerex.greentrack.spccontrol.management.support.spccontrol;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings( "serial" )
public class LSControlDatas extends ControlDatas 
{
	private List<Double> minDatas = new ArrayList<Double>();
	private List<Double> maxDatas = new ArrayList<Double>();
	
	public void addMinimum(Double minData)
	{
		minDatas.add(minData);
	}
	
	public void addMaximum(Double maxData)
	{
		maxDatas.add(maxData);
	}
	
	public Double getMinimum(int index)
	{
		return minDatas.get(index);
	}
	
	public Double getMaximum(int index)
	{
		return maxDatas.get(index);
	}
}
