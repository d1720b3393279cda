/*
 * Reads and writes named children of JDOM elements for message parsing and building. The getters
 * look up an item by name or path and return its text, the element or its child list. A missing
 * mandatory item throws IllegalArgumentException, and a missing optional one gives a default, null
 * or an empty list. Lookup errors are logged at debug level and treated as a missing item. The
 * setters change the given parent in place by adding, replacing or moving child elements.
 */
package kr.co.dormerex.greentrack.generic.util;

import java.util.ArrayList;
import java.util.List;

import kr.co.dormerex.greenframe.util.xml.JdomUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;
import org.jdom.xpath.XPath;

public class XmlUtil extends JdomUtils {

	private static Log log = LogFactory.getLog(XmlUtil.class);
	
	public static String toString(Object any) {
		// Only a case-insensitive "true" turns indentation on, because parseBoolean gives false
		// for any other value and never throws.
		String xmlProperty = System.getProperty("xmlIndentation", "true");
		
		try {
			boolean isPersistWhitespace = Boolean.parseBoolean(xmlProperty);
			return toString(any, isPersistWhitespace);			
		} catch (Exception e) {
			// If formatting fails, it is retried once with true, and a second failure propagates.
			return toString(any, true);
		}
	}
	
	public static String getFirstChildText(List<Element> parent, String name){
		// An empty list throws IndexOutOfBoundsException. A missing child gives null rather than
		// an error.
		return parent.get(0).getChildText(name);
	}
	
	public static String getLastChildText(List<Element> parent, String name, boolean mandatory, Object defaultValue){
		try	{
			// Only an empty list (get(-1) throws) reaches the fallback. A missing child in a
			// non-empty list returns null, and a null defaultValue becomes the string "null".
			return parent.get(parent.size()-1).getChildText(name);
		}
		catch(Exception ex) {
			if(mandatory)
				throw new IllegalArgumentException(String.format("Invalid Messageformat : Item=%s does not exist", name));
			else
				return String.valueOf(defaultValue);

		}
	}

	public static String getChildText(Object parent, String name, boolean mandatory, Object defaultValue) {
		String value = "";
		try{
			// If nothing matches, ele is null and getText throws. A node that is not an Element
			// fails the cast. Both cases are caught below as a missing item.
			Element ele = (Element) XPath.selectSingleNode(parent, name);
			value = ele.getText();
		}
		catch(Throwable e) {
			if(log.isDebugEnabled())
				log.debug(e);
			if(mandatory)
				throw new IllegalArgumentException(String.format("Invalid Messageformat : Item=%s does not exist", name));
			else
				value = String.valueOf(defaultValue);
		}

		return value;
	}
	
	public static String getChildText(Element parent, String name, boolean mandatory, Object defaultValue) {
		return getChildText((Object) parent, name, mandatory, defaultValue);
	}
	
	public static Element getChild(Element parent, String name, boolean mandatory){
		return getChild((Object)parent, name, mandatory);
	}
	
	public static Element getChild(Object parent, String name, boolean mandatory){
		Element child = null;
		try	{
			child = JdomUtils.getNode(parent, name);
		}
		catch(Exception e) {
			if(log.isDebugEnabled())
				log.debug(e);
		}
		// An optional item that is missing returns null here, not a default.
		if(child == null && mandatory)
			throw new IllegalArgumentException(String.format("Invalid Messageformat : Item=%s does not exist", name));

		return child;
	}

	public static List<Element> getChildren(Element parent, String name, boolean mandatory){
		return getChildren((Object) parent, name, mandatory);
	}
	
	public static List<Element> getChildren(Object parent, String name, boolean mandatory){	
	
		List<Element> list = null;
		try	{
			Element child = JdomUtils.getNode(parent, name);
			list = child.getChildren();
		}
		catch(Exception e) {
			if(log.isDebugEnabled())
				log.debug(e);
		}
		
		// A node that exists but has no children counts as missing, so a mandatory empty node
		// still throws.
		if(CollectionUtils.isEmpty(list) ){
			if(mandatory){
				throw new IllegalArgumentException(String.format("Invalid Messageformat : Item=%s does not exist", name));
			}
			else{
				list = new ArrayList<Element>();
			}
		}
		
		return list;
	}

	public static List<Element> getSubChildren(Element parent, String name, boolean mandatory){
		// Looks only at a direct child with this exact name, without the path lookup used by the
		// Object overload.
		Element child = parent.getChild(name);
		if (child == null){
			if(mandatory)
				throw new IllegalArgumentException(String.format("Invalid Messageformat : Item=%s does not exist", name));
			else
				return new ArrayList<Element>();
		}
		
		return child.getChildren();
	}
	
	public static List<Element> getSubChildren(Object parent, String name, boolean mandatory){
		
		Element child = null;
		try	{
			child = JdomUtils.getNode(parent, name);
		}
		catch(Exception e) {
			if(log.isDebugEnabled())
				log.debug(e);
		}
		
		if (child == null){
			if(mandatory)
				throw new IllegalArgumentException(String.format("Invalid Messageformat : Item=%s does not exist", name));
			else
				return new ArrayList<Element>();
		}
		
		return child.getChildren();
	}

	public static void setChildText(Element parent, String name, String value){
		Element child = parent.getChild(name);
		if (child == null){
			XmlUtil.addElement(parent, name, value);
		}
		else{
			child.setText(value);
		}
	}

	public static void setChild(Element parent, Element element){
		Element child = parent.getChild(element.getName());
		if (child == null){
			// The element must not already have a parent, or JDOM refuses to add it.
			parent.addContent(element);
		}
		else{
			// replace the existing child of the same name
			child.detach();
			// The replacement goes at the end, so the child's position changes, and only the first
			// child of that name is replaced.
			parent.addContent(element);
		}
	}

	public static void setChildren(Element parent, List<Element> children){
		// Removes all content, text included. Each new child must have no parent.
		parent.removeContent();
		for (Element child : children)
			parent.addContent(child);
	}
	
	public static void setSubChild(Element parent, String name, Element child){
		
		Element to = parent.getChild(name);
		if (to == null) {
			to = new Element(name);
			parent.addContent(to);
		}
		
		// Only the first child with the same name is removed before the new child is added.
		Element tochild = to.getChild(child.getName());
		if(tochild != null)
			tochild.detach();
		
		to.addContent(child);
	}
	
	public static void setSubChildren(Element parent, String name, List<Element> children){
		Element to = parent.getChild(name);
		if (to == null) {
			to = new Element(name);
			parent.addContent(to);
		}
		
		to.removeContent();
		
		// Iterates a copy so that detaching can change the caller's list without breaking the
		// loop.
		for (Element child : new ArrayList<Element>(children)){
			if(child.getParent()!=null){
				child.detach();
			}
			to.addContent(child);
			
			if(children.isEmpty()){
				break;
			}
		}
		// The caller's list is emptied afterwards, so it must not be reused as the source of these
		// children.
		children.clear();
	}

}
