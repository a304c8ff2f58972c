package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.report.AppPaths;

/**
 * A WindowAdapter for the main workspace window that saves the maximized state
 * to the database whenever the window is toggled.
 * Stores "MAX" when the window becomes maximized and "ORIGINAL" when it is
 * unmaximized.
 */
final class WindowStateLogger extends WindowAdapter
{
   /**
    * The owner argument is not kept.
    */
   WindowStateLogger (MainFrame owner){}

   /**
    * Called when the window state changes.
    * Detects transitions into or out of a maximized state and persists the
    * new value under the "WINDOW_STATE" key.
    *
    * @param evt the window state event describing the old and new states
    */
   @Override
   public final void windowStateChanged (WindowEvent evt)
   {
      int oldState = evt.getOldState ();
      int newState = evt.getNewState ();

      // Mask 6 is Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT, so any maximized state counts and
      // the iconified bit is ignored. Moving between two maximized states writes nothing.
      if ((oldState & 6) == 0 && (newState & 6) != 0)
      {
         try (Connection connection = AppUtil.openDatabase ())
         {
            // Failures to open the database or save are swallowed; the window change itself is
            // unaffected.
            AppPaths setting = new AppPaths ();
            setting.setKey ("WINDOW_STATE");
            setting.setValue ("MAX");
            setting.save (connection);
         }
         catch (SQLException error1)
         {
         }
         catch (AppException error2)
         {
         }
      }
      else if ((oldState & 6) != 0 && (newState & 6) == 0)
      {
         try (Connection connection = AppUtil.openDatabase ())
         {
            AppPaths setting = new AppPaths ();
            setting.setKey ("WINDOW_STATE");
            setting.setValue ("ORIGINAL");
            setting.save (connection);
         }
         catch (SQLException error1)
         {
         }
         catch (AppException error2)
         {
         }
      }
   }
}
