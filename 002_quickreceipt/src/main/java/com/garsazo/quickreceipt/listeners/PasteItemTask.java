package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.report.ReceiptTableModel;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

final class PasteItemTask implements Runnable {
	private ItemMenuListener menuListener = null;
	private final JFrame frame;
	PasteItemTask(ItemMenuListener copyListener, JFrame frame){
	    menuListener = copyListener;
	    this.frame = frame;
	}
	
	public final void run(){
		//Check to see if there is an item selected.
		ListSelectionModel lsm = menuListener.itemTable.getSelectionModel();
		// Items go in at the first selected row. With no selection nothing is inserted, but the
		// notification below still shows.
		if (!lsm.isSelectionEmpty()){
			int start = lsm.getMinSelectionIndex();
			((ReceiptTableModel)menuListener.itemTable.getModel()).insertItems(MainFrame.copiedItems, start);
		}		
		
		//Show notifier
		Messages msg = new Messages();
		String notification = msg.getString("itemFrame.itemPasted");
		// The plural message follows the size of the copied list, not the number of rows inserted.
		if (MainFrame.copiedItems.size() > 1) notification = msg.getString("itemFrame.itemsPasted");
		NotificationThread notifierThread = new NotificationThread(frame, notification);
		notifierThread.start();	
		
	}
}
