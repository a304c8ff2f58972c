package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxItemListener implements ItemListener {
	private ReportFrameBuilder3 builder;
	
	CheckBoxItemListener(ReportFrameBuilder3 b) {
		builder = b;
	}
	
	/**
     * Responds to a user click on one of the column boxes: the report flags follow the boxes.
     */
	public final void itemStateChanged(ItemEvent ie) {
		builder.frame.reportSettings.setShowBrand(builder.frame.showTaxBox.isSelected());
		builder.frame.reportSettings.setShowSpec(builder.frame.showDiscountBox.isSelected());
		builder.frame.reportSettings.setShowQuantitySold(builder.frame.showTotalsBox.isSelected());
		builder.frame.reportSettings.setShowTotalAmount(builder.frame.showPaymentsBox.isSelected());
		builder.frame.reportSettings.setShowAvgPrice(builder.frame.showNotesBox.isSelected());
	}
}
