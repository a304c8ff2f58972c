/*
 * Keeps ItemDialog's selectedIds in line with the category check list by rebuilding it from the
 * checked values after each mouse click.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.support.CheckList;

final class CategorySelectionListener2 extends MouseAdapter {

	private ItemDialog dialog;
	private final CheckList categoryList;
	
	CategorySelectionListener2(ItemDialog dialog, CheckList categoryList) 
	{
		super();
		this.dialog = dialog;
		this.categoryList = categoryList;
	}
    public final void mouseClicked(MouseEvent me) 
    {
    	Object[] values = categoryList.getCheckedValues();
    	// Clearing first drops any unchecked category; the ids end up in the order of the list's
    	// checked values.
    	dialog.selectedIds.clear();
    	for(int i = 0; i < values.length; i ++) 
    	{
    		LookupItem itemType = (LookupItem)values[i];
    		dialog.selectedIds.add(itemType.getId());
    	}
    }
}
