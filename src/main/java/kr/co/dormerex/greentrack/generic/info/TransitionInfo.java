package kr.co.dormerex.greentrack.generic.info;

/**
 * The input of one state change (an operation's *Info class); the policies read its fields.
 */
public interface TransitionInfo {
}
