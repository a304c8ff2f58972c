/*
 * Writes the WINDOW_STATE setting as MAX when the window becomes maximized and as ORIGINAL when it
 * stops being maximized. Startup reads this value back to decide whether to clamp the saved size
 * to the screen.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.DatabaseException;

final class WindowStateSaver extends WindowAdapter
{
  WindowStateSaver(MainFrame mainFrame)
  {
  }

  /**
   * Only moves into or out of maximized are saved, e.g. normal to iconified saves nothing. Save
   * failures are ignored.
   */
  @Override
  public final void windowStateChanged(WindowEvent e)
  {
    /* Save window state */
    int oldS = e.getOldState();
    // Masking with MAXIMIZED_BOTH gives non-zero when either maximized bit is set. For example,
    // NORMAL 0 to MAXIMIZED_BOTH 6 gives 6 and saves MAX, and a horizontal-only maximize counts
    // too.
    int newS = e.getNewState();

    /* Maximized */
    if ((oldS & Frame.MAXIMIZED_BOTH) == 0
        && (newS & Frame.MAXIMIZED_BOTH) != 0)
    {
      // Each change opens its own connection, and try-with-resources closes it even when the save
      // throws.
      try (Connection connection = AppHelpers.openDatabase())
      {
        AppPaths windowState = new AppPaths();
        windowState.setKey("WINDOW_STATE");
        windowState.setValue("MAX");
        windowState.save(connection);
      }
      catch (SQLException stateSqlException)
      {
      }
      catch (DatabaseException stateDatabaseException)
      {
      }
    }
    else if ((oldS & Frame.MAXIMIZED_BOTH) != 0
        && (newS & Frame.MAXIMIZED_BOTH) == 0)
    {
      /* Restored */
      try (Connection connection = AppHelpers.openDatabase())
      {
        AppPaths windowState = new AppPaths();
        windowState.setKey("WINDOW_STATE");
        windowState.setValue("ORIGINAL");
        windowState.save(connection);
      }
      catch (SQLException stateSqlException)
      {
      }
      catch (DatabaseException stateDatabaseException)
      {
      }
    }
  }
}
