/*
 * Center button of the logo alignment: sets the header's logo alignment to the string "center".
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlignCenterListener
  implements ActionListener
{
  private DesignFrame owner;
  
  AlignCenterListener(DesignFrame owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    owner.header.setLogoAlign("center");
  }
}
