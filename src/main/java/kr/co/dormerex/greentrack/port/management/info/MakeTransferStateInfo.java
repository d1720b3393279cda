/*
 * Carries a requested transfer state and a validate-event flag as a TransitionInfo, with UDF
 * access inherited from UdfAccessor; it only holds values set by the caller.
 */
package kr.co.dormerex.greentrack.port.management.info;

import kr.co.dormerex.greenframe.orm.info.access.UdfAccessor;
import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

public class MakeTransferStateInfo extends UdfAccessor implements TransitionInfo
{
	private String	transferState;
	private String	validateEventFlag;

	public String getTransferState()
	{
		return transferState;
	}

	public void setTransferState(String transferState)
	{
		this.transferState = transferState;
	}

	public String getValidateEventFlag()
	{
		return validateEventFlag;
	}

	public void setValidateEventFlag(String validateEventFlag)
	{
		this.validateEventFlag = validateEventFlag;
	}
}
