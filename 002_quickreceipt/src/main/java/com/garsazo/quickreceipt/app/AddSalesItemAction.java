package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;

import com.garsazo.quickreceipt.report.Sale;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ItemComboBox;

/** Show a dialog to allow user add a new Sales item */
final class AddSalesItemAction implements ActionListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;

	/** Reference to the Sales combo box */
	private final ItemComboBox combo;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 * @param combo The Sales combo box
	 */
	AddSalesItemAction(DocumentFrame frame, ItemComboBox combo) {
		this.frame = frame;
		this.combo = combo;
	}

	/** Invoke the Sales edit dialog */
	@Override
	public final void actionPerformed(ActionEvent e) {
		SalesListDialog dummy = new SalesListDialog(frame, frame.messages);
		SalesEditDialog dialog = dummy.new SalesEditDialog(frame, frame.messages);
		dialog.buildLayout();
		if (dialog.isSaved()) {
			try {
				boolean isNew = true;
				// A name already in salesList is a duplicate. Names are compared exactly, so a
				// difference in case or spacing makes a new record.
				if (frame.salesList != null) {
					for (Sale sales : frame.salesList) {
						if (sales.getName().equals(dialog.getSalesName())) {
							isNew = false;
						}
					}
				}
				if (isNew) {
					Connection conn = AppUtil.openDatabase();
					Sale sales = new Sale();
					sales.setName(dialog.getSalesName());
					// The id is taken from the SALES counter on the same connection before the
					// insert.
					sales.setId(AppUtil.queryCounter(conn, "SALES"));
					sales.insert(conn);
					conn.commit();
					conn.close();
					// The list, the combo model and the selection are updated only after commit
					// and close succeed. A failed database step leaves them as they were.
					frame.salesList.add(sales);
					((DefaultComboBoxModel) combo.getModel()).addElement(sales);
					combo.setSelectedItem(sales);
				} else {
					// A duplicate name only shows a message. Nothing is written and the combo
					// selection stays as it was.
					String[] msg = { frame.messages.getString("ccFrame.duplicateRecord1") };
					MessageDialog md = new MessageDialog(frame, frame.messages,
							frame.messages.getString("salesFrame.sales"), frame.messages.getString("salesFrame.sales"), msg, null,
							IconLoader.loadIcon("images/info32.png"));
					md.setVisible(true);
				}
			} catch (SQLException | AppException sqlex) {
			}
		}
	}
}
