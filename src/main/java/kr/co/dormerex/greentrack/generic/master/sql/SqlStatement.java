package kr.co.dormerex.greentrack.generic.master.sql;

/**
 * The queries the master maps load from.
 */
public class SqlStatement {

	/**
	 * Every constant name with its value.
	 */
	public static final String ConstantDef = "SELECT constantName, constantValue FROM ConstantDef";

	/**
	 * Every enum value with its enum's usage and constant flag, in value order.
	 */
	public static final String EnumDefUsage = "SELECT d.usage, d.enumName, d.constantFlag, v.enumValue, v.defaultFlag, v.description"
			+ " FROM EnumDef d, EnumDefValue v WHERE d.enumName = v.enumName ORDER BY d.enumName, v.enumValue";

	/**
	 * Every grade of every factory, in grade order.
	 */
	public static final String GradeDef = "SELECT factoryName, gradeType, grade, quantityFlag, initialFlag"
			+ " FROM GradeDefinition ORDER BY factoryName, gradeType, grade";
}
