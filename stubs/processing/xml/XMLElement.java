/*
 * Stand-in for Processing 1.x's processing.xml.XMLElement, which no registry serves. It has only
 * the members the sketch calls and hands the work on to core 2.2.1's processing.data.XML.
 */
package processing.xml;

import processing.core.PApplet;
import processing.data.XML;

public class XMLElement {

	private final XML xml;

	private XMLElement(XML xml) {
		this.xml = xml;
	}

	public XMLElement(PApplet parent, String filename) {
		this(parent.loadXML(filename));
	}

	public XMLElement[] getChildren(String path) {
		XML[] children = xml.getChildren(path);
		XMLElement[] elements = new XMLElement[children.length];
		for (int i = 0; i < children.length; i++) {
			elements[i] = new XMLElement(children[i]);
		}
		return elements;
	}

	public String getString(String name) {
		return xml.getString(name);
	}
}
