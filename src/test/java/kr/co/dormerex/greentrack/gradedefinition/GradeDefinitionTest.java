/*
 * Checks that grade definitions kept through the grade definition service reach GradeMap only when
 * the map is reloaded, and that the service signals duplicate and missing keys. The helpers build
 * a definition from its three-part key (factory, grade type, grade) and its quantity and initial
 * flags, then insert it through the service proxy. The tests read back both the table and the
 * reloaded map.
 */
package kr.co.dormerex.greentrack.gradedefinition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.GenericServiceProxy;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.generic.master.GradeMap;
import kr.co.dormerex.greentrack.gradedefinition.management.GradeDefinitionService;
import kr.co.dormerex.greentrack.gradedefinition.management.data.GradeDefinition;
import kr.co.dormerex.greentrack.gradedefinition.management.data.GradeDefinitionKey;

import org.junit.jupiter.api.Test;

/**
 * Grade definitions kept through their service and read by the grade map when it reloads. Each
 * test uses its own factory.
 */
class GradeDefinitionTest extends HostTestSupport {

	@Test
	void definesGradesThatTheGradeMapReadsOnReload() {
		grade("GF", "Product", "G", "Y", "Y");
		grade("GF", "Product", "R", "N", "N");
		grade("GF", "Product", "S", "N", "N");
		grade("GF", "Lot", "G", "Y", "Y");
		GradeMap gradeMap = GenericServiceProxy.getGradeMap();
		gradeMap.reload();
		// Of the two Product grades with quantity flag N, R and S, the test expects R back.
		assertEquals("R", gradeMap.getGradeDefQ("GF", "Product", false).getGrade());
		// Map keys are "gradeType.grade". Copying the key set keeps its order, so the assertion
		// also checks that Lot.G sorts ahead of the Product grades.
		assertEquals(List.of("Lot.G", "Product.G", "Product.R", "Product.S"), List.copyOf(gradeMap.getGradeTypeDefs("GF").keySet()));

		// update takes the whole entity, so S is read back first and only its quantity flag is
		// changed.
		GradeDefinition s = grades().selectByKey(key("GF", "Product", "S"));
		s.setQuantityFlag("Y");
		grades().update(s);
		grades().delete(key("GF", "Product", "R"));
		gradeMap.reload();

		// The row itself is checked here, apart from what the reloaded map holds.
		assertEquals("Y", rows("SELECT quantityFlag FROM GradeDefinition WHERE factoryName='GF' AND grade='S'").get(0).get("quantityFlag"));
		assertTrue(gradeMap.getGradeDef("GF", "Product", "S").isQuantityFlag());
		assertNull(gradeMap.getGradeDef("GF", "Product", "R"));
		// With R deleted and S now Y, no Product grade with quantity flag N is left.
		assertNull(gradeMap.getGradeDefQ("GF", "Product", false));
		assertEquals("G", gradeMap.getGradeDefI("GF", "Product", true).getGrade());
		// Four were inserted and one was deleted.
		assertEquals(3, grades().select("factoryName=?", new Object[] { "GF" }).size());
	}

	@Test
	void gradeRulesAndErrors() {
		grade("EF", "Product", "G", "Y", "N");
		GradeMap gradeMap = GenericServiceProxy.getGradeMap();

		assertThrows(DuplicateNameSignal.class, () -> grade("EF", "Product", "G", "N", "N"));
		assertThrows(NotFoundSignal.class, () -> grades().selectByKey(key("EF", "Product", "X")));
		assertThrows(NotFoundSignal.class, () -> grades().delete(key("EF", "Product", "X")));
		// A query matching no row throws rather than returning an empty list.
		assertThrows(NotFoundSignal.class, () -> grades().select("factoryName=?", new Object[] { "NOFACTORY" }));
		GradeDefinition missing = new GradeDefinition();
		missing.setKey(key("EF", "Product", "X"));
		assertThrows(NotFoundSignal.class, () -> grades().update(missing));

		// the map knows a grade only after a reload; a flag other than Y is off
		assertNull(gradeMap.getGradeDef("EF", "Product", "G"));
		gradeMap.reload();
		assertFalse(gradeMap.getGradeDef("EF", "Product", "G").isInitialFlag());
		// No EF Product grade has initial flag Y, so there is no initial grade.
		assertNull(gradeMap.getGradeDefI("EF", "Product", true));
		// An unknown factory gives an empty map, not null.
		assertTrue(gradeMap.getGradeTypeDefs("NOFACTORY").isEmpty());
	}

	private static GradeDefinitionService grades() {
		return GradeDefinitionServiceProxy.getGradeDefinitionService();
	}

	private static void grade(String factoryName, String gradeType, String grade, String quantityFlag, String initialFlag) {
		GradeDefinition definition = new GradeDefinition();
		definition.setKey(key(factoryName, gradeType, grade));
		definition.setDescription(gradeType + " grade " + grade);
		definition.setQuantityFlag(quantityFlag);
		definition.setInitialFlag(initialFlag);
		grades().insert(definition);
	}

	private static GradeDefinitionKey key(String factoryName, String gradeType, String grade) {
		GradeDefinitionKey key = new GradeDefinitionKey();
		key.setFactoryName(factoryName);
		key.setGradeType(gradeType);
		key.setGrade(grade);
		return key;
	}
}
