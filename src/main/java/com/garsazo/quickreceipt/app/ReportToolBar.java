/*
 * Fills the report toolbar with three groups: new, edit or view and delete; preview and print;
 * regenerate and quick-export settings. Every button except new report sends its action command to
 * the shared listener. New report has neither command nor listener and reacts only through a
 * PopupTriggerListener bound to the main window. Buttons that add, delete, regenerate or change
 * settings are hidden while LayerLock reports locked.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ToolBarBuilder;
import com.garsazo.quickreceipt.support.ToolBarButton;

final class ReportToolBar extends ToolBarBuilder {

   /**
    * Main window handed to the new-report button's mouse listener; set only by the constructor.
    */
   private MainFrame window;

   @Override
   protected final void addButtons(Localizer messages, ActionListener listener) {
      new JButton();
      this.toolBar.setFloatable(true);
      this.toolBar.setAlignmentX(0.0F);
      // A null command and a null listener mean clicks on this button reach only the mouse
      // listener added below, not the shared action listener.
      JButton newReportButton =
         this.createButton(this.localizer.getString("tip.newReport"),
               ImageLoader.loadIcon("images/addReport32.png"), null,
               messages.getString("tip.newReport"), null);
      newReportButton.addMouseListener(new PopupTriggerListener(this.window));
      newReportButton.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(newReportButton);
      ToolBarButton button = this.createButton(this.localizer.getString("tip.edit"),
            ImageLoader.loadIcon("images/edit32.png"), "VIEW_REPORT",
            messages.getString("tip.editReport"), listener);
      // Locked mode swaps in a View-labelled button with the same VIEW_REPORT command, so the
      // listener needs no lock check to tell the two apart.
      if (LayerLock.isLocked()) {
         button = this.createButton(this.localizer.getString("tip.view"),
               ImageLoader.loadIcon("images/edit32.png"), "VIEW_REPORT",
               messages.getString("tip.viewReport"), listener);
      }

      this.toolBar.add(button);
      // The variable is reused for each later button; each one is added to the toolbar before
      // being reassigned, so earlier buttons stay in place.
      button = this.createButton(this.localizer.getString("ccFrame.delete"),
            ImageLoader.loadIcon("images/delete32.png"), "DELETE_REPORT",
            messages.getString("tip.deleteReport"), listener);
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      this.toolBar.addSeparator();
      button = this.createButton(this.localizer.getString("tip.previewDocument"),
            ImageLoader.loadIcon("images/preview32.png"), "PREVIEW_REPORT",
            messages.getString("tip.previewInPDF"), listener);
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("tip.printDocument"),
            ImageLoader.loadIcon("images/printer32.png"), "PRINT_REPORT",
            messages.getString("button.print"), listener);
      this.toolBar.add(button);
      this.toolBar.addSeparator();
      button = this.createButton(this.localizer.getString("button.regenerate"),
            ImageLoader.loadIcon("images/refresh32.png"), "REGENERATE_REPORT",
            messages.getString("button.regenerate"), listener);
      // Regenerate and settings are added but hidden when locked, leaving preview and print as the
      // only visible buttons after the first separator.
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("button.settings"),
            ImageLoader.loadIcon("images/gear32.png"), "QUICK_EXPORT_SETTINGS",
            messages.getString("quickExportFrame.settings"), listener);
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
   }

   ReportToolBar(MainFrame window) {
      this.window = window;
   }
}
