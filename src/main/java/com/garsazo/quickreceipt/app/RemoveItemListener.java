/*
 * Takes the selected entry out of the design frame's visible layout list and rebuilds the frame's
 * layout text from the entries left. An entry of type CORE is put at the top of the hidden list;
 * any other type is dropped.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.ReceiptProfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;

final class RemoveItemListener
  implements ActionListener
{
  private DesignFrame owner;
  private final JList itemList;
  private final DefaultListModel visibleModel;
  private final DefaultListModel hiddenModel;
  
  RemoveItemListener(DesignFrame owner, JList itemList, DefaultListModel visibleModel, DefaultListModel hiddenModel)
  {
    this.owner = owner;
    this.itemList = itemList;
    this.visibleModel = visibleModel;
    this.hiddenModel = hiddenModel;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    int position = itemList.getSelectedIndex();
    // -1 means nothing is selected, so the click does nothing.
    if (position == -1) {
      return;
    }
    // The list's selected index is used directly in visibleModel, so itemList must be showing that
    // model.
    ReceiptProfile selectedLayout = (ReceiptProfile)visibleModel.getElementAt(position);
    // only CORE items go back to the other list
    if (selectedLayout.getType().equals("CORE")) {
      hiddenModel.add(0, selectedLayout);
    }
    visibleModel.remove(position);
    // Each remaining value is followed by a newline: values A and B give A, newline, B, newline.
    // An empty list gives an empty string.
    String layoutText = "";
    for (int i = 0; i < visibleModel.getSize(); i++) {
      layoutText = layoutText + ((ReceiptProfile)visibleModel.getElementAt(i)).getValue() + "\n";
    }
    owner.layoutText = layoutText;
  }
}
