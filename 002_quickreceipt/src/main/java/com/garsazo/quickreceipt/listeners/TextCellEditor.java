/*
 * Table cell editor that edits through its own text field: each edit start loads the cell value
 * into that field and applies TextFieldDecorator, and getCellEditorValue returns the field's text.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

final public class TextCellEditor extends DefaultCellEditor {
	private JTextField textField;

	public TextCellEditor() {
		super(new JTextField());
		textField = new JTextField();
	}

	public final Component getTableCellEditorComponent(
			JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column) {
			
			// The cell value must be a String or null; any other type throws ClassCastException
			// here.
			textField.setText((String)value);
			
			new TextFieldDecorator();
			TextFieldDecorator.decorate(textField);
			return textField;
	}
	
	public final Object getCellEditorValue() {
		return textField.getText();
	}
}
