package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Running totals for one group of line items. Only accumulate changes them, and qty and total only
 * ever grow by the items' values.
 */
public final class ReceiptGroup {
  
  private String name = "";
  private String brand = "";
  private String spec = "";
  private double qty = 0.0d;
  private double total = 0.0d;
  
  public ReceiptGroup(String name) {
    super();
    this.name = name;
  }

  /**
   * Update this group, based on the given item
   * 
   * @param item - the line item to add to this group
   */
  synchronized final public void accumulate(LineItem item)  {
    // The text fields are overwritten, so they show the last item accumulated, while qty and total
    // are summed: items with qty 2 and 3 give 5.0.
    name = item.getDescription();
    brand = item.getBrand();
    spec = item.getSpec();
    qty += item.getQtyValue();
    total += item.getTotalValue();
  }
  
  /**
   * Convert to XML string
   * @return - an XML string
   */
  final public String toXml() {
    StringBuffer result = new StringBuffer();
    result.append("<group>");
    result.append("<group_item>" + ReceiptUtils.escapeXml(name) + "</group_item>");
    result.append("<group_brand>" + ReceiptUtils.escapeXml(brand) + "</group_brand>");
    result.append("<group_spec>" + ReceiptUtils.escapeXml(spec) + "</group_spec>");
    // Doubles are written in Java's default form, such as 5.0, with no currency formatting.
    result.append("<group_qty>" + qty + "</group_qty>");
    result.append("<group_total>" + total + "</group_total>");
    result.append("</group>");
    return result.toString();
  }
}
