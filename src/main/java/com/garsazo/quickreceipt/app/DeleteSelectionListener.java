/*
 * After confirmation, deletes the statuses selected in a StatusPanel. Each selected LookupValue is
 * marked DISABLED and saved over one connection, the work is committed, and each id is removed
 * from MainFrame.statusNames. The entry at the panel's selectedIndex is then removed from
 * MainFrame.statuses, and the panel reloads its list. An SQLException or DatabaseException returns
 * before the in-memory lists change, and the finally block still closes the connection.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.support.DatabaseException;

final class DeleteSelectionListener implements ActionListener {
	  private StatusPanel owner;

	  DeleteSelectionListener(StatusPanel owner) {
	    this.owner = owner;
	  }

	  @Override
	  public final void actionPerformed(ActionEvent e) {
	    // Acts only when there is a selection whose first entry has non-empty text.
	    if (owner.statusHolder != null && owner.statusHolder.length > 0 && owner.statusHolder[0].toString().length() > 0) {
	    	OptionDialog choice = new OptionDialog(owner.parentFrame, 
	    			owner.owner.messages, 
	    			owner.owner.messages.getString("statusFrame.deleteStatusConfirmation"), 
	    			owner.owner.messages.getString("statusFrame.confirmation"));
	    	
	    	choice.enableDelete();
	    	
	    	if(choice.show() == JOptionPane.OK_OPTION){
	    		Connection con = null;
	    		try {
	  	    	  con = AppHelpers.openDatabase();
	  	    	  
	  	    	  for (int i = 0; i < owner.statusHolder.length; i++) {
	  	    		  owner.statusHolder[i].setStatus("DISABLED");
	  	    		  owner.statusHolder[i].save(con);
	  	    	  }
	  	       		  
	  	    	  // Commit runs once after every save, so statusNames is touched only when all
	  	    	  // saves and the commit succeeded.
	  	    	  con.commit();
	  	    	  
	  	    	  for (int i = 0; i < owner.statusHolder.length; i++) {
	  	    		  MainFrame.statusNames.remove(owner.statusHolder[i].getId()+"");
	  	    	  }
	  	      	} catch (SQLException e1) {
	  	      		return;
	  	      	} catch (DatabaseException e1) {
	  	      		return;
	  	      	} finally {
	  	      		if (con != null) {
	  	      			try {
	  	      				con.close();
	  	      			} catch (SQLException e2) {
	  	      			}
	  	      		}
	  	      	}
	    		
	    		// Removes the entry at selectedIndex, which ListSelectionHandler sets to the
	    		// lowest selected row.
	    		MainFrame.statuses.remove(owner.selectedIndex);
	    		
	  	      	// Keeps statuses non-empty by adding a blank LookupValue when the last entry is
	  	      	// removed.
	  	      	if (MainFrame.statuses.size() == 0) {
	  	      		MainFrame.statuses.add(new LookupValue());
	  	      	}
	  	      	
	    		owner.reloadStatuses();
	    	}
	    }
	  }
}
