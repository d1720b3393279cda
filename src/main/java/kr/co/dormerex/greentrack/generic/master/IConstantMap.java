package kr.co.dormerex.greentrack.generic.master;

/**
 * This defines constant interface.
 * 
 */
public interface IConstantMap
{
	/*
	 * No Constants.
	 * Constants of any layer must be defined in implement class of AbstractConstantMap.
	 */
}
