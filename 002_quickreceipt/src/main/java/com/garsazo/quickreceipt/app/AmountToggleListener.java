package com.garsazo.quickreceipt.app;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.garsazo.quickreceipt.report.ColumnDef;

final class AmountToggleListener implements ChangeListener {
	AmountToggleListener(ReceiptDesignFrame paramReceiptDesignFrame,
			JCheckBox[] paramArrayOfJCheckBox, int paramInt,
			ColumnDef paramColumnDef1, ColumnDef paramColumnDef2) {
		owner = paramReceiptDesignFrame;
		boxes = paramArrayOfJCheckBox;
		index = paramInt;
		firstSpinnerModel = paramColumnDef1;
		secondSpinnerModel = paramColumnDef2;
	}

	/**
	 * Checking enables the width field and shows the column. Unchecking zeroes the column, so the
	 * description column takes up its width.
	 */
	public final void stateChanged(ChangeEvent paramChangeEvent) {
		if (boxes[index].isSelected()) {
			owner.columnWidthFields[index].setEnabled(true);
			firstSpinnerModel.setShown("true");
		} else {
			owner.columnWidthFields[index].setEnabled(false);
			// The old width is read before the field is reset to 0. Empty text, which the
			// verifier lets pass without changing the model, counts as the model's width.
			String text = owner.columnWidthFields[index].getText();
			int i = text.isEmpty() ? firstSpinnerModel.getWidth() : Integer.parseInt(text);
			owner.columnWidthFields[index].setText("0");
			firstSpinnerModel.setShown("false");
			firstSpinnerModel.setWidth(0);
			// the width of the hidden column is given to the description column
			owner.columnWidthFields[owner.descriptionIndex]
					.setText(new StringBuilder().append(i
							+ owner.descriptionWidth).toString());
			// For example, a hidden width of 12 with a description width of 40 leaves the
			// description at 52.
			owner.descriptionWidth = i + owner.descriptionWidth;
			secondSpinnerModel.setWidth(owner.descriptionWidth);
		}
	}

	private ReceiptDesignFrame owner;
	private final JCheckBox[] boxes;
	private final int index;
	private final ColumnDef firstSpinnerModel;
	private final ColumnDef secondSpinnerModel;
}
