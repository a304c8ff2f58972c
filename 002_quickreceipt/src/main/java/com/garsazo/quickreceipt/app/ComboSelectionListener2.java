/*
 * Copies the combo box's current selection, cast to String, into the frame's selectedItem field on
 * every item state change, selection and deselection alike.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ComboSelectionListener2 implements ItemListener
{
  private MainFrame2 mainFrame;
  private final JComboBox combo;

  ComboSelectionListener2(MainFrame2 f, JComboBox c)
  {
    mainFrame = f;
    combo = c;
  }
  
  @Override
  public final void itemStateChanged(ItemEvent paramItemEvent)
  {
    mainFrame.selectedItem = ((String)combo.getSelectedItem());
  }
}
