/*
 * Removes every selected category after a confirmation dialog. For each one it deletes the
 * category row and clears that category from customers through CustomerDao, all on one connection
 * with a single commit. If any step fails, the exception text is shown and release rolls the
 * transaction back. Only the first selected category is checked for the protected id 0. After a
 * successful commit the in-memory list is adjusted and the panel reloads.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.dao.CategoryDao;
import com.garsazo.quickreceipt.dao.CustomerDao;
import com.garsazo.quickreceipt.report.Category2;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;

/**
 * Listens for actions from the 'remove category' button in the category panel.
 * 
 */
final class RemoveCategoryListener implements ActionListener
{

  /**
   * The category panel.
   */
  private CategoryPanel panel;

  /**
   * Creates a new remove category listener.
   */
  RemoveCategoryListener( final CategoryPanel p )
  {
    super();
    panel = p;
  }

  public final void actionPerformed( final ActionEvent evt )
  {

    // REMOVE
    if( panel.selectedCategories != null
            && panel.selectedCategories.length > 0
            && panel.selectedCategories[0].toString().length() > 0 )
    {
      // check the default category id = 0

      if( panel.selectedCategories[0].getId() == 0 )
      {
        // exit
        String bodyData[] =
                { panel.context.translator.getString( "categoryFrame.cannotDelete" ) };

        MessageDialog d =
                new MessageDialog( panel.frame, panel.context.translator,
                                   panel.context.translator
                                           .getString( "categoryFrame.category" ),
                                   panel.context.translator
                                           .getString( "categoryFrame.category" ),
                                   bodyData, null,
                                   IconLoader.loadIcon( "images/info32.png" ) );
        d.setVisible( true );
        // Leaves before the confirmation dialog, so a selection starting with id 0 removes
        // nothing, even when other categories are also selected.
        return;
      }

      ConfirmDialog dlg =
              new ConfirmDialog( panel.frame, panel.context.translator,
                                 panel.context.translator
                                         .getString( "categoryFrame.deleteCategoryConfirmation" ),
                                 panel.context.translator
                                         .getString( "categoryFrame.confirmation" ) );
      // A choice of 0 is taken as confirmation; any other choice leaves everything unchanged.
      if( dlg.showChoice() == 0 )
      {
        // REMOVE
        Connection conn = null;
        // Tells release whether a rollback is still needed; it becomes true only after commit
        // succeeds.
        boolean committed = false;
        try
        {
          conn = AppUtil.openDatabase();
          // Every selected category is processed, not just the first.
          for( int i = 0; i < panel.selectedCategories.length; i++ )
          {
            Category2 c = panel.selectedCategories[i];
            CategoryDao cD = new CategoryDao();
            // The category is deleted first, then customers pointing at its id are cleared, both
            // in the same transaction.
            cD.delete( conn, c );
            long id = panel.selectedCategories[i].getId();
            CustomerDao cusD = new CustomerDao();
            cusD.clearCategory( conn, id );
          }
          // A single commit after the loop means a failure on a later category also undoes the
          // earlier deletions in this run.
          conn.commit();
          committed = true;
        }
        catch( SQLException | AppException e )
        {
          // String.valueOf turns a null message into the text "null" instead of failing.
          String bodyData[] = { String.valueOf( e.getMessage() ) };
          MessageDialog d =
                  new MessageDialog( panel.frame, panel.context.translator,
                                     panel.context.translator
                                             .getString( "categoryFrame.category" ),
                                     panel.context.translator
                                             .getString( "categoryFrame.category" ),
                                     bodyData, null,
                                     IconLoader.loadIcon( "images/info32.png" ) );
          d.setVisible( true );
          // The finally block still runs, rolling back and closing; returning here skips the list
          // update and the reload.
          return;
        }
        finally
        {
          // Runs on both success and failure; on success committed is true, so it only closes the
          // connection.
          release( conn, committed );
        }
        // Only the element at selectedIndex is removed from the in-memory list, even when several
        // categories were deleted; the reload below replaces the list from the database.
        panel.categories.remove( panel.selectedIndex );
        // keep at least one entry in the list
        if( panel.categories.size() == 0 )
        {
          // A blank Category2 keeps the list from being empty until the reload replaces it.
          panel.categories.add( new Category2() );
        }
        // REFRESH
        panel.reload();
      }
    }
  }

  /**
   * Rolls back an uncommitted transaction and closes the connection.
   */
  private static void release( final Connection conn, final boolean committed )
  {
    if( conn == null )
    {
      // Null when openDatabase failed, so there is nothing to roll back or close.
      return;
    }
    try
    {
      // The rollback is skipped after a successful commit, so committed work is never undone here.
      if( !committed )
      {
        conn.rollback();
      }
    }
    catch( SQLException e )
    {
    }
    // Each step catches its own SQLException, so close is still attempted after a failed rollback.
    try
    {
      conn.close();
    }
    catch( SQLException e )
    {
    }
  }
}
