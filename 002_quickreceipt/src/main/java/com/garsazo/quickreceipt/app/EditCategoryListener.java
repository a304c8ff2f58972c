/*
 * Edits the first selected category. A selection with id 0 is refused with a message. Otherwise
 * the edit dialog opens prefilled with the category's current text. The new name is checked
 * against every other category, skipping the one being edited, and the category is written through
 * CategoryDao when the name is unique. Afterwards the object is stored back at the selected index
 * and the panel reloads from the database.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import com.garsazo.quickreceipt.dao.CategoryDao;
import com.garsazo.quickreceipt.report.Category2;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;

/**
 * Listens for actions from the 'edit category' button in the category panel.
 * 
 */
final class EditCategoryListener implements ActionListener
{

  /**
   * The category panel.
   */
  private CategoryPanel panel;

  /**
   * Creates a new edit category listener.
   */
  EditCategoryListener( final CategoryPanel p )
  {
    super();
    panel = p;
  }

  public final void actionPerformed( final ActionEvent evt )
  {

    // EDIT
    if( panel.selectedCategories != null
            && panel.selectedCategories.length > 0
            && panel.selectedCategories[0] != null
            && panel.selectedCategories[0].toString().length() > 0 )
    {
      // Id 0 is treated as a protected category and is never edited; the message reuses the
      // cannotDelete text key.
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
        // Returns before any dialog or connection is opened, so nothing changes and no reload
        // happens.
        return;

      }

      // The dialog's initial text is the selection's toString, which is also the text the list
      // shows.
      CategoryEditDialog dlg =
              new CategoryEditDialog( panel.context, panel.frame,
                                      panel.context.translator,
                                      panel.selectedCategories[0].toString() );
      dlg.display();
      if( dlg.isConfirmed() )
      {
        Connection conn = null;
        try
        {
          conn = AppUtil.openDatabase();
          // Set to 0 when another category already has the new name. A category is compared to
          // itself only by id, so keeping the current name is allowed. Example: renaming id 3
          // "Food" to "Food" stays unique, but renaming it to "Travel" while id 5 is "Travel" is a
          // duplicate.
          int unique = 1;
          if( panel.categories != null )
          {
            Iterator it = panel.categories.iterator();
            while( it.hasNext() )
            {
              Category2 ccchek = (Category2)it.next();
              if( ccchek.getName().equals( dlg.getCategoryName() )
                      && ccchek.getId() != panel.selectedCategories[0].getId() )
              {
                unique = 0;
              }
            }
          }

          if( unique != 0 )
          {
            // UPDATE
            panel.selectedCategories[0].setName( dlg.getCategoryName() );
            Category2 c = panel.selectedCategories[0];
            CategoryDao cD = new CategoryDao();
            // The update runs on the opened connection and becomes durable only at the commit
            // below.
            cD.update( conn, c );
          }
          else
          {
            String bodyData[] =
                    { panel.context.translator.getString( "ccFrame.duplicateRecord2" ) };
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
          // Runs on both branches; on the duplicate branch nothing was updated.
          conn.commit();
        }
        catch( SQLException e )
        {
          e.printStackTrace();
        }
        catch( AppException e )
        {
          e.printStackTrace();
        }
        finally
        {
          // Non-null only if openDatabase succeeded; close errors are printed and not rethrown.
          if( conn != null )
          {
            try
            {
              conn.close();
            }
            catch( SQLException e )
            {
              e.printStackTrace();
            }
          }
        }
        // selectedIndex lines up with categories because the list items are copied from it in
        // order; in the duplicate case the object is unchanged, so this stores the same value. The
        // reload below then replaces the list from the database.
        panel.categories.set( panel.selectedIndex,
                              panel.selectedCategories[0] );
        // REFRESH
        panel.reload();
      }
    }
  }
}
