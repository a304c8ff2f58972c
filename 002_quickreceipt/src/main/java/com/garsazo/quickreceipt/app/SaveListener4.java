/*
 * Save button handler for NumberingDialog; saveDocument stores the document and closes the dialog
 * only if the commit succeeds.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener4 implements ActionListener {
	
        private NumberingDialog dialog;
        
        SaveListener4 (NumberingDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void actionPerformed(ActionEvent actionevent){
            this.dialog.saveDocument();
        }
}
