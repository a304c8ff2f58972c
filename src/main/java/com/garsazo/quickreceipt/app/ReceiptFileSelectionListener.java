/*
 * On each click of the receipt list, rebuilds the folder-name and folder-path settings from all
 * checked receipts.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.quickreceipt.model.Receipt;

/**
 * Event-handling class
 * 
 */
final class ReceiptFileSelectionListener extends MouseAdapter {
   
	private ReportFrameBuilder form;
   
	ReceiptFileSelectionListener(ReportFrameBuilder form) {
		this.form = form;
	}

	/**
	 * This method is called whenever the document list is clicked 
	 * 
	 * @param event
	 */
	public final void mouseClicked(final MouseEvent event) {

		Object[] docs = form.frame.receiptList.getCheckedValues();
		
		Receipt doc = null;
		
		String desc = "";
		String file = "";

		// Entries are joined in checked order, with the separator ":_:_:" added only between them.
		// Two receipts named A and B give "A:_:_:B"; with none checked, both settings become empty
		// strings.
		for (int i = 0;i < docs.length;i++) {

			doc = (Receipt)docs[i];
			
			if (desc.length() != 0) {
				desc = desc + ":_:_:";
			}
			
			desc = desc + doc.getName();
			
			if (file.length() != 0) {
				file = file + ":_:_:";
			}
			
			file = file + doc.getFile().getAbsolutePath();
			
		}					

		form.frame.reportSettings.setFolderName(desc);
		form.frame.reportSettings.setFolder(file);	
	}
}
