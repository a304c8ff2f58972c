/*
 * Swaps the selected list entry with the one before it and moves the selection along with it. It
 * then rebuilds the owner's layout text from every entry's value, in list order.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.ReceiptProfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;

final class MoveItemUpListener
  implements ActionListener
{
  private DesignFrame owner;
  private final JList itemList;
  private final DefaultListModel itemModel;
  
  MoveItemUpListener(DesignFrame owner, JList itemList, DefaultListModel itemModel)
  {
    this.owner = owner;
    this.itemList = itemList;
    this.itemModel = itemModel;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    int position = itemList.getSelectedIndex();
    // A value of -1 means nothing is selected; the first entry has no entry above to swap with.
    if ((position == -1) || (position == 0)) {
      return;
    }
    // The entry is held here so both set calls can complete the swap.
    ReceiptProfile itemAtPosition = (ReceiptProfile)itemModel.getElementAt(position);
    itemModel.set(position, (ReceiptProfile)itemModel.getElementAt(position - 1));
    itemModel.set(position - 1, itemAtPosition);
    
    itemList.setSelectedIndex(position - 1);
    String layoutText = "";
    // Each value is followed by a newline. For values A, B, C with index 2 selected, the text
    // becomes "A\nC\nB\n".
    for (int i = 0; i < itemModel.getSize(); i++) {
      layoutText = layoutText + ((ReceiptProfile)itemModel.getElementAt(i)).getValue() + "\n";
    }
    owner.layoutText = layoutText;
  }
}
