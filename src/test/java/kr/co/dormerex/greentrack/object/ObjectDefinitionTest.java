/*
 * Tests the object-definition services reached through ObjectServiceProxy, checking each outcome
 * by querying the shared database through db() rather than trusting the service's answers. Each
 * test builds data objects with data(), or its shorthands attribute() and policy(), from
 * alternating column names and values, and passes them to a service. It then reads the table back
 * with count() or ordered(). Refusals are checked by the signal type and, for
 * FrameworkErrorSignal, by its code, and for related-data refusals by the related table name in
 * its arguments.
 */
package kr.co.dormerex.greentrack.object;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kr.co.dormerex.greenframe.orm.info.DataInfo;
import kr.co.dormerex.greenframe.orm.info.KeyInfo;
import kr.co.dormerex.greenframe.orm.support.OrmStandardEngineUtil;
import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.FrameworkErrorSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.info.CommonService;
import kr.co.dormerex.greentrack.object.management.CommonDAO;
import kr.co.dormerex.greentrack.object.management.ConstantDefService;
import kr.co.dormerex.greentrack.object.management.EnumDefService;
import kr.co.dormerex.greentrack.object.management.ObjectAttributeDefService;
import kr.co.dormerex.greentrack.object.management.ObjectBehaviorPolicyService;
import kr.co.dormerex.greentrack.object.management.ObjectOperationDefService;
import kr.co.dormerex.greentrack.object.management.ObjectTypeDefService;
import kr.co.dormerex.greentrack.object.management.data.ConstantDef;
import kr.co.dormerex.greentrack.object.management.data.EnumDef;
import kr.co.dormerex.greentrack.object.management.data.EnumDefValue;
import kr.co.dormerex.greentrack.object.management.data.ObjectAttributeDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectBehaviorPolicy;
import kr.co.dormerex.greentrack.object.management.data.ObjectBehaviorValidation;
import kr.co.dormerex.greentrack.object.management.data.ObjectEventDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectOperationDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectPolicyDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectTypeDef;
import kr.co.dormerex.greentrack.object.management.data.ObjectValidationDef;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The object-definition jobs, called through ObjectServiceProxy and checked against
 * the database. Each test works on names of its own, as all share one database.
 */
class ObjectDefinitionTest extends HostTestSupport {

	/**
	 * Condition selecting the behavior policies that policy() writes, those of behavior greenTrack
	 * on type Sample; its one bind value is the operation name.
	 */
	private static final String LOT_SHIPPED = "behaviorName='greenTrack' AND typeName='Sample' AND operationName=?";

	@Test
	void typeRemoveIsRefusedWhileAttributesOrOperationsNameIt() throws Exception {
		ObjectTypeDefService types = ObjectServiceProxy.getObjectTypeDefService();
		ObjectTypeDef carrier = data(ObjectTypeDef.class, "typeName", "Carrier", "description", "carriers");
		types.insert(carrier);
		ObjectServiceProxy.getObjectAttributeDefService().addObjectAttribute(attribute("Carrier", 0, "carrierName"));
		// The refusal names ObjectAttributeDef as the table holding the related row.
		assertRefused("ObjectAttributeDef", () -> types.remove(carrier.getKey()));

		// The key is built with no attribute name, so the removal relies on type and position
		// alone to find the row.
		ObjectServiceProxy.getObjectAttributeDefService().removeObjectAttribute(attribute("Carrier", 0, null).getKey());
		ObjectOperationDef create = data(ObjectOperationDef.class, "typeName", "Carrier", "operationName", "create");
		ObjectServiceProxy.getObjectOperationDefService().insert(create);
		assertRefused("ObjectOperationDef", () -> types.remove(carrier.getKey()));
		// After both refusals the type row is still in place.
		assertEquals(1, count("ObjectTypeDef", "typeName=?", "Carrier"));

		ObjectServiceProxy.getObjectOperationDefService().delete(create.getKey());
		types.remove(carrier.getKey());
		assertEquals(0, count("ObjectTypeDef", "typeName=?", "Carrier"));
	}

	@Test
	void attributeAddMoveAndRemoveShiftTheOthersOfTheType() {
		ObjectAttributeDefService attributes = ObjectServiceProxy.getObjectAttributeDefService();
		for (String name : asList("a", "b", "c"))
			attributes.addObjectAttribute(attribute("Tray", count("ObjectAttributeDef", "typeName=?", "Tray"), name));
		// Pallet gets position 1 with no row at 0; the last assertion shows it stays at 1, so an
		// add does not close that gap.
		attributes.addObjectAttribute(attribute("Pallet", 1, "p"));
		// Adding x at 1 pushes b and c up by one.
		attributes.addObjectAttribute(attribute("Tray", 1, "x"));
		assertEquals(asList("0:a", "1:x", "2:b", "3:c"), ordered("ObjectAttributeDef", "attributeName", "typeName=?", "Tray"));

		// Moving 1 to 3 drops b and c down one place to fill the gap; x lands last.
		attributes.movePosition(attribute("Tray", 1, null).getKey(), 1, 3);
		assertEquals(asList("0:a", "1:b", "2:c", "3:x"), ordered("ObjectAttributeDef", "attributeName", "typeName=?", "Tray"));
		// Moving 3 to 0 pushes a, b and c up by one.
		attributes.movePosition(attribute("Tray", 3, null).getKey(), 3, 0);
		assertEquals(asList("0:x", "1:a", "2:b", "3:c"), ordered("ObjectAttributeDef", "attributeName", "typeName=?", "Tray"));

		// Removing a at 1 pulls b and c down to 1 and 2.
		attributes.removeObjectAttribute(attribute("Tray", 1, null).getKey());
		assertEquals(asList("0:x", "1:b", "2:c"), ordered("ObjectAttributeDef", "attributeName", "typeName=?", "Tray"));
		assertEquals(asList("1:p"), ordered("ObjectAttributeDef", "attributeName", "typeName=?", "Pallet"));
	}

	@Test
	void behaviourPolicyAddMoveAndRemoveShiftTheOthersOfTheOperation() {
		ObjectBehaviorPolicyService policies = ObjectServiceProxy.getObjectBehaviorPolicyService();
		for (String name : asList("makeShipped", "addHistory", "notify"))
			policies.addObjectBehaviorPolicy(policy("makeShipped", count("ObjectBehaviorPolicy", LOT_SHIPPED, "makeShipped"), name));
		policies.addObjectBehaviorPolicy(policy("makeOnHold", 1, "hold"));
		// Inserting check at 0 pushes the other three up by one.
		policies.addObjectBehaviorPolicy(policy("makeShipped", 0, "check"));
		assertEquals(asList("0:check", "1:makeShipped", "2:addHistory", "3:notify"), ordered("ObjectBehaviorPolicy", "policyName", LOT_SHIPPED, "makeShipped"));

		// Moving 0 to 2: makeShipped and addHistory drop to 0 and 1, and check takes 2.
		policies.movePosition("greenTrack", "Sample", "makeShipped", 0, 2);
		assertEquals(asList("0:makeShipped", "1:addHistory", "2:check", "3:notify"), ordered("ObjectBehaviorPolicy", "policyName", LOT_SHIPPED, "makeShipped"));
		// Moving 3 to 1: notify takes 1, and addHistory and check rise to 2 and 3.
		policies.movePosition("greenTrack", "Sample", "makeShipped", 3, 1);
		assertEquals(asList("0:makeShipped", "1:notify", "2:addHistory", "3:check"), ordered("ObjectBehaviorPolicy", "policyName", LOT_SHIPPED, "makeShipped"));

		// Removing position 0 pulls the other three down one place each.
		policies.removeObjectBehaviorPolicy(policy("makeShipped", 0, null).getKey());
		assertEquals(asList("0:notify", "1:addHistory", "2:check"), ordered("ObjectBehaviorPolicy", "policyName", LOT_SHIPPED, "makeShipped"));
		assertEquals(asList("1:hold"), ordered("ObjectBehaviorPolicy", "policyName", LOT_SHIPPED, "makeOnHold"));
	}

	@Test
	void operationsAreListedByTypeAndRemovedOnlyWhenNothingHangsOnThem() throws Exception {
		ObjectOperationDefService operations = ObjectServiceProxy.getObjectOperationDefService();
		for (String[] name : new String[][] { { "Reel", "create" }, { "Reel", "ship" }, { "Spool", "create" } })
			operations.insert(data(ObjectOperationDef.class, "typeName", name[0], "operationName", name[1]));
		assertEquals(asList("create", "ship"), operationNames("Reel"));

		ObjectOperationDef ship = data(ObjectOperationDef.class, "typeName", "Reel", "operationName", "ship");
		ObjectPolicyDef policy = data(ObjectPolicyDef.class, "typeName", "Reel", "operationName", "ship", "policyName", "ShipPolicy");
		ObjectServiceProxy.getObjectPolicyDefService().insert(policy);
		// An operation with a policy, a validation or an event attached is refused removal. Each
		// attached row is deleted before the next kind is tried, so each refusal names only its
		// own table.
		assertRefused("ObjectPolicyDef", () -> operations.remove(ship.getKey()));
		ObjectServiceProxy.getObjectPolicyDefService().delete(policy.getKey());

		ObjectValidationDef validation = data(ObjectValidationDef.class, "typeName", "Reel", "operationName", "ship", "validationName", "CanNotShip");
		ObjectServiceProxy.getObjectValidationDefService().insert(validation);
		assertRefused("ObjectValidationDef", () -> operations.remove(ship.getKey()));
		ObjectServiceProxy.getObjectValidationDefService().delete(validation.getKey());

		ObjectEventDef event = data(ObjectEventDef.class, "typeName", "Reel", "operationName", "ship", "eventName", "Ship");
		ObjectServiceProxy.getObjectEventDefService().insert(event);
		assertRefused("ObjectEventDef", () -> operations.remove(ship.getKey()));
		ObjectServiceProxy.getObjectEventDefService().delete(event.getKey());

		// With nothing attached the removal goes through, and Spool's create is untouched.
		operations.remove(ship.getKey());
		assertEquals(asList("create"), operationNames("Reel"));
		assertEquals(asList("create"), operationNames("Spool"));
	}

	@Test
	void enumRemoveTakesItsValuesAlong() throws Exception {
		EnumDefService enums = ObjectServiceProxy.getEnumDefService();
		enums.insert(data(EnumDef.class, "enumName", "Color"));
		for (String[] value : new String[][] { { "Color", "Red" }, { "Color", "Blue" }, { "Shape", "Round" } })
			ObjectServiceProxy.getEnumDefValueService().insert(data(EnumDefValue.class, "enumName", value[0], "enumValue", value[1]));
		enums.remove(data(EnumDef.class, "enumName", "Color").getKey());
		assertEquals(0, count("EnumDef", "enumName=?", "Color"));
		assertEquals(0, count("EnumDefValue", "enumName=?", "Color"));
		assertEquals(1, count("EnumDefValue", "enumName=?", "Shape"));

		// an enum without values goes as well
		enums.insert(data(EnumDef.class, "enumName", "Size"));
		enums.remove(data(EnumDef.class, "enumName", "Size").getKey());
		assertEquals(0, count("EnumDef", "enumName=?", "Size"));
	}

	@Test
	void definitionServicesInsertSelectUpdateAndDelete() {
		// Each row passes through crud(); for the first three the row read back carries the
		// changed field, proving the update was written.
		assertEquals("changed", crud(ObjectServiceProxy.getEnumDefService(), data(EnumDef.class, "enumName", "Grade", "description", "grades"),
				d -> d.setDescription("changed"), "enumName=?", "Grade").getDescription());
		assertEquals("Y", crud(ObjectServiceProxy.getEnumDefValueService(), data(EnumDefValue.class, "enumName", "Grade", "enumValue", "A", "defaultFlag", "N"),
				d -> d.setDefaultFlag("Y"), "enumName=?", "Grade").getDefaultFlag());
		assertEquals("Out", crud(ObjectServiceProxy.getConstantDefService(), data(ConstantDef.class, "constantName", "Lot_TrackOut", "constantValue", "In"),
				d -> d.setConstantValue("Out"), "constantName=?", "Lot_TrackOut").getConstantValue());
		// the definitions below are all key: an update finds the row and writes nothing
		assertEquals("Shipped", crud(ObjectServiceProxy.getObjectEventDefService(),
				data(ObjectEventDef.class, "typeName", "Box", "operationName", "ship", "eventName", "Shipped"), d -> { }, "typeName=?", "Box").getKey().getEventName());
		assertEquals("ShipPolicy", crud(ObjectServiceProxy.getObjectPolicyDefService(),
				data(ObjectPolicyDef.class, "typeName", "Box", "operationName", "ship", "policyName", "ShipPolicy"), d -> { }, "typeName=?", "Box").getKey().getPolicyName());
		assertEquals("CanNotShip", crud(ObjectServiceProxy.getObjectValidationDefService(),
				data(ObjectValidationDef.class, "typeName", "Box", "operationName", "ship", "validationName", "CanNotShip"), d -> { }, "typeName=?", "Box").getKey().getValidationName());
	}

	@Test
	void movesToTheSamePlaceOrBelowZeroAreRefused() {
		ObjectAttributeDefService attributes = ObjectServiceProxy.getObjectAttributeDefService();
		attributes.addObjectAttribute(attribute("Bin", 0, "a"));
		attributes.addObjectAttribute(attribute("Bin", 1, "b"));
		for (long[] move : new long[][] { { 1, 1 }, { 0, -1 } }) {
			assertInvalidArguments(() -> attributes.movePosition(attribute("Bin", move[0], null).getKey(), move[0], move[1]));
			// No behavior policy rows exist for Bin and load, yet the same code comes back.
			assertInvalidArguments(() -> ObjectServiceProxy.getObjectBehaviorPolicyService().movePosition("greenTrack", "Bin", "load", move[0], move[1]));
		}
		assertEquals(asList("0:a", "1:b"), ordered("ObjectAttributeDef", "attributeName", "typeName=?", "Bin"));
	}

	@Test
	void missingKeysGiveNotFoundSignal() {
		ConstantDefService constants = ObjectServiceProxy.getConstantDefService();
		ConstantDef nowhere = data(ConstantDef.class, "constantName", "Nowhere", "constantValue", "x");
		assertThrows(NotFoundSignal.class, () -> constants.selectByKey(nowhere.getKey()));
		assertThrows(NotFoundSignal.class, () -> constants.update(nowhere));
		assertThrows(NotFoundSignal.class, () -> constants.delete(nowhere.getKey()));
		assertThrows(NotFoundSignal.class, () -> ObjectServiceProxy.getObjectOperationDefService().selectByType("Nowhere"));
		assertThrows(NotFoundSignal.class, () -> ObjectServiceProxy.getObjectTypeDefService().remove(data(ObjectTypeDef.class, "typeName", "Nowhere").getKey()));
		assertThrows(NotFoundSignal.class, () -> ObjectServiceProxy.getObjectOperationDefService().remove(
				data(ObjectOperationDef.class, "typeName", "Nowhere", "operationName", "ship").getKey()));
		assertThrows(NotFoundSignal.class, () -> ObjectServiceProxy.getObjectAttributeDefService().removeObjectAttribute(attribute("Nowhere", 0, null).getKey()));
		assertThrows(NotFoundSignal.class, () -> ObjectServiceProxy.getObjectBehaviorPolicyService().removeObjectBehaviorPolicy(policy("nowhere", 0, null).getKey()));

		// values left without their enum: the enum's remove fails and takes back the values' delete
		ObjectServiceProxy.getEnumDefValueService().insert(data(EnumDefValue.class, "enumName", "Orphan", "enumValue", "One"));
		// The values row count stays 1, so the values' delete does not outlive the failed remove.
		assertThrows(NotFoundSignal.class, () -> ObjectServiceProxy.getEnumDefService().remove(data(EnumDef.class, "enumName", "Orphan").getKey()));
		assertEquals(1, count("EnumDefValue", "enumName=?", "Orphan"));
	}

	@Test
	void aDuplicateInsertGivesDuplicateNameSignalAndKeepsTheFirstRow() {
		ConstantDefService constants = ObjectServiceProxy.getConstantDefService();
		constants.insert(data(ConstantDef.class, "constantName", "Lot_Twice", "constantValue", "first"));
		assertThrows(DuplicateNameSignal.class, () -> constants.insert(data(ConstantDef.class, "constantName", "Lot_Twice", "constantValue", "second")));
		assertEquals("first", db().queryForObject("SELECT constantValue FROM ConstantDef WHERE constantName='Lot_Twice'", String.class));
	}

	@Test
	void commonDaoFindsGiveEmptyOrNullInsteadOfThrowing() {
		CommonDAO dao = ObjectServiceProxy.getCommonDAO();
		assertTrue(dao.findAll(ObjectBehaviorValidation.class).isEmpty());
		assertNull(dao.findByKey(data(ObjectTypeDef.class, "typeName", "Nowhere").getKey()));
		// a failed query is not taken for no rows
		assertThrows(FrameworkErrorSignal.class, () -> dao.findByCondition(ObjectTypeDef.class, "noSuchColumn=?", "x"));
		// Deleting a missing key gives null, not zero.
		assertNull(dao.deleteByKey(data(ObjectTypeDef.class, "typeName", "Nowhere").getKey()));

		ObjectBehaviorValidation hold = data(ObjectBehaviorValidation.class, "behaviorName", "greenTrack", "typeName", "Lot", "operationName", "makeOnHold", "validationName", "CanNotHold");
		dao.insert(hold);
		assertEquals("CanNotHold", ((ObjectBehaviorValidation) dao.findAll(ObjectBehaviorValidation.class).get(0)).getKey().getValidationName());
		assertEquals("makeOnHold", ((ObjectBehaviorValidation) dao.findByKey(hold.getKey())).getKey().getOperationName());
		dao.insert(data(ObjectBehaviorValidation.class, "behaviorName", "greenTrack", "typeName", "Lot", "operationName", "makeShipped", "validationName", "CanNotShip"));
		assertEquals(2, dao.findByCondition(ObjectBehaviorValidation.class, "typeName=?", "Lot").size());

		// delete by the data's key, and by a key
		assertEquals(1, dao.delete(hold));
		assertEquals(1, dao.deleteByKey(data(ObjectBehaviorValidation.class, "behaviorName", "greenTrack", "typeName", "Lot", "operationName", "makeShipped",
				"validationName", "CanNotShip").getKey()));
		assertEquals(0, count("ObjectBehaviorValidation", "typeName=?", "Lot"));
	}

	/**
	 * Inserts the row, finds it by condition, updates it after the change, reads it back by key and
	 * deletes it, checking the table on the way; returns the row read after the update.
	 */
	private static <K extends KeyInfo, D extends DataInfo<K>> D crud(CommonService<K, D> service, D data, Consumer<D> change, String condition, Object... bindSet) {
		// The table name is taken from the data class's simple name, so the class must share its
		// table's name.
		String table = data.getClass().getSimpleName();
		service.insert(data);
		assertEquals(1, count(table, condition, bindSet));
		assertEquals(1, service.select(condition, bindSet).size());
		change.accept(data);
		service.update(data);
		// Read back before the delete, so the returned object is the stored row after the update.
		D stored = service.selectByKey(data.getKey());
		service.delete(data.getKey());
		assertEquals(0, count(table, condition, bindSet));
		return stored;
	}

	/**
	 * A data object from column names and values, the key's columns going into its key.
	 */
	@SuppressWarnings("unchecked")
	private static <D extends DataInfo<?>> D data(Class<D> dataClass, Object... columnsAndValues) {
		// Arguments alternate column name and value; an odd count fails with
		// ArrayIndexOutOfBoundsException at i + 1. Null values are kept, for instance as the name
		// in a key-only attribute.
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < columnsAndValues.length; i += 2)
			row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
		return (D) OrmStandardEngineUtil.toDataInfo(dataClass, row);
	}

	private static ObjectAttributeDef attribute(String typeName, long position, String attributeName) {
		// attributeType is always Standard here, and the name may be null when only the key is
		// wanted.
		return data(ObjectAttributeDef.class, "typeName", typeName, "position", position, "attributeName", attributeName, "attributeType", "Standard");
	}

	private static ObjectBehaviorPolicy policy(String operationName, long position, String policyName) {
		// Behavior and type are fixed to greenTrack and Sample, which is what LOT_SHIPPED selects.
		return data(ObjectBehaviorPolicy.class, "behaviorName", "greenTrack", "typeName", "Sample", "operationName", operationName, "position", position,
				"policyName", policyName);
	}

	private static int count(String table, String condition, Object... bindSet) {
		// Table and condition are pasted into the SQL, while the values go in as bind parameters
		// for the condition's placeholders.
		return db().queryForObject("SELECT COUNT(*) FROM " + table + " WHERE " + condition, Integer.class, bindSet);
	}

	/**
	 * "position:name" of the table's rows, in position order.
	 */
	private static List<String> ordered(String table, String nameColumn, String condition, Object... bindSet) {
		List<String> result = new ArrayList<String>();
		// The position is read through Number, so any numeric type the driver returns gives the
		// same text. For example, position 2 with name b reads 2:b.
		for (Map<String, Object> row : rows("SELECT position, " + nameColumn + " FROM " + table + " WHERE " + condition + " ORDER BY position", bindSet))
			result.add(((Number) row.get("position")).intValue() + ":" + row.get(nameColumn));
		return result;
	}

	private static List<String> operationNames(String typeName) throws Exception {
		List<String> names = new ArrayList<String>();
		for (ObjectOperationDef operation : ObjectServiceProxy.getObjectOperationDefService().selectByType(typeName))
			names.add(operation.getKey().getOperationName());
		// Sorted in natural order, so the comparison does not depend on the order selectByType
		// returns.
		names.sort(null);
		return names;
	}

	private static void assertRefused(String relatedTable, Executable remove) {
		// The related table's name is expected at index 2 of the signal's arguments.
		FrameworkErrorSignal refused = assertThrows(FrameworkErrorSignal.class, remove);
		assertEquals("CanNotRemoveRelatedDataException", refused.getCode());
		assertEquals(relatedTable, refused.getArgs()[2]);
	}

	private static void assertInvalidArguments(Executable move) {
		// Only the code is checked; the arguments are left alone.
		assertEquals("InvalidArgumentsException", assertThrows(FrameworkErrorSignal.class, move).getCode());
	}
}
