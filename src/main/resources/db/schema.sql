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

-- Object definitions: types, attributes, operations and what hangs on them, the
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


-- POS policy definitions and the POS condition id sequence.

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

-- Areas, factories, alarms, locale texts and machines: one table per data class, columns named as the key's and the class's fields.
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

CREATE TABLE Recipe (
	recipeNameSpaceName VARCHAR2(255) NOT NULL,
	recipeName VARCHAR2(255) NOT NULL,
	PRIMARY KEY (recipeNameSpaceName, recipeName)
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

-- Durables and durable specs, product request plans,
-- ports and port specs, SPC user-defined limits:
-- one table per data class, columns named as the key's and the class's fields.

CREATE TABLE Durable (
	durableName VARCHAR2(255) NOT NULL,
	durableType VARCHAR2(255),
	durableSpecName VARCHAR2(255),
	durableSpecVersion VARCHAR2(255),
	materialLocationName VARCHAR2(255),
	transportGroupName VARCHAR2(255),
	timeUsedLimit NUMBER,
	durationUsedLimit NUMBER,
	timeUsed NUMBER,
	durationUsed NUMBER,
	capacity NUMBER,
	lotQuantity NUMBER,
	factoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	durableState VARCHAR2(255),
	durableCleanState VARCHAR2(255),
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	lastEventName VARCHAR2(255),
	lastEventTimeKey VARCHAR2(255),
	lastEventTime TIMESTAMP,
	lastEventUser VARCHAR2(255),
	lastEventComment VARCHAR2(255),
	CONSTRAINT Durable_PK PRIMARY KEY (durableName)
);

CREATE TABLE DurableHistory (
	durableName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	durableType VARCHAR2(255),
	durableSpecName VARCHAR2(255),
	durableSpecVersion VARCHAR2(255),
	materialLocationName VARCHAR2(255),
	transportGroupName VARCHAR2(255),
	timeUsedLimit NUMBER,
	durationUsedLimit NUMBER,
	timeUsed NUMBER,
	durationUsed NUMBER,
	capacity NUMBER,
	lotQuantity NUMBER,
	factoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	durableState VARCHAR2(255),
	durableCleanState VARCHAR2(255),
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	consumerLotName VARCHAR2(255),
	consumerProductName VARCHAR2(255),
	consumerTimeKey VARCHAR2(255),
	consumerPOName VARCHAR2(255),
	consumerPOVersion VARCHAR2(255),
	cancelFlag VARCHAR2(255),
	cancelTimeKey VARCHAR2(255),
	CONSTRAINT DurableHistory_PK PRIMARY KEY (durableName, timeKey)
);

CREATE TABLE DurableAttributeHistory (
	durableName VARCHAR2(255) NOT NULL,
	attributeName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	oldAttributeValue VARCHAR2(255),
	newAttributeValue VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	CONSTRAINT DurableAttributeHistory_PK PRIMARY KEY (durableName, attributeName, timeKey)
);

-- selectLatestVersion reads the first row in the order of the index DurableSpec_PK (Oracle: index_desc hint),
-- so the primary key uses a unique index with the version descending.
CREATE TABLE DurableSpec (
	factoryName VARCHAR2(255) NOT NULL,
	durableSpecName VARCHAR2(255) NOT NULL,
	durableSpecVersion VARCHAR2(255) NOT NULL,
	description VARCHAR2(255),
	durableType VARCHAR2(255),
	timeUsedLimit NUMBER,
	durationUsedLimit NUMBER,
	defaultCapacity NUMBER,
	checkState VARCHAR2(255),
	checkOutTime TIMESTAMP,
	checkOutUser VARCHAR2(255),
	activeState VARCHAR2(255),
	createTime TIMESTAMP,
	createUser VARCHAR2(255)
);
CREATE UNIQUE INDEX DurableSpec_PK ON DurableSpec (factoryName, durableSpecName, durableSpecVersion DESC);
ALTER TABLE DurableSpec ADD CONSTRAINT DurableSpec_PK PRIMARY KEY (factoryName, durableSpecName, durableSpecVersion);

CREATE TABLE DurableSpecHistory (
	factoryName VARCHAR2(255) NOT NULL,
	durableSpecName VARCHAR2(255) NOT NULL,
	durableSpecVersion VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	description VARCHAR2(255),
	durableType VARCHAR2(255),
	timeUsedLimit NUMBER,
	durationUsedLimit NUMBER,
	defaultCapacity NUMBER,
	checkState VARCHAR2(255),
	checkOutTime TIMESTAMP,
	checkOutUser VARCHAR2(255),
	activeState VARCHAR2(255),
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	CONSTRAINT DurableSpecHistory_PK PRIMARY KEY (factoryName, durableSpecName, durableSpecVersion, timeKey)
);

CREATE TABLE DurableSpecAttributeHistory (
	factoryName VARCHAR2(255) NOT NULL,
	durableSpecName VARCHAR2(255) NOT NULL,
	durableSpecVersion VARCHAR2(255) NOT NULL,
	attributeName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	oldAttributeValue VARCHAR2(255),
	newAttributeValue VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	CONSTRAINT DurableSpecAttributeHistory_PK PRIMARY KEY (factoryName, durableSpecName, durableSpecVersion, attributeName, timeKey)
);

CREATE TABLE ProductRequestPlan (
	productRequestName VARCHAR2(255) NOT NULL,
	assignedMachineName VARCHAR2(255) NOT NULL,
	planReleasedTime TIMESTAMP NOT NULL,
	planFinishedTime TIMESTAMP,
	planQuantity NUMBER,
	releasedQuantity NUMBER,
	finishedQuantity NUMBER,
	productRequestPlanState VARCHAR2(255),
	productRequestPlanHoldState VARCHAR2(255),
	lastEventName VARCHAR2(255),
	lastEventTimeKey VARCHAR2(255),
	lastEventTime TIMESTAMP,
	lastEventUser VARCHAR2(255),
	lastEventComment VARCHAR2(255),
	CONSTRAINT ProductRequestPlan_PK PRIMARY KEY (productRequestName, assignedMachineName, planReleasedTime)
);

CREATE TABLE ProductRequestPlanHistory (
	productRequestName VARCHAR2(255) NOT NULL,
	assignedMachineName VARCHAR2(255) NOT NULL,
	planReleasedTime TIMESTAMP NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	planFinishedTime TIMESTAMP,
	planQuantity NUMBER,
	releasedQuantity NUMBER,
	finishedQuantity NUMBER,
	productRequestPlanState VARCHAR2(255),
	productRequestPlanHoldState VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	CONSTRAINT ProductRequestPlanHistory_PK PRIMARY KEY (productRequestName, assignedMachineName, planReleasedTime, timeKey)
);

CREATE TABLE Port (
	machineName VARCHAR2(255) NOT NULL,
	portName VARCHAR2(255) NOT NULL,
	factoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	portStateName VARCHAR2(255),
	resourceState VARCHAR2(255),
	e10State VARCHAR2(255),
	accessMode VARCHAR2(255),
	transferState VARCHAR2(255),
	portEventName VARCHAR2(255),
	lastEventName VARCHAR2(255),
	lastEventTimeKey VARCHAR2(255),
	lastEventTime TIMESTAMP,
	lastEventUser VARCHAR2(255),
	lastEventComment VARCHAR2(255),
	lastEventFlag VARCHAR2(255),
	reasonCodeType VARCHAR2(255),
	reasonCode VARCHAR2(255),
	CONSTRAINT Port_PK PRIMARY KEY (machineName, portName)
);

CREATE TABLE PortHistory (
	machineName VARCHAR2(255) NOT NULL,
	portName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	factoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	portStateName VARCHAR2(255),
	resourceState VARCHAR2(255),
	e10State VARCHAR2(255),
	accessMode VARCHAR2(255),
	transferState VARCHAR2(255),
	portEventName VARCHAR2(255),
	reasonCodeType VARCHAR2(255),
	reasonCode VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	eventFlag VARCHAR2(255),
	CONSTRAINT PortHistory_PK PRIMARY KEY (machineName, portName, timeKey)
);

CREATE TABLE PortSpec (
	machineName VARCHAR2(255) NOT NULL,
	portName VARCHAR2(255) NOT NULL,
	portType VARCHAR2(255),
	description VARCHAR2(255),
	factoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	vendor VARCHAR2(255),
	model VARCHAR2(255),
	serialNo VARCHAR2(255),
	portStateModelName VARCHAR2(255),
	CONSTRAINT PortSpec_PK PRIMARY KEY (machineName, portName)
);

CREATE TABLE PortSpecHistory (
	machineName VARCHAR2(255) NOT NULL,
	portName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	portType VARCHAR2(255),
	description VARCHAR2(255),
	factoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	vendor VARCHAR2(255),
	model VARCHAR2(255),
	serialNo VARCHAR2(255),
	portStateModelName VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	CONSTRAINT PortSpecHistory_PK PRIMARY KEY (machineName, portName, timeKey)
);

CREATE TABLE SPCControlUserDefinedLimit (
	SPCLimitName VARCHAR2(255) NOT NULL,
	centerLine NUMBER,
	upperLimit NUMBER,
	lowerLimit NUMBER,
	CONSTRAINT SPCControlUserDefinedLimit_PK PRIMARY KEY (SPCLimitName)
);

-- Products and the process flow, process operation spec and consumable tables: one table per data class, columns named as the key's and the class's fields;
-- the primary key is the key class's fields. User-defined product columns are extra columns of
-- Product (listed in ObjectAttributeDef).

CREATE TABLE Product (
	productName VARCHAR2(255) NOT NULL,
	productionType VARCHAR2(255),
	productSpecName VARCHAR2(255),
	productSpecVersion VARCHAR2(255),
	productSpec2Name VARCHAR2(255),
	productSpec2Version VARCHAR2(255),
	productRequestName VARCHAR2(255),
	originalProductName VARCHAR2(255),
	sourceProductName VARCHAR2(255),
	destinationProductName VARCHAR2(255),
	lotName VARCHAR2(255),
	carrierName VARCHAR2(255),
	position NUMBER,
	productType VARCHAR2(255),
	subProductType VARCHAR2(255),
	subProductUnitQuantity1 NUMBER,
	subProductUnitQuantity2 NUMBER,
	subProductQuantity NUMBER,
	subProductQuantity1 NUMBER,
	subProductQuantity2 NUMBER,
	createSubProductQuantity NUMBER,
	createSubProductQuantity1 NUMBER,
	createSubProductQuantity2 NUMBER,
	productGrade VARCHAR2(255),
	subProductGrades1 VARCHAR2(255),
	subProductGrades2 VARCHAR2(255),
	dueDate TIMESTAMP,
	priority NUMBER,
	factoryName VARCHAR2(255),
	destinationFactoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	productState VARCHAR2(255),
	productProcessState VARCHAR2(255),
	productHoldState VARCHAR2(255),
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	inProductionTime TIMESTAMP,
	inProductionUser VARCHAR2(255),
	lastProcessingTime TIMESTAMP,
	lastProcessingUser VARCHAR2(255),
	lastIdleTime TIMESTAMP,
	lastIdleUser VARCHAR2(255),
	processFlowName VARCHAR2(255),
	processFlowVersion VARCHAR2(255),
	processOperationName VARCHAR2(255),
	processOperationVersion VARCHAR2(255),
	nodeStack VARCHAR2(255),
	reworkState VARCHAR2(255),
	reworkCount NUMBER,
	reworkNodeId VARCHAR2(255),
	branchEndNodeId VARCHAR2(255),
	machineName VARCHAR2(255),
	machineRecipeName VARCHAR2(255),
	processGroupName VARCHAR2(255),
	transportGroupName VARCHAR2(255),
	materialLocationName VARCHAR2(255),
	lastEventName VARCHAR2(255),
	lastEventTimeKey VARCHAR2(255),
	lastEventTime TIMESTAMP,
	lastEventUser VARCHAR2(255),
	lastEventComment VARCHAR2(255),
	lastEventFlag VARCHAR2(255),
	reasonCodeType VARCHAR2(255),
	reasonCode VARCHAR2(255),
	PRIMARY KEY (productName)
);

-- One row per product event; undo marks a row canceled (cancelFlag "C").
CREATE TABLE ProductHistory (
	productName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	productionType VARCHAR2(255),
	productSpecName VARCHAR2(255),
	productSpecVersion VARCHAR2(255),
	productSpec2Name VARCHAR2(255),
	productSpec2Version VARCHAR2(255),
	productRequestName VARCHAR2(255),
	originalProductName VARCHAR2(255),
	sourceProductName VARCHAR2(255),
	destinationProductName VARCHAR2(255),
	lotName VARCHAR2(255),
	carrierName VARCHAR2(255),
	position NUMBER,
	productType VARCHAR2(255),
	subProductType VARCHAR2(255),
	subProductUnitQuantity1 NUMBER,
	subProductUnitQuantity2 NUMBER,
	subProductQuantity NUMBER,
	subProductQuantity1 NUMBER,
	subProductQuantity2 NUMBER,
	createSubProductQuantity NUMBER,
	createSubProductQuantity1 NUMBER,
	createSubProductQuantity2 NUMBER,
	productGrade VARCHAR2(255),
	subProductGrades1 VARCHAR2(255),
	subProductGrades2 VARCHAR2(255),
	dueDate TIMESTAMP,
	priority NUMBER,
	factoryName VARCHAR2(255),
	destinationFactoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	productState VARCHAR2(255),
	productProcessState VARCHAR2(255),
	productHoldState VARCHAR2(255),
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	inProductionTime TIMESTAMP,
	inProductionUser VARCHAR2(255),
	lastProcessingTime TIMESTAMP,
	lastProcessingUser VARCHAR2(255),
	lastIdleTime TIMESTAMP,
	lastIdleUser VARCHAR2(255),
	processFlowName VARCHAR2(255),
	processFlowVersion VARCHAR2(255),
	processOperationName VARCHAR2(255),
	processOperationVersion VARCHAR2(255),
	nodeStack VARCHAR2(255),
	reworkState VARCHAR2(255),
	reworkCount NUMBER,
	reworkNodeId VARCHAR2(255),
	branchEndNodeId VARCHAR2(255),
	machineName VARCHAR2(255),
	machineRecipeName VARCHAR2(255),
	processGroupName VARCHAR2(255),
	transportGroupName VARCHAR2(255),
	materialLocationName VARCHAR2(255),
	reasonCodeType VARCHAR2(255),
	reasonCode VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	eventFlag VARCHAR2(255),
	cancelFlag VARCHAR2(255),
	cancelTimeKey VARCHAR2(255),
	consumerLotName VARCHAR2(255),
	consumerProductName VARCHAR2(255),
	consumerTimeKey VARCHAR2(255),
	consumedProductName VARCHAR2(255),
	consumedDurableName VARCHAR2(255),
	consumedConsumableName VARCHAR2(255),
	PRIMARY KEY (productName, timeKey)
);

-- One row per change of a user-defined product attribute.
CREATE TABLE ProductAttributeHistory (
	productName VARCHAR2(255) NOT NULL,
	attributeName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	oldAttributeValue VARCHAR2(255),
	newAttributeValue VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	PRIMARY KEY (productName, attributeName, timeKey)
);

-- One row per hold reason standing on a product.
CREATE TABLE ProductMultiHold (
	productName VARCHAR2(255) NOT NULL,
	reasonCode VARCHAR2(255) NOT NULL,
	eventTime TIMESTAMP,
	eventName VARCHAR2(255),
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	PRIMARY KEY (productName, reasonCode)
);

-- Operations at which a product has future actions of its own.
CREATE TABLE ProductFutureCondition (
	productName VARCHAR2(255) NOT NULL,
	factoryName VARCHAR2(255) NOT NULL,
	processFlowName VARCHAR2(255) NOT NULL,
	processFlowVersion VARCHAR2(255) NOT NULL,
	processOperationName VARCHAR2(255) NOT NULL,
	processOperationVersion VARCHAR2(255) NOT NULL,
	PRIMARY KEY (productName, factoryName, processFlowName, processFlowVersion, processOperationName, processOperationVersion)
);

CREATE TABLE ProductFutureAction (
	productName VARCHAR2(255) NOT NULL,
	factoryName VARCHAR2(255) NOT NULL,
	processFlowName VARCHAR2(255) NOT NULL,
	processFlowVersion VARCHAR2(255) NOT NULL,
	processOperationName VARCHAR2(255) NOT NULL,
	processOperationVersion VARCHAR2(255) NOT NULL,
	position NUMBER NOT NULL,
	actionName VARCHAR2(255),
	actionType VARCHAR2(255),
	attribute1 VARCHAR2(255),
	attribute2 VARCHAR2(255),
	attribute3 VARCHAR2(255),
	behaviorName VARCHAR2(255),
	eventName VARCHAR2(255),
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	reasonCodeType VARCHAR2(255),
	reasonCode VARCHAR2(255),
	PRIMARY KEY (productName, factoryName, processFlowName, processFlowVersion, processOperationName, processOperationVersion, position)
);

CREATE TABLE ProductSpec (
	factoryName VARCHAR2(255) NOT NULL,
	productSpecName VARCHAR2(255) NOT NULL,
	productSpecVersion VARCHAR2(255) NOT NULL,
	activeState VARCHAR2(255),
	PRIMARY KEY (factoryName, productSpecName, productSpecVersion)
);

CREATE TABLE ProcessFlow (
	factoryName VARCHAR2(255) NOT NULL,
	processFlowName VARCHAR2(255) NOT NULL,
	processFlowVersion VARCHAR2(255) NOT NULL,
	activeState VARCHAR2(255),
	PRIMARY KEY (factoryName, processFlowName, processFlowVersion)
);

-- Nodes of all process flows; node ids are unique over all flows and hold no dots.
CREATE TABLE Node (
	nodeId VARCHAR2(255) NOT NULL,
	factoryName VARCHAR2(255),
	processFlowName VARCHAR2(255),
	processFlowVersion VARCHAR2(255),
	nodeType VARCHAR2(255),
	nodeAttribute1 VARCHAR2(255),
	nodeAttribute2 VARCHAR2(255),
	PRIMARY KEY (nodeId)
);

-- The arcs between nodes, read by ProcessFlowIterator. arcType is Normal, Conditional, Rework, Case
-- or Otherwise; a Conditional or Case arc holds its condition in arcAttribute ("name=value" or
-- "name!=value", e.g. "Product.productGrade=G").
CREATE TABLE Arc (
	fromNodeId VARCHAR2(255) NOT NULL,
	toNodeId VARCHAR2(255) NOT NULL,
	arcType VARCHAR2(255),
	arcAttribute VARCHAR2(255),
	PRIMARY KEY (fromNodeId, toNodeId)
);

CREATE TABLE ProcessOperationSpec (
	factoryName VARCHAR2(255) NOT NULL,
	processOperationName VARCHAR2(255) NOT NULL,
	processOperationVersion VARCHAR2(255) NOT NULL,
	defaultAreaName VARCHAR2(255),
	isLogInRequired VARCHAR2(255),
	activeState VARCHAR2(255),
	PRIMARY KEY (factoryName, processOperationName, processOperationVersion)
);

CREATE TABLE Consumable (
	consumableName VARCHAR2(255) NOT NULL,
	quantity NUMBER,
	consumableState VARCHAR2(255),
	transportGroupName VARCHAR2(255),
	materialLocationName VARCHAR2(255),
	lastEventName VARCHAR2(255),
	lastEventTimeKey VARCHAR2(255),
	lastEventTime TIMESTAMP,
	lastEventUser VARCHAR2(255),
	lastEventComment VARCHAR2(255),
	reasonCodeType VARCHAR2(255),
	reasonCode VARCHAR2(255),
	PRIMARY KEY (consumableName)
);

-- One row per consumable event; undo marks a row canceled (cancelFlag "C").
CREATE TABLE ConsumableHistory (
	consumableName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	quantity NUMBER,
	consumableState VARCHAR2(255),
	transportGroupName VARCHAR2(255),
	materialLocationName VARCHAR2(255),
	reasonCodeType VARCHAR2(255),
	reasonCode VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	cancelFlag VARCHAR2(255),
	cancelTimeKey VARCHAR2(255),
	consumerLotName VARCHAR2(255),
	consumerProductName VARCHAR2(255),
	consumerTimeKey VARCHAR2(255),
	consumerPOName VARCHAR2(255),
	consumerPOVersion VARCHAR2(255),
	PRIMARY KEY (consumableName, timeKey)
);

-- Behaviour policies of consumables: for each operation, the policy methods in the
-- order they run (single: consumable.management.policy.<Operation>Policy, batch:
-- policy.batch.<Operation>Policy). doWork sets the event fields before them and writes the
-- consumable back after them; setEvent starts with CommonPolicy.updateStandardField, as the Machine
-- setEvent rows do.

-- Lots: one table per data class, columns named as the key's and the class's fields;
-- the primary key is the key class's fields. User-defined lot columns are extra columns of Lot
-- (listed in ObjectAttributeDef) and get their changes in LotAttributeHistory.

CREATE TABLE Lot (
	lotName VARCHAR2(255) NOT NULL,
	productionType VARCHAR2(255),
	productSpecName VARCHAR2(255),
	productSpecVersion VARCHAR2(255),
	productSpec2Name VARCHAR2(255),
	productSpec2Version VARCHAR2(255),
	processGroupName VARCHAR2(255),
	productRequestName VARCHAR2(255),
	originalLotName VARCHAR2(255),
	sourceLotName VARCHAR2(255),
	destinationLotName VARCHAR2(255),
	rootLotName VARCHAR2(255),
	parentLotName VARCHAR2(255),
	carrierName VARCHAR2(255),
	productType VARCHAR2(255),
	subProductType VARCHAR2(255),
	subProductUnitQuantity1 NUMBER,
	subProductUnitQuantity2 NUMBER,
	createProductQuantity NUMBER,
	createSubProductQuantity NUMBER,
	createSubProductQuantity1 NUMBER,
	createSubProductQuantity2 NUMBER,
	productQuantity NUMBER,
	subProductQuantity NUMBER,
	subProductQuantity1 NUMBER,
	subProductQuantity2 NUMBER,
	lotGrade VARCHAR2(255),
	dueDate TIMESTAMP,
	priority NUMBER,
	factoryName VARCHAR2(255),
	destinationFactoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	lotState VARCHAR2(255),
	lotProcessState VARCHAR2(255),
	lotHoldState VARCHAR2(255),
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	releaseTime TIMESTAMP,
	releaseUser VARCHAR2(255),
	lastLoggedInTime TIMESTAMP,
	lastLoggedInUser VARCHAR2(255),
	lastLoggedOutTime TIMESTAMP,
	lastLoggedOutUser VARCHAR2(255),
	processFlowName VARCHAR2(255),
	processFlowVersion VARCHAR2(255),
	processOperationName VARCHAR2(255),
	processOperationVersion VARCHAR2(255),
	nodeStack VARCHAR2(255),
	reworkState VARCHAR2(255),
	reworkCount NUMBER,
	reworkNodeId VARCHAR2(255),
	branchEndNodeId VARCHAR2(255),
	machineName VARCHAR2(255),
	machineRecipeName VARCHAR2(255),
	lastEventName VARCHAR2(255),
	lastEventTimeKey VARCHAR2(255),
	lastEventTime TIMESTAMP,
	lastEventUser VARCHAR2(255),
	lastEventComment VARCHAR2(255),
	lastEventFlag VARCHAR2(255),
	reasonCodeType VARCHAR2(255),
	reasonCode VARCHAR2(255),
	PRIMARY KEY (lotName)
);

CREATE TABLE LotHistory (
	lotName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	productionType VARCHAR2(255),
	productSpecName VARCHAR2(255),
	productSpecVersion VARCHAR2(255),
	productSpec2Name VARCHAR2(255),
	productSpec2Version VARCHAR2(255),
	processGroupName VARCHAR2(255),
	productRequestName VARCHAR2(255),
	originalLotName VARCHAR2(255),
	sourceLotName VARCHAR2(255),
	destinationLotName VARCHAR2(255),
	rootLotName VARCHAR2(255),
	parentLotName VARCHAR2(255),
	carrierName VARCHAR2(255),
	productType VARCHAR2(255),
	subProductType VARCHAR2(255),
	subProductUnitQuantity1 NUMBER,
	subProductUnitQuantity2 NUMBER,
	createProductQuantity NUMBER,
	createSubProductQuantity NUMBER,
	createSubProductQuantity1 NUMBER,
	createSubProductQuantity2 NUMBER,
	productQuantity NUMBER,
	subProductQuantity NUMBER,
	subProductQuantity1 NUMBER,
	subProductQuantity2 NUMBER,
	lotGrade VARCHAR2(255),
	dueDate TIMESTAMP,
	priority NUMBER,
	factoryName VARCHAR2(255),
	destinationFactoryName VARCHAR2(255),
	areaName VARCHAR2(255),
	lotState VARCHAR2(255),
	lotProcessState VARCHAR2(255),
	lotHoldState VARCHAR2(255),
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	releaseTime TIMESTAMP,
	releaseUser VARCHAR2(255),
	lastLoggedInTime TIMESTAMP,
	lastLoggedInUser VARCHAR2(255),
	lastLoggedOutTime TIMESTAMP,
	lastLoggedOutUser VARCHAR2(255),
	processFlowName VARCHAR2(255),
	processFlowVersion VARCHAR2(255),
	processOperationName VARCHAR2(255),
	processOperationVersion VARCHAR2(255),
	nodeStack VARCHAR2(255),
	reworkState VARCHAR2(255),
	reworkCount NUMBER,
	reworkNodeId VARCHAR2(255),
	branchEndNodeId VARCHAR2(255),
	machineName VARCHAR2(255),
	machineRecipeName VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	eventFlag VARCHAR2(255),
	reasonCodeType VARCHAR2(255),
	reasonCode VARCHAR2(255),
	cancelFlag VARCHAR2(255),
	cancelTimeKey VARCHAR2(255),
	consumerLotName VARCHAR2(255),
	consumerTimeKey VARCHAR2(255),
	consumedLotName VARCHAR2(255),
	consumedDurableName VARCHAR2(255),
	consumedConsumableName VARCHAR2(255),
	PRIMARY KEY (lotName, timeKey)
);

CREATE TABLE LotAttributeHistory (
	lotName VARCHAR2(255) NOT NULL,
	attributeName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	oldAttributeValue VARCHAR2(255),
	newAttributeValue VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	PRIMARY KEY (lotName, attributeName, timeKey)
);

CREATE TABLE LotMultiHold (
	lotName VARCHAR2(255) NOT NULL,
	reasonCode VARCHAR2(255) NOT NULL,
	eventTime TIMESTAMP,
	eventName VARCHAR2(255),
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	PRIMARY KEY (lotName, reasonCode)
);

CREATE TABLE LotFutureCondition (
	lotName VARCHAR2(255) NOT NULL,
	factoryName VARCHAR2(255) NOT NULL,
	processFlowName VARCHAR2(255) NOT NULL,
	processFlowVersion VARCHAR2(255) NOT NULL,
	processOperationName VARCHAR2(255) NOT NULL,
	processOperationVersion VARCHAR2(255) NOT NULL,
	PRIMARY KEY (lotName, factoryName, processFlowName, processFlowVersion, processOperationName, processOperationVersion)
);

CREATE TABLE LotFutureAction (
	lotName VARCHAR2(255) NOT NULL,
	factoryName VARCHAR2(255) NOT NULL,
	processFlowName VARCHAR2(255) NOT NULL,
	processFlowVersion VARCHAR2(255) NOT NULL,
	processOperationName VARCHAR2(255) NOT NULL,
	processOperationVersion VARCHAR2(255) NOT NULL,
	position NUMBER NOT NULL,
	actionName VARCHAR2(255),
	actionType VARCHAR2(255),
	behaviorName VARCHAR2(255),
	eventName VARCHAR2(255),
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	reasonCodeType VARCHAR2(255),
	reasonCode VARCHAR2(255),
	attribute1 VARCHAR2(255),
	attribute2 VARCHAR2(255),
	attribute3 VARCHAR2(255),
	PRIMARY KEY (lotName, factoryName, processFlowName, processFlowVersion, processOperationName, processOperationVersion, position)
);

-- Process groups and transport groups: one table per data class,
-- columns named as the key's and the class's fields.

CREATE TABLE ProcessGroup (
	processGroupName VARCHAR2(255) NOT NULL,
	processGroupType VARCHAR2(255),
	materialType VARCHAR2(255),
	detailMaterialType VARCHAR2(255),
	superProcessGroupName VARCHAR2(255),
	materialQuantity NUMBER,
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	lastEventName VARCHAR2(255),
	lastEventTimeKey VARCHAR2(255),
	lastEventTime TIMESTAMP,
	lastEventUser VARCHAR2(255),
	lastEventComment VARCHAR2(255),
	PRIMARY KEY (processGroupName)
);

CREATE TABLE ProcessGroupHistory (
	processGroupName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	processGroupType VARCHAR2(255),
	materialType VARCHAR2(255),
	detailMaterialType VARCHAR2(255),
	superProcessGroupName VARCHAR2(255),
	materialQuantity NUMBER,
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	PRIMARY KEY (processGroupName, timeKey)
);

CREATE TABLE TransportGroup (
	transportGroupName VARCHAR2(255) NOT NULL,
	transportGroupType VARCHAR2(255),
	materialType VARCHAR2(255),
	detailMaterialType VARCHAR2(255),
	superTransportGroupName VARCHAR2(255),
	materialQuantity NUMBER,
	materialLocationName VARCHAR2(255),
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	lastEventName VARCHAR2(255),
	lastEventTimeKey VARCHAR2(255),
	lastEventTime TIMESTAMP,
	lastEventUser VARCHAR2(255),
	lastEventComment VARCHAR2(255),
	PRIMARY KEY (transportGroupName)
);

CREATE TABLE TransportGroupHistory (
	transportGroupName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	transportGroupType VARCHAR2(255),
	materialType VARCHAR2(255),
	detailMaterialType VARCHAR2(255),
	superTransportGroupName VARCHAR2(255),
	materialQuantity NUMBER,
	materialLocationName VARCHAR2(255),
	createTime TIMESTAMP,
	createUser VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	cancelFlag VARCHAR2(255),
	cancelTimeKey VARCHAR2(255),
	PRIMARY KEY (transportGroupName, timeKey)
);

CREATE TABLE TransportGroupAttributeHistory (
	transportGroupName VARCHAR2(255) NOT NULL,
	attributeName VARCHAR2(255) NOT NULL,
	timeKey VARCHAR2(255) NOT NULL,
	oldAttributeValue VARCHAR2(255),
	newAttributeValue VARCHAR2(255),
	eventName VARCHAR2(255),
	eventTime TIMESTAMP,
	eventUser VARCHAR2(255),
	eventComment VARCHAR2(255),
	PRIMARY KEY (transportGroupName, attributeName, timeKey)
);
