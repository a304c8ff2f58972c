package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;

final class ShowItemAction
  implements ActionListener
{
  private ReceiptDesignFrame owner;
  private final JList itemList;
  private final DefaultListModel visibleModel;
  private final DefaultListModel hiddenModel;
  
  ShowItemAction(ReceiptDesignFrame owner, JList itemList, DefaultListModel visibleModel, DefaultListModel hiddenModel)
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
    // only CORE items go back to the other list
    if (selectedLayout.getType().equals("CORE")) {
      hiddenModel.add(0, selectedLayout);
    }
    // Removed in every case; non-CORE items are dropped here rather than returned.
    visibleModel.remove(position);
    // Rebuilt from this list after the removal, one label per line.
    String laoutText = "";
    for (int i = 0; i < visibleModel.getSize(); i++) {
      laoutText = laoutText + ((com.garsazo.quickreceipt.report.LayoutComponent)visibleModel.getElementAt(i)).getLabel() + "\n";
    }
    owner.layoutText = laoutText;
  }
}
