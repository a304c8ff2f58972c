/*
 * Builds the single-selection workspace list for StartWorkspaceDialog and wires it so that every
 * selection change is written back to the dialog's selectedWorkspace.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.FastScrollPane;

/**
 * Builds the scrollable workspace list of the start workspace dialog.
 */
final class WorkspaceListPanel2 extends JPanel
{
    private Vector items;
    final JList list = new JList();
    StartWorkspaceDialog dialog;
    
    final FastScrollPane buildListPanel()
    {
        // Rebuilt on each call; every element of dialog.workspaces must be a Workspace, or the
        // cast throws.
        items = new Vector(); 
    	for (Object ws : dialog.workspaces)
    		items.add((Workspace) ws);
    		
        list.setListData(items);
        list.setFixedCellWidth(300); 
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each call adds one more listener to the same list.
        list.addListSelectionListener(new WorkspaceSelectionListener2(this));
        
        FastScrollPane fsp = new FastScrollPane(list);
        fsp.setPreferredSize(new Dimension(350, 400));
        
        return fsp;
    }
    
    WorkspaceListPanel2(StartWorkspaceDialog dialog, JFrame ownerFrame)
    {
    	this.dialog = dialog;
    	this.items = new Vector();
    	// Overwrites the dialog's ownerFrame with the frame passed in.
    	dialog.ownerFrame = ownerFrame;
    }
}
