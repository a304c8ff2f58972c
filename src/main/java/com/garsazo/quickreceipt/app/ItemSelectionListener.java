/*
 * Each time the table's row selection changes, copies the current selection into the frame's
 * indices array, replacing whatever was there.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ItemSelectionListener implements ListSelectionListener {
	
	ItemSelectionListener(DocumentFrameInitializer initializer) {
		owner = initializer;
	}

    @Override
    public final void valueChanged(ListSelectionEvent e) {
    	 // Copies the selected rows in ascending order into indices; an empty selection
    	 // gives a zero-length array, never null.
    	 int n = 0;
         List<Integer> selectedList = new ArrayList<Integer>();
         ListSelectionModel lsm = (ListSelectionModel) e.getSource();
         if(lsm.isSelectionEmpty()==false) {
			 int minIndex = lsm.getMinSelectionIndex();
			 int maxIndex = lsm.getMaxSelectionIndex();
			 // Only indices between the min and max that are actually selected are kept. With rows
			 // 2 and 5 selected, the loop checks 2 through 5 and yields {2, 5}; n counts them to
			 // size the array.
			 for (int i = minIndex; i <= maxIndex; i++) {
				if (lsm.isSelectedIndex(i)) {
					selectedList.add(i);
					n++;
				}     
			 }
         } else {
        	 owner.frame.indices = new int[0];
        	 return;
         }

		 //Set indices for further use
		 owner.frame.indices = new int[n];
		 for(int j=0; j<selectedList.size(); j++) {
			owner.frame.indices[j] = selectedList.get(j);
		 }
	}

	private DocumentFrameInitializer owner;
}
