package kr.co.dormerex.greentrack.generic.exception;

import java.lang.reflect.InvocationTargetException;

import kr.co.dormerex.greenframe.exception.greenFrameErrorSignal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DuplicateKeyException;

/**
 * Turns any failure into the signal a caller of greenTrack receives: the four signals pass as
 * they are, a reflective call's wrapper is opened, a duplicate key becomes DuplicateNameSignal
 * and anything else an UnexpectedException FrameworkErrorSignal.
 */
public class ExceptionNotify {

	private static Log log = LogFactory.getLog(ExceptionNotify.class);

	public static RuntimeException getNotifyException(Throwable e) {
		while (e instanceof InvocationTargetException && e.getCause() != null)
			e = e.getCause();
		if (e instanceof NotFoundSignal || e instanceof DuplicateNameSignal
				|| e instanceof InvalidStateTransitionSignal || e instanceof FrameworkErrorSignal
				|| e instanceof greenFrameErrorSignal) {
			log.debug(e.getMessage());
			return (RuntimeException) e;
		}
		if (e instanceof DuplicateKeyException)
			return new DuplicateNameSignal(e.getMessage(), e);
		log.error(e, e);
		return new FrameworkErrorSignal("UnexpectedException", e, String.valueOf(e));
	}

	/**
	 * Throws the signal for the failure.
	 */
	public static void notifyException(Throwable e) {
		throw getNotifyException(e);
	}
}
