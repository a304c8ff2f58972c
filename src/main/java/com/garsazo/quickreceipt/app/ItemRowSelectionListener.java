/*
 * Mirrors the item table's selection into ItemListDialog: selectedItems holds the Receipt2 of each
 * selected row and selectedIndex the first selected row. Both are reset to null and -1 when the
 * table or the selection is empty.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.Receipt2;

final class ItemRowSelectionListener implements ListSelectionListener 
{
	private ItemListDialog mainFrame;
	public final void valueChanged(ListSelectionEvent lse) {
		// Only the final event of an adjusting sequence is handled.
		if (lse.getValueIsAdjusting()) 
		{
			return;
		}
		ListSelectionModel lsm = (ListSelectionModel)lse.getSource();
		if(mainFrame.tableModel.getRowCount() == 0 || lsm.isSelectionEmpty()) 
		{
			mainFrame.selectedItems = null;
			mainFrame.selectedIndex = -1;
			return;
		}
		
		int[] rows = mainFrame.table.getSelectedRows();
		mainFrame.selectedItems = new Receipt2[rows.length];
		for(int i = 0; i < mainFrame.selectedItems.length; i ++) 
		{
			// Column -1 is read as the whole row object, which the cast to Receipt2 relies on.
			mainFrame.selectedItems[i] = (Receipt2) mainFrame.table.getValueAt(rows[i], -1);
		}
		mainFrame.selectedIndex = rows[0];		
	}
	
    public ItemRowSelectionListener(ItemListDialog mainFrame) {
    	this.mainFrame = mainFrame;
    }
}
