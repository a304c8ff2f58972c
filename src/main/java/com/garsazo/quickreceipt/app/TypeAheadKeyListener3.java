/*
 * Type-ahead search for the item table. On each key release it selects the next row whose column 3
 * text starts with the typed character, ignoring case, searching after the current row and then
 * wrapping to the top. It records the matching row as ItemListDialog.selectedIndex.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class TypeAheadKeyListener3 extends KeyAdapter 
{
	private final JTable table;
	private ItemListDialog mainFrame;
	
	public TypeAheadKeyListener3(ItemListDialog mainFrame, JTable table) 
	{
		super();
		this.mainFrame = mainFrame;
		this.table = table;
	}

	public final void keyReleased(KeyEvent ke) 
	{
		String startingWith = String.valueOf(ke.getKeyChar()).toLowerCase();
	    TableModel model = table.getModel();
	    int i = 0;
	    int previousIndex = mainFrame.selectedIndex;
	    // From the last row the search restarts at row 0 and makes no wrap pass.
	    if(mainFrame.selectedIndex == (model.getRowCount() - 1)) 
	    {
	    	previousIndex = -1;
	    }
	    String str = null;
	    // search forward from the current row, then wrap around to the start
	    for (i = previousIndex + 1; i < model.getRowCount(); i++)
	    {
	      if(((str = (String)model.getValueAt(i, 3)) != null) && (str.toLowerCase().startsWith(startingWith))) 
	      {
	        table.getSelectionModel().clearSelection();
	        table.getColumnModel().getSelectionModel().clearSelection();
	        table.setRowSelectionInterval(i, i);
	        mainFrame.selectedIndex = i;
	        return;
	      }
	    }
	    // For example, with five rows and current row 2, rows 3 and 4 are tried, then rows 0 and
	    // 1; row 2 itself is never matched.
	    for (i = 0; i < previousIndex; i++)
	    {
	      if(((str = (String)model.getValueAt(i, 3)) != null) && (str.toLowerCase().startsWith(startingWith))) 
	      {
	        table.getSelectionModel().clearSelection();
	        table.getColumnModel().getSelectionModel().clearSelection();
	        table.setRowSelectionInterval(i, i);
	        mainFrame.selectedIndex = i;
	        return;
	      }
	    }
	}
}
