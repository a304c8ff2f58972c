/*
 * Keeps the frame's indices array in step with the item table's selection. It copies each selected
 * row index in ascending order, or stores an empty array when nothing is selected.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ItemSelectionListener3 implements ListSelectionListener {
	private DocumentFrameBuilder2 builder;

	ItemSelectionListener3(DocumentFrameBuilder2 receiver) {
		builder = receiver;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		int count = 0;
		List<Integer> indices = new ArrayList<Integer>();

		ListSelectionModel sender;
		if (!(sender = (ListSelectionModel) event.getSource()).isSelectionEmpty()) {
			int minimumIndex = sender.getMinSelectionIndex();
			int maximumIndex = sender.getMaxSelectionIndex();

			// Scans from the lowest to the highest selected index and tests each row, so gaps in a
			// selection are skipped. For example, rows 1 and 4 selected give [1, 4].
			for (int i = minimumIndex; i <= maximumIndex; i++) {
				if (sender.isSelectedIndex(i)) {
					indices.add(i);
					count++;
				}
			}

			// Update the selected indices.
			builder.frame.indices = new int[count];

			for (int i = 0; i < indices.size(); i++) {
				builder.frame.indices[i] = indices.get(i);
			}
		} else {
			builder.frame.indices = new int[0];
		}
	}
}
