package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener is responsible for removing the selected items from the list.
 */
final class RemoveSelectedItemsListener implements ActionListener {
	private ReportFrameBuilder3 builder;
	
	/**
	 * Constructs a RemoveSelectedItemsListener with the given builder.
	 * @param b the instance of ReportFrameBuilder3 to be used on this listener.
	 */
	RemoveSelectedItemsListener(ReportFrameBuilder3 b) {
		builder = b;
	}
	
    /**
     * Removes every selected item from the list model and the picked items.
     */
	public final void actionPerformed(ActionEvent e) {
		Object[] selectedItems = builder.frame.itemList.getSelectedValuesList().toArray();
		for (int i = 0; i < selectedItems.length; i++) {
			String selectedItem = (String)selectedItems[i];
			builder.frame.selectedItems.removeElement(selectedItem);
			builder.frame.reportSettings.items.remove(selectedItem);
		}
	}
}
