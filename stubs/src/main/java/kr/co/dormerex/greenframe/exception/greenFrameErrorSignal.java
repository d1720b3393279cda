/*
 * Stand-in for the greenframe framework: an error raised by the framework, with a code and the
 * values that explain it.
 */
package kr.co.dormerex.greenframe.exception;

import java.util.Arrays;

public class greenFrameErrorSignal extends RuntimeException {

	private String code;
	private Object[] args;

	public greenFrameErrorSignal(String code, Object... args) {
		this(code, null, args);
	}

	public greenFrameErrorSignal(String code, Throwable cause, Object... args) {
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
