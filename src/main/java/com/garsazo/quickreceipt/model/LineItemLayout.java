/*
 * Lays out a packing list's line-item table for printing on top of ReceiptRenderer; setPackingList
 * hands the document to the base class and keeps it for the totals row. drawLineItemHeader draws
 * the column labels. drawLineItems draws one row per non-empty item, either in a fixed column
 * order when tableFlag is set or in template order through renderTemplate. drawLineItemTotal
 * prints the total quantity. Quantities widen maxDecimals and quantityFormat as they are drawn, so
 * the totals row uses the format reached by earlier item drawing.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.TextStyle;

import java.util.HashMap;
import java.util.Map;

public final class LineItemLayout extends ReceiptRenderer {
	private PackingList packingList;
	/**
	 * maxDecimals and quantityFormat only ever widen, as quantities are drawn. They last for
	 * the layout's life and feed drawLineItemTotal.
	 */
	private int maxDecimals = 0;
	private String quantityFormat = "0";
	
	/**
	 * Must run before drawLineItemTotal, which reads showTotalQty and the total from the stored
	 * packingList; the base class receives the same object through loadDocument first.
	 */
	public final void setPackingList(PackingList packingList) {
		super.loadDocument(packingList);
		
		this.packingList = packingList;
	}
	
	@Override
	final void drawLineItemHeader() {
		// keep track of the working column
		float currentColumnOffset = 0f;
		
		float originalY = this.cursorY;
		
		// Only enabled entries of type column get a header cell. Each cell starts at the same
		// originalY so the labels sit side by side, and the x offset grows by the column width in
		// points, so a disabled column takes no space.
		for (LineItemField lif : lineItems) {
			if (lif.getType().equalsIgnoreCase("column")) {
				String thisText = (String)labels.get(lif.getCode());
				
				if (lif.getEnable().equalsIgnoreCase("false")) {
					continue;
				}
				
				this.cursorY = originalY;
				
				float colWidth = toPoints(lif.getWidth());
				drawWrappedText(thisText, columnStyle, currentColumnOffset, colWidth, lif.getAlignment(), true);
				
				// add the offset for the next column
				currentColumnOffset += colWidth;
			}
		}
	}
	
	@Override
	final void drawLineItems() {
		if (!tableFlag) {
			renderTemplate();
			
			return;
		}
		
		int colItemNum = 1;
		// maxY is cleared on each call; after each row cursorY is raised to maxY whenever maxY is
		// larger.
		maxY = 0;
		
		boolean hasDescriptionColumn = false;
		// Sums the widths of the enabled columns from lifDescription onward in template order, and
		// entries before it are skipped. For example, description 40, spec 20, unit 10 and a
		// disabled qty give 70, which is the width the description text wraps in.
		int totalWidth = 0;
		
		for (LineItemField lif : lineItems) {
			if (lif.getCode().equals("lifDescription")) {
				hasDescriptionColumn = true;
			}
			
			if (!hasDescriptionColumn) {
				continue;
			}
			
			if (lif.getType().equalsIgnoreCase("column")) {
				if (lif.getEnable().equalsIgnoreCase("false")) {
					continue;
				}
				
				totalWidth += lif.getWidth();
			}
		}
		
		// Indexes the template fields by code; if two share a code, the later one wins.
		Map lineItemFieldMap = new HashMap();
		for (LineItemField lif : lineItems) {
			lineItemFieldMap.put(lif.getCode(), lif);
		}
		
		for (LineItem li : doc.items) {
			// Empty items are skipped before colItemNum is increased, so the auto numbers stay
			// consecutive.
			if (li.isEmpty()) { continue; }
			
			float colOffsetX = 0;
			LineItemField lookupField = new LineItemField();
			
			float originalY = cursorY;
			
			// The first four columns are drawn in this fixed order, each from originalY, whatever
			// their order in the template.
			lookupField = (LineItemField)lineItemFieldMap.get("lifAutoNumber");
			if (!lookupField.getEnable().equalsIgnoreCase("false")) {
				cursorY = originalY;
				this.drawWrappedText(String.valueOf(colItemNum).trim(), columnStyle, colOffsetX, toPoints(lookupField.getWidth()), lookupField.getAlignment(), false);
				colOffsetX += toPoints(lookupField.getWidth());
			}
			
			cursorY = originalY;
			lookupField = (LineItemField)lineItemFieldMap.get("lifId");
			if (!lookupField.getEnable().equalsIgnoreCase("false")) {
				this.drawWrappedText(li.getInputId().trim(), columnStyle, colOffsetX, toPoints(lookupField.getWidth()), lookupField.getAlignment(), false);
				colOffsetX += toPoints(lookupField.getWidth());
			}
			
			cursorY = originalY;
			lookupField = (LineItemField)lineItemFieldMap.get("lifBrand");
			if (!lookupField.getEnable().equalsIgnoreCase("false")) {
				this.drawWrappedText(li.getBrand().trim(), columnStyle, colOffsetX, toPoints(lookupField.getWidth()), lookupField.getAlignment(), false);
				colOffsetX += toPoints(lookupField.getWidth());
			}

			cursorY = originalY;
			lookupField = (LineItemField)lineItemFieldMap.get("lifDescription");
			if (!lookupField.getEnable().equalsIgnoreCase("false")) {
				// the description spans the widths of all enabled columns from itself onward
				this.drawWrappedText(li.getDescription().trim(), columnStyle, colOffsetX, toPoints(totalWidth), lookupField.getAlignment(), false);
				colOffsetX += toPoints(lookupField.getWidth());
			}
			
			// check which column has the tallest cell
			if (this.maxY > this.cursorY) {
				// set the cursorY position to ensure the next row is laid properly for tables
				this.cursorY = this.maxY;
			}
			
			// Spec, unit and qty start at descriptionY, the cursor reached after the first group,
			// rather than at originalY. They still continue from the current colOffsetX.
			float descriptionY = cursorY;
			
			lookupField = (LineItemField)lineItemFieldMap.get("lifSpec");
			if (!lookupField.getEnable().equalsIgnoreCase("false")) {
				this.drawWrappedText(li.getSpec().trim(), columnStyle, colOffsetX, toPoints(lookupField.getWidth()), lookupField.getAlignment(), false);
				colOffsetX += toPoints(lookupField.getWidth());
			}
			
			cursorY = descriptionY;
			
			lookupField = (LineItemField)lineItemFieldMap.get("lifUnit");
			if (!lookupField.getEnable().equalsIgnoreCase("false")) {
				this.drawWrappedText(li.getUnit().trim(), columnStyle, colOffsetX, toPoints(lookupField.getWidth()), lookupField.getAlignment(), false);
				colOffsetX += toPoints(lookupField.getWidth());
			}
			
			cursorY = descriptionY;
			
			lookupField = (LineItemField)lineItemFieldMap.get("lifQty");
			if (!lookupField.getEnable().equalsIgnoreCase("false")) {
				this.drawWrappedText(li.getQty().trim(), columnStyle, colOffsetX, toPoints(lookupField.getWidth()), lookupField.getAlignment(), false);
				colOffsetX += toPoints(lookupField.getWidth());
				
				String qtyText = li.getQty().trim();
				// Counts the digits after the first dot. "2.125" has length 5 and its dot at index
				// 1, which gives 3, so the format becomes "0.000". A value with no dot gives -1
				// and never widens the format.
				int currentDecimals = -1;
				if (qtyText.indexOf(".") >= 0) {
					currentDecimals = qtyText.length() - qtyText.indexOf(".") - 1;
				}
				
				// widen the quantity format for items with decimal numbers
				if (currentDecimals > this.maxDecimals) {
					this.maxDecimals = currentDecimals;
					
					this.quantityFormat = "0.";
					for (int i = 0; i < this.maxDecimals; i++) {
						this.quantityFormat += "0";
					}
				}
			}
			
			// check which column has the tallest cell
			if (this.maxY > this.cursorY) {
				// set the cursorY position to ensure the next row is laid properly for tables
				this.cursorY = this.maxY;
			}
			
			colItemNum++;
		}
	}
	
	/**
	 * Template-order path, used when tableFlag is off. Every enabled column is drawn from the
	 * row's originalY in the order of lineItems, with its text chosen by field code. An unknown
	 * code draws an empty cell but still takes its width, and lifUnitPrice is drawn only on this
	 * path.
	 */
	private void renderTemplate() {
		int colItemNum = 1;
		maxY = 0;
		
		for (LineItem li : doc.items) {
			if (li.isEmpty()) { continue; }
			
			// keep track of the working column
			float currentColumnOffset = 0f;
			
			float originalY = cursorY;
			
			for (LineItemField lif : lineItems) {
				if (lif.getType().equalsIgnoreCase("column")) {
					String thisText = "";
					String fieldCode = lif.getCode();
					
					if (lif.getEnable().equalsIgnoreCase("false")) {
						continue;
					}

					cursorY = originalY;
					
					if (fieldCode.equals("lifAutoNumber")) {
						thisText = String.valueOf(colItemNum);
					} else if (fieldCode.equals("lifDescription")) {
						thisText = li.getDescription();
					} else if (fieldCode.equals("lifSpec")) {
						thisText = li.getSpec();
					} else if (fieldCode.equals("lifUnit")) {
						thisText = li.getUnit();
					} else if (fieldCode.equals("lifBrand")) {
						thisText = li.getBrand();
					} else if (fieldCode.equals("lifQty")) {
						thisText = li.getQty();
						
						int currentDecimals = -1;
						if (thisText.indexOf(".") >= 0) {
							currentDecimals = thisText.trim().length() - thisText.trim().indexOf(".") - 1;
						}
							
						// widen the quantity format for items with decimal numbers
						if (currentDecimals > this.maxDecimals) {
							this.maxDecimals = currentDecimals;
							
							this.quantityFormat = "0.";
							for (int i = 0; i < this.maxDecimals; i++) {
								this.quantityFormat += "0";
							}
						}
					} else if (fieldCode.equals("lifUnitPrice")) {
						thisText = li.formatPrice(true);
					} else if (fieldCode.equals("lifId")) {
						thisText = li.getInputId();
					}
					
					float colWidth = toPoints(lif.getWidth());
					drawWrappedText(thisText.trim(), columnStyle, currentColumnOffset, colWidth, lif.getAlignment(), false);
					
					// add the offset for the next column
					currentColumnOffset += colWidth;
				}
			}
			
			// check which column has the tallest cell
			if (this.maxY > this.cursorY) {
				// set the cursorY position to ensure the next row is laid properly for tables
				this.cursorY = this.maxY;
			}
			
			colItemNum++;
		}
	}
	
	@Override
	public final void drawAmountInWords() {
		// nothing here
	}
	
	/**
	 * Splits the content width in two: extraSpaceA is the qty column's width in points and
	 * extraSpaceB is the rest. For example, contentWidth 200 and a qty width of 50 give 50 and
	 * 150. Without a lifQty entry, A stays 0 and B is the full width.
	 */
	@Override
	final void drawLineItemTotal() {
		float colOffsetX = 0f;
		extraSpaceA = 0;
		extraSpaceB = contentWidth;
		
		LineItemField lifQty = null;
		for (LineItemField lif : lineItems) {
			if (lif.getCode().equals("lifQty")) {
				lifQty = lif;
				extraSpaceA = toPoints(lifQty.getWidth());
				extraSpaceB -= extraSpaceA;
				break;
			}
		}
				
		for (LineItemField lif : lineItems) {
			// Only field entries whose enable is "true" (in any case) are handled here, while
			// columns are drawn unless enable is "false".
			if (lif.getType().equalsIgnoreCase("field")) {
				String fieldCode = lif.getCode();
				
				if (!lif.getEnable().equalsIgnoreCase("true")) {
					continue;
				}

				float originalY = cursorY;
				
				if (fieldCode.equals("lifTotalQty")) {
					if (this.packingList.isShowTotalQty()) {
						colOffsetX = 0;
						
						// The label fills the left part. The value is then drawn from the same
						// originalY, right-aligned in the qty column's slot.
						drawWrappedText((String)labels.get(lif.getCode()), fieldStyle, 
							colOffsetX, this.extraSpaceB, TextStyle.parseAlignment(fieldStyle), true);
						
						cursorY = originalY;
						
						double dQty = packingList.getTotalQty();
						
						colOffsetX += this.extraSpaceB;
						
						// The format is widened while the qty column is drawn, in either branch.
						drawWrappedText(ReceiptUtils.formatNumber(dQty, quantityFormat, false), fieldStyle, 
							colOffsetX, extraSpaceA, "right", false);
					}
				}
			}
		}
	}
}
