/*
 * Turns a double-click on the status list into a click on the panel's edit button. This happens
 * only when the panel holds a selection whose first entry has non-empty text; any other click
 * count is ignored.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickOpenAdapter extends MouseAdapter {
	
	  private StatusPanel owner;
	 
	  DoubleClickOpenAdapter(StatusPanel owner)  {
	    this.owner = owner;	
	  }
	
	  @Override
	  public final void mouseClicked(MouseEvent e) {
		  if (e.getClickCount() != 2)	  return;
		  
		  	boolean feasible = false;
			if ((owner.statusHolder != null) && (owner.statusHolder.length > 0) && (owner.statusHolder[0].toString().length() > 0)) {
				feasible = true;
			}
			
			if (feasible) {
				owner.editButton.doClick();
			}

	  }
}
