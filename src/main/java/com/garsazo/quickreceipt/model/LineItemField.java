package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

/**
 * Display settings for one line-item column. Fields other than font start as null or 0. clone is
 * shallow, but every field is an int or a String.
 */
public final class LineItemField implements Cloneable {

  private int id;
  private String code;
  private String type;
  private String enable;
  private int width;
  private String alignment;
  /**
   * A parsed field keeps this default font unless its XML has font text.
   */
  private String font = Document2.defaultStyle;

  public final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  
  /**
   * Convert an {@link ArrayList} containing list of {@link LineItemField} into an XML string.
   * 
   * @param itemList - an {@link ArrayList} containing list of {@link LineItemField}s
   * @return - an XML string
   */
  @SuppressWarnings("unchecked")
  static public String toXml(ArrayList itemList) {

    StringBuffer result = new StringBuffer();
    result.append("<line_item_field_list>");

    for (Iterator iterator = itemList.iterator(); iterator.hasNext();) {

      LineItemField item = (LineItemField) iterator.next();
      StringBuffer str = new StringBuffer();
      str.append("<line_item_field>");

      str.append("<id>" + item.id + "</id>");
      str.append("<code>" + ReceiptUtils.escapeXml(item.code) + "</code>");
      str.append("<type>" + ReceiptUtils.escapeXml(item.type) + "</type>");
      // An unset enable or alignment is null and is written as the text "null". That text parses
      // back as the string "null", not as null.
      str.append("<enable>" + item.enable + "</enable>");
      str.append("<width>" + item.width + "</width>");
      str.append("<alignment>" + item.alignment + "</alignment>");
      str.append("<font>" + ReceiptUtils.escapeXml(item.font) + "</font>");

      str.append("</line_item_field>");

      result.append(str.toString());
    }
    // closing the document XML
    result.append("</line_item_field_list>");
    return result.toString();
  }

  /**
   * Parse an XML string to create an {@link ArrayList} containing list of {@link LineItemField}, and return it.
   * 
   * @param xml - an XML string
   * @return - an {@link ArrayList} containing {@link LineItemField}
   */
  static public ArrayList parseList(String xml) {

    Reader reader = new StringReader(xml);

    ArrayList result = new ArrayList();

    // Input left empty gives an empty list without parsing.
    if (xml.trim().length() > 0) {

      SAXBuilder builder = new SAXBuilder();
      // no DOCTYPE, so no external entities
      builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Document doc;
      try {

        doc = builder.build(reader);
        // A placeholder only. Each line_item_field element replaces it, and text outside one is
        // thrown away.
        LineItemField item = new LineItemField();
        parseNode(result, item, "", doc, 0);

      } catch (JDOMException e) {
        // build fails before parseNode, so malformed XML gives an empty list.
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * The main node parsing method.
   * Every parsed {@link LineItemField} is added to the 'result' list, which the caller reads when the parsing is finished.
   * 
   * @param result - ArrayList
   * @param item - LineItemField
   * @param nodeName - String
   * @param node - Object
   * @param depth - int
   */
  @SuppressWarnings("unchecked")
  static private void parseNode(ArrayList result, LineItemField item, String nodeName, Object node, int depth) {
    
    if (node instanceof Element) {
      
      Element element = (Element) node;

      // if the node is <line_item_field>, we create a new LineItemField object
      if (element.getName().equals("line_item_field")) {
        // The fresh field reaches only this element's children, so values never carry over to the
        // next line_item_field.
        item = new LineItemField();
      }

      // check the node name
      nodeName = element.getName();

      // parse the element's children contents
      List content = element.getContent();
      Iterator iterator = content.iterator();
      while (iterator.hasNext()) {
        Object childNode = iterator.next();
        LineItemField.parseNode(result, item, nodeName, childNode, depth + 1);
      }

      if (element.getName().equalsIgnoreCase("line_item_field")) {
        // The field is added after its children are parsed, so the list holds complete fields in
        // document order.
        result.add(item);
      }
    }
    // document node
    else if (node instanceof Document) {
      Document document = (Document) node;
      List content = document.getContent();
      Iterator iterator = content.iterator();
      while (iterator.hasNext()) {
        Object child = iterator.next();
        LineItemField.parseNode(result, item, nodeName, child, depth + 1);
      }
    }
    // text node
    else if (node instanceof Text) {
      Text text = (Text) node;
      // Text is routed by its direct parent tag. Whitespace between child elements matches no
      // case.
      if (nodeName.equals("id")) {
        try {
          // The id text must be a plain int with no surrounding spaces. Otherwise the error is
          // printed and id stays 0.
          item.id = Integer.parseInt(text.getText());
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      } else if (nodeName.equals("code")) {
        item.code = text.getText();
      } else if (nodeName.equals("type")) {
        item.type = text.getText();
      } else if (nodeName.equals("enable")) {
        item.enable = text.getText();
      } else if (nodeName.equals("font")) {
        item.font = text.getText();
      } else if (nodeName.equals("width")) {
        // Like id, the width must parse as an int, or width stays 0.
        try {
          item.width = Integer.parseInt(text.getText());
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
      } else if (nodeName.equals("alignment")) {
        item.alignment = text.getText();
      }
    }
  }

  final public int getId() {
    return id;
  }

  final public void setId(int id) {
    this.id = id;
  }

  final public String getCode() {
    return code;
  }

  final public void setCode(String code) {
    this.code = code;
  }

  final public String getType() {
    return type;
  }

  final public void setType(String type) {
    this.type = type;
  }

  final public String getEnable() {
    return enable;
  }

  final public void setEnable(String enable) {
    this.enable = enable;
  }

  final public int getWidth() {
    return width;
  }

  final public void setWidth(int width) {
    this.width = width;
  }

  final public String getAlignment() {
    return alignment;
  }

  final public void setAlignment(String alignment) {
    this.alignment = alignment;
  }
  
  final public String getFont() {
    return font;
  }
  final public void setFont(String font) {
    this.font = font;
  }
}
