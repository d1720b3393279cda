/*
 * Stand-in for the greenframe framework: JDOM helpers to find, add and print elements.
 */
package kr.co.dormerex.greenframe.util.xml;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

public class JdomUtils {

	/**
	 * The first element the XPath expression selects under the parent, or null.
	 */
	public static Element getNode(Object parent, String xpath) throws JDOMException {
		return (Element) XPath.selectSingleNode(parent, xpath);
	}

	/**
	 * Adds a child element with the given text and returns it.
	 */
	public static Element addElement(Element parent, String name, String value) {
		Element child = new Element(name);
		child.setText(value);
		parent.addContent(child);
		return child;
	}

	/**
	 * Prints a document or element; indented when asked, else in one line as it stands.
	 */
	public static String toString(Object any, boolean indent) {
		XMLOutputter outputter = new XMLOutputter(indent ? Format.getPrettyFormat() : Format.getRawFormat());
		if (any instanceof Document)
			return outputter.outputString((Document) any);
		if (any instanceof Element)
			return outputter.outputString((Element) any);
		return String.valueOf(any);
	}
}
