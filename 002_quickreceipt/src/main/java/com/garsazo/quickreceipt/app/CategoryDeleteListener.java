/*
 * Handles the delete-category button. After checking that a named category with a non-zero id is
 * selected and getting the user's confirmation, it deletes every selected category and clears
 * references to it from item records, all in one transaction. Only when that commit succeeds does
 * it drop the same categories from the panel's in-memory list and refresh the panel. On any error
 * it shows a MessageDialog through showError and returns with the list untouched. A category whose
 * id is 0 is refused with a message instead of deleted.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.dao.ItemCategoryDao;
import com.garsazo.quickreceipt.dao.ItemDao;
import com.garsazo.quickreceipt.report.Category;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;

final class CategoryDeleteListener implements ActionListener
{
   private CategoryPanel2 categoryFrame;

   CategoryDeleteListener( CategoryPanel2 cf )
   {
      categoryFrame = cf;
   }

   public final void actionPerformed( ActionEvent event )
   {
      //Check that a named category is selected
      if( categoryFrame.selectedCategories != null && (categoryFrame.selectedCategories[0].toString()).length() > 0 )
      {
         if( categoryFrame.selectedCategories[0].getId() == 0 )
         {
            //Category is invalid.  Cannot be deleted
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
            //Display a choice dialog to confirm the selection
            ChoiceDialog cd = new ChoiceDialog( categoryFrame.parentFrame, categoryFrame.mainFrame.messages,
                  categoryFrame.mainFrame.messages.get( "categoryFrame.deleteCategoryConfirmation" ),
                  categoryFrame.mainFrame.messages.get( "categoryFrame.confirmation" ) );
            // showChoice returns 0 for the confirming choice; any other value ends the handler
            // without touching the database.
            int nChoice = cd.showChoice();

            //If user clicked OK
            if( nChoice == 0 )
            {
               //Delete the category record
               Connection con = null;
               try
               {
                  con = AppUtil.openDatabase();

                  //For each selected item
                  for( int i = 0; i < categoryFrame.selectedCategories.length; i++ )
                  {
                     //Delete the category records
                     Category category = categoryFrame.selectedCategories[i];
                     (new ItemCategoryDao()).delete( con, category );

                     //Delete the category references in the item records
                     long nCategoryId = categoryFrame.selectedCategories[i].getId();
                     (new ItemDao()).clearCategory( con, nCategoryId );
                  } //end for

                  // Both DAO calls for every selected category share this one commit, so item
                  // references are cleared in the same transaction that deletes the categories.
                  con.commit();
               }
               catch( SQLException e )
               {
                  showError( e.toString() );
                  // Returning here skips the list update and refresh below, so the panel keeps
                  // showing the categories that were not deleted; the finally block still closes
                  // the connection.
                  return;
               }
               catch( AppException e )
               {
                  showError( e.toString() );
                  return;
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
                     {}
                  }
               }

               // Removes every selected entry from the list.
               for( int i = 0; i < categoryFrame.selectedCategories.length; i++ )
               {
                  // Removal uses List.remove(Object), so it relies on the selection array holding
                  // objects that match the list entries under Category's equality.
                  categoryFrame.categories.remove( categoryFrame.selectedCategories[i] );
               }

               //If no category left
               if( categoryFrame.categories.size() == 0 )
               {
                  //Add an invalid category entry to list
                  categoryFrame.categories.add( new Category() );
               } //end if

               //Refresh the state and controls
               categoryFrame.refresh();
            } //end if
         } //end if
      } //end if
   } //end actionPerformed

   /**
    * Shows the text in an information MessageDialog titled with the category label. Both catch
    * blocks use it, so SQL and application failures look the same to the user.
    */
   private void showError( String text )
   {
      String[] lines = { text };
      MessageDialog md = new MessageDialog( categoryFrame.parentFrame, categoryFrame.mainFrame.messages,
            categoryFrame.mainFrame.messages.get( "categoryFrame.category" ),
            categoryFrame.mainFrame.messages.get( "categoryFrame.category" ), lines, null,
            IconLoader.loadIcon( "images/info32.png" ) );
      md.setVisible( true );
   }
} //end CategoryDeleteListener
