/*
 * Handles renaming the selected category: it opens a CategoryInputDialog prefilled with the
 * current name, checks the new name against every other category in the panel's list, and writes
 * it through ItemCategoryDao.update. The Category object is renamed in place before the update,
 * and the old name is put back if the database step throws. Afterwards it stores the object at the
 * panel's selectedIndex and refreshes the panel, whatever the outcome of the save. A category with
 * id 0 is refused with a message.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ListIterator;

import com.garsazo.quickreceipt.dao.ItemCategoryDao;
import com.garsazo.quickreceipt.report.Category;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;

final class CategoryEditListener implements ActionListener
{
   private CategoryPanel2 categoryFrame;

   CategoryEditListener( CategoryPanel2 cf )
   {
      categoryFrame = cf;
   }

   public final void actionPerformed( ActionEvent event )
   {
      //Check that a named category is selected
      if( categoryFrame.selectedCategories != null && categoryFrame.selectedCategories[0] != null &&
            (categoryFrame.selectedCategories[0].toString()).length() > 0)
      {
         // Id 0 marks an invalid entry with no record to update; the message key reused here is
         // the same one the delete handler shows.
         if( categoryFrame.selectedCategories[0].getId() == 0 )
         {
            //Category is invalid.  Cannot be modified
            String[] lines = { categoryFrame.mainFrame.messages.get( "categoryFrame.cannotDelete" )
            };
            MessageDialog md = new MessageDialog( categoryFrame.parentFrame, categoryFrame.mainFrame.messages,
                  categoryFrame.mainFrame.messages.get( "categoryFrame.category" ),
                  categoryFrame.mainFrame.messages.get( "categoryFrame.category" ), lines, null,
                  IconLoader.loadIcon( "images/info32.png" ) );
            md.setVisible( true );
         }
         else
         {
            //Display an input dialog interface and request a category
            CategoryInputDialog dlg = new CategoryInputDialog( categoryFrame.mainFrame, categoryFrame.parentFrame,
                  categoryFrame.mainFrame.messages, categoryFrame.selectedCategories[0].toString() );
            dlg.display();

            //If user clicked Save button
            if( dlg.isConfirmed() == true )
            {
               //Get a connection and check for duplicate
               Connection con = null;
               // The old name is kept before the in-place rename below so that both catch blocks
               // can restore it.
               String oldName = categoryFrame.selectedCategories[0].getName();
               try
               {
                  con = AppUtil.openDatabase();
                  boolean bOK = true;

                  //Make sure there are no duplicates
                  if( categoryFrame.categories != null )
                  {
                     for( ListIterator i = categoryFrame.categories.listIterator(); i.hasNext(); )
                     {
                        Category currCategory = (Category)i.next();

                        //If category in list is the same as input category
                        if( (currCategory.getName()).equals( dlg.getCategoryName() ) == true && currCategory.getId()
                              != categoryFrame.selectedCategories[0].getId() )
                        {
                           bOK = false;
                        } //end if
                     } //end for
                  } //end if

                  if( bOK )
                  {
                     //Update the category record
                     categoryFrame.selectedCategories[0].setName( dlg.getCategoryName() );
                     (new ItemCategoryDao()).update( con, categoryFrame.selectedCategories[0] );
                  }
                  else
                  {
                     String[] lines = { categoryFrame.mainFrame.messages.get( "ccFrame.duplicateRecord2" ) };
                     MessageDialog md = new MessageDialog( categoryFrame.parentFrame, categoryFrame.mainFrame.messages,
                           categoryFrame.mainFrame.messages.get( "categoryFrame.category" ),
                           categoryFrame.mainFrame.messages.get( "categoryFrame.category" ), lines, null,
                           IconLoader.loadIcon( "images/info32.png" ) );
                     md.setVisible( true );
                  } //end if

                  // Commit also runs on the duplicate branch, where nothing has been written.
                  con.commit();
                  con.close();
               }
               catch( SQLException e )
               {
                  // Restoring the name keeps the in-memory object in line with what is still
                  // stored after a failed update.
                  categoryFrame.selectedCategories[0].setName( oldName );
                  e.printStackTrace();
               }
               catch( AppException e )
               {
                  categoryFrame.selectedCategories[0].setName( oldName );
                  e.printStackTrace();
               }
               finally
               {
                  if( con != null )
                  {
                     try
                     {
                        con.close();
                     }
                     catch( SQLException e )
                     {
                        e.printStackTrace();
                     }
                  }
               }

               // selectedIndex is the lowest selected row kept by the selection listener, which is
               // the row of selectedCategories[0].
               categoryFrame.categories.set( categoryFrame.selectedIndex, categoryFrame.selectedCategories[0] );

               //Refresh the state and controls
               categoryFrame.refresh();
            } //end if
         } //end if
      } //end if
   } //end actionPerformed
} //end CategoryEditListener
