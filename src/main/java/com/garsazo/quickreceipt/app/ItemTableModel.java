/*
 * Swing table model that shows a list of Receipt2 entries in seven columns: category names, input
 * id, brand, description, spec, unit and price. The column headers come from the Localizer. A map
 * from category id to name is loaded from the database in the constructor and again in
 * setCategories. If the constructor's load fails, the map stays empty and the category cells come
 * out blank. getColumnClass reports OrderKey and Quantity for the id and price columns, which
 * matches the objects getValueAt builds for them.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.model.OrderKey;
import com.garsazo.quickreceipt.model.Quantity;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.NamedEntry;

public final class ItemTableModel
        extends AbstractTableModel {
    /**
     * One width value per column, index-aligned with the columns array built in the constructor.
     * Being public and static, it is shared by every instance.
     */
    public static int[] columnWidths = {2, 2, 2, 2,  2, 0, 4};
    private NamedEntry[] columns = null;
    private ArrayList rows;
    private HashMap categoryNames;
    private Localizer messages;

    public ItemTableModel(Localizer messages, ArrayList items) {
        this.rows = items;
        this.messages = messages;

        this.columns = new NamedEntry[7];

        // Each header takes its text from the bundle and its width from the matching columnWidths
        // entry.
        this.columns[0] = new NamedEntry(this.messages.getString("categoryFrame.category"), 10, columnWidths[0]);
        this.columns[1] = new NamedEntry(this.messages.getString("itemFrame.id"), 10, columnWidths[1]);
        this.columns[2] = new NamedEntry(this.messages.getString("itemFrame.brand"), 10, columnWidths[2]);
        this.columns[3] = new NamedEntry(this.messages.getString("itemFrame.description"), 100, columnWidths[3]);
        this.columns[4] = new NamedEntry(this.messages.getString("itemFrame.spec"), 100, columnWidths[4]);
        this.columns[5] = new NamedEntry(this.messages.getString("itemFrame.unit"), 100, columnWidths[5]);
        this.columns[6] = new NamedEntry(this.messages.getString("itemFrame.price"), 100, columnWidths[6]);

        // An empty map is put in place first, so a failed load below leaves it empty rather than
        // null.
        this.categoryNames = new HashMap();
        try (Connection connection = AppHelpers.openDatabase()) {
            this.categoryNames = com.garsazo.quickreceipt.model.LookupItem.loadIdToNameMap(connection);
        } catch (DatabaseException e) {
        } catch (SQLException e) {
        }
    }

    public final int getRowCount() {
        return this.rows.size();
    }

    public final int getColumnCount() {
        return this.columns.length;
    }

    @Override
    public final String getColumnName(int columnIndex) {
        return this.columns[columnIndex].getName();
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return OrderKey.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            case 5:
                return String.class;
            case 6:
                return Quantity.class;
        }

        return String.class;
    }

    public final Object getValueAt(int row, int col) {
        if ((row < 0) || (row > this.rows.size())) {
            return "";
        }
        // Rows are cast to Receipt2, so the list passed in must hold only Receipt2 objects.
        Receipt2 item = (Receipt2) this.rows.get(row);

        switch (col) {
            // Column -1 returns the whole row object rather than a single cell value.
            case -1:
                return item;

            case 0:
                // Sorted, comma-separated names of the item's categories
                TreeSet<String> names = new TreeSet<>();

                String categories = "";

                // getCategoryIds holds category ids. Names go through a TreeSet, so category ids naming
                // "Tools" and "Food" give "Food, Tools", and a repeated name appears once.
                for (long c : (ArrayList<Long>) item.getCategoryIds()) {
                    // Ids that are missing from the map are skipped, so an unknown id adds no
                    // name.
                    String name = (String) this.categoryNames.get(Long.valueOf(c));
                    if (name != null) {
                        names.add(name);
                    }
                }

                for (String s : names) {
                    if (categories.length() > 0) {
                        categories = categories + ", ";
                    }
                    categories = categories + s;
                }

                return categories;
            case 1:
                // A numeric input id gives a numeric key. Any other text, such as "A12", gives key
                // 0 with the text as its label.
                long id = 0L;
                try {
                    id = Long.parseLong(item.getInputId());

                    return new OrderKey(id);
                } catch (NumberFormatException e) {
                    OrderKey key = new OrderKey(0L);
                    key.setLabel(item.getInputId());
                    return key;
                }
            case 2:
                return item.getBrand();
            case 3:
                return item.getDescription();
            case 4:
                return item.getSpec();
            case 5:
                return item.getUnit();
            case 6:
                // Price text that parses, such as "12.50", gives Quantity(12.5). Text that does
                // not parse, such as "" or "n/a", gives Quantity(0) with cancel called on it.
                double spec = 0.0D;
                try {
                    spec = Double.parseDouble(item.getPrice());

                    return new Quantity(spec);
                } catch (NumberFormatException e) {
                    Quantity q = new Quantity(0.0D);
                    q.cancel();

                    return q;
                }
            case 9:
                // Column 9 returns the row's id as a string.
                return item.getId() + "";
        }

        // Any other column index yields an empty string.
        return "";
    }

    /**
     * Reloads the id-to-name map, then replaces the row list with the argument. If the load fails,
     * the previous map stays in use.
     */
    public final void setCategories(ArrayList categories) {
        try (Connection connection = AppHelpers.openDatabase()) {
            this.categoryNames = LookupItem.loadIdToNameMap(connection);
        } catch (DatabaseException e) {
        } catch (SQLException e) {
        }
        this.rows = categories;
    }
}
