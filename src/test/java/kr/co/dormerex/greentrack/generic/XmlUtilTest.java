/*
 * Exercises XmlUtil on a small JDOM message that is parsed fresh for each call, so edits made by
 * one test never reach another. The tests cover printing with and without indentation, reading
 * text and elements by slash-separated paths with defaults or a mandatory check, and the setters
 * that add, replace or move child elements. When a lookup is mandatory and finds nothing, XmlUtil
 * throws IllegalArgumentException; otherwise it returns null, an empty list or the default.
 */
package kr.co.dormerex.greentrack.generic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.dormerex.greentrack.generic.util.XmlUtil;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

class XmlUtilTest {

	/**
	 * The message has no whitespace between tags, so the non-indented output can be compared to
	 * this exact string, including "<Empty />".
	 */
	private static final String MESSAGE = "<Message><Header><Name>Lot</Name></Header>"
			+ "<Body><Lots><Lot><LotName>L1</LotName></Lot><Lot><LotName>L2</LotName></Lot></Lots><Empty /></Body></Message>";

	private static Document document() throws Exception {
		return new SAXBuilder().build(new StringReader(MESSAGE));
	}

	private static Element message() throws Exception {
		return document().getRootElement();
	}

	/**
	 * Turns elements into "name" or "name=text" so that order and content can be compared in one
	 * assertion.
	 */
	private static List<String> names(List<Element> elements) {
		List<String> names = new ArrayList<String>();
		for (Element element : elements)
			names.add(element.getName() + (element.getTextTrim().length() > 0 ? "=" + element.getTextTrim() : ""));
		return names;
	}

	@Test
	void printsIndentedUnlessTheSettingSaysOtherwise() throws Exception {
		String indented = XmlUtil.toString(message());
		assertTrue(indented.contains("\n  <Header>"), indented);
		// Saves the system property so the finally block can restore it, or clear it if it was
		// unset.
		String before = System.getProperty("xmlIndentation");
		System.setProperty("xmlIndentation", "false");
		try {
			assertEquals(MESSAGE, XmlUtil.toString(message()));
		}
		finally {
			if (before == null)
				System.clearProperty("xmlIndentation");
			else
				System.setProperty("xmlIndentation", before);
		}
	}

	@Test
	void readsAChildsTextOrTheDefaultUnlessMandatory() throws Exception {
		Element message = message();
		assertEquals("Lot", XmlUtil.getChildText(message, "Header/Name", true, null));
		// A path that starts from a Document begins with the root element's name.
		assertEquals("Lot", XmlUtil.getChildText(document(), "Message/Header/Name", true, null));
		assertEquals("none", XmlUtil.getChildText(message, "Header/Kind", false, "none"));
		// With no default and not mandatory, the result is the string "null", not a null
		// reference.
		assertEquals("null", XmlUtil.getChildText(message, "Header/Kind", false, null));
		IllegalArgumentException missing = assertThrows(IllegalArgumentException.class, () -> XmlUtil.getChildText(message, "Header/Kind", true, "none"));
		assertEquals("Invalid Messageformat : Item=Header/Kind does not exist", missing.getMessage());

		List<Element> lots = message.getChild("Body").getChild("Lots").getChildren();
		assertEquals("L1", XmlUtil.getFirstChildText(lots, "LotName"));
		assertEquals("L2", XmlUtil.getLastChildText(lots, "LotName", true, null));
		// An empty list gives the default when the lookup is not mandatory.
		assertEquals("none", XmlUtil.getLastChildText(Collections.<Element>emptyList(), "LotName", false, "none"));
		assertThrows(IllegalArgumentException.class, () -> XmlUtil.getLastChildText(Collections.<Element>emptyList(), "LotName", true, null));
	}

	@Test
	void findsAChildByPathOrNullUnlessMandatory() throws Exception {
		Element message = message();
		assertSame(message.getChild("Body").getChild("Lots"), XmlUtil.getChild(message, "Body/Lots", true));
		// The Object overload is called with a Document, so its path starts at the root name.
		assertEquals("Header", XmlUtil.getChild((Object) document(), "Message/Header", true).getName());
		assertNull(XmlUtil.getChild(message, "Body/Carriers", false));
		// A malformed path gives null when the lookup is not mandatory.
		assertNull(XmlUtil.getChild(message, "Body[", false));
		assertThrows(IllegalArgumentException.class, () -> XmlUtil.getChild(message, "Body/Carriers", true));
	}

	@Test
	void listsTheChildrenOfAPathCountingAnEmptyOneAsMissing() throws Exception {
		Element message = message();
		assertEquals(List.of("Lot", "Lot"), names(XmlUtil.getChildren(message, "Body/Lots", true)));
		// Empty exists but has no children, so it is treated like a missing element.
		assertEquals(Collections.emptyList(), XmlUtil.getChildren(message, "Body/Empty", false));
		assertEquals(Collections.emptyList(), XmlUtil.getChildren(message, "Body/Carriers", false));
		assertThrows(IllegalArgumentException.class, () -> XmlUtil.getChildren(message, "Body/Empty", true));
		assertThrows(IllegalArgumentException.class, () -> XmlUtil.getChildren(message, "Body/Carriers", true));
	}

	@Test
	void listsTheSubChildrenOfADirectChildOrOfAPath() throws Exception {
		Element message = message();
		// The Element overload takes the name of a direct child, not a path.
		assertEquals(List.of("Lots", "Empty"), names(XmlUtil.getSubChildren(message, "Body", true)));
		// An existing child with no sub-children gives an empty list even when mandatory.
		assertEquals(Collections.emptyList(), XmlUtil.getSubChildren(message.getChild("Body"), "Empty", true));
		// "Body/Lots" is not a direct child's name, so this overload finds nothing.
		assertEquals(Collections.emptyList(), XmlUtil.getSubChildren(message, "Body/Lots", false));
		assertThrows(IllegalArgumentException.class, () -> XmlUtil.getSubChildren(message, "Body/Lots", true));

		// Through the Object overload, the same string is read as a path.
		assertEquals(List.of("Lot", "Lot"), names(XmlUtil.getSubChildren((Object) message, "Body/Lots", true)));
		assertEquals(Collections.emptyList(), XmlUtil.getSubChildren((Object) message, "Body/Carriers", false));
		assertThrows(IllegalArgumentException.class, () -> XmlUtil.getSubChildren((Object) message, "Body/Carriers", true));
	}

	@Test
	void setsChildrenAddingOrReplacingByName() throws Exception {
		Element header = message().getChild("Header");
		XmlUtil.setChildText(header, "Name", "Product");
		// A name not yet present is appended after the existing children.
		XmlUtil.setChildText(header, "Kind", "Event");
		assertEquals(List.of("Name=Product", "Kind=Event"), names(header.getChildren()));

		Element name = new Element("Name").setText("Durable");
		// The existing Name is removed and the new element goes at the end, which gives the order
		// Kind, Name, Time.
		XmlUtil.setChild(header, name);
		XmlUtil.setChild(header, new Element("Time").setText("now"));
		assertEquals(List.of("Kind=Event", "Name=Durable", "Time=now"), names(header.getChildren()));
		assertSame(header, name.getParent());

		header.addContent("loose text");
		// All content is replaced, including the loose text, so getText ends up empty.
		XmlUtil.setChildren(header, new ArrayList<Element>(List.of(new Element("Only"))));
		assertEquals(List.of("Only"), names(header.getChildren()));
		assertEquals("", header.getText());
	}

	@Test
	void setsSubChildrenCreatingTheContainerWhenMissing() throws Exception {
		Element message = message();
		XmlUtil.setSubChild(message, "Trailer", new Element("Code").setText("1"));
		// The second call replaces the first child in the container the first call created.
		XmlUtil.setSubChild(message, "Trailer", new Element("Code").setText("2"));
		assertEquals(List.of("Code=2"), names(message.getChild("Trailer").getChildren()));

		// the live list of another element
		List<Element> lots = message.getChild("Body").getChild("Lots").getChildren();
		// The elements move from the live list into Moved, so both that list and Lots end up
		// empty.
		XmlUtil.setSubChildren(message, "Moved", lots);
		assertEquals(List.of("Lot", "Lot"), names(message.getChild("Moved").getChildren()));
		assertEquals(Collections.emptyList(), message.getChild("Body").getChild("Lots").getChildren());
		assertTrue(lots.isEmpty());

		// Calling again replaces the moved children instead of adding to them.
		XmlUtil.setSubChildren(message, "Moved", new ArrayList<Element>(List.of(new Element("Carrier"))));
		assertEquals(List.of("Carrier"), names(message.getChild("Moved").getChildren()));
	}
}
