/*
 * Receives the commands of the popup menu built by ItemTable.createPopupMenu and queues the
 * matching task with SwingUtilities.invokeLater, so the work runs after the menu event has
 * finished. The tasks reach the table through the package-visible itemTable field. Copy and paste
 * also receive the frame that holds the table, for their notices.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class ItemMenuListener implements ActionListener {
    
    ItemTable itemTable;
    
    public final void actionPerformed(ActionEvent ae) {
    	String actionCommand = ae.getActionCommand();
    	JMenuItem source = (JMenuItem)ae.getSource();
    	// These casts need a menu item inside a JPopupMenu whose invoker is a JComponent. Any
    	// other source fails here, outside the try, so the exception is not caught below.
    	JPopupMenu popup = (JPopupMenu)source.getParent();
    	JComponent invoker = (JComponent)popup.getInvoker(); 
    	JFrame frame = (JFrame)invoker.getTopLevelAncestor();
    	
    	try {
            // Cut and the move commands match by substring, while copy and paste must match
            // exactly; an unknown command does nothing.
            if (actionCommand.indexOf("CUT_ITEM") >= 0) {
            	SwingUtilities.invokeLater(new CutItemTask(this));
            } else if (actionCommand.equals("COPY_ITEM")) {
            	SwingUtilities.invokeLater(new CopyItemTask(this, frame));
            } else if (actionCommand.equals("PASTE_ITEM")) {
            	SwingUtilities.invokeLater(new PasteItemTask(this, frame));
            } else if (actionCommand.indexOf("MOVE_UP") >= 0) {
            	SwingUtilities.invokeLater(new MoveUpTask(this));
            } else if (actionCommand.indexOf("MOVE_DOWN") >= 0) {
            	SwingUtilities.invokeLater(new MoveDownTask(this));
            } else if (actionCommand.indexOf("MOVE_TOP") >= 0) {
                SwingUtilities.invokeLater(new MoveTopTask(this));
            }
		} catch (Exception e) {
			e.printStackTrace();
	    }			
    }
    
	ItemMenuListener(ItemTable itemTable) {
		this.itemTable = itemTable;
	}

}
