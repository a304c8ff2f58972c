/*
 * Lets the user replace a document number through a number input dialog. The field changes only
 * when the dialog is confirmed, the number differs from the old one and the main frame's document
 * table does not already hold it; a number already in the table brings up a warning instead.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.AccountDao;

final class DocNumberEditAction implements ActionListener {
	private BaseDocumentFrame owner;

	DocNumberEditAction(BaseDocumentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String old = owner.docNumberField.getText();
		NumberInputDialog nd = new NumberInputDialog(owner, owner.messages, owner.docNumberField.getText());
		nd.showDialog();
		// The comparison ignores case, so changing only the letter case, such as inv-1 to INV-1,
		// leaves the field untouched.
		if (nd.isConfirmed() && !old.equalsIgnoreCase(nd.getNumber())) {
			if (!((MainFrame) owner.parentFrame).documentTableModel.containsValue(nd.getNumber())) {
				owner.docNumberField.setText(nd.getNumber());
			} else {
				String[] msg = { owner.messages.getFormatted("documentFrame.numberUsed", new String[] { nd.getNumber() }) };
				AccountDao.showDialog(owner, owner.messages.getString("documentFrame.docNumber"), owner.messages.getString("documentFrame.docNumber"), msg, null);
			}
		}
	}
}
