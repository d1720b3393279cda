/*
 * Concrete constant map that logs under its own class and adds a custom field, Lot_TrackOut. The
 * constructor sets the logger before any load; load runs the parent load, then applies the same
 * definitions map to the fields declared here.
 */
package kr.co.dormerex.greentrack.generic.master;

import java.lang.reflect.Field;

import kr.co.dormerex.greentrack.generic.exception.ExceptionNotify;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConstantMap extends AbstractConstantMap {

	private static Log log = LogFactory.getLog(ConstantMap.class);
	
	public ConstantMap() {
		setLogger();
	}
	
	@Override
	public void setLogger() {
		this.parentLog = log;
		
	}
	
	@Override
	public void load() {
		// Load the common constants, then apply the definitions to the custom fields
		try {
			super.load();
			// super.load catches its own failures, so this loop still runs after a failed query
			// and applies whatever map is current.
			for (Field field : ConstantMap.class.getDeclaredFields()) {
				this.setValue(constantDefsMap, field);
			}

			log.info("Load Custom Common " + ConstantMap.class.getSimpleName() + " successfully.");
		}
		catch (Exception e) {
			log.error(e, e);
			ExceptionNotify.notifyException(e);
		}
	}

	// !!! DO NOT MODIFY BELOW !!!

   // LotState

	public String Lot_TrackOut = "TrackOut";

}
