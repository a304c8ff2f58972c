package com.garsazo.quickreceipt.app;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

import com.garsazo.quickreceipt.model.LineItem;
import com.garsazo.quickreceipt.model.LineItemField;
import com.garsazo.quickreceipt.model.LineItemStore;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * Line item table of a document editor. There is one table column per template line item field of
 * type "column", in template order, as the editor builders expect. The rows are the document's own
 * item list, so edits go straight into the document; one blank row after the items takes new
 * entries.
 */
class ReceiptTableModel extends AbstractTableModel implements LineItemStore {
	private BaseDocumentFrame frame;
	private ArrayList<LineItem> rows;
	private HashMap<String, String> labels;
	private ArrayList<String> codes = new ArrayList<String>();

	/**
	 * The flag only selects the highlighted line-total renderer in the builder; the model itself
	 * does not depend on it.
	 */
	ReceiptTableModel(BaseDocumentFrame frame, Localizer messages, ArrayList items, HashMap<String, String> labels,
			boolean highlight) {
		this.frame = frame;
		this.rows = items;
		this.labels = labels;
		for (Object o : frame.document.getDocumentTemplate().getLineItemFields()) {
			LineItemField field = (LineItemField) o;
			if (field.getType().equalsIgnoreCase("column")) {
				codes.add(field.getCode());
			}
		}
	}

	@Override
	public final int getRowCount() {
		return rows.size() + 1;
	}

	@Override
	public final int getColumnCount() {
		return codes.size();
	}

	@Override
	public final String getColumnName(int column) {
		String label = labels.get(codes.get(column));
		return label == null ? codes.get(column) : label;
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		return !codes.get(column).equals("lifAutoNumber");
	}

	@Override
	public final Object getValueAt(int row, int column) {
		if (row >= rows.size()) {
			return "";
		}
		LineItem item = rows.get(row);
		switch (codes.get(column)) {
		case "lifAutoNumber":
			return item.isEmpty() ? "" : String.valueOf(row + 1);
		case "lifId":
			return item.getInputId();
		case "lifBrand":
			return item.getBrand();
		case "lifDescription":
			return item.getDescription();
		case "lifSpec":
			return item.getSpec();
		case "lifUnit":
			return item.getUnit();
		case "lifQty":
			return item.getQty();
		case "lifUnitPrice":
			return item.getPrice();
		case "lifDiscount":
			return item.getDiscountColumn();
		case "lifLineTotal":
			return item.getTotal();
		default:
			return "";
		}
	}

	/**
	 * Typing into the blank last row adds a new item. Every edit refreshes the editor's totals.
	 */
	@Override
	public final void setValueAt(Object value, int row, int column) {
		String text = value == null ? "" : value.toString();
		if (row >= rows.size()) {
			if (text.trim().length() == 0) {
				return;
			}
			rows.add(new LineItem());
			row = rows.size() - 1;
		}
		LineItem item = rows.get(row);
		switch (codes.get(column)) {
		case "lifId":
			item.setInputId(text);
			break;
		case "lifBrand":
			item.setBrand(text);
			break;
		case "lifDescription":
			item.setDescription(text);
			break;
		case "lifSpec":
			item.setSpec(text);
			break;
		case "lifUnit":
			item.setUnit(text);
			break;
		case "lifQty":
			item.setQty(text);
			break;
		case "lifUnitPrice":
			item.setPrice(text);
			break;
		case "lifDiscount":
			item.setDiscountColumn(text);
			break;
		case "lifLineTotal":
			item.setTotal(text);
			break;
		}
		frame.saved = false;
		fireTableDataChanged();
		frame.refresh();
	}

	public final ArrayList<LineItem> getRows() {
		return rows;
	}

	final void insertItem(LineItem item) {
		rows.add(item);
	}

	final void clearRows() {
		rows.clear();
		fireTableDataChanged();
		frame.refresh();
	}

	/**
	 * Empties the given rows but keeps them in place.
	 */
	final void deleteRows(int[] indices) {
		for (int i = 0; i < indices.length; i++) {
			if (indices[i] < rows.size()) {
				rows.set(indices[i], new LineItem());
			}
		}
	}

	/**
	 * Takes the given rows out of the list, the highest index first.
	 */
	final void removeRows(int[] indices) {
		removeItems(indices);
		frame.refresh();
	}

	final void moveRowUp(int row) {
		if (row > 0 && row < rows.size()) {
			rows.add(row - 1, rows.remove(row));
		}
	}

	final void moveRowDown(int row) {
		if (row >= 0 && row < rows.size() - 1) {
			rows.add(row + 1, rows.remove(row));
		}
	}

	@Override
	public final LineItem getItem(int rowIndex) {
		return rowIndex < rows.size() ? rows.get(rowIndex) : new LineItem();
	}

	@Override
	public final void removeItem(int rowIndex) {
		if (rowIndex < rows.size()) {
			rows.remove(rowIndex);
			fireTableDataChanged();
		}
	}

	@Override
	public final void removeItems(int[] rowIndices) {
		int[] sorted = rowIndices.clone();
		java.util.Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--) {
			if (sorted[i] < rows.size()) {
				rows.remove(sorted[i]);
			}
		}
		fireTableDataChanged();
	}

	@Override
	public final void insertItems(ArrayList items, int rowIndex) {
		int at = Math.min(Math.max(rowIndex, 0), rows.size());
		for (Object o : items) {
			rows.add(at++, LineItem.copy((LineItem) o));
		}
		fireTableDataChanged();
		frame.refresh();
	}

	@Override
	public final void selectItem(int rowIndex) {
		fireTableRowsUpdated(rowIndex, rowIndex);
	}
}
