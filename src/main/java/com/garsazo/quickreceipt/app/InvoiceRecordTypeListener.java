/*
 * Relabels the column checkboxes when the document type combo changes. The selected
 * NumberSequence's extension becomes the report type. For "inv" or "rec", each checkbox text is
 * then read from the matching label map under the same ten keys.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.NumberSequence;

/**
 * Event-handling class
 * 
 */
final class InvoiceRecordTypeListener implements ActionListener {
   
	private ReportFrameBuilder form;
   
	InvoiceRecordTypeListener(ReportFrameBuilder form) {
		this.form = form;
	} 

	/**
	 * This method is called whenever an item is selected 
	 * 
	 * @param event
	 */
	public final void actionPerformed(final ActionEvent event) {
		
		// The cast requires every combo item to be a NumberSequence; the extension stored here is
		// what the branches below compare.
		form.frame.reportSettings.setReportType(((NumberSequence)form.frame.documentTypeComboBox.getSelectedItem()).getExt());
		
		// The comparison ignores case, so "INV" also matches; any other type updates the settings
		// but keeps the current labels.
		if (form.frame.reportSettings.getReportType().equalsIgnoreCase("inv")) {
			
			form.frame.totalQtyBox.setText((String)form.frame.invColumnLabels.get("lifTotalQty"));
			form.frame.discountBox.setText((String)form.frame.invColumnLabels.get("lifDiscount"));
			form.frame.serviceBox.setText((String)form.frame.invColumnLabels.get("lifService"));
			form.frame.tax1Box.setText((String)form.frame.invColumnLabels.get("lifTax1"));
			form.frame.tax2Box.setText((String)form.frame.invColumnLabels.get("lifTax2"));
			form.frame.brandBox.setText((String)form.frame.invColumnLabels.get("lifBrand"));
			form.frame.descriptionBox.setText((String)form.frame.invColumnLabels.get("lifDescription"));
			form.frame.specBox.setText((String)form.frame.invColumnLabels.get("lifSpec"));
			form.frame.qtyBox.setText((String)form.frame.invColumnLabels.get("lifQty"));
			form.frame.lineTotalBox.setText((String)form.frame.invColumnLabels.get("lifLineTotal"));
			
			// Repaints the frame so the new checkbox texts show at once.
			form.frame.repaint();
		}
		else if (form.frame.reportSettings.getReportType().equalsIgnoreCase("rec")) {

			// Uses the same keys as the invoice branch, but reads them from itemColumnLabels
			// instead.
			form.frame.totalQtyBox.setText((String)form.frame.itemColumnLabels.get("lifTotalQty"));
			form.frame.discountBox.setText((String)form.frame.itemColumnLabels.get("lifDiscount"));
			form.frame.serviceBox.setText((String)form.frame.itemColumnLabels.get("lifService"));
			form.frame.tax1Box.setText((String)form.frame.itemColumnLabels.get("lifTax1"));
			form.frame.tax2Box.setText((String)form.frame.itemColumnLabels.get("lifTax2"));
			form.frame.brandBox.setText((String)form.frame.itemColumnLabels.get("lifBrand"));
			form.frame.descriptionBox.setText((String)form.frame.itemColumnLabels.get("lifDescription"));
			form.frame.specBox.setText((String)form.frame.itemColumnLabels.get("lifSpec"));
			form.frame.qtyBox.setText((String)form.frame.itemColumnLabels.get("lifQty"));
			form.frame.lineTotalBox.setText((String)form.frame.itemColumnLabels.get("lifLineTotal"));
			
			form.frame.repaint();
		}
	}
}
