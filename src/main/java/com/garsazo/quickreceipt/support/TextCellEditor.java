/*
 * Edits table cells as text in one JTextField kept by this editor: each edit loads the cell value,
 * cast to String, into that field with UndoSupport installed, and the field's current text becomes
 * the committed value.
 */
package com.garsazo.quickreceipt.support;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public final class TextCellEditor extends DefaultCellEditor {
	private JTextField textField;
	
	public TextCellEditor() {
		super(new JTextField());
		this.textField = new JTextField();
	}

	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		textField.setText((String)value);
		new UndoSupport();
		UndoSupport.install(textField);
		return textField;
	}

	@Override
	public final Object getCellEditorValue() {
		return textField.getText();
	}
}
