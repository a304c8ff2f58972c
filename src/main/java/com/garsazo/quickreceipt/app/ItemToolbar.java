/*
 * Builds the item list tool bar from five buttons in a fixed order: new, edit, delete, category
 * and export. Each is made by createButton with two localized strings, an icon, a command string
 * and the single listener passed in, then added to the bar. LayerLock is read while the bar is
 * built to decide which buttons show.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ToolBarBuilder;
import com.garsazo.quickreceipt.support.ToolBarButton;

/**
 * Tool bar of the item list view: new, edit and delete, as its context menu.
 */
final class ItemToolbar extends ToolBarBuilder {

   @Override
   protected final void addButtons(Localizer messages, ActionListener listener) {
      // Alignment 0.0 is the left edge, for parents whose layout uses component alignment.
      this.toolBar.setFloatable(true);
      this.toolBar.setAlignmentX(0.0F);
      ToolBarButton button = this.createButton(this.localizer.getString("tip.new"),
            ImageLoader.loadIcon("images/item32.png"), "NEW_ITEM",
            messages.getString("tip.new"), listener);
      // Hidden while locked, but still added to the bar.
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("itemFrame.edit"),
            ImageLoader.loadIcon("images/edit32.png"), "EDIT_ITEM",
            messages.getString("itemFrame.edit"), listener);
      // Edit gets no LayerLock check, so it always shows.
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("itemFrame.delete"),
            ImageLoader.loadIcon("images/delete32.png"), "DELETE_ITEM",
            messages.getString("itemFrame.delete"), listener);
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("categoryFrame.category"),
            ImageLoader.loadIcon("images/gear32.png"), "ICATEGORY",
            messages.getString("categoryFrame.categoryList"), listener);
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      // Export, like category, takes a different key from messages than from the localizer.
      button = this.createButton(this.localizer.getString("button.export"),
            ImageLoader.loadIcon("images/exportExcel32.png"), "EXPORT_ITEM",
            messages.getString("tip.export"), listener);
      this.toolBar.add(button);
   }

   /**
    * The window is ignored; none of these buttons need it.
    */
   ItemToolbar(MainFrame window) {
   }
}
