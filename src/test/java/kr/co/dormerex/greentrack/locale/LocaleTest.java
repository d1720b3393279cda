/*
 * Exercises locale texts at three levels, each inserted through its service by the definition,
 * resource and value helpers: locale definitions, resources keyed by system, type and name, and
 * per-locale resource values. It then tests the database-backed LocaleManager, which reload()
 * fills with one system's texts for a locale. It also tests FileLocaleManager, which reads
 * type_locale.properties files from the META-INF/resource folder of a bundle installed into an
 * Equinox framework that the last test starts and shuts down. Both managers return a
 * "!system:type:name!" marker, or a default the caller passes, for a text they lack.
 */
package kr.co.dormerex.greentrack.locale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import kr.co.dormerex.greentrack.HostTestSupport;
import kr.co.dormerex.greentrack.generic.exception.DuplicateNameSignal;
import kr.co.dormerex.greentrack.generic.exception.NotFoundSignal;
import kr.co.dormerex.greentrack.locale.management.LocaleManager;
import kr.co.dormerex.greentrack.locale.management.data.LocaleDefinition;
import kr.co.dormerex.greentrack.locale.management.data.LocaleDefinitionKey;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResource;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResourceKey;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResourceValue;
import kr.co.dormerex.greentrack.locale.management.data.LocaleResourceValueKey;
import kr.co.dormerex.greentrack.locale.management.impl.FileLocaleManager;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Locale texts: the definition, resource and value services, the database manager the program
 * runs with, and the file manager reading a bundle's resource files in an Equinox framework. Each
 * test uses its own system name.
 */
class LocaleTest extends HostTestSupport {

	@Test
	void keepsLocalesResourcesAndTheirValues() {
		definition("en");
		definition("ko");
		definition("ko_KR");
		resource("SVC", "MENU", "FILE");
		resource("SVC", "MENU", "FILE.OPEN");
		resource("SVC", "MENU", "FILE.SAVE");
		resource("SVC", "MENU", "FILEX");
		resource("SVC", "MSG", "E01");
		value("ko", "SVC", "MENU", "FILE.SAVE", "저장");
		value("ko", "SVC", "MENU", "FILE.OPEN", "열기");
		value("ko_KR", "SVC", "MENU", "FILE", "파일");

		// Locale definitions are not tied to a system, so "fr" from the rules test may already
		// exist. Filtering it out and sorting keep the assertion independent of test order and of
		// the order getAll returns.
		assertEquals(List.of("en", "ko", "ko_KR"), LocaleServiceProxy.getLocaleDefinitionService().getAll().stream()
				.map(d -> d.getKey().getLocaleName()).filter(n -> !n.equals("fr")).sorted().collect(Collectors.toList()));
		// The sub-resources of FILE are FILE.OPEN and FILE.SAVE. FILEX shares the prefix but not
		// the dot, so it is left out.
		assertEquals("FILE.OPEN, FILE.SAVE", names(LocaleServiceProxy.getLocaleResourceService().getSubResourceListBySuper("SVC", "MENU", "FILE")));
		assertEquals("FILE.OPEN, FILE.SAVE", names(LocaleServiceProxy.getLocaleResourceService().getSubResourceListBySuper(
				LocaleServiceProxy.getLocaleResourceService().selectByKey(resourceKey("SVC", "MENU", "FILE")))));
		// The list has one entry per type: MENU holds four resources but appears once.
		assertEquals(List.of("MENU", "MSG"), LocaleServiceProxy.getLocaleResourceService().getResourceTypeList("SVC").stream()
				.map(r -> (String) r.get("resourceType")).sorted().collect(Collectors.toList()));
		// Only exact "ko" values come back, so FILE, which has a value only in ko_KR, is missing.
		// The two names come back in name order although FILE.SAVE was inserted first.
		assertEquals("FILE.OPEN=열기, FILE.SAVE=저장", LocaleServiceProxy.getLocaleResourceValueService().getAllByLocale("ko", "SVC", "MENU").stream()
				.map(v -> v.getKey().getResourceName() + "=" + v.getResourceValue()).collect(Collectors.joining(", ")));
		assertEquals("저장", rows("SELECT resourceValue FROM LocaleResourceValue WHERE localeName='ko' AND resourceName='FILE.SAVE'").get(0).get("resourceValue"));
	}

	@Test
	void databaseManagerReloadsTheTextsOfASystemInItsLocale() {
		resource("MES", "MSG", "E01");
		resource("MES", "MSG", "E02");
		resource("MES", "MSG", "E03");
		resource("MES", "LABEL", "LOT");
		value("en", "MES", "MSG", "E01", "Lot {0} not found");
		value("ko", "MES", "MSG", "E01", "로트 {0} 없음");
		value("en", "MES", "MSG", "E02", "On hold");
		value("ko_KR", "MES", "MSG", "E02", "보류");
		value("en", "MES", "LABEL", "LOT", "Lot");
		LocaleManager manager = LocaleServiceProxy.getLocaleManager();

		manager.reload("ko_KR", "MES");

		// The locale name is split at the underscore into language and country.
		assertEquals(new Locale("ko", "KR"), manager.getLocale("MES"));
		assertEquals("보류", manager.getString("MES", "MSG", "E02"));
		// E01 has no ko_KR value, so the ko text is used and {0} is filled with L1.
		assertEquals("로트 L1 없음", manager.format("MES", "MSG", "E01", "L1"));
		// LOT has only an English value.
		assertEquals("Lot", manager.getString("MES", "LABEL", "LOT"));
		// E03 is a resource with no value in any locale, so the marker comes back.
		assertEquals("!MES:MSG:E03!", manager.getString("MES", "MSG", "E03"));
	}

	@Test
	void databaseLocaleFallbacks() {
		resource("FB", "MSG", "A");
		resource("FB", "MSG", "B");
		value("en", "FB", "MSG", "A", "a-en");
		value("en", "FB", "MSG", "B", "b-en");
		value("de", "FB", "MSG", "A", "a-de");
		value("de_AT", "FB", "MSG", "A", "a-de_AT");
		value("de_AT_Wien", "FB", "MSG", "B", "b-de_AT_Wien");
		LocaleManager manager = LocaleServiceProxy.getLocaleManager();

		// variant, then country, then language, then English, each text on its own
		manager.reload("de_AT_Wien", "FB");
		assertEquals(new Locale("de", "AT", "Wien"), manager.getLocale("FB"));
		// A has no variant value and takes de_AT; B has a variant value and takes it.
		assertEquals("a-de_AT b-de_AT_Wien", manager.getString("FB", "MSG", "A") + " " + manager.getString("FB", "MSG", "B"));
		manager.reload("de", "FB");
		// Under de, B has no German value and falls back to English.
		assertEquals("a-de b-en", manager.getString("FB", "MSG", "A") + " " + manager.getString("FB", "MSG", "B"));
		// no locale name: the JVM's default locale
		manager.reload("FB");
		assertEquals(Locale.getDefault(), manager.getLocale("FB"));
		// a text, type or system without a value gives the default; a reload picks up new values
		resource("FB", "MSG", "C");
		assertEquals("!FB:MSG:C!", manager.getString("FB", "MSG", "C"));
		value("en", "FB", "MSG", "C", "c-en");
		// The value inserted after the last reload is not seen yet, so the given default comes
		// back.
		assertEquals("none", manager.getString("FB", "MSG", "C", "none"));
		manager.reload("de", "FB");
		// After the reload C is found through the English fallback, since it has no de value.
		assertEquals("c-en", manager.getString("FB", "MSG", "C", "none"));
		assertEquals("none", manager.getString("FB", "NOTYPE", "A", "none"));
		assertEquals("!NOSYSTEM:MSG:A!", manager.getString("NOSYSTEM", "MSG", "A"));
		// A system that has not been reloaded has no locale.
		assertNull(manager.getLocale("NOSYSTEM"));
	}

	@Test
	void localeServiceRulesAndErrors() {
		definition("fr");
		resource("ER", "MSG", "A");
		value("fr", "ER", "MSG", "A", "a-fr");

		assertThrows(DuplicateNameSignal.class, () -> definition("fr"));
		assertThrows(DuplicateNameSignal.class, () -> resource("ER", "MSG", "A"));
		assertThrows(DuplicateNameSignal.class, () -> value("fr", "ER", "MSG", "A", "again"));
		// values match the locale name exactly
		assertThrows(NotFoundSignal.class, () -> LocaleServiceProxy.getLocaleResourceValueService().getAllByLocale("fr_FR", "ER", "MSG"));
		// A resource with no sub-resources raises NotFoundSignal, not an empty list.
		assertThrows(NotFoundSignal.class, () -> LocaleServiceProxy.getLocaleResourceService().getSubResourceListBySuper("ER", "MSG", "A"));
		assertThrows(NotFoundSignal.class, () -> LocaleServiceProxy.getLocaleResourceService().selectByKey(resourceKey("ER", "MSG", "B")));
		// Unlike the lookups above, an unknown system gives an empty type list.
		assertEquals(0, LocaleServiceProxy.getLocaleResourceService().getResourceTypeList("NOSYSTEM").size());
	}

	@Test
	void fileManagerReadsTheResourceFilesOfABundle(@TempDir Path dir) throws Exception {
		Path bundle = dir.resolve("texts");
		// The manifest turns the directory into an OSGi bundle; the blank line ends its main
		// section.
		write(bundle.resolve("META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: greentrack.test.texts\nBundle-Version: 1.0.0\n\n");
		// Files are named type_locale.properties, and the tests use the part before the locale
		// (msg, label, term) as the resource type.
		write(bundle.resolve("META-INF/resource/msg_en.properties"), "E01=Lot {0} not found\nE02=On hold\n");
		write(bundle.resolve("META-INF/resource/msg_ko.properties"), "E01=\\uB85C\\uD2B8 {0} \\uC5C6\\uC74C\n");
		write(bundle.resolve("META-INF/resource/msg_ko_KR.properties"), "E01=\\uB85C\\uD2B8 {0} \\uC5C6\\uC74C (KR)\n");
		write(bundle.resolve("META-INF/resource/label_en.properties"), "LOT=Lot\n");
		write(bundle.resolve("META-INF/resource/label_ja.properties"), "LOT=\\u30ED\\u30C3\\u30C8\n");
		// term exists only in Japanese, so under ko_KR it has no file at all.
		write(bundle.resolve("META-INF/resource/term_ja.properties"), "LOT=\\u30ED\\u30C3\\u30C8\n");

		Map<String, String> properties = new HashMap<String, String>();
		// Keeps the framework's configuration area inside the temporary directory.
		properties.put("osgi.configuration.area", dir.resolve("configuration").toUri().toString());
		EclipseStarter.setInitialProperties(properties);
		BundleContext framework = EclipseStarter.startup(new String[0], null);
		try {
			// The reference:file: location makes the framework use the bundle directory in place.
			Bundle texts = framework.installBundle("reference:file:" + bundle.toAbsolutePath());
			// The bundle is started so that getBundleContext returns a context for the manager.
			texts.start();
			FileLocaleManager manager = new FileLocaleManager();
			manager.setBundleContext(texts.getBundleContext());

			// the most specific file of each type: ko_KR, else ko, else en; a type without one has none
			manager.reload("ko_KR", "MES");
			assertEquals(new Locale("ko", "KR"), manager.getLocale("MES"));
			assertEquals("로트 L1 없음 (KR)", manager.format("MES", "msg", "E01", "L1"));
			// msg has a ko_KR file, so only that file is read. E02, which only msg_en holds, gives
			// the marker, unlike the database manager's per-text fallback.
			assertEquals("!MES:msg:E02!", manager.getString("MES", "msg", "E02"));
			assertEquals("Lot", manager.getString("MES", "label", "LOT"));
			// No term file matches ko_KR, ko or en.
			assertEquals("none", manager.getString("MES", "term", "LOT", "none"));

			manager.reload("ko", "MES");
			// getString leaves the {0} placeholder unfilled.
			assertEquals("로트 {0} 없음", manager.getString("MES", "msg", "E01"));
			manager.reload("ja_JP", "MES");
			// label has a ja file, which serves ja_JP; msg has none, so its English file supplies
			// E02.
			assertEquals("ロット On hold", manager.getString("MES", "label", "LOT") + " " + manager.getString("MES", "msg", "E02"));
		}
		finally {
			// The framework is shut down in finally so that a failed assertion does not leave it
			// running.
			EclipseStarter.shutdown();
		}
	}

	private static void write(Path file, String text) throws Exception {
		// Creates the META-INF folders that the bundle paths need.
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String names(List<LocaleResource> resources) {
		return resources.stream().map(r -> r.getKey().getResourceName()).collect(Collectors.joining(", "));
	}

	private static void definition(String localeName) {
		LocaleDefinition definition = new LocaleDefinition();
		LocaleDefinitionKey key = new LocaleDefinitionKey();
		key.setLocaleName(localeName);
		definition.setKey(key);
		LocaleServiceProxy.getLocaleDefinitionService().insert(definition);
	}

	private static void resource(String systemName, String resourceType, String resourceName) {
		LocaleResource resource = new LocaleResource();
		resource.setKey(resourceKey(systemName, resourceType, resourceName));
		LocaleServiceProxy.getLocaleResourceService().insert(resource);
	}

	private static LocaleResourceKey resourceKey(String systemName, String resourceType, String resourceName) {
		LocaleResourceKey key = new LocaleResourceKey();
		key.setSystemName(systemName);
		key.setResourceType(resourceType);
		key.setResourceName(resourceName);
		return key;
	}

	private static void value(String localeName, String systemName, String resourceType, String resourceName, String text) {
		LocaleResourceValue value = new LocaleResourceValue();
		LocaleResourceValueKey key = new LocaleResourceValueKey();
		key.setLocaleName(localeName);
		key.setSystemName(systemName);
		key.setResourceType(resourceType);
		key.setResourceName(resourceName);
		value.setKey(key);
		value.setResourceValue(text);
		LocaleServiceProxy.getLocaleResourceValueService().insert(value);
	}
}
