/*
 * Stand-in for the greenframe framework: base of the key classes; prints its fields.
 */
package kr.co.dormerex.greenframe.orm.info.access;

import java.io.Serializable;

import kr.co.dormerex.greenframe.util.object.ObjectUtil;

public class FieldAccessor implements Serializable {

	@Override
	public String toString() {
		return ObjectUtil.getString(this);
	}
}
