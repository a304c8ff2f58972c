package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/* Track selected list of printed file */
final class SelectedIndexTracker implements ListSelectionListener {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	SelectedIndexTracker(BaseDocumentFrame frame) {
		this.frame = frame;
	}
	
	/* Track list selection index changes */
	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// getSelectedIndex gives -1 when nothing is selected. PrintedImageClickListener treats -1
		// as nothing to show.
		frame.selectedRecordIndex = frame.recordList.getSelectedIndex();
	}
	
}
