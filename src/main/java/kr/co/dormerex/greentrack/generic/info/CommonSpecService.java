/*
 * Adds version lifecycle operations on top of CommonService's row access. Each lifecycle call
 * takes a key, the acting user and a comment, and declares InvalidStateTransitionSignal for a step
 * the state model rejects; the two selects declare NotFoundSignal and DuplicateNameSignal instead.
 */
package kr.co.dormerex.greentrack.generic.info;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.InvalidStateTransitionSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;

/**
 * A versioned specification: checked out by one user to change it, checked in, and one version
 * active at a time.
 */
public interface CommonSpecService<KEY extends KeyInfo, DATA extends DataInfo> extends CommonService<KEY, DATA> {

	/**
	 * Declares NotFoundSignal for a missing key and InvalidStateTransitionSignal when check-in is
	 * not allowed from the current state.
	 */
	void checkIn(KEY keyInfo, String user, String comment) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	void checkOut(KEY keyInfo, String user, String comment) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	void activate(KEY keyInfo, String user, String comment) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	void deActivate(KEY keyInfo, String user, String comment) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * Unlike the other lifecycle calls, it also takes a TransitionInfo describing the change to
	 * apply.
	 */
	void changeSpec(KEY keyInfo, TransitionInfo changeSpecInfo, String user, String comment) throws NotFoundSignal, InvalidStateTransitionSignal, DuplicateNameSignal, FrameworkErrorSignal;

	/**
	 * Returns the version as text rather than a whole row.
	 */
	String selectLatestVersion(KEY keyInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;

	DATA selectOne(KEY keyInfo) throws NotFoundSignal, DuplicateNameSignal, FrameworkErrorSignal;
}
