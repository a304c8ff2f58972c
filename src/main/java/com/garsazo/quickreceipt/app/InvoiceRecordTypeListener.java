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
		
		// The selected item must be a NumberSequence. Its type decides which label set the
		// checkboxes show.
		form.frame.reportCriteria.setDocumentType(((NumberSequence)form.frame.documentTypeCombo.getSelectedItem()).getType());
		
		// The type is matched ignoring case. A type other than inv or rec leaves the checkbox
		// labels as they were.
		if (form.frame.reportCriteria.getDocumentType().equalsIgnoreCase("inv")) {
			
			// Both branches set the same ten checkboxes from maps that share the same keys, so
			// switching types replaces every label.
			form.frame.totalQtyCheck.setText((String)form.frame.invoiceLabels.get("lifTotalQty"));
			form.frame.discountCheck.setText((String)form.frame.invoiceLabels.get("lifDiscount"));
			form.frame.serviceCheck.setText((String)form.frame.invoiceLabels.get("lifService"));
			form.frame.tax1Check.setText((String)form.frame.invoiceLabels.get("lifTax1"));
			form.frame.tax2Check.setText((String)form.frame.invoiceLabels.get("lifTax2"));
			form.frame.brandCheck.setText((String)form.frame.invoiceLabels.get("lifBrand"));
			form.frame.descriptionCheck.setText((String)form.frame.invoiceLabels.get("lifDescription"));
			form.frame.specCheck.setText((String)form.frame.invoiceLabels.get("lifSpec"));
			form.frame.qtyCheck.setText((String)form.frame.invoiceLabels.get("lifQty"));
			form.frame.lineTotalCheck.setText((String)form.frame.invoiceLabels.get("lifLineTotal"));
			
			// Repaints once, after all ten labels have changed.
			form.frame.repaint();
		}
		else if (form.frame.reportCriteria.getDocumentType().equalsIgnoreCase("rec")) {

			form.frame.totalQtyCheck.setText((String)form.frame.receiptLabels.get("lifTotalQty"));
			form.frame.discountCheck.setText((String)form.frame.receiptLabels.get("lifDiscount"));
			form.frame.serviceCheck.setText((String)form.frame.receiptLabels.get("lifService"));
			form.frame.tax1Check.setText((String)form.frame.receiptLabels.get("lifTax1"));
			form.frame.tax2Check.setText((String)form.frame.receiptLabels.get("lifTax2"));
			form.frame.brandCheck.setText((String)form.frame.receiptLabels.get("lifBrand"));
			form.frame.descriptionCheck.setText((String)form.frame.receiptLabels.get("lifDescription"));
			form.frame.specCheck.setText((String)form.frame.receiptLabels.get("lifSpec"));
			form.frame.qtyCheck.setText((String)form.frame.receiptLabels.get("lifQty"));
			form.frame.lineTotalCheck.setText((String)form.frame.receiptLabels.get("lifLineTotal"));
			
			form.frame.repaint();
		}
	}
}
