/*
 * Fills the document toolbar for the main window: a new-document button for each of the first
 * three document types that the current account's category allows, then view or edit, print and
 * delete buttons. Every button sends its action command to the one shared listener. Buttons that
 * change data are hidden while LayerLock reports locked, and the edit button is swapped for a view
 * button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ToolBarBuilder;
import com.garsazo.quickreceipt.support.ToolBarButton;

final class DocumentToolBar2 extends ToolBarBuilder {

   /**
    * Main window whose current account decides which new-document buttons appear; set only by the
    * constructor.
    */
   private MainFrame window;

   @Override
   protected final void addButtons(Localizer messages, ActionListener listener) {
      new JButton();
      this.toolBar.setFloatable(true);
      this.toolBar.setAlignmentX(0.0F);

      // Only DOC_TYPES entries 0 to 2 are considered, so the array must hold at least three; a
      // type whose extension is outside the account's category gets no button.
      for (int index = 0; index < 3; ++index) {
         NumberSequence sequence = NumberSequence.forType(NumberSequence.DOC_TYPES[index]);
         if (this.window.currentAccount.isInCategory(sequence.getExt())) {
            // The action command is NEWDOC_ plus the upper-cased extension, so an extension "inv"
            // yields NEWDOC_INV for the listener to dispatch on; the tooltip is the tip.new text,
            // a space, then the type's name.
            ToolBarButton newButton =
               this.createButton(sequence.getRename(),
                     ImageLoader.loadIcon("images/newDocument32.png"),
                     new StringBuilder("NEWDOC_").append(sequence.getExt().toUpperCase()).toString(),
                     new StringBuilder(String.valueOf(messages.getString("tip.new")))
                        .append(" ").append(sequence.getRename()).toString(),
                     listener);
            newButton.setVisible(LayerLock.isUnlocked());
            this.toolBar.add(newButton);
         }
      }

      this.toolBar.addSeparator();
      ToolBarButton button = this.createButton(this.localizer.getString("tip.edit"),
            ImageLoader.loadIcon("images/viewDocument32.png"), "VIEW_DOC",
            messages.getString("tip.editDocument"), listener);
      // Both variants carry the action command VIEW_DOC, so the listener handles them alike; only
      // label and tooltip depend on the lock state.
      if (LayerLock.isLocked()) {
         button = this.createButton(this.localizer.getString("tip.view"),
               ImageLoader.loadIcon("images/viewDocument32.png"), "VIEW_DOC",
               messages.getString("tip.viewDocument"), listener);
      }

      this.toolBar.add(button);
      ToolBarButton printButton = this.createButton(this.localizer.getString("tip.print"),
            ImageLoader.loadIcon("images/printer32.png"), "PRINT_DOC",
            messages.getString("tip.printDocument2"), listener);
      this.toolBar.add(printButton);
      button = this.createButton(this.localizer.getString("ccFrame.delete"),
            ImageLoader.loadIcon("images/deleteDocument32.png"),
            "DELETE_DOC", messages.getString("tip.deleteDocument"), listener);
      // Delete is still added when locked but stays hidden, so the toolbar's component order is
      // the same in both states.
      button.setVisible(LayerLock.isUnlocked());
      this.toolBar.add(button);
   }

   DocumentToolBar2(MainFrame window) {
      super();
      this.window = window;
   }
}
