/*
 * Holds the workspace list and its buttons. The list is filled from the shared settings' workspace
 * list. A selection listener keeps selectedIndex and owner.workspace in step with the list. The
 * add, edit, remove and settings buttons get listeners that receive this panel and read those
 * fields, and the listeners that change the settings call reloadList to refill the list
 * afterwards.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.IconButton;
import com.garsazo.quickreceipt.support.ImageLoader;

final class WorkspaceListPanel extends JPanel
{
  /**
   * Parent frame for the message boxes and dialogs the listeners open.
   */
  JFrame frame;
  final JList list = new JList();
  /**
   * Index of the selected row, -1 when none; the edit and remove listeners use it to address the
   * settings list.
   */
  int selectedIndex;
  /**
   * Backing data for the list, refilled in place by reloadList.
   */
  private Vector items;
  /**
   * Created in the constructor so the double-click listener can trigger it, and configured in
   * createButtonPanel.
   */
  JButton editButton;
  /**
   * Shared state with the listeners: owner.workspace holds the selected workspace and
   * owner.translator supplies every label.
   */
  WorkspaceDialog owner;

  /**
   * editButton is created in the constructor, so this method can add its tooltip and listener
   * here.
   */
  final JPanel createButtonPanel()
  {
    JPanel southPanel = new JPanel(new GridLayout(1, 2));
    JPanel leftSouth = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel rightSouth = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton addButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
    addButton.setText(this.owner.translator.getString("workspaceFrame.add"));
    addButton.addActionListener(new AddWorkspaceListener(this));
    leftSouth.add(addButton);
    this.editButton.setToolTipText(this.owner.translator.getString("workspaceFrame.edit"));
    this.editButton.addActionListener(new EditWorkspaceListener(this));
    rightSouth.add(this.editButton);
    ActionListener removeListener = new RemoveWorkspaceListener(this);
    IconButton removeButton = new IconButton(ImageLoader.loadIcon("images/less24.png"), this.owner.translator.getString("workspaceFrame.remove"), removeListener, false);
    rightSouth.add(removeButton);

    JButton settingsButton = new JButton(ImageLoader.loadIcon("images/gear24.png"));
    settingsButton.setToolTipText(this.owner.translator.getString("workspaceFrame.settings"));
    settingsButton.addActionListener(new SettingsButtonListener(this));
    rightSouth.add(settingsButton);
    southPanel.add(leftSouth);
    southPanel.add(rightSouth);
    return southPanel;
  }

  /**
   * Fills the list in settings order, so row i matches settings index i, which selectedIndex
   * relies on.
   */
  final FastScrollPane createListPane()
  {
    this.items = new Vector();
    ArrayList workspaces = MainLauncher.dbSettings.getWorkspaces();
    for (Iterator wsIterator = workspaces.iterator(); wsIterator.hasNext(); ) {
      Workspace ws = (Workspace)wsIterator.next();
      this.items.add(ws);
    }
    this.list.setListData(this.items);
    this.list.setFixedCellWidth(300);
    // selectedIndex always identifies exactly one workspace.
    this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.list.addListSelectionListener(new WorkspaceSelectionListener(this));
    this.list.addMouseListener(new WorkspaceDoubleClickListener(this));
    FastScrollPane listPane = new FastScrollPane(this.list);
    listPane.setPreferredSize(new Dimension(350, 400));
    return listPane;
  }

  /**
   * Rebuilds the rows from the current settings after an add, rename or removal so row positions
   * match settings indexes again.
   */
  final void reloadList() {
    this.items.clear();
    ArrayList workspaces = MainLauncher.dbSettings.getWorkspaces();
    for (Iterator wsIterator = workspaces.iterator(); wsIterator.hasNext(); ) {
      Workspace ws = (Workspace)wsIterator.next();
      this.items.add(ws);
    }
    this.list.setListData(this.items);
    repaint();
  }

  WorkspaceListPanel(WorkspaceDialog owner, JFrame frame)
  {
    this.owner = owner;
    // -1 means no row selected until the selection listener runs.
    this.selectedIndex = -1;
    this.items = new Vector();
    this.frame = frame;
    this.editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
  }
}
