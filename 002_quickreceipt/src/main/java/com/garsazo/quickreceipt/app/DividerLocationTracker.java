package com.garsazo.quickreceipt.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A PropertyChangeListener attached to the split pane in the main workspace.
 * Saves the current divider position to the static 
 * {@link MainLauncher#splitDivider} field.
 */
final class DividerLocationTracker implements PropertyChangeListener
{   
   private MainFrame frame;
   
   /**
    * Constructs a new DividerLocationTracker.
    *
    * @param frame the parent MainFrame containing the split pane
    */
   DividerLocationTracker (MainFrame frame)
   {
      this.frame = frame;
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
      // The event's values are ignored. The location is read from frame.splitPane, which must be
      // set before the first event arrives.
      MainLauncher.splitDivider = frame.splitPane.getDividerLocation ();
   }
}
