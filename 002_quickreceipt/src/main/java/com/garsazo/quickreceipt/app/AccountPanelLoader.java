package com.garsazo.quickreceipt.app;

import java.awt.Cursor;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.report.Account;
import com.garsazo.quickreceipt.report.SalesDashboard;

/**
 * A Thread subclass that loads a SalesDashboard for a specific account
 * folder and populates the given panel with its "inv" and "rec" sections.
 */
final class AccountPanelLoader extends Thread
{
   private MainFrame frame;
   private final Account folder;
   private final long id;
   private final String name;
   private final JPanel panel;

   /**
    * Constructs a new AccountPanelLoader.
    *
    * @param frame        the parent MainFrame
    * @param folder       the Account whose receipts will 
    *                       be loaded
    * @param name         the name passed to the dashboard
    * @param accountId    the identifier passed to the dashboard
    * @param panel        the panel to populate with the invoice and
    *                       receipt sections
    */
   AccountPanelLoader (MainFrame frame, Account folder, 
         String name, long accountId, JPanel panel)
   {
      this.frame = frame;
      this.folder = folder;
      this.name = name;
      this.id = accountId;
      this.panel = panel;
   }

   /**
    * Runs the account data load on a background thread.
    * Constructs a SalesDashboard, loads its data, and assembles the 
    * Invoice and Receipt sections into the target panel before revalidating 
    * and repainting the frame.
    */
   @Override
   public final void run ()
   {
      // Runs off the event dispatch thread; cursor and panel changes are queued onto that thread.
      SwingUtilities.invokeLater (() -> frame.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR)));
      try
      {
      // The dashboard takes both the account's own getId() and the id given to the constructor.
      final SalesDashboard glance = new SalesDashboard (frame.messages, folder.getId (), 
            name, id);
      glance.load ();
      SwingUtilities.invokeLater (() -> {
      // Old sections are removed first, so repeated runs replace the panels rather than stacking
      // them.
      panel.removeAll ();
      panel.add (glance.buildPanel ("inv")); // invoice panel
      panel.add (glance.buildPanel ("rec")); // receipt panel
      // validate lays out the newly added sections before the repaint.
      frame.validate ();
      frame.repaint ();
      });
      }
      finally
      {
      SwingUtilities.invokeLater (() -> frame.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR)));
      }
   }
}
