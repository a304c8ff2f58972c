/*
 * Handles the delete-account action on a ReceiptNavigator. It confirms the current account, counts
 * its attached files whose extension is in DocumentSequence.DEFAULT_TYPES, and picks a
 * confirmation prompt from that count and whether the account is a root. On a yes answer it opens
 * a database connection, marks the account DELETED, removes its recycled attachments from disk and
 * database, and commits. Errors roll back and are shown in a message box, and the navigator is
 * refreshed after any attempted deletion.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.dao.RecycleDao;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.Attachment;
import com.garsazo.quickreceipt.report.DocumentSequence;

final class DeleteAccountListener implements ActionListener {

	DeleteAccountListener(ReceiptNavigator obj) {
		owner = obj;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
	      //Check if current account can be confirmed
	      if(owner.account==null || owner.account.confirm(owner.workspaceOpen, owner.frame.messages)==false) {
	    	  // Stops silently when there is no account or the account's own confirm check fails.
	    	  return;
	      }

	      //Check if there is an account
	      if (owner.account==null || owner.account.toString().length()==0) return;

	 	  // Counts attached files by extension. With three files, two of them with an extension in
	 	  // DEFAULT_TYPES, fileNumber is 2; it stays 0 when nothing is attached.
	 	  int fileNumber = 0;
		  ArrayList<File> fileList = new ArrayList<File>();
		  FileUtils2.collectFiles(owner.account.getFiles(), fileList);
		  if(fileList.size()>0) {
			  ArrayList<String> externalType = new ArrayList<String>();
			  externalType.addAll(Arrays.asList(DocumentSequence.DEFAULT_TYPES));

			  //Get number of external files
			  fileList = new ArrayList<File>();
			  FileUtils2.collectFiles(owner.account.getFiles(), fileList);
			  for (File file:fileList) {
				  String attachedType = ReceiptUtils.getFileExtension(file);
				  if(externalType.contains(attachedType)) {
					  fileNumber++;
				  }
			  }
		  }

	      new ChoiceDialog(owner.workspaceOpen, owner.frame.messages, owner.frame.messages.get("accountFrame.deleteAccountConfirmation"), owner.frame.messages.get("accountFrame.confirmation"));
	      ChoiceDialog confirmDialog = null;
	      // A parent id of -1 marks a root account, which gets its own warning when it still holds
	      // counted files. An account with no counted files gets the plain prompt.
	      if(fileNumber>0 && owner.account.getParentId()==-1L) {
	    	  //Ask if the user wants to delete the root account
	    	  confirmDialog = new ChoiceDialog(owner.workspaceOpen, owner.frame.messages, owner.frame.messages.get("accountFrame.deleteNonEmptyRootAccountConfirmation"), owner.frame.messages.get("accountFrame.confirmation"));
	      } else if(fileNumber>0 && owner.account.getParentId()!=-1L) {
	    	  confirmDialog = new ChoiceDialog(owner.workspaceOpen, owner.frame.messages, owner.frame.messages.get("accountFrame.deleteNonEmptyAccountConfirmation"), owner.frame.messages.get("accountFrame.confirmation"));
	      } else {
	    	  confirmDialog = new ChoiceDialog(owner.workspaceOpen, owner.frame.messages, owner.frame.messages.get("accountFrame.deleteAccountConfirmation"), owner.frame.messages.get("accountFrame.confirmation"));
	      }
	      int choice = confirmDialog.showChoice();
	      if (choice != JOptionPane.YES_OPTION) {
	    	  return;
	    	  }

	      Connection dbc = null;
	      try {
	    	  //Mark account as deleted
	    	  dbc  = AppUtil.openDatabase();
			  // The account row is kept and only its status changes, saved through the same
			  // connection as the recycle removals.
			  owner.account.setStatus("DELETED");
			  owner.account.save(dbc);

			  //Remove recycled attachments of this account
			  long accountId = owner.account.getId();
			  RecycleDao recycleDao = new RecycleDao();
			  ArrayList<Attachment> recycleList = recycleDao.getRecycles(dbc, accountId);
			  for(Attachment recycle : recycleList) {
				  // Each recycled attachment file is removed from the recycle folder before its
				  // record. Files already removed from disk are not restored if a later step rolls
				  // back.
				  File attachment = new File(AppPaths.getPath("recycle"), recycle.getFileName());
				  attachment.delete();
				  recycle.delete(dbc);
			  }

			  //Commit
			  dbc.commit();
	      } catch(SQLException se) {
	    	  // The rollback undoes the database changes made so far before the error message is
	    	  // shown.
	    	  rollback(dbc);
	    	  JOptionPane.showMessageDialog(null, se.getMessage());
	      } catch(AppException ae) {
	    	  rollback(dbc);
	    	  JOptionPane.showMessageDialog(null, ae.getMessage());
	      } finally {
	    	  // dbc stays null if opening the database failed, so close is skipped; errors from
	    	  // close are ignored.
	    	  if (dbc != null) {
	    		  try {
	    			  dbc.close();
	    		  } catch(SQLException ce) {
	    			  //Ignore
	    		  }
	    	  }
	      }

		  // The view is refreshed in either case; a failed deletion is rolled back and reported above.
		  owner.refresh();
	}

	/**
	 * Rollback helper used by both catch blocks; it accepts null, and a failing rollback is
	 * swallowed so the original error is still reported.
	 */
	private static void rollback(Connection dbc) {
		if (dbc == null) return;
		try {
			dbc.rollback();
		} catch(SQLException re) {
			//Ignore
		}
	}

	private ReceiptNavigator owner;
}
