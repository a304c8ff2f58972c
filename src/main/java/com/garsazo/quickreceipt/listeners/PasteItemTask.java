/*
 * Inserts the shared MainFrame.copiedItems list, which CopyItemTask fills, into the item table at
 * the first selected row, then shows a notice in its own thread.
 */
package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.model.LineItemStore;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.MessageBoxThread;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

final class PasteItemTask implements Runnable {
	private ItemMenuListener menuListener = null;
	private final JFrame frame;
	PasteItemTask(ItemMenuListener listener, JFrame frame){
	    menuListener = listener;
	    this.frame = frame;
	}
	
	public final void run(){
		//Check to see if there is an item selected.
		ListSelectionModel lsm = menuListener.itemTable.getSelectionModel();
		// With no selection nothing is inserted, yet the notice below still shows.
		if (!lsm.isSelectionEmpty()){
			// Only the lowest selected index matters: with rows 3 and 7 selected, 3 is passed as
			// the insert position.
			int start = lsm.getMinSelectionIndex();
			((LineItemStore)menuListener.itemTable.getModel()).insertItems(MainFrame.copiedItems, start);
		}		
		
		//Show notifier
		Localizer msg = new Localizer();
		String notification = msg.getString("itemFrame.itemPasted");
		// Singular or plural follows the size of the copied list, not the number of rows actually
		// inserted.
		if (MainFrame.copiedItems.size() > 1) notification = msg.getString("itemFrame.itemsPasted");
		MessageBoxThread notifierThread = new MessageBoxThread(frame, notification);
		notifierThread.start();	
		
	}
}
