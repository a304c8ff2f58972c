/*
 * Right button of the logo alignment: sets the header's logo alignment to the string "right".
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlignRightListener
  implements ActionListener
{
  private DesignFrame owner;
  
  AlignRightListener(DesignFrame owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    owner.header.setLogoAlign("right");
  }
}
