/*
 * Computes a tabular cumulative-sum series for a list of control results against a target. A first
 * pass picks each result's average or individual value by its chart type, summing the values and
 * their squares. A second pass turns those sums into a sigma and walks the values in order, each
 * point building on the one before it. Every output entry carries the shared sigma, k and h with
 * its own upper and lower sums and run lengths.
 */
package kr.co.dormerex.greentrack.spccontrol.management.support.spccontrol;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greentrack.spccontrol.management.data.SPCControlDataResult;
import kr.co.dormerex.greentrack.spccontrol.management.info.CuSumResultInfo;

public class CumulativeSumCalculator
{
	public static List<CuSumResultInfo> calculate( String controlChartType, double target, List<SPCControlDataResult> controlDataResults )
	{
		List<CuSumResultInfo> resultInfos = new ArrayList<CuSumResultInfo>();
		
		int control_cnt = 0;
		double summary = 0;
		double summary_square = 0;
		int subGroupSize = 1;
		
		ControlDatas datas = new ControlDatas();
		for( SPCControlDataResult controlDataResult : controlDataResults )
		{
			// The size comes from the last result with a nonzero size, even one skipped below for
			// its type; it stays 1 if no result has one.
			if( controlDataResult.getSubGroupSize() != 0 )
			{
				subGroupSize = (int)controlDataResult.getSubGroupSize();
			}
			
			if( controlDataResult.getControlChartType().equals( ControlChartType.XbarR )
					|| controlDataResult.getControlChartType().equals( ControlChartType.LSR )
					|| controlDataResult.getControlChartType().equals( ControlChartType.TrendMR )
					|| controlDataResult.getControlChartType().equals( ControlChartType.XbarS )
					|| controlDataResult.getControlChartType().equals( ControlChartType.Xbar2R )
					|| controlDataResult.getControlChartType().equals( ControlChartType.Xbar2S ) )
			{
				summary += controlDataResult.getAvg();
				summary_square += (controlDataResult.getAvg() * controlDataResult.getAvg() );
				
				datas.add( controlDataResult.getAvg() );
			}
			else if( controlDataResult.getControlChartType().equals( ControlChartType.XmR ) )
			{
				summary += controlDataResult.getX();
				summary_square += (controlDataResult.getX() * controlDataResult.getX() );
				
				datas.add( controlDataResult.getX() );
			}
			else
			{
				continue;
			}
			// Only the summed results count toward control_cnt.
			control_cnt ++;
		}
		
		// With fewer than two counted values the variance denominator would be zero, so an empty
		// list is returned instead.
		if( control_cnt > 1 )
		{
			// Sample standard deviation over the root of the subgroup size: values 9, 11, 10 give
			// n=3, sum 30, squares 302, so (906-900)/6 = 1 and sigma 1 when the size is 1.
			double sigma = ( Math.sqrt( ( ( control_cnt * summary_square - ( summary * summary ) ) / ( control_cnt * ( control_cnt - 1 ) ) ) ) ) / Math.sqrt( subGroupSize );
			double k = ( sigma * 0.5 );
			double h = ( sigma * 4 );
			
			double c_plus = 0;
			double c_minus = 0;
			int n_plus = 0;
			int n_minus = 0;
			
			int i = 0;
			for( double data : datas )
			{
				CuSumResultInfo resultInfo = new CuSumResultInfo();
				resultInfo.setH( h );
				resultInfo.setK( k );
				resultInfo.setSigma( sigma );
				
				double pre_c_plus = 0;
				int pre_n_plus = 0;
				double pre_c_minus = 0;
				int pre_n_minus = 0;
				
				// The first point starts both sums and both counts from zero.
				if( i != 0 )
				{
					pre_c_plus = resultInfos.get( i-1 ).getUpperCuSum();
					pre_n_plus = resultInfos.get( i-1 ).getUpperN();
					
					pre_c_minus = resultInfos.get( i-1 ).getLowerCuSum();
					pre_n_minus = resultInfos.get( i-1 ).getLowerN();
				}
				
				// With target 10 and k 0.5, the value 9 gives upper 0 and lower 0.5 with lower
				// count 1; a following 11 gives upper 0.5 with count 1, and lower max(0, -1) = 0
				// with its count reset.
				c_plus = Math.max( 0 , data - (target + k ) + pre_c_plus );
				resultInfo.setUpperCuSum( c_plus );
				
				if( c_plus > 0 )	n_plus = pre_n_plus + 1;
				else				n_plus = 0;
				
				resultInfo.setUpperN( n_plus );
				
				c_minus = Math.max( 0 , target - k - data + pre_c_minus );
				
				resultInfo.setLowerCuSum( c_minus );
				if( c_minus > 0 )	n_minus = pre_n_minus + 1;
				else				n_minus = 0;
				
				resultInfo.setLowerN( n_minus );
							
				i ++;
				
				resultInfos.add( resultInfo );
			}
			
			return resultInfos;
		}
		else
		{
			return resultInfos;
		}
	}
	
	
}
