/*
 * Lays out a receipt's line-item rows and totals block on top of ReceiptRenderer, using the
 * parent's cursorY, maxY, lineItems, labels and styles. setSale has to run before any drawing,
 * because it loads the invoice into the parent and keeps it for the totals and the amount in
 * words. Line items are drawn in one of two ways: a fixed table order in which the description
 * gets a wide row of its own, or a template order that follows lineItems. Each cell puts cursorY
 * back to the row's start so that columns sit side by side, and after each row cursorY moves down
 * to maxY. Quantity decimals seen while drawing rows set the format that the total quantity later
 * uses.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.TextStyle;

import java.util.HashMap;

/**
 * Layouting for the receipt
 */
public final class ReceiptLayout extends ReceiptRenderer {
  /**
   * decimalPlaces and quantityFormat live for the whole instance and only ever grow.
   * Drawing the quantity column sets them, and the total-quantity row reads them.
   */
  private Invoice sale;
  private int decimalPlaces = 0;
  private String quantityFormat = "0";
   
  /**
   * The invoice goes to the parent's loadDocument, and a typed reference is kept because the
   * totals rows and the amount in words call Invoice getters on it, such as getGrandTotal and
   * isShowTax.
   */
  public final void setSale(Invoice sale) {
    super.loadDocument(sale);
    this.sale = sale;
  }

  /**
   * Draw the line item header
   */
  @Override
  final void drawLineItemHeader() {
    // Every label starts at the same y because cursorY is put back to oldY each time, while size
    // adds up the x offset; with widths 10 and 40, the second label starts at toPoints(10).
    float oldY = this.cursorY;
    float size = 0;
    for (LineItemField field : this.lineItems) {
      // Only entries whose type is column, ignoring case, are drawn, and any enable value other
      // than false, including an empty one, keeps the column.
      if (!field.getType().equalsIgnoreCase("column") || field.getEnable().equalsIgnoreCase("false")) {
        continue;
      }
      this.cursorY = oldY;
      float fieldSize = this.toPoints(field.getWidth());
      this.drawWrappedText((String) this.labels.get(field.getCode()),
              this.columnStyle,
              size,
              fieldSize,
              field.getAlignment(), true);
      size += fieldSize;
    }
  }

  /**
   * Draw/format the line items
   */
  @Override
  final void drawLineItems() {
    // The fixed table layout is used when tableFlag is set; otherwise renderTemplate draws the
    // columns in whatever order lineItems gives.
    if (tableFlag) {
      int descriptionWidth = 0;
      // Empty items skip the i++ at the end, so only non-empty items are numbered: A, an empty
      // item, then B come out as 1 and 2.
      int i = 1;
      this.maxY = 0;
      // width of the description column together with the enabled columns after it
      boolean afterDescription = false;
      // The sum starts with the description entry and adds every later enabled column; with
      // description 40, spec 10, unit 10 and qty 15 it comes to 75, so the description can use the
      // room those later columns take on the row below.
      for (LineItemField field : lineItems) {
        if (field.getCode().equals("lifDescription") == true) {
          afterDescription = true;
        }
        if (afterDescription == true) {
          if (!field.getType().equalsIgnoreCase("column") || field.getEnable().equalsIgnoreCase("false")) { 
            continue;
          }
          descriptionWidth += field.getWidth();
        }
      }
          
      for (LineItem item : this.doc.items) {
        if (item.isEmpty()) {
          continue;
        }

        float oldY = this.cursorY;
        float size = 0;
        

        // Each column is looked up by code, and the codes used below are expected to be in
        // lineItems; if two entries share a code, the later one wins.
        HashMap fieldMap = new HashMap();
        for(LineItemField f : this.lineItems) {
            fieldMap.put(f.getCode(), f);
        }

        LineItemField line = new LineItemField();

        this.cursorY = oldY;
        String itemData = "";
        // The order is fixed whatever the order of lineItems: number, id, brand and description
        // share the first row, and the columns after the description go on a second row.
        line = (LineItemField)fieldMap.get("lifAutoNumber");
        if (!line.getEnable().equalsIgnoreCase("false")) {
          itemData = new StringBuilder().append(i).toString();
          float fieldSize = this.toPoints(line.getWidth());
          this.drawWrappedText(
            itemData.trim(),
            this.columnStyle,
            0f,
            fieldSize,
            line.getAlignment(), false);
          size += this.toPoints(line.getWidth());
        }

        this.cursorY = oldY;
        
        line = (LineItemField)fieldMap.get("lifId");
        if (!line.getEnable().equalsIgnoreCase("false")) {
          itemData = item.getInputId();
          float fieldSize = this.toPoints(line.getWidth());
          this.drawWrappedText(
              itemData.trim(),
              this.columnStyle,
              size,
              fieldSize,
              line.getAlignment(), false);
          size += this.toPoints(line.getWidth());
        }

        this.cursorY = oldY;
          
        line = (LineItemField)fieldMap.get("lifBrand");
        if (!line.getEnable().equalsIgnoreCase("false")) {
          itemData = item.getBrand();
          float fieldSize = this.toPoints(line.getWidth());
          this.drawWrappedText(
              itemData.trim(),
              this.columnStyle,
              size,
              fieldSize,
              line.getAlignment(),
              false);
          size += this.toPoints(line.getWidth());
        }

        this.cursorY = oldY;
        
        line = (LineItemField)fieldMap.get("lifDescription");
        // this will allow a greater space for our Description
        if (!line.getEnable().equalsIgnoreCase("false")) {
          itemData = item.getDescription();
          // The text gets the combined descriptionWidth, but size still grows by the description's
          // own width only, so spec, unit and the columns after them keep their usual x positions
          // on the row below.
          float fieldSize = this.toPoints(descriptionWidth);
          this.drawWrappedText(
                  itemData.trim(),
            this.columnStyle,
            size,
                  fieldSize,
            line.getAlignment(), false);
              size += this.toPoints(line.getWidth());
          }
          
          // This runs whether or not the description is enabled: cursorY drops to maxY when maxY
          // is larger, and oldY is then taken from it, so the second row starts below the first.
          if (maxY > cursorY) {
            cursorY = maxY;
          }
        // end of Description
        oldY = cursorY;

         
        
        line = (LineItemField)fieldMap.get("lifSpec");
        if (!line.getEnable().equalsIgnoreCase("false")) {
          itemData = item.getSpec();
          float fieldSize = this.toPoints(line.getWidth());
          this.drawWrappedText(
              itemData.trim(),
              this.columnStyle,
              size,
              fieldSize,
              line.getAlignment(),
              false);
          size += this.toPoints(line.getWidth());
        }

        this.cursorY = oldY;
        
        line = (LineItemField)fieldMap.get("lifUnit");
        if (!line.getEnable().equalsIgnoreCase("false")) {
          itemData = item.getUnit();
          float fieldSize = this.toPoints(line.getWidth());
          this.drawWrappedText(
              itemData.trim(),
              this.columnStyle,
              size,
              fieldSize,
              line.getAlignment(),
              false);
          size += this.toPoints(line.getWidth());
        }

        this.cursorY = oldY;
        
        line = (LineItemField)fieldMap.get("lifUnitPrice");
        if (!line.getEnable().equalsIgnoreCase("false")) {
          itemData = item.formatPrice(true);
          float fieldSize = this.toPoints(line.getWidth());
          this.drawWrappedText(
              itemData.trim(),
              this.columnStyle,
              size,
              fieldSize,
              line.getAlignment(),
              false);
          size += this.toPoints(line.getWidth());
        }

        this.cursorY = oldY;
          
        line = (LineItemField)fieldMap.get("lifQty");
        if (!line.getEnable().equalsIgnoreCase("false")) {
          itemData = item.getQty();
          // Decimal places are counted after the dot in the trimmed text: "2.50" has length 4 and
          // its dot at 1, which gives 2 and the format "0.00", while "3." gives 0 and changes
          // nothing.
          if (itemData.indexOf(".") >= 0) { // we probably have a fraction
            int ndp = itemData.trim().length() - itemData.trim().indexOf(".") - 1;
            // The format is rebuilt only for a larger count, so after 1.5 and then 2.25 it stays
            // "0.00" for the rest of this instance.
            if (ndp > this.decimalPlaces) {
              this.decimalPlaces = ndp;
              this.quantityFormat = "0.";
              for (int j = 0; j < this.decimalPlaces; j++) {
                this.quantityFormat += "0";
              }
            }
          }
          float fieldSize = this.toPoints(line.getWidth());
          this.drawWrappedText(
              itemData.trim(),
              this.columnStyle,
              size,
              fieldSize,
              line.getAlignment(),
              false);
          size += this.toPoints(line.getWidth());
        }

        this.cursorY = oldY;
        
          
        line = (LineItemField)fieldMap.get("lifLineTotal");
        if (!line.getEnable().equalsIgnoreCase("false")) {
          itemData = item.formatTotal(true);
          float fieldSize = this.toPoints(line.getWidth());
          this.drawWrappedText(
              itemData.trim(),
              this.columnStyle,
              size,
              fieldSize,
              line.getAlignment(),
              false);
          size += this.toPoints(line.getWidth()); 
        }

        // cursorY moves down to maxY when maxY is larger, so the next item starts below the
        // tallest cell in this row.
        if (maxY > cursorY) {
          cursorY = maxY;
        }

        i++;
      }
    } else { // in Template Format
      this.renderTemplate();
    }
  }

  /**
   * Draws every enabled column on one row, in lineItems order and at its own width; unlike the
   * table layout, the description gets no extra width and there is no second row.
   */
  private void renderTemplate() {
    int i = 1;
    this.maxY = 0;
    for (LineItem item : this.doc.items) {
      if (item.isEmpty()) {
        continue;
      }

      float oldY = this.cursorY;
      float size = 0;
      for (LineItemField field : this.lineItems) {
        if (!field.getType().equalsIgnoreCase("column") || field.getEnable().equalsIgnoreCase("false")) continue;
        this.cursorY = oldY;
        String itemData = "";
        // A column code not listed here leaves itemData empty, but its width is still drawn and
        // added to size, so the columns after it keep their places.
        switch (field.getCode()) {
          case "lifAutoNumber":
            itemData = new StringBuilder().append(i).toString();
            break;
          case "lifId":
            itemData = item.getInputId();
            break;
          case "lifBrand":
            itemData = item.getBrand();
            break;
          case "lifDescription":
            itemData = item.getDescription();
            break;
          case "lifSpec":
            itemData = item.getSpec();
            break;
          case "lifUnit":
            itemData = item.getUnit();
            break;
          case "lifUnitPrice":
            itemData = item.formatPrice(true);
            break;
          case "lifQty":
            // Uses the same decimal tracking as the table layout and writes to the same fields, so
            // both layouts feed the total-quantity format.
            String qty = item.getQty();
            if (qty.indexOf(".") >= 0) { // we probably have a fraction
              int ndp = qty.trim().length() - qty.trim().indexOf(".") - 1;
              if (ndp > this.decimalPlaces) {
                this.decimalPlaces = ndp;
                this.quantityFormat = "0.";
                for (int j = 0; j < this.decimalPlaces; j++) {
                  this.quantityFormat += "0";
                }
              }
            }
            itemData = item.getQty();
            break;
          case "lifLineTotal":
            itemData = item.formatTotal(true);
        }
        float fieldSize = this.toPoints(field.getWidth());
        this.drawWrappedText(
                itemData.trim(),
                this.columnStyle,
                size,
                fieldSize,
                field.getAlignment(), false);
        size += this.toPoints(field.getWidth());
      }
      // As in the table layout, the next item starts no higher than maxY.
      if (maxY > cursorY) {
        cursorY = maxY;
      }
      i++;
    }
  }

  /**
   * Draw the line item total line
   */
  @Override
  final void drawLineItemTotal() {
    // extraSpaceA becomes the line-total column's width and extraSpaceB the rest of contentWidth,
    // so labels fill the left part and amounts are right-aligned under the line totals; with
    // contentWidth 200 and a line-total width worth 50 points, labels span 0 to 150 and amounts
    // 150 to 200. With no lifLineTotal entry, A stays 0 and B is the whole width.
    this.extraSpaceA = 0;
    this.extraSpaceB = contentWidth;

    // The first lifLineTotal entry is used whatever its type or enable value.
    for (LineItemField field : this.lineItems) {
      if (!field.getCode().equals("lifLineTotal")) {
        continue;
      }
      this.extraSpaceA = this.toPoints(field.getWidth());
      this.extraSpaceB -= this.extraSpaceA;
      break;
    }

    // Rows follow lineItems order, and only entries of type field whose enable is true, ignoring
    // case, are drawn, which is stricter than the column check; each row also needs the matching
    // show flag on the sale.
    for (LineItemField field : this.lineItems) {
      if (!field.getType().equalsIgnoreCase("field") || !field.getEnable().equalsIgnoreCase("true")) {
        continue;
      }
      if (field.getCode().equals("lifTotalQty") && this.sale.isShowTotalQty()) {
        // The label and its value share one row, because cursorY goes back to oldY after the label
        // so the value is drawn beside it.
        float oldY = this.cursorY;
        this.drawWrappedText(
                (String) this.labels.get(field.getCode()),
                this.fieldStyle,
                0,
                this.extraSpaceB,
                TextStyle.parseAlignment(this.fieldStyle), true);
        this.cursorY = oldY;
        // quantityFormat is "0" unless a drawn quantity with decimals has widened it on this instance.
        double qty = this.sale.getTotalQty();
        this.drawWrappedText(
                ReceiptUtils.formatNumber(qty, this.quantityFormat, false),
                this.fieldStyle,
                this.extraSpaceB,
                this.extraSpaceA,
                "right", false);
        continue;
      }
      if (field.getCode().equals("lifSubTotal") && this.sale.isShowSubtotal()) {
        float oldY = this.cursorY;
        this.drawWrappedText(
                (String) this.labels.get(field.getCode()),
                this.fieldStyle,
                0,
                this.extraSpaceB,
                TextStyle.parseAlignment(this.fieldStyle), true);
        this.cursorY = oldY;
        double amount = this.sale.getSubtotal();
        this.drawWrappedText(
                ReceiptUtils.formatCurrency(amount, true),
                this.fieldStyle,
                this.extraSpaceB,
                this.extraSpaceA,
                "right", false);
        continue;
      }
      if (field.getCode().equals("lifDiscount") && this.sale.isShowDiscount()) {
        float oldY = this.cursorY;
        String label = (String) this.labels.get(field.getCode());
        // The percentage is added only when it is above zero, formatted by formatCurrency, giving
        // the label, a space, then the formatted percent and a percent sign in brackets.
        if (this.sale.getDiscountPercent() > 0) {
          label = new StringBuilder().append(label).append(" (").append(
                  ReceiptUtils.formatCurrency(this.sale.getDiscountPercent(), true)).
                  append("%)").
                  toString();
        }
        this.drawWrappedText(
                label,
                this.fieldStyle,
                0,
                this.extraSpaceB,
                TextStyle.parseAlignment(this.fieldStyle), true);
        this.cursorY = oldY;
        double amount = this.sale.getDiscount();
        this.drawWrappedText(
                ReceiptUtils.formatCurrency(amount, true),
                this.fieldStyle,
                this.extraSpaceB,
                this.extraSpaceA,
                "right", false);
        continue;
      }
      if (field.getCode().equals("lifService") && this.sale.isShowServices()) {
        float oldY = this.cursorY;
        this.drawWrappedText(
                (String) this.labels.get(field.getCode()),
                this.fieldStyle,
                0,
                this.extraSpaceB,
                TextStyle.parseAlignment(this.fieldStyle), true);
        this.cursorY = oldY;
        double amount = this.sale.getServices();
        this.drawWrappedText(
                ReceiptUtils.formatCurrency(amount, true),
                this.fieldStyle,
                this.extraSpaceB,
                this.extraSpaceA,
                "right", false);
        continue;
      }
      if (field.getCode().equals("lifTax1") && this.sale.isShowTax()) {
        float oldY = this.cursorY;
        String label = (String) this.labels.get(field.getCode());
        // The tax rows use the same rule: the percent is shown only when it is above zero.
        if (this.sale.getTaxPercent() > 0) {
          label = new StringBuilder().append(label).append(" (").append(
                  ReceiptUtils.formatCurrency(this.sale.getTaxPercent(), true)).
                  append("%)").
                  toString();
        }
        this.drawWrappedText(
                label,
                this.fieldStyle,
                0,
                this.extraSpaceB,
                TextStyle.parseAlignment(this.fieldStyle), true);
        this.cursorY = oldY;
        double amount = this.sale.getTax();
        this.drawWrappedText(
                ReceiptUtils.formatCurrency(amount, true),
                this.fieldStyle,
                this.extraSpaceB,
                this.extraSpaceA,
                "right", false);
        continue;
      }
      if (field.getCode().equals("lifTax2") && this.sale.isShowTax2()) {
        float oldY = this.cursorY;
        String label = (String) this.labels.get(field.getCode());
        if (this.sale.getTaxPercent2() > 0) {
          label = new StringBuilder().append(label).append(" (").append(
                  ReceiptUtils.formatCurrency(this.sale.getTaxPercent2(), true)).
                  append("%)").
                  toString();
        }
        this.drawWrappedText(
                label,
                this.fieldStyle,
                0,
                this.extraSpaceB,
                TextStyle.parseAlignment(this.fieldStyle), true);
        this.cursorY = oldY;
        double amount = this.sale.getTax2();
        this.drawWrappedText(
                ReceiptUtils.formatCurrency(amount, true),
                this.fieldStyle,
                this.extraSpaceB,
                this.extraSpaceA,
                "right", false);
        continue;
      }
      // The grand total row has no percent, just a label and the amount from getGrandTotal.
      if (field.getCode().equals("lifTotal") && this.sale.isShowTotal()) {
        float oldY = this.cursorY;
        this.drawWrappedText(
                (String) this.labels.get(field.getCode()),
                this.fieldStyle,
                0,
                this.extraSpaceB,
                TextStyle.parseAlignment(this.fieldStyle), true);
        this.cursorY = oldY;
        double amount = this.sale.getGrandTotal();
        this.drawWrappedText(
                ReceiptUtils.formatCurrency(amount, true),
                this.fieldStyle,
                this.extraSpaceB,
                this.extraSpaceA,
                "right", false);
        continue;
      }
      if (field.getCode().equals("lifTendered") && this.sale.isShowTendered()) {
        float oldY = this.cursorY;
        this.drawWrappedText(
                (String) this.labels.get(field.getCode()),
                this.fieldStyle,
                0,
                this.extraSpaceB,
                TextStyle.parseAlignment(this.fieldStyle), true);
        this.cursorY = oldY;
        double amount = this.sale.getTendered();
        this.drawWrappedText(
                ReceiptUtils.formatCurrency(amount, true),
                this.fieldStyle,
                this.extraSpaceB,
                this.extraSpaceA,
                "right", false);
        continue;
      }
      if (field.getCode().equals("lifChange") && this.sale.isShowChange()) {
        float oldY = this.cursorY;
        this.drawWrappedText(
                (String) this.labels.get(field.getCode()),
                this.fieldStyle,
                0,
                this.extraSpaceB,
                TextStyle.parseAlignment(this.fieldStyle), true);
        this.cursorY = oldY;
        double amount = this.sale.getChange();
        this.drawWrappedText(
                ReceiptUtils.formatCurrency(amount, true),
                this.fieldStyle,
                this.extraSpaceB,
                this.extraSpaceA,
                "right", false);
        continue;
      }
    }
  }

  /**
   * Draw the amount in words
   */
  @Override
  public final void drawAmountInWords() {
    // Nothing is drawn unless showDetails is set; the label goes on one line and the words for the
    // grand total in the sale's currency on the next.
    if (this.showDetails) {
      this.drawText(new StringBuilder().append(this.labels.get("docAmountInWords")).append("\n").
              append(ReceiptUtils.numberToWords(this.sale.currency, this.sale.getGrandTotal())).toString(),
              this.detailsStyle);
    }
  }
}
