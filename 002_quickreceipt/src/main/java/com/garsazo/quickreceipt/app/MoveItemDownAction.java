package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;

final class MoveItemDownAction
  implements ActionListener
{
  private ReceiptDesignFrame owner;
  private final JList itemList;
  private final DefaultListModel itemModel;
  
  MoveItemDownAction(ReceiptDesignFrame owner, JList itemList, DefaultListModel itemModel)
  {
    this.owner = owner;
    this.itemList = itemList;
    this.itemModel = itemModel;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    int position = itemList.getSelectedIndex();
    // No selection (-1) or the last row means there is nowhere to move.
    if ((position == -1) || (position == itemModel.getSize() - 1)) {
      return;
    }
    com.garsazo.quickreceipt.report.LayoutComponent itemAtPosition = (com.garsazo.quickreceipt.report.LayoutComponent)itemModel.getElementAt(position);
    itemModel.set(position, (com.garsazo.quickreceipt.report.LayoutComponent)itemModel.getElementAt(position + 1));
    itemModel.set(position + 1, itemAtPosition);
    
    // Selection follows the item, so repeated clicks keep moving it down.
    itemList.setSelectedIndex(position + 1);
    // Rebuilt from every label, one per line; labels A and B give "A\nB\n".
    String laoutText = "";
    for (int i = 0; i < itemModel.getSize(); i++) {
      laoutText = laoutText + ((com.garsazo.quickreceipt.report.LayoutComponent)itemModel.getElementAt(i)).getLabel() + "\n";
    }
    owner.layoutText = laoutText;
  }
}
