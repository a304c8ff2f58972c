/*
 * Turns a double-click in the sales list panel into a click on its edit button when the panel's
 * folder has non-empty text; any other click count is ignored.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RowDoubleClickAdapter extends MouseAdapter {
	
	  private SalesListPanel owner;
	 
	  RowDoubleClickAdapter(SalesListPanel owner)  {
	    this.owner = owner;	
	  }
	
	  @Override
	  public final void mouseClicked(MouseEvent e) {
		  if (e.getClickCount() != 2)	  return;
		  
		  	boolean feasible = false;
			if (owner.folder.toString().length() > 0) {
				feasible = true;
			}
			
			if (feasible) {
				owner.editButton.doClick();
			}

	  }
}
