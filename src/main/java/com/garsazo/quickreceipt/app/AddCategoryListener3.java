/*
 * Handles the add-category button of ItemDialog: it asks for a name, rejects one already present
 * in the loaded category entries, and otherwise stores a new LookupItem and reloads the entries.
 * The new id goes into the dialog's selectedIds so the category comes back checked. The check list
 * and the selectedIndices list shared with ItemDialog are then rebuilt from the reloaded entries.
 * Database failures are shown to the user as the exception text.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.DatabaseException;

final class AddCategoryListener3 implements ActionListener {

	private ItemDialog dialog;
	private final CheckList categoryList;
	/**
	 * Positions within mainFrame.entries of the checked categories, kept in step with the dialog's
	 * selectedIds.
	 */
	private final ArrayList<Integer> selectedIndices;
	
	AddCategoryListener3(ItemDialog parent, CheckList jList, ArrayList<Integer> selectedIndices) 
	{
		dialog = parent;
		categoryList = jList;
		this.selectedIndices = selectedIndices;
	}
	
	public final void actionPerformed(ActionEvent e) 
	{
		CategoryNameDialog catDialog = new CategoryNameDialog(dialog.owner, dialog.translations);
		CategoryDialog dlg = new CategoryDialog(catDialog, dialog.owner, dialog.translations);
		dlg.showDialog();
		if(dlg.isConfirmed())
		{
			try {
				// Names must match exactly, so "Food" and "food" are different; a null entries
				// list counts as having no duplicates.
				boolean duplicate = false;
				if(dialog.mainFrame.entries != null)
				{
					for(LookupItem entry : (ArrayList<LookupItem>) dialog.mainFrame.entries)
					{
						if(entry.getName().equals(dlg.getCategoryName()))
						{
							duplicate = true;
							break;
						}
					}
				}
				if(!duplicate)
				{
					Connection c = AppHelpers.openDatabase();
					LookupItem item = new LookupItem();
					try {
					item.setName(dlg.getCategoryName());
					// The id is drawn from the CATEGORY counter before saving, and the finally
					// block closes the connection even when save or the reload throws.
					item.setId(AppHelpers.fetchLongValue(c, "CATEGORY"));
					item.save(c);
					dialog.mainFrame.entries = LookupItem.loadAll(c);
					} finally {
					c.close();
					}
					// Adding the id before the rebuild below is what makes the new category appear
					// checked.
					dialog.selectedIds.add(item.getId());
					categoryList.setItems(new Vector(dialog.mainFrame.entries));
					// Recomputes the check positions against the reloaded list, refilling the list
					// shared with ItemDialog.
					selectedIndices.clear();
					for(int i = 0; i < dialog.mainFrame.entries.size(); i++){
						LookupItem entry = (LookupItem)dialog.mainFrame.entries.get(i);
						if(dialog.selectedIds.contains(entry.getId()))
						{
							selectedIndices.add(i);
						}
						
					}
				    categoryList.setSelectedIndices(selectedIndices.stream().mapToInt(i -> i).toArray());
				}
				else
				{
					String[] message = { 
							dialog.translations.getString("ccFrame.duplicateRecord1")};
						AccountDao.showDialog(dialog.owner,
								dialog.translations.getString("categoryFrame.iCategoryList"),  
								dialog.translations.getString("categoryFrame.iCategoryList"), 
								message, null);
				}
			} catch (SQLException e1) {
				showError(e1);
			} catch (DatabaseException e1) {
				showError(e1);
			}
		}
	}

	private void showError(Exception e1)
	{
		String[] message = { e1.toString() };
		AccountDao.showDialog(dialog.owner,
				dialog.translations.getString("categoryFrame.iCategoryList"),
				dialog.translations.getString("categoryFrame.iCategoryList"),
				message, null);
	}
}
