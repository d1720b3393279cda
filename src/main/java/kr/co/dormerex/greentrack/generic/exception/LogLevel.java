package kr.co.dormerex.greentrack.generic.exception;

/**
 * The level at which a signal is logged when it is notified.
 */
public enum LogLevel {
	Debug, Info, Warn, Error
}
