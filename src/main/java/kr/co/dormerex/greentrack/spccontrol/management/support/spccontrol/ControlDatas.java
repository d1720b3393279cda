package kr.co.dormerex.greentrack.spccontrol.management.support.spccontrol;

import java.util.ArrayList;

import kr.co.dormerex.greentrack.generic.info.TransitionInfo;

/**
 * Data를 수집하기 위한 List 를 상속
 */
@SuppressWarnings( "serial" )
public class ControlDatas extends ArrayList<Double> implements TransitionInfo
{
}
