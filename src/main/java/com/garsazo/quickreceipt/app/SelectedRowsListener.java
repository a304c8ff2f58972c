/*
 * Rebuilds the frame's array of selected row indices, in ascending order, whenever the table
 * selection changes. An empty selection leaves an empty array.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectedRowsListener implements ListSelectionListener {
   private DocumentFrameBuilder owner;

   SelectedRowsListener(DocumentFrameBuilder owner) {
      this.owner = owner;
   }

   @Override
   public final void valueChanged(ListSelectionEvent e) {
      int k = 0;
      List<Integer> selection = new ArrayList<Integer>();
      // The event source is assumed to be the selection model itself, as the cast requires.
      ListSelectionModel listSelectionModel = (ListSelectionModel) e.getSource();
      if (!listSelectionModel.isSelectionEmpty()) {
         int minIndex = listSelectionModel.getMinSelectionIndex();
         int maxIndex = listSelectionModel.getMaxSelectionIndex();
         // The scan runs from the lowest to the highest selected index because the selection may
         // have gaps. For a minimum of 2, a maximum of 5 and rows 2, 4 and 5 selected, the result
         // is [2, 4, 5].
         for (int i = minIndex; i <= maxIndex; i++) {
            if (listSelectionModel.isSelectedIndex(i)) {
               selection.add(i);
               k++;
            }
         }
         // The array is replaced, not filled in place, so code holding the old array does not see
         // the change.
         owner.frame.indices = new int[k];
         for (int i = 0; i < selection.size(); i++) {
            int x = selection.get(i);
            owner.frame.indices[i] = x;
         }
      } else {
         // An empty selection gives a zero-length array, never null.
         owner.frame.indices = new int[0];
      }
   }
}
