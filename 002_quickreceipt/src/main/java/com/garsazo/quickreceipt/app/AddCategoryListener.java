/*
 * Handles the add button by showing a category edit dialog and, if the user confirms, checking the
 * entered name against the panel's in-memory category list. A unique name is inserted as a new
 * category whose id comes from the "CATEGORY" counter; a duplicate name only produces an
 * information message. After any confirmed dialog the panel reloads its list from the database,
 * whatever the outcome.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import com.garsazo.quickreceipt.report.Category2;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;

/**
 * Listens for actions from the 'add category' button in the category panel.
 * 
 */
final class AddCategoryListener implements ActionListener
{

  /**
   * The category panel.
   */
  private CategoryPanel panel;

  /**
   * Creates a new add category listener.
   */
  AddCategoryListener( final CategoryPanel p )
  {
    super();
    panel = p;
  }

  public final void actionPerformed( final ActionEvent evt )
  {

    // CHECK
    CategoryEditDialog dlg =
            new CategoryEditDialog( panel.context, panel.frame,
                                    panel.context.translator );
    // The dialog is shown before isConfirmed is read; a cancelled dialog skips the database work
    // and the reload.
    dlg.display();
    if( dlg.isConfirmed() )
    {
      Connection conn = null;
      try
      {
        conn = AppUtil.openDatabase();
        // Acts as a flag: it stays 1 unless an existing category has exactly the same name. The
        // comparison uses String.equals and is case-sensitive, so "food" is unique next to "Food".
        int unique = 1;
        // check through all items if name is unique
        if( panel.categories != null )
        {
          // When the panel holds no list, the scan is skipped and the name counts as unique.
          Iterator it = panel.categories.iterator();
          while( it.hasNext() )
          {
            Category2 ccchek = (Category2)it.next();
            if( ccchek.getName().equals( dlg.getCategoryName() ) )
            {
              unique = 0;
            }
          }
        }

        if( unique != 0 )
        {
          // CREATE
          Category2 c = new Category2();
          c.setName( dlg.getCategoryName() );
          // The id is taken from the counter on the same connection before the insert, so the row
          // and its id share one commit.
          long idNewCat = AppUtil.queryCounter( conn, "CATEGORY" );
          c.setId( idNewCat );
          c.insert( conn );
          // Appended so the in-memory list matches the database until the reload below replaces
          // it.
          panel.categories.add( c );
        }
        else
        {
          String bodyData[] =
                  { panel.context.translator.getString( "ccFrame.duplicateRecord1" ) };
          MessageDialog d =
                  new MessageDialog( panel.frame, panel.context.translator,
                                     panel.context.translator
                                             .getString( "categoryFrame.category" ),
                                     panel.context.translator
                                             .getString( "categoryFrame.category" ),
                                     bodyData, null,
                                     IconLoader.loadIcon( "images/info32.png" ) );
          d.setVisible( true );
        }
        // Runs on both branches; on the duplicate branch nothing was written, so it commits an
        // empty transaction.
        conn.commit();
        conn.close();
      }
      catch( SQLException e )
      {
      }
      catch( AppException e )
      {
      }
      finally
      {
        // Non-null only if openDatabase succeeded, so closing is attempted only for an opened
        // connection.
        if( conn != null )
        {
          try
          {
            conn.close();
          }
          catch( SQLException e )
          {
          }
        }
      }
      // REFRESH
      panel.reload();
    }
  }
}
