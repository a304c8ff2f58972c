package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class RemoveLogoAction
  implements ActionListener
{
  private ReceiptDesignFrame owner;
  private final JButton logoButton;
  
  RemoveLogoAction(ReceiptDesignFrame owner, JButton logoButton)
  {
    this.owner = owner;
    this.logoButton = logoButton;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    // Flags a change and clears the path field and the button icon; the header object is not
    // updated here.
    owner.logoChanged = true;
    owner.headerLogoField.setText("");
    logoButton.setIcon(null);
    logoButton.setText(owner.messages.getString("headerFrame.clickAddLogo"));
    logoButton.setToolTipText(owner.messages.getString("headerFrame.clickAddLogo"));
  }
}
