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
 * One receipt row. Every value is kept as a string and parsed to a number only when asked for.
 * Text that does not parse reads as 0 or as "".
 */
public final class LineItem {

  /**
   * Static and public, so this value is shared by every LineItem and can be changed from anywhere.
   */
  public static int lineLimit = 1500;
  
  //<Hard data>
  private String inputId = "";
  private String brand = "";
  private String description = "";
  private String spec = "";  
  private String unit = "";  
  private String price = "";
  private String qty = "";
  private String discountColumn = "";
  private String total = "";
  
  /**
   * Copy data from one line item to another, and create a new Line Item as the result.
   * 
   * @param lineItem - The line item to be copied
   * @return - new Line Item containing data from the old one.
   */
  static public LineItem copy(LineItem lineItem) {
    // All fields are Strings, which are immutable, so sharing the references gives an independent
    // copy.
    LineItem newItem = new LineItem();
    newItem.inputId = lineItem.inputId;
    newItem.brand = lineItem.brand;
    newItem.description = lineItem.description;
    newItem.spec = lineItem.spec;
    newItem.unit = lineItem.unit;
    newItem.price = lineItem.price;
    newItem.qty = lineItem.qty;
    newItem.discountColumn = lineItem.discountColumn;
    newItem.total = lineItem.total;
    
    return newItem;
  }
  
  public final String toString() {
    StringBuffer result = new StringBuffer();
    result.append("[").append(inputId).append("||").append(brand).append("||").append(description).append("||")
    .append(spec).append("||").append(unit).append("||").append(price).append("||").append(qty).append("||")
    .append(discountColumn).append("||").append(total).append("]");
    return result.toString();
  }
  
  /**
   * An item is empty when every field is blank after trimming. Fields holding only whitespace
   * count as empty.
   */
  public final boolean isEmpty() {

    // check internal states of this object
    String sample = inputId.trim() + brand.trim() + description.trim() + spec.trim() + unit.trim() + price.trim()
    + qty.trim() + discountColumn.trim() + total.trim();

    if (sample.length() == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Convert an {@link ArrayList} containing list of {@link LineItem} into an XML string.
   * Empty line items after the last non-empty one are left out.
   * 
   * @param itemList - an {@link ArrayList} containing list of {@link LineItem}s
   * @param docType - not used
   * @return - an XML string
   */
  @SuppressWarnings("unchecked")
  protected static String toXml(ArrayList itemList, String docType) {

    StringBuffer result = new StringBuffer();

    result.append("<line_item_list>");
    String lineItemXml;

    int itemListSize = itemList.size();

    // find the last NON-EMPTY line item
    int lastIndex = itemListSize - 1;

    // This scan leaves lastIndex at the last non-empty item, or at -1 when all items are empty.
    // Example: [A, empty, B, empty, empty] gives 2.
    for (int i = itemListSize - 1; i >= 0; i--) {

      LineItem tempLineItem = (LineItem) itemList.get(i);
      if (tempLineItem.isEmpty()) {
        lastIndex--;
      } else {
        lastIndex = i;
        break;
      }
    }

    // When lastIndex is -1 the break never fires, so an all-empty list writes every item. An empty
    // list writes only the enclosing tags.
    int loopCount = 0;
    for (Iterator iterator = itemList.iterator(); iterator.hasNext(); loopCount++) {

      LineItem lineItem = (LineItem) iterator.next();

      StringBuffer str = new StringBuffer();

      // Empty items before the last non-empty one are kept as self-closing placeholders, so row
      // positions survive the round trip.
      if (lineItem.isEmpty()) {
        str.append("<line_item isEmpty=\"" + lineItem.isEmpty() + "\"/>");
      } else {
        str.append("<line_item isEmpty=\"" + lineItem.isEmpty() + "\">");
        str.append("<input_id>" + ReceiptUtils.escapeXml(lineItem.inputId) + "</input_id>");
        str.append("<brand>" + ReceiptUtils.escapeXml(lineItem.brand) + "</brand>");
        str.append("<description>" + ReceiptUtils.escapeXml(lineItem.description) + "</description>");
        str.append("<spec>" + ReceiptUtils.escapeXml(lineItem.spec) + "</spec>");
        str.append("<unit>" + ReceiptUtils.escapeXml(lineItem.unit) + "</unit>");
        str.append("<price>" + ReceiptUtils.escapeXml(lineItem.price) + "</price>");
        str.append("<qty>" + ReceiptUtils.escapeXml(lineItem.qty) + "</qty>");
        str.append("<discount_column>" + ReceiptUtils.escapeXml(lineItem.discountColumn) + "</discount_column>");
        str.append("<total>" + ReceiptUtils.escapeXml(lineItem.total) + "</total>");
        str.append("</line_item>");
      }

      lineItemXml = str.toString();
      result.append(lineItemXml);

      // stop after the last non-empty line item
      if (loopCount == lastIndex) {
        break;
      }
    }

    // closing the document XML
    result.append("</line_item_list>");

    return result.toString();
  }

  /**
   * Parse an XML string to create an {@link ArrayList} containing list of {@link LineItem}, and return it.
   * 
   * @param xml - an XML string
   * @return - an {@link ArrayList} containing {@link LineItem}
   */
  @SuppressWarnings("unchecked")
  protected static ArrayList parseList(String xml) {

    // find the last 'false' line item
    int startIndex = xml.lastIndexOf("<line_item isEmpty=\"false\">");
    if (startIndex != -1) {

      String prefix = xml.substring(0, startIndex);
      String tail = xml.substring(startIndex);

      // remove all the 'true' line item after the last 'false' one.
      tail = tail.replaceAll("<line_item isEmpty=\"true\"\\s*(/>|></line_item>)", "");

      xml = prefix + tail;
    }
    // if there's no 'false' line item, simply remove all 'true' line item :-)
    else {
      xml = xml.replaceAll("<line_item isEmpty=\"true\"\\s*(/>|></line_item>)", "");
    }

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
        // A placeholder only. Each line_item element replaces it, and text outside any line_item
        // is thrown away.
        LineItem lineItem = new LineItem();
        parseNode(result, lineItem, "", doc, 0);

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
   * Every parsed {@link LineItem} is added to the 'result' list, which the caller reads when the parsing is finished.
   * 
   * @param result - ArrayList
   * @param lineItem - LineItem
   * @param nodeName - String
   * @param node - Object
   * @param depth - int
   */
  @SuppressWarnings("unchecked")
  private static void parseNode(ArrayList result, LineItem lineItem, String nodeName, Object node, int depth) {
    // element node
    if (node instanceof Element) {
      Element element = (Element) node;
      // if the node is <line_item>, we create a new LineItem object
      if (element.getName().equals("line_item")) {
        // The fresh item reaches only this element's children, so values never spill into the next
        // line_item.
        lineItem = new LineItem();
      }
      // check the node name
      nodeName = element.getName();
      // parse the element's children contents
      List content = element.getContent();
      Iterator iterator = content.iterator();
      while (iterator.hasNext()) {
        Object childNode = iterator.next();
        parseNode(result, lineItem, nodeName, childNode, depth + 1);
      }
      // if the node is the ending node, add this line item to the result list
      if (element.getName().equalsIgnoreCase("line_item")) {
        // The item is added after its children are parsed, so the list holds complete items in
        // document order.
        result.add(lineItem);
      }
    }
    // document node
    else if (node instanceof Document) {
      Document document = (Document) node;
      List content = document.getContent();
      Iterator iterator = content.iterator();
      while (iterator.hasNext()) {
        Object child = iterator.next();
        parseNode(result, lineItem, nodeName, child, depth + 1);
      }
    }
    // text node
    else if (node instanceof Text) {
      Text text = (Text) node;
      // Text is routed by its direct parent tag. Whitespace text between child elements matches no
      // case.
      if (nodeName.equals("input_id")) {
        lineItem.inputId = text.getText();
      }
      // NODE BRAND
      else if (nodeName.equals("brand")) {
        lineItem.brand = text.getText();
      }
      // NODE DESCRIPTION
      else if (nodeName.equals("description")) {
        lineItem.description = text.getText();
      }
      // NODE ITEM SPECIFICATION
      else if (nodeName.equals("spec")) {
        lineItem.spec = text.getText();
      }
      // NODE unit
      else if (nodeName.equals("unit")) {
        lineItem.unit = text.getText();
      }
      // NODE PRICE
      else if (nodeName.equals("price")) {
        lineItem.price = text.getText();
        // the 'cost' node also sets the price
      } else if (nodeName.equals("cost")) {
        lineItem.price = text.getText();
      }
      // NODE TOTAL
      else if (nodeName.equals("total")) {
        lineItem.total = text.getText();
      }
      // NODE QUANTITY
      else if (nodeName.equals("qty")) {
        lineItem.qty = text.getText();
      } else if (nodeName.equals("discount_column")) {
        lineItem.discountColumn = text.getText();
      }
    }
  }

  final public String getDescription() {
    return description;
  }

  final public void setDescription(String description) {
    this.description = description;
  }

  final public void setPrice(String price) {
    this.price = price;
  }

  final public String getPrice() {
    return price;
  }

  final public String formatPrice(boolean addPrefix) {
    String result = "";
    try {
      // An empty or non-numeric price gives "" instead of throwing.
      double number = Double.parseDouble(this.price);
      result = ReceiptUtils.formatCurrency(number, addPrefix);
    } catch (NumberFormatException e) {
    }
    return result;
  }

  final public void setCost(String cost) {
    this.price = cost;
  }

  final public String getInputId() {
    return inputId;
  }

  final public void setInputId(String inputId) {
    this.inputId = inputId;
  }

  final public String getQty() {
    return qty;
  }

  final public void setQty(String qty) {
    this.qty = qty;
  }

  /**
   * A blank or non-numeric qty reads as 0, so accumulate adds nothing for it. Surrounding
   * whitespace is accepted, and so are forms such as 1e3 or NaN.
   */
  final public double getQtyValue() {
    double number = 0;
    try {
      number = Double.parseDouble(this.qty);
    } catch (NumberFormatException e) {
    }
    return number;
  }

  final public String getDiscountColumn() {
    return discountColumn;
  }

  final public void setDiscountColumn(String discountColumn) {
    this.discountColumn = discountColumn;
  }

  /**
   * @return the discount column as a double value
   */
  final public double getDiscountValue() {
    double number = 0;
    try {
      number = Double.parseDouble(this.discountColumn);
    } catch (NumberFormatException e) {
    }
    return number;
  }

  /**
   * @return a double value
   */
  final public double getPriceValue() {
    double number = 0;
    try {
      number = Double.parseDouble(this.price);
    } catch (NumberFormatException e) {
    }
    return number;
  }

  /**
   * @return a double value
   */
  final public double getTotalValue() {
    double number = 0;
    try {
      number = Double.parseDouble(this.total);
    } catch (NumberFormatException e) {
    }
    return number;
  }

  final public String getTotal() {
    return total;
  }

  final public String formatTotal(boolean addPrefix) {
    String result = "";
    try {
      double number = Double.parseDouble(this.total);
      result = ReceiptUtils.formatCurrency(number, addPrefix);
    } catch (NumberFormatException e) {

    }
    return result;
  }

  final public void setTotal(String total) {
    this.total = total;
  }

  final public String getBrand() {
    return brand;
  }

  final public void setBrand(String brand) {
    this.brand = brand;
  }

  final public String getSpec() {
    return spec;
  }

  final public void setSpec(String spec) {
    this.spec = spec;
  }

  final public String getUnit() {
    return unit;
  }

  final public void setUnit(String unit) {
    this.unit = unit;
  }
}
