/*
 * Add button of the layout designer copies the entry selected in the visible list into the hidden
 * list. It then rebuilds DesignFrame.layoutText from every entry of the hidden list, in list
 * order.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.ReceiptProfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;

final class AddItemListener
  implements ActionListener
{
  private DesignFrame owner;
  private final JList itemList;
  private final DefaultListModel visibleModel;
  private final DefaultListModel hiddenModel;
  
  AddItemListener(DesignFrame owner, JList itemList, DefaultListModel visibleModel, DefaultListModel hiddenModel)
  {
    this.owner = owner;
    this.itemList = itemList;
    this.visibleModel = visibleModel;
    this.hiddenModel = hiddenModel;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    int position = itemList.getSelectedIndex();
    // With nothing selected, neither list nor the layout text changes.
    if (position == -1) {
      return;
    }
    ReceiptProfile selectedLayout = (ReceiptProfile)visibleModel.getElementAt(position);
    // only CORE items leave the source list; others may be added repeatedly
    if (selectedLayout.getType().equals("CORE")) {
      visibleModel.remove(position);
    }
    // New entries go to the top, so they come first in the text. With A already listed, adding B
    // gives "B\nA\n".
    hiddenModel.add(0, selectedLayout);
    String laoutText = "";
    for (int i = 0; i < hiddenModel.getSize(); i++) {
      laoutText = laoutText + ((ReceiptProfile)hiddenModel.getElementAt(i)).getValue() + "\n";
    }
    // The whole text is rebuilt on each add, so it always matches the hidden list.
    owner.layoutText = laoutText;
  }
}
