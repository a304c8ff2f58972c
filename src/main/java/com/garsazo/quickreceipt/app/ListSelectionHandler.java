/*
 * Copies the status list's selected values into the StatusPanel's statusHolder array in list
 * order, and stores the lowest selected index in selectedIndex. With nothing selected, the array
 * has length 0 and the index is -1. The delete and double-click handlers read these two fields.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.LookupValue;

final class ListSelectionHandler implements ListSelectionListener {
	  private StatusPanel owner;

	  ListSelectionHandler(StatusPanel owner) {
	    this.owner = owner;
	  }

	  @Override
	  public final void valueChanged(ListSelectionEvent e) {       
		  owner.statusHolder = new LookupValue[owner.statusList.getSelectedValuesList().toArray().length];
	
		  for (int i = 0; i < owner.statusList.getSelectedValuesList().toArray().length; i++) {
			  owner.statusHolder[i] = (LookupValue) owner.statusList.getSelectedValuesList().toArray()[i];
		  }
		  
		  owner.selectedIndex = owner.statusList.getSelectedIndex();
		  
	  }
}
