/*
 * Clear button of the logo in the design window: empties the logo path and removes the icon from
 * the logo button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearLogoListener
  implements ActionListener
{
  private DesignFrame owner;
  private final JButton logoButton;
  
  ClearLogoListener(DesignFrame owner, JButton logoButton)
  {
    this.owner = owner;
    this.logoButton = logoButton;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    // Set although no new file was picked, so the owner also treats a removal as a logo change.
    owner.logoChanged = true;
    owner.logoPathField.setText("");
    logoButton.setIcon(null);
    // The button shows the localized add-logo prompt again, as both text and tooltip.
    logoButton.setText(owner.bundle.getString("headerFrame.clickAddLogo"));
    logoButton.setToolTipText(owner.bundle.getString("headerFrame.clickAddLogo"));
  }
}
