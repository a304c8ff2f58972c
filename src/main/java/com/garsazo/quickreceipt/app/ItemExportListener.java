package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.Receipt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener for item export actions.
 */
final class ItemExportListener extends MouseAdapter {
	
	private RefreshTask panel;
	
	/**
	 * Creates a new item export listener.
	 *
	 * @param panel the events panel
	 */
	ItemExportListener(RefreshTask panel) {
                this.panel = panel;
        }
	
	/** Build item lists on click. */
	public final void mouseClicked(MouseEvent e) {
		//  Gather detail items.
		Object[] details;
		// Every stored element is cast to Receipt, and each needs a file name for getFile.
		details = panel.owner.documentStore.getCheckedValues();
		Receipt summary;
		String names;
		names = "";
		String paths;
		paths = "";
		// Names and absolute paths are joined in the same order with ":_:_:" between items, so the
		// two lists line up by position; an empty store yields two empty strings.
		for (int i = 0; i < details.length; i++) {
			summary = (Receipt)details[i];
			if (names.length() != 0) names += ":_:_:";
			names += summary.getName();
			if (paths.length() != 0) paths += ":_:_:";
			paths += summary.getFile().getAbsolutePath();
		}
		panel.owner.settings.setFolderName(names);
		panel.owner.settings.setFolder(paths);
	}
}
