/*
 * Copies the selected rows of the item table into the shared MainFrame.copiedItems list, then
 * shows a notice in its own thread. ItemMenuListener queues it with invokeLater, and PasteItemTask
 * later reads the same list.
 */
package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.model.LineItemStore;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.MessageBoxThread;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

final class CopyItemTask implements Runnable {
	private ItemMenuListener menuListener = null;
	private final JFrame frame;
	CopyItemTask(ItemMenuListener listener, JFrame frame){
	    menuListener = listener;
	    this.frame = frame;
	}
	
	public final void run(){
		// The list is replaced before the selection is checked, so copying with nothing selected
		// leaves an empty list for the next paste.
		MainFrame.copiedItems = new ArrayList();
		//Check to see if there is an item selected.
		List<Integer> selectedRows = new ArrayList();
		ListSelectionModel lsm = menuListener.itemTable.getSelectionModel();
		if (!lsm.isSelectionEmpty()){
			int start = lsm.getMinSelectionIndex();
			int finish = lsm.getMaxSelectionIndex();
			//Putting all selected items into selectedRows array
			for (int index = start; index <= finish; index++) {
				if (lsm.isSelectedIndex(index)) {
					selectedRows.add(index);
				}
			}
			
			for (int index = 0; index < selectedRows.size(); index++) {
				LineItem li = ((LineItemStore)menuListener.itemTable.getModel()).getItem(selectedRows.get(index));
				// The results of LineItem.copy are stored, not the table's own item objects.
				LineItem copyItem = LineItem.copy(li);
				MainFrame.copiedItems.add(copyItem);
			}
			//Show notifier
			Localizer msg = new Localizer();
			String notification = msg.getString("itemFrame.itemCopied");
			// The plural message is used once more than one row was copied.
			if (selectedRows.size() > 1) notification = msg.getString("itemFrame.itemsCopied");
			MessageBoxThread notifierThread = new MessageBoxThread(frame, notification);
			notifierThread.start();
        }
	}
}
