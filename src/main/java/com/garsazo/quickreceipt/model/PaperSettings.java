/*
 * Holds a receipt's paper width and left and right margins as integers, defaulting to 80, 5 and 5,
 * and converts them to and from a paper XML element. parsePaperSettings builds a JDOM tree from
 * the string and parseNode walks it, so each paper element yields one object in the returned list.
 */
package com.garsazo.quickreceipt.model;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class PaperSettings {
	private static int DEFAULT_PAPER_WIDTH = 80;
	private int paperWidth = DEFAULT_PAPER_WIDTH;
	private int leftMargin = 5;
	private int rightMargin = 5;
		
	public final String toXml() {
		StringBuffer ret = new StringBuffer();
		ret.append("<paper>");
		
		ret.append("<paper_width>" + this.paperWidth + "</paper_width>");
		ret.append("<left_margin>" + this.leftMargin + "</left_margin>");
		ret.append("<right_margin>" + this.rightMargin + "</right_margin>");
		
		ret.append("</paper>");
		
		return ret.toString();
	}
	
	/**
	 * Blank input returns an empty list. A JDOM or IO error while building the tree is printed,
	 * and the list comes back empty.
	 */
	protected static ArrayList parsePaperSettings(String xml) {
		StringReader sr = new StringReader(xml);
		ArrayList ret = new ArrayList();
		
		if (xml.trim().length() > 0) {
			SAXBuilder sb = new SAXBuilder();
			
			try {
				Document doc = sb.build(sr);
				parseNode(ret, new PaperSettings(), "", doc, 0);
			} catch (JDOMException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * ps is local to each call. A paper element replaces it for its own subtree and adds it to ret
	 * once its children are parsed, so values outside a paper element are dropped. Text is routed
	 * by the name of the directly enclosing element.
	 */
	private static void parseNode(ArrayList ret, PaperSettings ps, String parentNodeName, Object current, int level) {
		if (current instanceof Document) {
			Document doc = (Document)current;
			
			List children = doc.getContent();
			Iterator i = children.iterator();
			
			while (i.hasNext()) {
				Object child = i.next();
				parseNode(ret, ps, parentNodeName, child, level + 1);
			}
		} else if (current instanceof Element) {
			Element element = ((Element)current);
			
			if (element.getName().equals("paper")) {
				// re-initialize the paper settings on each occurrence of paper node
				ps = new PaperSettings();
			}
			
			String elementName = element.getName();
			List children = element.getContent();
			Iterator i = children.iterator();
			
			parentNodeName = elementName;
			
			while (i.hasNext()) {
				Object child = i.next();
				parseNode(ret, ps, parentNodeName, child, level + 1);
			}
			
			if (element.getName().equalsIgnoreCase("paper")) {
				// save the paper settings object when we're done reading it
				ret.add(ps);
			}
		} else if (current instanceof Text) {
			Text t = ((Text)current);
			
			if (parentNodeName.equals("paper_width")) {
				// Integer.parseInt accepts only bare digits. Text such as "80mm", or text padded
				// with spaces, throws NumberFormatException, which the catch blocks in
				// parsePaperSettings do not handle.
				ps.paperWidth = Integer.parseInt(t.getText());
			} else if (parentNodeName.equals("left_margin")) {
				ps.leftMargin = Integer.parseInt(t.getText());
			} else if (parentNodeName.equals("right_margin")) {
				ps.rightMargin = Integer.parseInt(t.getText());
			}
		}
	}
	
	public int getPaperWidth() {
		return paperWidth;
	}

	public void setPaperWidth(int paperWidth) {
		this.paperWidth = paperWidth;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public int getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}
}
