/*
 * Fills the inherited tool bar with five buttons whose action commands, NEW_CUSTOMER,
 * EDIT_CUSTOMER, DELETE_CUSTOMER, CATEGORY and EXPORT_CUSTOMER, all go to the one listener passed
 * to addButtons, which tells them apart by command. The new, delete and category buttons depend on
 * LayerLock, while edit and export are always shown.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ToolBarBuilder;
import com.garsazo.quickreceipt.support.ToolBarButton;

/**
 * Tool bar of the customer list view: new, edit and delete, as its context menu.
 */
final class CustomerToolbar extends ToolBarBuilder {

   @Override
   protected final void addButtons(Localizer messages, ActionListener listener) {
      // Floatable lets the user drag the bar out of its place.
      this.toolBar.setFloatable(true);
      // Alignment 0 puts the bar at the left edge of a box layout.
      this.toolBar.setAlignmentX(0.0F);
      ToolBarButton button = this.createButton(this.localizer.getString("tip.new"),
            ImageLoader.loadIcon("images/customer32.png"), "NEW_CUSTOMER",
            messages.getString("tip.new"), listener);
      // LayerLock is read here, when the bar is built; a locked state hides the button, but it is
      // still added with its listener.
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      // Edit, like export below, gets no visibility check.
      button = this.createButton(this.localizer.getString("customerFrame.edit"),
            ImageLoader.loadIcon("images/edit32.png"), "EDIT_CUSTOMER",
            messages.getString("customerFrame.edit"), listener);
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("customerFrame.delete"),
            ImageLoader.loadIcon("images/delete32.png"), "DELETE_CUSTOMER",
            messages.getString("customerFrame.delete"), listener);
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("categoryFrame.category"),
            ImageLoader.loadIcon("images/gear32.png"), "CATEGORY",
            messages.getString("categoryFrame.categoryList"), listener);
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("button.export"),
            ImageLoader.loadIcon("images/exportExcel32.png"), "EXPORT_CUSTOMER",
            messages.getString("tip.export"), listener);
      this.toolBar.add(button);
   }

   /**
    * The window is ignored; none of these buttons need it.
    */
   CustomerToolbar(MainFrame window) {
   }
}
