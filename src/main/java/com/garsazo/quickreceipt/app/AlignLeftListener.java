/*
 * Left button of the logo alignment: sets the header's logo alignment to the string "left".
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlignLeftListener
  implements ActionListener
{
  private DesignFrame owner;
  
  AlignLeftListener(DesignFrame owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    owner.header.setLogoAlign("left");
  }
}
