/*
 * Handles the add-category button: it asks for a name in a CategoryInputDialog, rejects a name
 * already held by the panel's in-memory category list, and otherwise saves a new Category and
 * appends it to that list. It reads and changes the shared state of the CategoryPanel2 it was
 * built with. It finishes by calling the panel's refresh so the display matches the list. Database
 * and application errors are shown to the user in a MessageDialog rather than thrown.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ListIterator;

import com.garsazo.quickreceipt.report.Category;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;

final class CategoryAddListener implements ActionListener
{
   private CategoryPanel2 categoryFrame;

   CategoryAddListener( CategoryPanel2 cf )
   {
      categoryFrame = cf;
   }

   public final void actionPerformed( ActionEvent event )
   {
      //Execute when button is pressed
      CategoryInputDialog dlg = new CategoryInputDialog( categoryFrame.mainFrame,
            categoryFrame.parentFrame, categoryFrame.mainFrame.messages );

      dlg.display();

      // Nothing is opened or changed when the dialog is cancelled, and refresh is skipped too.
      if( dlg.isConfirmed() == true )
      {
         //Get a connection and check for duplicate
         Connection con = null;
         try
         {
            con = AppUtil.openDatabase();
            boolean bOK = true;

            if( categoryFrame.categories != null )
            {
               // The duplicate test is an exact, case-sensitive String.equals against every name
               // in the list, so "Food" and "food" count as different names; the scan does not
               // stop at the first match.
               for( ListIterator i = categoryFrame.categories.listIterator(); i.hasNext(); )
               {
                  Category currCategory = (Category)i.next();

                  if( (currCategory.getName()).equals( dlg.getCategoryName() ) == true )
                  {
                     bOK = false;
                  }
               }
            }

            if( bOK == true )
            {
               //Insert new category record
               Category category = new Category();
               category.setName( dlg.getCategoryName() );
               // The id comes from AppUtil.queryCounter for "CATEGORY" on the same connection. The
               // category is added to the panel list only after save returns, so a failed save
               // leaves the list unchanged.
               category.setId( AppUtil.queryCounter( con, "CATEGORY" ) );
               category.save( con );
               categoryFrame.categories.add( category );
            }
            else
            {
               String[] lines = { categoryFrame.mainFrame.messages.get( "ccFrame.duplicateRecord1" ) };
               MessageDialog msgDialog = new MessageDialog( categoryFrame.parentFrame,
                     categoryFrame.mainFrame.messages, categoryFrame.mainFrame.messages.get( "categoryFrame.iCategoryList" ),
                     categoryFrame.mainFrame.messages.get( "categoryFrame.iCategoryList" ), lines, null,
                     IconLoader.loadIcon( "images/info32.png" ) );
               msgDialog.setVisible( true );
            } //end if

            // Commit runs on both branches; on the duplicate branch nothing has been written.
            con.commit();
         }
         catch( SQLException | AppException e )
         {
            String[] lines = { e.toString() };
            MessageDialog msgDialog = new MessageDialog( categoryFrame.parentFrame,
                  categoryFrame.mainFrame.messages, categoryFrame.mainFrame.messages.get( "categoryFrame.iCategoryList" ),
                  categoryFrame.mainFrame.messages.get( "categoryFrame.iCategoryList" ), lines, null,
                  IconLoader.loadIcon( "images/info32.png" ) );
            msgDialog.setVisible( true );
         }
         finally
         {
            if( con != null )
            {
               try
               {
                  // The rollback undoes anything left uncommitted when an exception skipped the
                  // commit. Each cleanup call swallows its own SQLException so that close still
                  // runs.
                  con.rollback();
               }
               catch( SQLException e )
               {}
               try
               {
                  con.close();
               }
               catch( SQLException e )
               {}
            }
         }

         //Refresh the state and controls
         categoryFrame.refresh();
      } //end if
   } //end actionPerformed
} //end CategoryAddListener
