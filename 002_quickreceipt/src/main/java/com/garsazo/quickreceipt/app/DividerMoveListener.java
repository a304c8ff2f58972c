package com.garsazo.quickreceipt.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A PropertyChangeListener that saves the current divider position of the
 * main split pane to the static {@link MainLauncher#splitDivider} field.
 */
final class DividerMoveListener implements PropertyChangeListener
{   
   private MainFrame frame;
   
   /**
    * Constructs a new DividerMoveListener.
    *
    * @param owner     the parent MainFrame containing the split pane
    */
   DividerMoveListener (MainFrame owner)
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
      // Overwrites the shared static splitDivider each time; whichever divider listener fires last
      // determines the stored position.
      MainLauncher.splitDivider = frame.splitPane.getDividerLocation ();
   }
}
