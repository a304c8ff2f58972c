package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;

final class HideItemAction
  implements ActionListener
{
  private ReceiptDesignFrame owner;
  private final JList itemList;
  private final DefaultListModel visibleModel;
  private final DefaultListModel hiddenModel;
  
  HideItemAction(ReceiptDesignFrame owner, JList itemList, DefaultListModel visibleModel, DefaultListModel hiddenModel)
  {
    this.owner = owner;
    this.itemList = itemList;
    this.visibleModel = visibleModel;
    this.hiddenModel = hiddenModel;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    int position = itemList.getSelectedIndex();
    if (position == -1) {
      return;
    }
    // position indexes visibleModel, so itemList must display that model.
    com.garsazo.quickreceipt.report.LayoutComponent selectedLayout = (com.garsazo.quickreceipt.report.LayoutComponent)visibleModel.getElementAt(position);
    // only CORE items leave the source list; others may be added repeatedly
    if (selectedLayout.getType().equals("CORE")) {
      visibleModel.remove(position);
    }
    // Inserted at the top, so the most recently added item comes first.
    hiddenModel.add(0, selectedLayout);
    // Unlike the move actions, layoutText is rebuilt from the destination list.
    String laoutText = "";
    for (int i = 0; i < hiddenModel.getSize(); i++) {
      laoutText = laoutText + ((com.garsazo.quickreceipt.report.LayoutComponent)hiddenModel.getElementAt(i)).getLabel() + "\n";
    }
    owner.layoutText = laoutText;
  }
}
