-- greenTrack schema (H2 in Oracle mode). One table per data class, named as the class; the key's
-- and the class's fields are the columns; user-defined columns are extra columns.

-- The hosts and applications that run greenTrack (ApplicationRegister).
CREATE TABLE SERVER (
	NAME VARCHAR2(255) NOT NULL,
	HOSTNAME VARCHAR2(255),
	IP VARCHAR2(255),
	PRIMARY KEY (NAME)
);

CREATE TABLE APPLICATION (
	SERVER VARCHAR2(255) NOT NULL,
	NAME VARCHAR2(255) NOT NULL,
	APPLICATIONGROUP VARCHAR2(255),
	AUTOBUNDLEINSTALL VARCHAR2(1),
	AUTOSTART VARCHAR2(1),
	PORT VARCHAR2(255),
	STATE VARCHAR2(255),
	USECLEANOPTION VARCHAR2(1),
	EVENTTIME TIMESTAMP,
	PRIMARY KEY (SERVER, NAME)
);

-- The grades of each factory and grade type (GradeMap); quantityFlag and initialFlag are Y or N.
CREATE TABLE GradeDefinition (
	factoryName VARCHAR2(255) NOT NULL,
	gradeType VARCHAR2(255) NOT NULL,
	grade VARCHAR2(255) NOT NULL,
	description VARCHAR2(255),
	quantityFlag VARCHAR2(1),
	initialFlag VARCHAR2(1),
	PRIMARY KEY (factoryName, gradeType, grade)
);

-- Object definitions (008_object): types, attributes, operations and what hangs on them, the
-- behaviours with their ordered policies and switched-on validations, constants and enums.

CREATE TABLE ObjectTypeDef (
	typeName VARCHAR2(255) NOT NULL,
	description VARCHAR2(255),
	attributeFlag VARCHAR2(255),
	extendedCFlag VARCHAR2(255),
	extendedTFlag VARCHAR2(255),
	operationFlag VARCHAR2(255),
	policyFlag VARCHAR2(255),
	historyTypeName VARCHAR2(255),
	nameSpaceName VARCHAR2(255),
	PRIMARY KEY (typeName)
);

-- attributeType: Standard, ExtendedC (user-defined column carried in udfs) or ExtendedT.
CREATE TABLE ObjectAttributeDef (
	typeName VARCHAR2(255) NOT NULL,
	position NUMBER NOT NULL,
	attributeName VARCHAR2(255),
	attributeType VARCHAR2(255),
	dataType VARCHAR2(255),
	primaryKeyFlag VARCHAR2(255),
	PRIMARY KEY (typeName, position)
);

CREATE TABLE ObjectOperationDef (
	typeName VARCHAR2(255) NOT NULL,
	operationName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (typeName, operationName)
);

CREATE TABLE ObjectEventDef (
	typeName VARCHAR2(255) NOT NULL,
	operationName VARCHAR2(255) NOT NULL,
	eventName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (typeName, operationName, eventName)
);

CREATE TABLE ObjectPolicyDef (
	typeName VARCHAR2(255) NOT NULL,
	operationName VARCHAR2(255) NOT NULL,
	policyName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (typeName, operationName, policyName)
);

CREATE TABLE ObjectValidationDef (
	typeName VARCHAR2(255) NOT NULL,
	operationName VARCHAR2(255) NOT NULL,
	validationName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (typeName, operationName, validationName)
);

-- defaultFlag 'Y' marks the behaviour used when an event names none.
CREATE TABLE ObjectBehavior (
	behaviorName VARCHAR2(255) NOT NULL,
	defaultFlag VARCHAR2(255),
	PRIMARY KEY (behaviorName)
);

-- The policies run for one behaviour, type and operation, in position order.
CREATE TABLE ObjectBehaviorPolicy (
	behaviorName VARCHAR2(255) NOT NULL,
	typeName VARCHAR2(255) NOT NULL,
	operationName VARCHAR2(255) NOT NULL,
	position NUMBER NOT NULL,
	policyName VARCHAR2(255),
	PRIMARY KEY (behaviorName, typeName, operationName, position)
);

CREATE TABLE ObjectBehaviorValidation (
	behaviorName VARCHAR2(255) NOT NULL,
	typeName VARCHAR2(255) NOT NULL,
	operationName VARCHAR2(255) NOT NULL,
	validationName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (behaviorName, typeName, operationName, validationName)
);

CREATE TABLE ConstantDef (
	constantName VARCHAR2(255) NOT NULL,
	constantValue VARCHAR2(255),
	PRIMARY KEY (constantName)
);

-- constantFlag 'Y': the enum's values are constant names, resolved through ConstantDef.
CREATE TABLE EnumDef (
	enumName VARCHAR2(255) NOT NULL,
	description VARCHAR2(255),
	accessType VARCHAR2(255),
	usage VARCHAR2(255),
	constantFlag VARCHAR2(255),
	PRIMARY KEY (enumName)
);

CREATE TABLE EnumDefValue (
	enumName VARCHAR2(255) NOT NULL,
	enumValue VARCHAR2(255) NOT NULL,
	defaultFlag VARCHAR2(255),
	description VARCHAR2(255),
	PRIMARY KEY (enumName, enumValue)
);


-- POS policy definitions (009_policy) and the POS condition id sequence.

CREATE TABLE POSPolicyDef (
	policyName VARCHAR2(255) NOT NULL,
	policyMultiplicity VARCHAR2(255),
	policyTypeName VARCHAR2(255),
	accessType VARCHAR2(255),
	PRIMARY KEY (policyName)
);

CREATE TABLE POSConditionDef (
	conditionName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (conditionName)
);

-- HISTORYTYPENAME is a user-defined column: the table POSPolicyServiceImpl.addHistory writes a
-- policy's history rows to; empty means no history.
CREATE TABLE POSPolicyConditionDef (
	policyName VARCHAR2(255) NOT NULL,
	conditionName VARCHAR2(255) NOT NULL,
	searchPosition NUMBER,
	viewPosition NUMBER,
	HISTORYTYPENAME VARCHAR2(255),
	PRIMARY KEY (policyName, conditionName)
);

CREATE TABLE POSPolicyAttributeDef (
	policyName VARCHAR2(255) NOT NULL,
	position NUMBER NOT NULL,
	attributeName VARCHAR2(255),
	dataType VARCHAR2(255),
	caption VARCHAR2(255),
	primaryKeyFlag VARCHAR2(255),
	PRIMARY KEY (policyName, position)
);

CREATE TABLE POSConditionAttributeDef (
	conditionName VARCHAR2(255) NOT NULL,
	position NUMBER NOT NULL,
	attributeName VARCHAR2(255),
	dataType VARCHAR2(255),
	caption VARCHAR2(255),
	PRIMARY KEY (conditionName, position)
);

CREATE TABLE POSAttributeHistory (
	policyName VARCHAR2(255) NOT NULL,
	attributeName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	oldAttributeValue VARCHAR2(255),
	newAttributeValue VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	PRIMARY KEY (policyName, attributeName, timeKey)
);

-- ConditionId of the rows of every "<conditionName>Policy" table.
CREATE SEQUENCE POSCONDITIONID START WITH 1 INCREMENT BY 1;

-- The SQL Server path of POSPolicyServiceImpl takes the next ConditionId through this procedure;
-- it answers one row with the column NEXTVAL.
CREATE ALIAS POSCONDITIONID_NEXTVAL AS $$
java.sql.ResultSet nextval(java.sql.Connection c) throws Exception {
	// H2 first calls the function only to learn its columns; the sequence moves on the real call.
	if ("jdbc:columnlist:connection".equals(c.getMetaData().getURL()))
		return c.createStatement().executeQuery("SELECT CAST(NULL AS BIGINT) AS NEXTVAL FROM DUAL WHERE 1=0");
	return c.createStatement().executeQuery("SELECT POSCONDITIONID.NEXTVAL AS NEXTVAL");
}
$$;

-- Areas, factories (001_greentrack), alarms (002_util), locale texts (006_locale) and machines
-- (016_greentrack): one table per data class, columns named as the key's and the class's fields.
-- GradeDefinition is already in schema.sql.
-- FactoryCalendar has a column named year, a keyword of H2: the JDBC URL needs NON_KEYWORDS=YEAR.

CREATE TABLE Area (
	areaName VARCHAR2(255) NOT NULL,
	description VARCHAR2(255),
	areaType VARCHAR2(255),
	factoryName VARCHAR2(255),
	superAreaName VARCHAR2(255),
	resourceState VARCHAR2(255),
	PRIMARY KEY (areaName)
);

CREATE TABLE AreaAttributeHistory (
	areaName VARCHAR2(255) NOT NULL,
	attributeName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	oldAttributeValue VARCHAR2(255),
	newAttributeValue VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	PRIMARY KEY (areaName, attributeName, timeKey)
);

CREATE TABLE MESFactory (
	factoryName VARCHAR2(255) NOT NULL,
	description VARCHAR2(255),
	PRIMARY KEY (factoryName)
);

CREATE TABLE MESFactoryAttributeHistory (
	factoryName VARCHAR2(255) NOT NULL,
	attributeName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	oldAttributeValue VARCHAR2(255),
	newAttributeValue VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	PRIMARY KEY (factoryName, attributeName, timeKey)
);

CREATE TABLE FactoryCalendar (
	factoryName VARCHAR2(255) NOT NULL,
	factoryDate TIMESTAMP NOT NULL,
	year NUMBER,
	monthOfYear NUMBER,
	dayOfMonth NUMBER,
	weekOfYear NUMBER,
	dayOfYear NUMBER,
	dayOfWeek NUMBER,
	workDayFlag VARCHAR2(255),
	PRIMARY KEY (factoryName, factoryDate)
);

CREATE TABLE FactoryCalendarShift (
	factoryName VARCHAR2(255) NOT NULL,
	factoryDate TIMESTAMP NOT NULL,
	shiftName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (factoryName, factoryDate, shiftName)
);

CREATE TABLE FactoryShift (
	factoryName VARCHAR2(255) NOT NULL,
	shiftName VARCHAR2(255) NOT NULL,
	shiftStartHour NUMBER,
	shiftStartMinute NUMBER,
	shiftEndHour NUMBER,
	shiftEndMinute NUMBER,
	PRIMARY KEY (factoryName, shiftName)
);

CREATE TABLE FactoryRelation (
	sourceFactoryName VARCHAR2(255) NOT NULL,
	destinationFactoryName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (sourceFactoryName, destinationFactoryName)
);

CREATE TABLE Alarm (
	alarmId VARCHAR2(255) NOT NULL,
	alarmTimeKey VARCHAR2(255) NOT NULL,
	alarmState VARCHAR2(255),
	lastEventName VARCHAR2(255),
	lastEventTimeKey VARCHAR2(255),
	lastEventTime TIMESTAMP,
	lastEventUser VARCHAR2(255),
	lastEventComment VARCHAR2(255),
	PRIMARY KEY (alarmId, alarmTimeKey)
);

CREATE TABLE AlarmHistory (
	alarmId VARCHAR2(255) NOT NULL,
	alarmTimeKey VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	alarmState VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	PRIMARY KEY (alarmId, alarmTimeKey, timeKey)
);

CREATE TABLE LocaleDefinition (
	localeName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (localeName)
);

CREATE TABLE LocaleResource (
	systemName VARCHAR2(255) NOT NULL,
	resourceType VARCHAR2(255) NOT NULL,
	resourceName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (systemName, resourceType, resourceName)
);

CREATE TABLE LocaleResourceValue (
	localeName VARCHAR2(255) NOT NULL,
	systemName VARCHAR2(255) NOT NULL,
	resourceType VARCHAR2(255) NOT NULL,
	resourceName VARCHAR2(255) NOT NULL,
	resourceValue VARCHAR2(4000),
	PRIMARY KEY (localeName, systemName, resourceType, resourceName)
);

CREATE TABLE MachineSpec (
	machineName VARCHAR2(255) NOT NULL,
	machineType VARCHAR2(255),
	detailMachineType VARCHAR2(255),
	description VARCHAR2(255),
	factoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	superMachineName VARCHAR2(255),
	machineGroupName VARCHAR2(255),
	vendor VARCHAR2(255),
	model VARCHAR2(255),
	serialNo VARCHAR2(255),
	processUnit VARCHAR2(255),
	processCapacity NUMBER,
	processGroupSizeMin NUMBER,
	processGroupSizeMax NUMBER,
	defaultRecipeNameSpaceName VARCHAR2(255),
	machineStateModelName VARCHAR2(255),
	PRIMARY KEY (machineName)
);

CREATE TABLE Machine (
	machineName VARCHAR2(255) NOT NULL,
	machineStateName VARCHAR2(255),
	resourceState VARCHAR2(255),
	e10State VARCHAR2(255),
	lastEventName VARCHAR2(255),
	lastEventTimeKey VARCHAR2(255),
	lastEventTime TIMESTAMP,
	lastEventUser VARCHAR2(255),
	lastEventComment VARCHAR2(255),
	PRIMARY KEY (machineName)
);

-- State models of machines (CommonPolicyUtil.getMachineState*, AbstractLotPolicy.makeMachineState):
-- each state stands for a resource state and an E10 state; an event leads from an old state (NULL
-- for the model's entry) to a new one, so StateModelEvent has no primary key.
CREATE TABLE StateModel (
	stateModelName VARCHAR2(255) NOT NULL,
	initialState VARCHAR2(255),
	PRIMARY KEY (stateModelName)
);

CREATE TABLE StateModelState (
	stateModelName VARCHAR2(255) NOT NULL,
	stateName VARCHAR2(255) NOT NULL,
	resourceState VARCHAR2(255),
	E10State VARCHAR2(255),
	PRIMARY KEY (stateModelName, stateName)
);

CREATE TABLE StateModelEvent (
	stateModelName VARCHAR2(255) NOT NULL,
	eventName VARCHAR2(255) NOT NULL,
	oldStateName VARCHAR2(255),
	newStateName VARCHAR2(255) NOT NULL
);

-- Behaviour policies of machines: for each operation the policy methods of <Operation>Policy,
-- in the order they run (doWork itself sets the event fields first).
