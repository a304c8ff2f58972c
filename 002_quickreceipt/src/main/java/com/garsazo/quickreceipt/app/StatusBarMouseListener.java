package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A MouseListener for a status bar component.
 * On click it calls {@link Analytics#trackEvent} with the status bar
 * parameters. Mouse enter/exit changes the cursor to a hand pointer.
 */
final class StatusBarMouseListener implements MouseListener
{
   /**
    * The owner argument is not kept.
    */
   StatusBarMouseListener (MainFrame owner){}
   
   /**
    * Calls the Analytics helper when the component is clicked.
    *
    * @param evt the mouse event
    */
   @Override
   public final void mouseClicked (MouseEvent evt)
   {
      // Sends the same fixed strings on every click; the click position and the component are not
      // used.
      Analytics.trackEvent ("software", "statusbar", "inhouse");
   }

   /**
    * Press and release are no-ops that MouseListener requires.
    */
   @Override
   public final void mousePressed (MouseEvent evt)
   {
   }

   @Override
   public final void mouseReleased (MouseEvent evt)
   {
   }

   /**
    * Changes the cursor to a hand pointer when the mouse enters the 
    * component, indicating it is clickable.
    *
    * @param evt the mouse event
    */
   @Override
   public final void mouseEntered (MouseEvent evt)
   {
      // Uses the event's component, so one instance can serve several components.
      evt.getComponent().setCursor (Cursor.getPredefinedCursor 
            (Cursor.HAND_CURSOR));
   }

   /**
    * Restores the cursor to the default pointer when the mouse exits the 
    * component.
    *
    * @param evt the mouse event
    */
   @Override
   public final void mouseExited (MouseEvent evt)
   {
      evt.getComponent().setCursor (Cursor.getPredefinedCursor 
            (Cursor.DEFAULT_CURSOR));
   }
}
