/*
 * Gathers sales totals for one time window. Each accumulate call checks that a receipt's or
 * invoice's date lies strictly after start and strictly before end, then adds its amounts to the
 * running sums and merges its line items into the items map. Items are merged under a key built
 * from whichever of brand, description and spec the caller selects, so every call on one group
 * should pass the same flags. toXml then writes the sums and the merged items, in key order, as
 * one group element.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.sql.Timestamp;
import java.util.Set;
import java.util.TreeMap;

public final class SalesGroup {
    
    private Timestamp start;

    private Timestamp end;
    
    /**
     * Number of documents accepted by either accumulate overload.
     */
    private long count = 0;
    
    private double quantity = 0;

    private double discount = 0;

    private double service = 0;

    private double tax1 = 0;

    private double tax2 = 0;

    private double total = 0;
    
    /**
     * Maps each merge key to a LineItem that holds the summed qty and total. The TreeMap keeps its
     * keys sorted, which fixes the item order in toXml.
     */
    private TreeMap items = new TreeMap();
    
    public SalesGroup(Timestamp start, Timestamp end) {
        this.start = start;
        this.end = end;
    }
       
    /**
     * Returns false and changes nothing when the date is outside the window, and a date equal to
     * start or to end is rejected. The method is synchronized on the group, so concurrent calls do
     * not interleave updates to the sums and the map.
     */
    public final synchronized boolean accumulate(Receipt3 r, boolean withBrand, boolean withDescription, boolean withSpec) {
       if (!r.date.after(start)) {
           return false;
       }
       if (!r.date.before(end)) {
           return false;
       }
       
       count += 1;
       quantity += r.getTotal();
       discount += r.getDiscount();
       service += r.getServices();
       tax1 += r.getTax();
       tax2 += r.getTax2();
       total += r.getGrandTotal();
       
       String itemKey;
       LineItem groupItem;
       for (LineItem item : r.items) {
           // For example, brand "A" and description "Pen" with withBrand and withDescription on
           // and withSpec off give the key "A:_:_:Pen:_:_:". With all three flags off, every item
           // gets the same empty key and all items merge into one entry.
           itemKey = "";
           if (withBrand) {
        	   itemKey += item.getBrand() + ":_:_:";
           }
           if (withDescription) {
        	   itemKey += item.getDescription() + ":_:_:";
           }
           if (withSpec) {
        	   itemKey += item.getSpec() + ":_:_:";
           }
           // A match adds the numeric qty and total and stores them back as String.valueOf(double)
           // text, so 2 + 3 is stored as "5.0". Brand, description and spec stay those of the
           // first item with that key.
           if (items.containsKey(itemKey)) {
               groupItem = (LineItem) items.get(itemKey);
               groupItem.setQty(String.valueOf(groupItem.getQtyValue() + item.getQtyValue()));
               groupItem.setTotal(String.valueOf(groupItem.getTotalValue() + item.getTotalValue()));
               items.put(itemKey, groupItem);
           } else {
               // A new entry is a fresh LineItem that copies only brand, description, spec, qty
               // and total, so later merges change this copy and never the source item.
               groupItem = new LineItem();
               groupItem.setBrand(item.getBrand());
               groupItem.setDescription(item.getDescription());
               groupItem.setSpec(item.getSpec());
               groupItem.setQty(item.getQty());
               groupItem.setTotal(item.getTotal());
               items.put(itemKey, groupItem);
           }           
       }
       return true;
    }

    /**
     * Applies the same window check, sums and merging as the Receipt3 overload to an Invoice. Both
     * overloads add into the same fields and map, so one group can mix both kinds.
     */
    public final synchronized boolean accumulate(Invoice r, boolean withBrand, boolean withDescription, boolean withSpec) {
       if (!r.date.after(start)) {
           return false;
       }
       if (!r.date.before(end)) {
           return false;
       }
       
       count += 1;
       quantity += r.getTotal();
       discount += r.getDiscount();
       service += r.getServices();
       tax1 += r.getTax();
       tax2 += r.getTax2();
       total += r.getGrandTotal();
       
       String itemKey;
       LineItem groupItem;
       for (LineItem item : r.items) {
           itemKey = "";
           if (withBrand) {
        	   itemKey += item.getBrand() + ":_:_:";
           }
           if (withDescription) {
        	   itemKey += item.getDescription() + ":_:_:";
           }
           if (withSpec) {
        	   itemKey += item.getSpec() + ":_:_:";
           }
           if (items.containsKey(itemKey)) {
               groupItem = (LineItem) items.get(itemKey);
               groupItem.setQty(String.valueOf(groupItem.getQtyValue() + item.getQtyValue()));
               groupItem.setTotal(String.valueOf(groupItem.getTotalValue() + item.getTotalValue()));
               items.put(itemKey, groupItem);
           } else {
               groupItem = new LineItem();
               groupItem.setBrand(item.getBrand());
               groupItem.setDescription(item.getDescription());
               groupItem.setSpec(item.getSpec());
               groupItem.setQty(item.getQty());
               groupItem.setTotal(item.getTotal());
               items.put(itemKey, groupItem);
           }           
       }
       return true;
    }

    /**
     * Start and end are written through Timestamp.toString and the sums as Java double text.
     * Brand, description and spec pass through ReceiptUtils.escapeXml, while qty and total are
     * written as stored.
     */
    public final String toXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<group>");
        sb.append("<group_start>" + start + "</group_start>");
        sb.append("<group_end>" + end + "</group_end>");
        sb.append("<group_number>" + count + "</group_number>");
        sb.append("<group_qty>" + quantity + "</group_qty>");
        sb.append("<group_discount>" + discount + "</group_discount>");
        sb.append("<group_service>" + service + "</group_service>");
        sb.append("<group_tax1>" + tax1 + "</group_tax1>");
        sb.append("<group_tax2>" + tax2 + "</group_tax2>");
        sb.append("<group_total>" + total + "</group_total>");

        sb.append("<items>");
        LineItem groupItem;

        // Iterates in sorted key order, so items come out ordered by their merge key.
        for (String itemKey : (Set<String>) items.keySet())    // Traverses the map.
        {
            groupItem = (LineItem) items.get(itemKey);
            sb.append("<item>");
            sb.append("<b>" + ReceiptUtils.escapeXml(groupItem.getBrand()) + "</b>");
            sb.append("<d>" + ReceiptUtils.escapeXml(groupItem.getDescription()) + "</d>");
            sb.append("<s>" + ReceiptUtils.escapeXml(groupItem.getSpec()) + "</s>");
            sb.append("<q>" + groupItem.getQty() + "</q>");
            sb.append("<t>" + groupItem.getTotal()+ "</t>");
            sb.append("</item>");
        }
        sb.append("</items>");
        
        sb.append("</group>");
        
        return sb.toString();
    }
    
    /** Getter for property start.
     * @return Value of property start.
     */
    public final Timestamp getStart() {
        return this.start;
    }    
    
    /** Setter for property start.
     * @param start New value of property start.
     */
    public final void setStart(Timestamp start) {
        // A new bound affects only later accumulate calls; sums and items already gathered stay as
        // they are.
        this.start = start;
    }        
    
    /** Getter for property end.
     * @return Value of property end.
     */
    public final Timestamp getEnd() {
        return this.end;
    }    
    
    /** Setter for property end.
     * @param end New value of property end.
     */
    public final void setEnd(Timestamp end) {
        // As with start, sums already gathered are kept when the end bound changes.
        this.end = end;
    }        
       
}
