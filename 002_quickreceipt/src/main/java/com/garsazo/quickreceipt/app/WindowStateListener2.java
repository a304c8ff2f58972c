/*
 * Stores whether a document window is maximized, under a key built from the id of the window's
 * number sequence. On each state change it compares the MAXIMIZED_BOTH bits of the old and new
 * states. It writes MAX when the window becomes maximized and ORIGINAL when it leaves the
 * maximized state; other changes write nothing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.report.AppPaths;

final class WindowStateListener2 extends WindowAdapter
{
    private DocumentFrame window;

    WindowStateListener2(DocumentFrame window) { this.window = window; }

    @Override
    public void windowStateChanged(WindowEvent event)
    {
        int oldState = event.getOldState();
        int newState = event.getNewState();
        // The test uses the whole mask, so either the horizontal or the vertical maximized bit
        // counts. For example, an old state of 0 and a new state of 6 (MAXIMIZED_BOTH) writes MAX.
        if( (oldState & JFrame.MAXIMIZED_BOTH) == 0 &&
            ((newState & JFrame.MAXIMIZED_BOTH) != 0) )
        {
            Connection conn = null;
            try
            {
                AppPaths windowState;
                conn = AppUtil.openDatabase();
                windowState = new AppPaths();
                windowState.setKey("WINDOW_STATE_"+
                    window.numberSequence.getId());
                windowState.setValue("MAX");
                windowState.save(conn);
            }
            catch(SQLException ex) {}
            catch(AppException ex) {}
            finally
            {
                // Database and save errors are ignored without notice, but the connection is still
                // closed here.
                if(conn != null)
                {
                    try { conn.close(); } catch(SQLException ex) {}
                }
            }
        }
        else if( (oldState & JFrame.MAXIMIZED_BOTH) != 0 &&
            ((newState & JFrame.MAXIMIZED_BOTH) == 0) )
        {
            Connection conn = null;
            try
            {
                AppPaths windowState;
                conn = AppUtil.openDatabase();
                windowState = new AppPaths();
                windowState.setKey("WINDOW_STATE_"+
                    window.numberSequence.getId());
                windowState.setValue("ORIGINAL");
                windowState.save(conn);
            }
            catch(SQLException ex) {}
            catch(AppException ex) {}
            finally
            {
                if(conn != null)
                {
                    try { conn.close(); } catch(SQLException ex) {}
                }
            }
        }
    }
}
