/*
 * Fills the inherited tool bar with three buttons whose action commands, VIEW_DOC, PRINT_DOC and
 * DELETE_DOC, go to the listener passed in.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ToolBarBuilder;
import com.garsazo.quickreceipt.support.ToolBarButton;

/**
 * Tool bar of an archived account's folder: view, print and delete, as its context menu.
 */
final class ArchiveToolbar extends ToolBarBuilder {

   @Override
   protected final void addButtons(Localizer messages, ActionListener listener) {
      this.toolBar.setFloatable(true);
      this.toolBar.setAlignmentX(0.0F);
      // Button labels come from this.localizer, while tool tips come from the messages argument.
      ToolBarButton button = this.createButton(this.localizer.getString("tip.view"),
            ImageLoader.loadIcon("images/viewDocument32.png"), "VIEW_DOC",
            messages.getString("tip.viewDocument"), listener);
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("tip.print"),
            ImageLoader.loadIcon("images/printer32.png"), "PRINT_DOC",
            messages.getString("tip.printDocument2"), listener);
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("ccFrame.delete"),
            ImageLoader.loadIcon("images/deleteDocument32.png"),
            "DELETE_DOC", messages.getString("tip.deleteDocument"), listener);
      // Delete is always added but hidden while LayerLock reports locked; the lock is read only
      // when the buttons are built, so a later unlock does not show it.
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
   }

   /**
    * The window is ignored; none of these buttons need it.
    */
   ArchiveToolbar(MainFrame window) {
   }
}
