/*
 * Builds the SQL fragment " key in ('v1','v2') " from the keys of DataInfo objects, prefixed with
 * " and " unless isStart is set, for appending to a where clause. Both overloads run the same
 * steps; each picks a string-rebuilding path for up to 100 items and a single StringBuilder path
 * above that, and both paths give the same text.
 */
package kr.co.dormerex.greentrack.generic.util;

import java.util.List;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.util.object.ObjectUtil;

public class QueryUtil 
{
	public static String makeInString(String key, DataInfo[] dataList, boolean isStart)
	{
		// A null or empty input gives the empty string, so the result can be appended without a
		// check.
		if ( dataList == null || dataList.length == 0 )
			return "";
		
		int valueCount = 0;
		
		if ( dataList.length <= 100 )
		{
			String sqlStatement = null;
			
			if ( isStart )
				sqlStatement = new StringBuilder(" ").append(key).append(" in ('").toString();
			else
				sqlStatement = new StringBuilder(" and ").append(key).append(" in ('").toString();
			
			for ( DataInfo dataInfo : dataList )
			{
				String value = ObjectUtil.getString(dataInfo.getKey());
				// Null and empty values are skipped and not counted, so a list of only blanks also
				// yields the empty string.
				if ( value != null && value.isEmpty() == false )
				{
					// quotes are doubled so the value stays inside its SQL literal
					sqlStatement = new StringBuilder(sqlStatement).append(value.replace("'", "''")).append("','").toString();
					
					valueCount++;
				}
			}
			
			if ( valueCount == 0 )
				return "";
			
			// Dropping the last two characters of the final "','" keeps its opening quote; e.g.
			// key ID, values A and B, isStart false build " and ID in ('A','B','", which becomes "
			// and ID in ('A','B') ".
			return new StringBuilder(sqlStatement.substring(0, sqlStatement.length() - 2)).append(") ").toString();
		}
		else
		{
			StringBuilder sqlStatement = new StringBuilder();
			
			if ( isStart )
				sqlStatement.append(" ").append(key).append(" in ('");
			else
				sqlStatement.append(" and ").append(key).append(" in ('");
			
			for ( DataInfo dataInfo : dataList )
			{
				String value = ObjectUtil.getString(dataInfo.getKey());
				if ( value != null && value.isEmpty() == false )
				{
					sqlStatement.append(value.replace("'", "''")).append("','");
					
					valueCount++;
				}
			}
			
			if ( valueCount == 0 )
				return "";
			
			// Deleting the last two characters here trims the same way as the substring in the
			// smaller path.
			return sqlStatement.delete(sqlStatement.length() - 2, sqlStatement.length()).append(") ").toString();
		}
	}
	
	/**
	 * Mirrors the array overload step for step for a List input.
	 */
	public static String makeInString(String key, List<DataInfo> dataList, boolean isStart)
	{
		if ( dataList == null || dataList.size() == 0 )
			return "";
		
		int valueCount = 0;
		
		if ( dataList.size() <= 100 )
		{
			String sqlStatement = null;
			
			if ( isStart )
				sqlStatement = new StringBuilder(" ").append(key).append(" in ('").toString();
			else
				sqlStatement = new StringBuilder(" and ").append(key).append(" in ('").toString();
			
			for ( DataInfo dataInfo : dataList )
			{
				// A null element in the list throws NullPointerException at getKey, as it does in
				// the array overload.
				String value = ObjectUtil.getString(dataInfo.getKey());
				if ( value != null && value.isEmpty() == false )
				{
					sqlStatement = new StringBuilder(sqlStatement).append(value.replace("'", "''")).append("','").toString();
					
					valueCount++;
				}
			}
			
			if ( valueCount == 0 )
				return "";
			
			return new StringBuilder(sqlStatement.substring(0, sqlStatement.length() - 2)).append(") ").toString();
		}
		else 
		{
			StringBuilder sqlStatement = new StringBuilder();
			
			if ( isStart )
				sqlStatement.append(" ").append(key).append(" in ('");
			else
				sqlStatement.append(" and ").append(key).append(" in ('");
			
			for ( DataInfo dataInfo : dataList )
			{
				String value = ObjectUtil.getString(dataInfo.getKey());
				if ( value != null && value.isEmpty() == false )
				{
					sqlStatement.append(value.replace("'", "''")).append("','");
					
					valueCount++;
				}
			}
			
			if ( valueCount == 0 )
				return "";
			
			return sqlStatement.delete(sqlStatement.length() - 2, sqlStatement.length()).append(") ").toString();
		}
	}
}
