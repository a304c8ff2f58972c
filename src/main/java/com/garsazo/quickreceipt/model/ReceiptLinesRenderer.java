/*
 * Lays out the line-item part of a receipt: a header row of column labels, one row per non-empty
 * line item, then a block of labelled totals and an optional amount in words. drawLineItems
 * chooses between a fixed column order, used when tableFlag is set, and renderTemplate, which
 * follows the order of the configured lineItems list. Each cell is drawn with drawWrappedText at a
 * running x offset, with cursorY reset to the row top before each cell and moved to maxY after the
 * row. setDocument must run first, and qtyDecimals and qtyFormat carry the widest quantity
 * precision from the item pass into the totals pass.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.TextStyle;

import java.util.HashMap;

public final class ReceiptLinesRenderer extends ReceiptRenderer {

	/** Holds value of property qtyDecimals. */
	private int qtyDecimals = 0;

	/** Holds value of property qtyFormat. */
	private String qtyFormat = "0";

	/** Document being rendered, as Receipt3. */
	private Receipt3 document3;

	/** Set the document to be rendered. */
	public final void setDocument(Receipt3 document) {
		// The same object goes to the superclass and to document3, which drawLineItemTotal and
		// drawAmountInWords use to reach the Receipt3-only getters without casting.
		super.loadDocument(document);
		this.document3 = document;
	}

	/**
	 * Draws one label for each entry of type column whose enable value is anything but false,
	 * going left to right. Each label wraps within its own width converted by toPoints, and x
	 * advances by that width, so disabled columns take no space. cursorY is put back to the start
	 * before each label so that all labels share one top line.
	 */
	@Override
	final void drawLineItemHeader() {
		float oldOffsetX;
		float columnWidth;
		float oldY = cursorY;
		float currentX = 0.0f;
		for (LineItemField lifField : lineItems) {
			if (lifField.getType().equalsIgnoreCase("column")
					&& !lifField.getEnable().equalsIgnoreCase("false")) {
				cursorY = oldY;
				oldOffsetX = currentX;
				columnWidth = toPoints(lifField.getWidth());
				drawWrappedText((String) labels.get(lifField.getCode()), columnStyle,
						oldOffsetX, columnWidth, lifField.getAlignment(),
						true);
				currentX += columnWidth;
			}
		}
	}


	/** Prints out all line items. */
	@Override
	final void drawLineItems() {
		// With tableFlag off, cells follow the lineItems list order instead of the fixed order
		// below.
		if(!tableFlag) {
			renderTemplate();
			return;
		}
		
		int lineCount = 0;
		float offsetX;
		float oldX;
		float columnWidth;
		String lineContent;
		float oldRowTop;
		int descID = 0;
		//	width of the description column plus all columns following it
		int descWidth = 0;
		
		// maxY starts at 0 so no value from earlier drawing carries in; after the description and
		// after each row, the cursor moves to maxY when maxY is greater.
		maxY = 0.0f;
		
		// descID switches to 1 at the lifDescription entry and stays there, so the sum covers the
		// enabled columns from the description to the end of the list. For example, enabled
		// description 40, spec 20 and unit 10 give descWidth 70, and the description text wraps
		// within that width.
		for(LineItemField lifField: lineItems){
			if(lifField.getCode().equals("lifDescription")){
				descID = 1;
			}				
			if(descID == 1 && lifField.getType().equalsIgnoreCase("column")
        			&& !lifField.getEnable().equalsIgnoreCase("false")){
				descWidth += lifField.getWidth();
			}
		}
		// Indexes fields by code for the fixed-order lookups below; with a duplicate code the
		// later entry wins, and every code looked up below must be present in lineItems.
		HashMap<String,LineItemField> lifMap = new HashMap<String,LineItemField>();
		for(LineItemField lifField:lineItems){
			lifMap.put(lifField.getCode(), lifField);
		}
		// draw line items
		for (LineItem lineItem : doc.items) {
			
			if (lineItem.isEmpty()) {
				//	skip completely empty lines
				continue;
			}
			
			// Only drawn rows are counted, so auto numbers stay consecutive when empty items are
			// skipped.
			lineCount += 1;
			// The shared top of the row; each of the first four cells restarts here.
			oldRowTop = cursorY;

			oldX = 0.0f;
			LineItemField lifField = new LineItemField();
			
			// auto number
			cursorY = oldRowTop;
			lineContent = String.valueOf(lineCount);
			lifField = lifMap.get("lifAutoNumber");
			offsetX = oldX;
			// x advances by a column's width only when that column is enabled, so a disabled
			// column leaves no gap.
			if (!lifField.getEnable().equalsIgnoreCase("false")) {
				columnWidth = toPoints(lifField.getWidth());
				drawWrappedText(lineContent.trim(), columnStyle, oldX,
						columnWidth, lifField.getAlignment(), false);
				oldX += toPoints(lifField.getWidth());
			}

			// id
			cursorY = oldRowTop;
			lifField = lifMap.get("lifId");
			offsetX = oldX;
			if (!lifField.getEnable().equalsIgnoreCase("false")) {
				columnWidth = toPoints(lifField.getWidth());
				drawWrappedText(lineItem.getInputId().trim(), columnStyle, offsetX,
						columnWidth, lifField.getAlignment(), false);
				oldX += toPoints(lifField.getWidth());
			}

			// brand
			cursorY = oldRowTop;
			lifField = lifMap.get("lifBrand");
			offsetX = oldX;
			if (!lifField.getEnable().equalsIgnoreCase("false")) {
				columnWidth = toPoints(lifField.getWidth());
				drawWrappedText(lineItem.getBrand().trim(), columnStyle, offsetX,
						columnWidth, lifField.getAlignment(), false);
				oldX += toPoints(lifField.getWidth());
			}
			
			// description, spanning the remaining columns
			cursorY = oldRowTop;
			lifField = lifMap.get("lifDescription");
			offsetX = oldX;
			if (!lifField.getEnable().equalsIgnoreCase("false")) {
				// The description wraps across descWidth, but x advances only by its own width, so
				// the next columns keep their usual x positions.
				columnWidth = toPoints(descWidth);
				drawWrappedText(lineItem.getDescription().trim(), columnStyle, offsetX,
						columnWidth,
						lifField.getAlignment(), false);
				oldX += toPoints(lifField.getWidth());
			}
			
			// Moves the cursor below the lowest point reached by the first four cells; that
			// position becomes maxCursor, the shared top of the remaining cells.
			if(maxY > cursorY){
				cursorY = maxY;
			}
			//	the following columns are drawn below the description
			float maxCursor = cursorY;
			
			// spec
			lifField = lifMap.get("lifSpec");
			offsetX = oldX;
			if (!lifField.getEnable().equalsIgnoreCase("false")) {
				columnWidth = toPoints(lifField.getWidth());
				drawWrappedText(lineItem.getSpec().trim(), columnStyle, offsetX,
						columnWidth, lifField.getAlignment(), false);
				oldX += toPoints(lifField.getWidth());
			}
			
			// unit
			cursorY = maxCursor;
			lifField = lifMap.get("lifUnit");
			offsetX = oldX;
			if (!lifField.getEnable().equalsIgnoreCase("false")) {
				columnWidth = toPoints(lifField.getWidth());
				drawWrappedText(lineItem.getUnit().trim(), columnStyle, offsetX,
						columnWidth, lifField.getAlignment(), false);
				oldX += toPoints(lifField.getWidth());
			}
			
			// unit price
			cursorY = maxCursor;
			lifField = lifMap.get("lifUnitPrice");
			offsetX = oldX;
			if (!lifField.getEnable().equalsIgnoreCase("false")) {
				columnWidth = toPoints(lifField.getWidth());
				drawWrappedText(lineItem.formatPrice(true).trim(), columnStyle, offsetX,
						columnWidth,
						lifField.getAlignment(), false);
				oldX += toPoints(lifField.getWidth());
			}
			
			// qty
			cursorY = maxCursor;
			
			lifField = lifMap.get("lifQty");
			offsetX = oldX;
			// Tracks the most decimals seen in any quantity for the total-quantity line. For
			// example, "2.125" has its point at index 1 and a length of 5, giving 5 - 1 - 1 = 3
			// decimals, so qtyFormat becomes "0.000". This runs even when the quantity column is
			// disabled, and the format only ever widens; nothing in this class resets it.
			String qtyText = lineItem.getQty().trim();
			int qtyPoint = qtyText.indexOf(".");
			if (qtyPoint >= 0 && qtyText.length() - qtyPoint - 1 > qtyDecimals) {
				qtyDecimals = qtyText.length() - qtyPoint - 1;
				qtyFormat = "0.";
				for (int j = 0; j < qtyDecimals; j++) {
					qtyFormat += "0";
				}
			}
			if (!lifField.getEnable().equalsIgnoreCase("false")) {
				columnWidth = toPoints(lifField.getWidth());
				drawWrappedText(lineItem.getQty().trim(), columnStyle, offsetX,
						columnWidth,
						lifField.getAlignment(), false);
				oldX += toPoints(lifField.getWidth());
			}
			
			// line total
			cursorY = maxCursor;
			lifField = lifMap.get("lifLineTotal");
			offsetX = oldX;
			
			if (!lifField.getEnable().equalsIgnoreCase("false")) {
				columnWidth = toPoints(lifField.getWidth());
				drawWrappedText(lineItem.formatTotal(true).trim(), columnStyle,
						offsetX, columnWidth,
						lifField.getAlignment(), false);
				oldX += toPoints(lifField.getWidth());
			}
			// After the last cell, the cursor moves to maxY when maxY is greater, so the next row
			// starts under this row's tallest cell.
			if(maxY > cursorY){
				cursorY = maxY;
			}
			
		}
	}
	
	/* print line item using template */
	private void renderTemplate(){
		// Draws each non-empty item with one cell per enabled column in lineItems order; every
		// cell starts at the row top, and x advances by each column's width. Content is picked by
		// field code, and a column whose code matches none of the cases draws an empty string but
		// still takes its width.
		float offsetX;
		float columnWidth;
		float oldRowTop;
		// Numbering starts at 1 and rises only after a drawn row, which matches the fixed-order
		// path.
		int lineCount = 1;
		
		maxY = 0.0f;
		
		// draw line items
		for (LineItem lineItem : doc.items) {
			
			if (lineItem.isEmpty()) {
				//	skip completely empty lines
				continue;
			}
			
			oldRowTop = cursorY;
			offsetX = 0;
			for(LineItemField lifField: lineItems){
				if (lifField.getType().equalsIgnoreCase("column")
						&& !lifField.getEnable()
								.equalsIgnoreCase("false")) {
					cursorY = oldRowTop;
					
					String lineItemContent = "";
					
					if(lifField.getCode().equals("lifAutoNumber")){
						lineItemContent = String.valueOf(lineCount);
					}
					
					if(lifField.getCode().equals("lifId")){
						lineItemContent = lineItem.getInputId();
					}
					
					if(lifField.getCode().equals("lifBrand")){
						lineItemContent = lineItem.getBrand();
					}
					
					if(lifField.getCode().equals("lifDescription")){
						lineItemContent = lineItem.getDescription();
					}
					
					if(lifField.getCode().equals("lifSpec")){
						lineItemContent = lineItem.getSpec();
					}
					
					if(lifField.getCode().equals("lifUnit")){
						lineItemContent = lineItem.getUnit();
					}
					
					if(lifField.getCode().equals("lifUnitPrice")){
						lineItemContent = lineItem.formatPrice(true);
					}

					if(lifField.getCode().equals("lifQty")){
						lineItemContent = lineItem.getQty();
						
						//	determine max precision
						int lineValueDigits = 0;
						// Widens qtyFormat in the same way as drawLineItems; the decimals are
						// counted on the trimmed text.
						int decPoint = lineItemContent.indexOf(".");
						if (decPoint >= 0) {
							lineValueDigits = lineItemContent.trim().length() - lineItemContent.trim().indexOf(".") - 1;
							if (lineValueDigits > qtyDecimals){
								qtyDecimals = lineValueDigits;
								qtyFormat = "0.";
								for(int j = 0; j < qtyDecimals;j++){
									qtyFormat += "0";
								}
							}
						}
					}

					if(lifField.getCode().equals("lifLineTotal")){
						lineItemContent = lineItem.formatTotal(true);
					}
					
					columnWidth  = toPoints(lifField.getWidth());
					drawWrappedText(lineItemContent.trim(), columnStyle, offsetX, columnWidth, lifField.getAlignment(), false);
					offsetX += columnWidth;
					
				}
			}
			
			if(maxY > cursorY){
				cursorY = maxY;
			}
			lineCount++;
		}
	}

	@Override
	final void drawLineItemTotal() {
		// extraSpaceA becomes the line-total column width in points and extraSpaceB the rest of
		// contentWidth, so labels sit to the left of that column and amounts are right-aligned
		// within it. With no lifLineTotal entry, A stays 0 and B is the full width. For example, a
		// contentWidth of 500 and a total column of 80 points give B = 420.
		extraSpaceA = 0;
		extraSpaceB = contentWidth;
		for (LineItemField lifField : lineItems) {
			if (lifField.getCode().equals("lifLineTotal")) {
				extraSpaceA = toPoints(lifField.getWidth());
				extraSpaceB -= extraSpaceA;
				break;
			}
		}
		for (LineItemField lifField : lineItems) {
			// A totals line prints only for a field entry whose enable is true in any case, and
			// only when its document show flag is also set. Lines come out in list order.
			if (lifField.getType().equalsIgnoreCase("field")
					&& lifField.getEnable().equalsIgnoreCase("true")) {
				// 1st, label column
                float oldY;
				if (lifField.getCode().equals("lifTotalQty")
						&& document3.isShowTotalQty()) {
					// Each totals line saves cursorY, draws its label, restores cursorY and then
					// draws the amount, so the label and the amount share one top line.
					oldY = cursorY;
					drawWrappedText((String) labels.get(lifField.getCode()),
							fieldStyle, 0.0f, extraSpaceB,
							TextStyle.parseAlignment(fieldStyle), true);
					cursorY = oldY;
					// qtyFormat is widened by both line item paths to the most quantity decimals
					// seen, and starts as "0".
					drawWrappedText(ReceiptUtils.formatNumber(
							document3.getTotalQty(), qtyFormat,
							false), fieldStyle,
							extraSpaceB, extraSpaceA,
							"right", false);
				} else if (lifField.getCode().equals(
						"lifSubTotal")
						&& document3.isShowSubtotal()) {
					oldY = cursorY;
					drawWrappedText((String) labels.get(lifField.getCode()),
							fieldStyle, 0.0f, extraSpaceB,
							TextStyle.parseAlignment(fieldStyle), true);
					cursorY = oldY;
					drawWrappedText(ReceiptUtils.formatCurrency(
							document3.getSubtotal(), true), fieldStyle,
							extraSpaceB, extraSpaceA,
							"right", false);
				} else if (lifField.getCode().equals(
						"lifDiscount")
						&& document3.isShowDiscount()) {
					oldY = cursorY;
					String content = (String) labels.get(lifField.getCode());
					// A positive percent is appended to the label in parentheses, formatted like a
					// currency amount and followed by a percent sign; a zero or negative percent
					// leaves the bare label.
					if (document3.getDiscountPercent() > 0) {
						content += " (" + ReceiptUtils.formatCurrency(document3.getDiscountPercent(), true) + "%)";
					}
					drawWrappedText(content,
							fieldStyle, 0.0f, extraSpaceB,
							TextStyle.parseAlignment(fieldStyle), true);
					cursorY = oldY;
					drawWrappedText(ReceiptUtils.formatCurrency(
							document3.getDiscount(), true), fieldStyle,
							extraSpaceB, extraSpaceA,
							"right", false);
				} else if (lifField.getCode().equals(
						"lifService")
						&& document3.isShowServices()) {
					oldY = cursorY;
					drawWrappedText((String) labels.get(lifField.getCode()),
							fieldStyle, 0.0f, extraSpaceB,
							TextStyle.parseAlignment(fieldStyle), true);
					cursorY = oldY;
					drawWrappedText(ReceiptUtils.formatCurrency(
							document3.getServices(), true), fieldStyle,
							extraSpaceB, extraSpaceA,
							"right", false);
				} else if (lifField.getCode().equals(
						"lifTax1")
						&& document3.isShowTax()) {
					oldY = cursorY;
					String content = (String) labels.get(lifField.getCode());
					if (document3.getTaxPercent() > 0) {
						content += " (" + ReceiptUtils.formatCurrency(document3.getTaxPercent(), true) + "%)";
					}
					drawWrappedText(content,
							fieldStyle, 0.0f, extraSpaceB,
							TextStyle.parseAlignment(fieldStyle), true);
					cursorY = oldY;
					drawWrappedText(ReceiptUtils.formatCurrency(
							document3.getTax(), true),
							fieldStyle, extraSpaceB, extraSpaceA,
							"right", false);
				} else if (lifField.getCode().equals(
						"lifTax2")
						&& document3.isShowTax2()) {
					oldY = cursorY;
					String content = (String) labels.get(lifField.getCode());
					if (document3.getTaxPercent2() > 0) {
						content += " (" + ReceiptUtils.formatCurrency(document3.getTaxPercent2(), true) + "%)";
					}
					drawWrappedText(content,
							fieldStyle, 0.0f, extraSpaceB,
							TextStyle.parseAlignment(fieldStyle), true);
					cursorY = oldY;
					drawWrappedText(ReceiptUtils.formatCurrency(
							document3.getTax2(), true), fieldStyle,
							extraSpaceB, extraSpaceA,
							"right", false);
				} else if (lifField.getCode().equals(
						"lifTotal")
						&& document3.isShowTotal()) {
					oldY = cursorY;
					drawWrappedText((String) labels.get(lifField.getCode()),
							fieldStyle, 0.0f, extraSpaceB,
							TextStyle.parseAlignment(fieldStyle), true);
					cursorY = oldY;
					drawWrappedText(ReceiptUtils.formatCurrency(
							document3.getGrandTotal(), true), fieldStyle,
							extraSpaceB, extraSpaceA,
							"right", false);
				} else if (lifField.getCode().equals(
						"lifTendered")
						&& document3.isShowTendered()) {
					oldY = cursorY;
					drawWrappedText((String) labels.get(lifField.getCode()),
							fieldStyle, 0.0f, extraSpaceB,
							TextStyle.parseAlignment(fieldStyle), true);
					cursorY = oldY;
					drawWrappedText(ReceiptUtils.formatCurrency(
							document3.getTendered(), true), fieldStyle,
							extraSpaceB, extraSpaceA,
							"right", false);
				} else if (lifField.getCode().equals(
						"lifChange")
						&& document3.isShowChange()) {
					oldY = cursorY;
					drawWrappedText((String) labels.get(lifField.getCode()),
							fieldStyle, 0.0f, extraSpaceB,
							TextStyle.parseAlignment(fieldStyle), true);
					cursorY = oldY;
					drawWrappedText(ReceiptUtils.formatCurrency(
							document3.getChange(), true), fieldStyle,
							extraSpaceB, extraSpaceA,
							"right", false);
				}

			}

		}
	}

	/** Prints the grand total in words. */
	@Override
	public final void drawAmountInWords() {
		// Nothing is drawn unless showDetails is set. The label and the words share one text
		// block, split by a line break, and the words are built from the document currency and
		// grand total.
		if (showDetails) {
			drawText((String) labels.get("docAmountInWords") + "\n"
					+ ReceiptUtils.numberToWords(document3.currency, document3.getGrandTotal()), detailsStyle);
		}
	}
}
