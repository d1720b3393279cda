/*
 * Flattens the different base-data record types into one holder so that ProcessGroupPolicyUtil can
 * read name, rework flag, position, grades, quantities, consumed materials and udfs without
 * knowing an element's concrete type; the constructor fills the holder, and the setters store
 * whatever reference they are given.
 */
package kr.co.dormerex.greentrack.processgroup.management.policy;

import java.util.List;
import java.util.Map;

import kr.co.dormerex.greenframe.orm.info.ext.BaseDataCInfo;
import kr.co.dormerex.greenframe.orm.info.ext.BaseDataPGSRCInfo;
import kr.co.dormerex.greenframe.orm.info.ext.BaseDataRUInfo;
import kr.co.dormerex.greenframe.orm.info.ext.BaseDataUInfo;
import kr.co.dormerex.greenframe.orm.info.ext.IBaseDataUInfo;

public class PropertiesClassForBaseData {
	
	private String name;	
	private String reworkFlag;
	/**
	 * Raw list taken from the source record; it stays null unless the source is PGSRC or C base
	 * data.
	 */
	private List consumedMaterialSequence;
	/**
	 * The primitive fields stay at 0 or 0.0 when the source type has no such value, so a zero here
	 * cannot be told apart from a real zero in the record.
	 */
	private long position;
	private String grade;
	private String subGrades1;
	private String subGrades2;
	private double subQuantity1;
	private double subQuantity2;	
	
	/**
	 * setUdfs keeps the map reference it receives without copying it, so every object built from
	 * this holder shares that map.
	 */
	private Map<String, String> udfs;
	
	/* Copies the fields available for the concrete base data type; anything else is treated as BaseDataUInfo. */
	public PropertiesClassForBaseData(Object baseData) {

		// The checks run in this order, and the first instanceof that matches decides which fields
		// are read; PGSRC data is the only type that fills position, grades and quantities.
		if (baseData instanceof BaseDataPGSRCInfo) {
			this.setName(((BaseDataPGSRCInfo)baseData).getName());
			this.setReworkFlag(((BaseDataPGSRCInfo)baseData).getReworkFlag());
			this.setPosition(((BaseDataPGSRCInfo)baseData).getPosition());
			this.setGrade(((BaseDataPGSRCInfo)baseData).getGrade());
			this.setSubGrades1(((BaseDataPGSRCInfo)baseData).getSubGrades1());
			this.setSubGrades2(((BaseDataPGSRCInfo)baseData).getSubGrades2());
			this.setSubQuantity1(((BaseDataPGSRCInfo)baseData).getSubQuantity1());
			this.setSubQuantity2(((BaseDataPGSRCInfo)baseData).getSubQuantity2());
			this.setConsumedMaterialSequence(((BaseDataPGSRCInfo)baseData).getConsumedMaterialSequence());
			this.setUdfs(((BaseDataPGSRCInfo)baseData).getUdfs());
		} else if (baseData instanceof BaseDataRUInfo){
			this.setName(((BaseDataRUInfo)baseData).getName());
			this.setReworkFlag(((BaseDataRUInfo)baseData).getReworkFlag());
			this.setUdfs(((BaseDataRUInfo)baseData).getUdfs());
		} else if (baseData instanceof BaseDataCInfo){
			this.setName(((BaseDataCInfo)baseData).getName());
			this.setConsumedMaterialSequence(((BaseDataCInfo)baseData).getConsumedMaterialSequence());			
			this.setUdfs(((BaseDataCInfo)baseData).getUdfs());
		} else{
			// Any other object is cast to BaseDataUInfo. A non-matching type throws
			// ClassCastException here, and a null argument passes the cast but throws
			// NullPointerException on getName.
			IBaseDataUInfo baseInfo = ((BaseDataUInfo)baseData);
			this.setName(baseInfo.getName());
			this.setUdfs(baseInfo.getUdfs());			
		}
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getReworkFlag() {
		return reworkFlag;
	}
	
	public void setReworkFlag(String reworkFlag) {
		this.reworkFlag = reworkFlag;
	}

	public Map<String, String> getUdfs() {
		return udfs;
	}

	public void setUdfs(Map<String, String> udfs) {
		this.udfs = udfs;
	}

	public List getConsumedMaterialSequence() {
		return consumedMaterialSequence;
	}

	public void setConsumedMaterialSequence(List consumedMaterialSequence) {
		this.consumedMaterialSequence = consumedMaterialSequence;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSubGrades1() {
		return subGrades1;
	}

	public void setSubGrades1(String subGrades1) {
		this.subGrades1 = subGrades1;
	}

	public String getSubGrades2() {
		return subGrades2;
	}

	public void setSubGrades2(String subGrades2) {
		this.subGrades2 = subGrades2;
	}

	public double getSubQuantity1() {
		return subQuantity1;
	}

	public void setSubQuantity1(double subQuantity1) {
		this.subQuantity1 = subQuantity1;
	}

	public double getSubQuantity2() {
		return subQuantity2;
	}

	public void setSubQuantity2(double subQuantity2) {
		this.subQuantity2 = subQuantity2;
	}
}
