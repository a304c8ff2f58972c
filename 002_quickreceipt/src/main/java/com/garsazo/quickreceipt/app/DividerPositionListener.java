package com.garsazo.quickreceipt.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A PropertyChangeListener that saves the current divider position of the
 * main split pane to the static {@link MainLauncher#splitDivider} field.
 */
final class DividerPositionListener implements PropertyChangeListener
{
   private MainFrame frame;
   
   /**
    * Constructs a new DividerPositionListener.
    *
    * @param frame the parent MainFrame containing the split pane
    */
   DividerPositionListener (MainFrame frame)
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
      // Reads the split pane's current location rather than the event's new value, so any property
      // event on the pane stores the latest position.
      MainLauncher.splitDivider = frame.splitPane.getDividerLocation ();
   }      
}
