/*
 * Reacts to tab switches on the document frame. Tabs 0 and 1 trigger a full refresh, and tab 2
 * rebuilds the record list from the document's print history. That history is one string of
 * epoch-millisecond values joined by ":_:_:", each shown with the app date format plus time.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Timestamp;

import javax.swing.DefaultListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/* Change listener for the tabbed pane content */
final class TabChangeListener implements ChangeListener {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	TabChangeListener(BaseDocumentFrame frame) {
		this.frame = frame;
	}
	
	/* View change in selected tab */
	@Override
	public final void stateChanged(ChangeEvent ce) {
		if (frame.tabbedPane.getSelectedIndex() == 0 || frame.tabbedPane.getSelectedIndex() == 1) {
			frame.refresh();
		} else if (frame.tabbedPane.getSelectedIndex() == 2) {
			DefaultListModel<String> listModel = new DefaultListModel<String>();
			// An empty history gives an empty list instead of being split.
			if (frame.document.getLastPrinted().length() > 0) {
				String[] tokens = frame.document.getLastPrinted().split(":_:_:");
				for (int i=0; i<tokens.length; i++) {
					// A token that fails to parse or format is skipped, so one bad entry does not
					// hide the others.
					try {
						listModel.addElement(ReceiptUtils.formatTimestamp(new Timestamp(Long.parseLong(tokens[i])), MainFrame.dateFormat + " h:m:s"));
					} catch (Exception ex) {
						
					}
				}
			}
			// The model is replaced on every visit and the selection is cleared, so entries from
			// an earlier visit never stay.
			frame.recordList.setModel(listModel);
			frame.recordList.clearSelection();
			frame.validate();
			frame.repaint();
		}
	}
}
