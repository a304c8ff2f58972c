/*
 * Opens the sales edit dialog and, if it is saved with a name not yet in the frame's sales types,
 * stores a new sales record in the database. The new record is then added to that list and the
 * combo box and selected. A duplicate name or a database failure is shown in a message dialog
 * instead.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;

import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.VectorComboBox;

/** Show a dialog to allow user add a new Sales item */
final class SalesRecordAddListener implements ActionListener {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;

	/** Reference to the Sales combo box */
	private final VectorComboBox combo;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 * @param combo The Sales combo box
	 */
	SalesRecordAddListener(BaseDocumentFrame frame, VectorComboBox combo) {
		this.frame = frame;
		this.combo = combo;
	}

	/** Invoke the Sales edit dialog */
	@Override
	public final void actionPerformed(ActionEvent e) {
		SalesEditDialog dialog = new SalesEditDialog(null, frame, frame.messages);
		dialog.showDialog();
		if (dialog.isSaved()) {
			try {
				boolean isNew = true;
				if (frame.salesTypes != null) {
					// Names must match exactly, case included; the loop keeps scanning after a
					// match.
					for (SelectableOption sales : (java.util.ArrayList<SelectableOption>) frame.salesTypes) {
						if (sales.getName().equals(dialog.getSalesName())) {
							isNew = false;
						}
					}
				}
				if (isNew) {
					Connection conn = AppHelpers.openDatabase();
					SelectableOption sales = new SelectableOption();
					try {
						sales.setName(dialog.getSalesName());
						sales.setDefault(dialog.isDefault());
						// The id is fetched with the SALES key on the same connection before the
						// record is saved.
						sales.setId(AppHelpers.fetchLongValue(conn, "SALES"));
						sales.save(conn);
						// The finally closes the connection even when save or commit throws; the
						// exception then reaches the catch below.
						conn.commit();
					} finally {
						conn.close();
					}
					// The list, the model and the selection change only after a successful commit.
					frame.salesTypes.add(sales);
					((DefaultComboBoxModel) combo.getModel()).addElement(sales);
					// Selecting the new item fires item events to the combo's listeners.
					combo.setSelectedItem(sales);
				} else {
					String[] msg = { frame.messages.getString("ccFrame.duplicateRecord1") };
					AccountDao.showDialog(frame, frame.messages.getString("salesFrame.sales"),
							frame.messages.getString("salesFrame.sales"), msg, null);
				}
			} catch (SQLException | DatabaseException sqlex) {
				// toString gives the exception's class name and message as the dialog text.
				String[] msg = { sqlex.toString() };
				AccountDao.showDialog(frame, frame.messages.getString("salesFrame.sales"),
						frame.messages.getString("salesFrame.sales"), msg, null);
			}
		}
	}
}
