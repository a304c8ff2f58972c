/*
 * Opens the order page with the source tag "menu-bar"; the constructor argument is ignored.
 */
package com.garsazo.quickreceipt.app;

final class ShowMenuBarTask2 implements Runnable
{
    
    ShowMenuBarTask2(ReportActionListener context) {}
    
    public final void run()
      {
        com.garsazo.quickreceipt.app.LicenseManager.openOrderPage("menu-bar");
      }
}
