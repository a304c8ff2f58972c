/*
 * Builds the recycle-bin toolbar: restore, delete and clean buttons, a separator, then a setup
 * button, all sent to the one listener passed in. Visible labels come from the inherited
 * localizer, while tooltips come from the messages argument. Button visibility is set from
 * LayerLock each time addButtons runs.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ToolBarBuilder;
import com.garsazo.quickreceipt.support.ToolBarButton;

/**
 * Recycle-bin toolbar. Every button is hidden while LayerLock is locked.
 */
final class RecycleToolBar extends ToolBarBuilder {

   @Override
   protected final void addButtons(Localizer messages, ActionListener listener) {
      new JButton();
      this.toolBar.setFloatable(true);
      this.toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
      // The third argument is the command string given to the listener, here RECYCLE_RESTORE.
      ToolBarButton button = this.createButton(this.localizer.getString("tip.recycleRestore2"),
            ImageLoader.loadIcon("images/recycleRestore32.png"),
            "RECYCLE_RESTORE", messages.getString("tip.recycleRestore"),
            listener);
      // The button is still added when locked, so it keeps its place in the toolbar and is only
      // hidden.
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      // Reusing the variable is fine because the previous button was already added to the toolbar.
      button = this.createButton(this.localizer.getString("tip.recycleDelete2"),
            ImageLoader.loadIcon("images/recycleDelete32.png"),
            "RECYCLE_DELETE", messages.getString("tip.recycleDelete"),
            listener);
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      button = this.createButton(this.localizer.getString("tip.recycleClean2"),
            ImageLoader.loadIcon("images/recycleClean32.png"),
            "RECYCLE_CLEAN", messages.getString("tip.recycleClean"), listener);
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
      // Separates the three bin actions from the setup button.
      this.toolBar.addSeparator();
      // Built with the messages label, then its text is replaced by the localizer's string for the
      // same key.
      JButton setupButton =
         this.createButton(messages.getString("tip.recycleSetup"),
               ImageLoader.loadIcon("images/recycleSettings32.png"),
               "RECYCLE_SETUP", messages.getString("tip.recycleSetup"), listener);
      setupButton.setText(this.localizer.getString("tip.recycleSetup"));
      setupButton.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(setupButton);
   }

   /**
    * The window is ignored; none of these buttons need it.
    */
   RecycleToolBar(MainFrame window) {
   }
}
