package kr.co.dormerex.greentrack.generic.exception;

import java.util.Arrays;

/**
 * An error found by greenTrack, named by a code (for example "InvalidArgumentsException") with
 * the values that explain it.
 */
public class FrameworkErrorSignal extends RuntimeException {

	private String code;
	private Object[] args;

	public FrameworkErrorSignal(String code, Object... args) {
		this(code, null, args);
	}

	public FrameworkErrorSignal(String code, Throwable cause, Object... args) {
		super(code + (args == null || args.length == 0 ? "" : " " + Arrays.toString(args)), cause);
		this.code = code;
		this.args = args;
	}

	public String getCode() {
		return code;
	}

	public Object[] getArgs() {
		return args;
	}
}
