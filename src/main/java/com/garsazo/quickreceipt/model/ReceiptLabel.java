package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

/**
 * One label record, read from and written to a label_list XML. clone is shallow, but every field
 * is a long or a String.
 */
public final class ReceiptLabel implements Cloneable {

  private long id = -1;

  private String docName = "";
  private String code = "";
  private String name = "";
  private String rename = "";

  @Override
  public final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  
  @Override
  public final String toString() {
    return "[" + id + "||" + docName + "||" + code + "||" + name + "||" + rename + "]";
  }

  /**
   * Convert an {@link ArrayList} containing list of {@link ReceiptLabel} into an XML string.
   * 
   * @param labelList - an {@link ArrayList} containing list of {@link ReceiptLabel}s
   * @return - an XML string
   */
  @SuppressWarnings("unchecked")
  protected static String toXml(ArrayList labelList) {

    StringBuffer result = new StringBuffer();
    result.append("<label_list>");
    
    for (Iterator iterator = labelList.iterator(); iterator.hasNext();) {

      ReceiptLabel label = (ReceiptLabel) iterator.next();
      StringBuffer str = new StringBuffer();
      str.append("<label>");

      str.append("<id>" + label.id + "</id>");
      str.append("<doc_name>" + ReceiptUtils.escapeXml(label.docName) + "</doc_name>");
      str.append("<code>" + ReceiptUtils.escapeXml(label.code) + "</code>");
      str.append("<name>" + ReceiptUtils.escapeXml(label.name) + "</name>");
      // Line breaks in rename, encoded as \n, are written as the character reference &#10;, which
      // an XML parser reads back as a line feed.
      str.append("<rename>" + ReceiptUtils.replaceAll(ReceiptUtils.escapeXml(label.rename), "\\n", "&#10;") + "</rename>");

      str.append("</label>");

      result.append(str.toString());
    }
    // closing the document XML
    result.append("</label_list>");
    return result.toString();
  }

  /**
   * Parse an XML string to create an {@link ArrayList} containing list of {@link ReceiptLabel}, and return it.
   * 
   * @param xml - an XML string
   * @return - an {@link ArrayList} containing {@link ReceiptLabel}
   */
  @SuppressWarnings("unchecked")
  protected static ArrayList parseList(String xml) {

    Reader reader = new StringReader(xml);

    ArrayList result = new ArrayList();

    // Empty or whitespace-only input gives an empty list without parsing.
    if (xml.trim().length() > 0) {

      SAXBuilder builder = new SAXBuilder();
      // no DOCTYPE, so no external entities
      builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Document doc;
      try {

        doc = builder.build(reader);
        // This first label is only a placeholder. Each label element replaces it, so text found
        // outside any label goes into an object that is thrown away.
        ReceiptLabel label = new ReceiptLabel();
        parseNode(result, label, "", doc, 0);

      } catch (JDOMException e) {
        // build fails before parseNode runs, so malformed XML gives an empty list, not an
        // exception.
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * The main node parsing method.
   * Every parsed {@link ReceiptLabel} is added to the 'result' list, which the caller reads when the parsing is finished.
   * 
   * @param result - ArrayList
   * @param label - ReceiptLabel
   * @param nodeName - String
   * @param node - Object
   * @param depth - int
   */
  @SuppressWarnings("unchecked")
  private static void parseNode(ArrayList result, ReceiptLabel label, String nodeName, Object node, int depth) {
    
    if (node instanceof Element) {
      
      Element element = (Element) node;
      
      // if the node is <label>, we create a new ReceiptLabel object
      if (element.getName().equals("label")) {
        // The new object is passed only to this element's children. Later siblings keep the
        // caller's reference, so fields never spill from one label into the next.
        label = new ReceiptLabel();
      }
      
      // check the node name
      nodeName = element.getName();
      
      // parse the element's children contents
      List content = element.getContent();
      Iterator iterator = content.iterator();
      while (iterator.hasNext()) {
        Object childNode = iterator.next();
        ReceiptLabel.parseNode(result, label, nodeName, childNode, depth + 1);
      }
      
      // if the node is the ending node, add this label to the result list
      if (element.getName().equalsIgnoreCase("label")) {
        // The label is added after its children are parsed, so it is complete and the list keeps
        // document order.
        result.add(label);
      }
    }
    // document node
    else if (node instanceof Document) {
      Document document = (Document) node;
      List content = document.getContent();
      Iterator iterator = content.iterator();
      while (iterator.hasNext()) {
        Object child = iterator.next();
        ReceiptLabel.parseNode(result, label, nodeName, child, depth + 1);
      }
    }
    // text node
    else if (node instanceof Text) {
      Text text = (Text) node;
      // nodeName is the nearest enclosing element, so text is routed by its direct parent tag.
      // Whitespace text directly inside label matches no case and is ignored.
      if (nodeName.equals("id")) {
        try {
          // The id text must fit in a long, with no surrounding spaces. Otherwise the error is
          // printed and id stays at its previous value, -1 for a new label.
          long id = Long.parseLong(text.getText());
          label.id = id;
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      } else if (nodeName.equals("doc_name")) {
        // An empty element has no text child and leaves the field at "". If one element holds
        // several text nodes, the last one wins.
        label.docName = text.getText();
      } else if (nodeName.equals("code")) {
        label.code = text.getText();
      } else if (nodeName.equals("name")) {
        label.name = text.getText();
      } else if (nodeName.equals("rename")) {
        label.rename = text.getText();
      }
    }
  }

  /**
   * Convert an {@link ArrayList} containing {@link ReceiptLabel} objects into a {@link HashMap} for fast lookup
   * 
   * @param labels - {@link ArrayList}
   * @return - {@link HashMap}
   */
  @SuppressWarnings("unchecked")
  public static HashMap toRenameMap(ArrayList labels) {

    HashMap result = new HashMap();
    for (Iterator iterator = labels.iterator(); iterator.hasNext();) {
      ReceiptLabel label = (ReceiptLabel) iterator.next();
      // Keyed by code, so a duplicate code keeps the rename of the later label. Line breaks
      // encoded as \n become spaces here.
      result.put(label.code, ReceiptUtils.replaceAll(label.rename, "\\n", " "));
    }

    return result;
  }
  
  //================= GETTERS & SETTERS =================
  final public long getId() {
    return id;
  }
  public final void setId(long id) {
    this.id = id;
  }
  
  public final void setDocName(String docName) {
    this.docName = docName;
  }
  
  final public String getCode() {
    return code;
  }
  public final void setCode(String code) {
    this.code = code;
  }
  
  final public String getName() {
    return name;
  }
  public final void setName(String name) {
    this.name = name;
  }
  
  final public String getRename() {
    return rename;
  }
  public final void setRename(String rename) {
    this.rename = rename;
  }

}
