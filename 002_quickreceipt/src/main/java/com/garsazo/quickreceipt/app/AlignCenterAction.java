package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlignCenterAction
  implements ActionListener
{
  private ReceiptDesignFrame owner;
  
  AlignCenterAction(ReceiptDesignFrame owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    // Stores the keyword "center"; the sibling actions use "left" and "right".
    owner.header.setLogoAlignment("center");
  }
}
