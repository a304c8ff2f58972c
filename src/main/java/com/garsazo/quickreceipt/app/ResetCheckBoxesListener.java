/*
 * Item listener tied to one radio button: when that button is selected, the dialog account's
 * category becomes an empty string and every given check box is enabled and unticked.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

final class ResetCheckBoxesListener implements ItemListener
{
   private final JRadioButton radioButton;
   private final JCheckBox[]  checkBoxes;
   private AccountDialog owner;

   ResetCheckBoxesListener(AccountDialog owner,
                      JRadioButton radioButton,
                      JCheckBox[] checkBoxes)
   {
	   this.owner = owner;
	   this.radioButton = radioButton;
       this.checkBoxes  = checkBoxes;
   }

   @Override
   public final void itemStateChanged(ItemEvent itemEvent)
   {
       // The listener also runs on deselect events, so it tests the button's state; if the button
       // is not selected, nothing changes.
       if (radioButton.isSelected()) {
           owner.account.setCategory("");
           for (int i=0;  i<checkBoxes.length;  i++) {
               checkBoxes[i].setEnabled(true);
               checkBoxes[i].setSelected(false);
           }
       }
   }
}
