/*
 * Names the operation running on the current thread from the first stack frame whose class name
 * ends in Policy or ServiceImpl, returning "Unknown" when none is found.
 */
package kr.co.dormerex.greentrack.generic.util;

import kr.co.dormerex.greentrack.generic.policy.CommonPolicy;

import org.apache.commons.lang.StringUtils;

public class StackTraceUtils {
	/**
	 * Scans frames from the innermost outward. A "...Policy" class other than CommonPolicy, such
	 * as kr.co.dormerex.greentrack.lot.management.policy.LotPolicy, gives "Lot.Lot.method".
	 * "LotServiceImpl" gives "LotService.method".
	 */
	public static String getServiceOperation() 
	{
		for ( StackTraceElement traceElement : Thread.currentThread().getStackTrace() )
		{
			// CommonPolicy frames are passed over, so the search continues outward to another
			// policy or service frame.
			if ( traceElement.getClassName().endsWith("Policy") && traceElement.getClassName().equals(CommonPolicy.class.getName()) == false )
			{
				String[] strs = StringUtils.split(traceElement.getClassName(), '.');
				
				// Takes the fifth package segment as the service, so a policy class needs at least
				// five dot-separated parts or this throws ArrayIndexOutOfBoundsException.
				String service = new StringBuilder(strs[4].substring(0, 1).toUpperCase()).append(strs[4].substring(1)).toString();
				// Removing six characters strips the "Policy" suffix.
				String policy = strs[strs.length - 1].substring(0, strs[strs.length - 1].length() - 6);
				
				return new StringBuilder(service).append(".").append(policy).append(".").append(traceElement.getMethodName()).toString();
			}
			else if ( traceElement.getClassName().endsWith("ServiceImpl") )
			{
				String[] strs = StringUtils.split(traceElement.getClassName(), '.');
				
				// Removing four characters strips "Impl", leaving the name ending in Service.
				String service = strs[strs.length - 1].substring(0, strs[strs.length - 1].length() - 4);
				
				String operation = traceElement.getMethodName();
				
				return new StringBuilder(service).append(".").append(operation).toString();
			}
		}
		return "Unknown";
	}
}
