/*
 * Builds the scrollable single-selection list of workspaces shown in the start dialog, and reports
 * each selection change back to that dialog through a selection listener.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.report.Workspace;

final class WorkspaceListPanel extends JPanel {
    private Vector workspaces;
    final JList list = new JList();
    WorkspaceStartDialog dialog;

    /**
     * Each call copies the dialog's workspace list into a fresh Vector and casts every element to
     * Workspace, so an element of another type raises ClassCastException.
     */
    final ScrollPanel buildContent() {
        workspaces = new Vector();
        for (Iterator it = dialog.workspaces.iterator(); it.hasNext(); ) {
            workspaces.add((Workspace)it.next());
        }
        list.setListData(workspaces);
        list.setFixedCellWidth(300);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setBackground(Color.white);
        list.addListSelectionListener(new WorkspaceSelectionListener(this));
        ScrollPanel pane = new ScrollPanel(list);
        pane.setBorder(new EmptyBorder(7, 7, 7, 7));
        pane.setPreferredSize(new Dimension(350, 400));
        return pane;
    }

    WorkspaceListPanel(WorkspaceStartDialog dialog, JFrame frame) {
        this.dialog = dialog;
        workspaces = new Vector();
        // Constructing the panel also overwrites the dialog's owner with the given frame.
        dialog.owner = frame;
    }

}
