package com.garsazo.quickreceipt.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A PropertyChangeListener that saves the current divider position of the
 * main split pane to the static {@link MainLauncher#splitDivider} field.
 */
final class DividerPositionSaver implements PropertyChangeListener
{
   private MainFrame frame;
   
   /**
    * Constructs a new DividerPositionSaver.
    *
    * @param owner the parent MainFrame containing the split pane
    */
   DividerPositionSaver (MainFrame owner)
   {
      frame = owner;
   }

   /**
    * Reads the current divider location from the split pane and stores it
    * in the static MainLauncher.splitDivider field.
    *
    * @param evt the property change event
    */
   @Override
   public final void propertyChange (PropertyChangeEvent evt)
   {
      // Stores the pane's live divider location in a static field shared with the other divider
      // listeners. The event itself is not inspected.
      MainLauncher.splitDivider = frame.splitPane.getDividerLocation ();
   }
}
