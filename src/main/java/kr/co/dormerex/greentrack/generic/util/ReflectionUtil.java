/*
 * Copies field values between DataInfo objects by reflection, matching fields by name and
 * converting numeric and boolean values through their string form. Errors are logged at warn
 * level, with the stack trace only when debug is enabled, and are not rethrown.
 */
package kr.co.dormerex.greentrack.generic.util;

import java.lang.reflect.Field;

import kr.co.dormerex.greenframe.orm.info.DataInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReflectionUtil 
{

	private static Log log = LogFactory.getLog(ReflectionUtil.class);
	
	/**
	 * The field must already be accessible; dataInfoCopy makes it so before calling.
	 */
	public static void copyFieldValue(Field field, Object target, Object value)
	{
		try {
			Class<?> type = field.getType( );
			if( type.equals(Double.class) || type.equals(double.class) ) {
				// Parsing goes through String.valueOf, so a null value becomes "null": numeric
				// parses then throw and are logged, leaving the field unchanged, while
				// Boolean.parseBoolean sets false.
				field.set(target, Double.parseDouble( String.valueOf( value ) ) );
			}
			else if( type.equals(Long.class) || type.equals(long.class) ) {
				field.set(target, Long.parseLong( String.valueOf( value ) ) );
			}
			else if( type.equals(Integer.class) || type.equals(int.class) ) {
				field.set(target, Integer.parseInt( String.valueOf( value ) ) );
			}
			else if( type.equals(Float.class) || type.equals(float.class ) ) {
				field.set(target, Float.parseFloat( String.valueOf( value ) ) );
			}
			else if( type.equals(Short.class) || type.equals(short.class) ) {
				field.set(target, Short.parseShort( String.valueOf( value ) ) );
			}
			else if( type.equals(Boolean.class) || type.equals(boolean.class) ) {
				field.set(target, Boolean.parseBoolean( String.valueOf( value ) ) );
			}
			else {
				field.set(target, value);
			}
		}
		catch(Throwable e){
			if (log.isDebugEnabled()) {
				log.warn(e, e);
			} else {
				log.warn(e);
			}
		}
	}
	
	public static void dataInfoCopy(DataInfo sourceData, DataInfo targetData)
	{
		try{
			// Only fields declared by the source's own runtime class are read, not inherited ones,
			// and each is looked up by name on the target's own class.
			Field[] sourcefields = sourceData.getClass().getDeclaredFields();

			for( int i = 0 ; i < sourcefields.length ; i++ ) {
				sourcefields[i].setAccessible(true);
				try {
					Field f = targetData.getClass().getDeclaredField(sourcefields[i].getName());
					f.setAccessible(true);
					//#dataInfoProperty key 가 중첩되어있어 제외처리함.
					if(!(f.getName().equals("key"))){
						copyFieldValue(f, targetData, sourcefields[i].get(sourceData));
					}					
					
				} catch (SecurityException | NoSuchFieldException e) {
					// A target without a field of that name is skipped; any other throwable ends
					// the loop and is logged by the outer catch.
					continue;
				}
			}
		}
		catch(Throwable e){
			if (log.isDebugEnabled()) {
				log.warn(e, e);
			} else {
				log.warn(e);
			}
		}
	}
}
