/*
 * Keeps the owner's owner selectedIndices array in step with a list selection model. The array is
 * rebuilt in full from the model on every selection event.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ItemSelectionListener3
  implements ListSelectionListener
{
  private LoadTask2 owner;
  
  ItemSelectionListener3(LoadTask2 paramLoadTask2)
  {
    this.owner = paramLoadTask2;
  }
  
  @Override
  public final void valueChanged(ListSelectionEvent paramListSelectionEvent)
  {
    int i = 0;
    List localList = new ArrayList();
    ListSelectionModel localListSelectionModel = (ListSelectionModel)paramListSelectionEvent.getSource();
    if (!localListSelectionModel.isSelectionEmpty())
    {
      int j = localListSelectionModel.getMinSelectionIndex();
      int k = localListSelectionModel.getMaxSelectionIndex();
      // Only indexes from min to max are scanned, since none outside that range are selected. For
      // example, a selection of rows 2 and 5 checks 2 through 5 and collects [2, 5].
      for (int i1 = j; i1 <= k; i1++) {
        if (localListSelectionModel.isSelectedIndex(i1))
        {
          localList.add(Integer.valueOf(i1));
          i++;
        }
      }
      // i counts the hits, so the new array has exactly that size and replaces the old array
      // instead of editing it.
      this.owner.owner.selectedIndices = new int[i];
      for (int i1 = 0; i1 < localList.size(); i1++) {
        this.owner.owner.selectedIndices[i1] = ((Integer)localList.get(i1)).intValue();
      }
    }
    else
    {
      // An empty selection gives a zero-length array, never null.
      this.owner.owner.selectedIndices = new int[0];
    }
  }
}
