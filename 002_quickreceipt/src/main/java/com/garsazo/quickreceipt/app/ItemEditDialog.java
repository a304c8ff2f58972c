/*
 * Modal editor for a single item record. buildUi loads the saved window size and the category
 * list, lays out labelled fields prefilled from item, and shows the dialog. save validates the
 * input, copies the fields into item and checks for duplicates against owner.itemRecords, then
 * updates or inserts the row and closes. Helper listeners in this package work through
 * package-private fields (parentFrame, bundle, priceField, confirmed, item, owner), and
 * AddCategoryListener3 reads and extends the owner's searchItems list that buildUi replaces.
 * Callers construct the dialog, call buildUi, and read isConfirmed and getItem only after buildUi
 * returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.dao.ItemDao;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.Flags;
import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.report.Category;
import com.garsazo.quickreceipt.report.Item;

final class ItemEditDialog extends JDialog {

    /**
     * Parent window used for message dialogs and for centring; it is also handed to the category
     * input dialog.
     */
    JFrame parentFrame;
    Messages bundle;
    private JTextField idField, brandField, specField, unitField;
    private JTextArea descriptionArea;
    JTextField priceField;
    /**
     * save sets this to true only after a successful commit; the cancel and Escape handlers set it
     * to false.
     */
    boolean confirmed;
    /**
     * A blank Item from the three-argument constructor, or the caller's item; save edits this
     * instance in place, and getItem returns it.
     */
    Item item;
    /**
     * Created once per dialog and attached in buildUi; the save listener is attached only when
     * editing is allowed.
     */
    private ActionListener saveListener = new SaveItemListener(this);
    private ActionListener cancelListener = new CancelItemListener(this);
    ItemListDialog owner;

    public final Item getItem() {
        return item;
    }

    /**
     * Escape is registered with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it closes the dialog from
     * any focused field. No fields exist until buildUi runs.
     */
    public ItemEditDialog(ItemListDialog owner, JFrame parent, Messages bundle) {
        super(parent, "", true);
        this.owner = owner;

        // ESC key closes the dialog
        JRootPane rt = getRootPane();
        InputMap iMap = rt.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

        ActionMap aMap = rt.getActionMap();
        aMap.put("escape", new EscapeCloseAction2(this));

        confirmed = false;
        parentFrame = parent;
        this.bundle = bundle;
        item = new Item();
    }

    /**
     * Replaces the blank item made by the other constructor with the given one; save then chooses
     * update or insert from that item's id.
     */
    public ItemEditDialog(ItemListDialog owner, JFrame parent, Messages bundle, Item itemToEdit) {
        this(owner, parent, bundle);
        this.item = itemToEdit;

    }

    /**
     * Because the dialog is modal, the setVisible call at the end blocks until save, cancel or
     * Escape disposes it.
     */
    public final void buildUi() {
        // Zero means no saved size. The value also stays zero when loading fails, which leads to
        // the packed-size branch further down.
        int windowWidth = 0;
        int windowHeight = 0;
        setTitle(bundle.get("itemFrame.item"));
        JPanel p = new JPanel(new FormLayout());
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        try {
            Connection c = AppUtil.openDatabase();

            windowWidth = ReceiptUtils.loadWindowWidth(c, "ITEM_EDIT", 0);
            windowHeight = ReceiptUtils.loadWindowHeight(c, "ITEM_EDIT", 0);

            // Replaces the owner's category list, and the blank Category at index 0 provides an
            // empty choice. If opening or loading fails, the error is only printed and the list
            // keeps its previous value.
            owner.searchItems = Category.loadAll(c);
            owner.searchItems.add(0, new Category());
            c.close();
        } catch (AppException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // category
        p.add(new JLabel(bundle.get("categoryFrame.category") + " : "));

        // The Vector copy makes the combo box model separate from searchItems, which is why
        // AddCategoryListener3 adds the new category to both.
        final JComboBox categoryBox = new JComboBox(new Vector(owner.searchItems));
        // Selects the first entry whose id equals the item's category id; with no match the box
        // stays on index 0. The change listener is added afterwards, so this preselection does not
        // write to item.
        for (int i = 0; i < owner.searchItems.size(); i++) {
            Category c = (Category) owner.searchItems.get(i);

            if (c.getId() == item.getCategoryId()) {
                categoryBox.setSelectedIndex(i);
                break;
            }
        }
        categoryBox.addItemListener(new CategoryChangeListener(this, categoryBox));

        // Widens a narrow box to 200 pixels and keeps its height; wider boxes are left as they
        // are.
        if (categoryBox.getPreferredSize().getWidth() < 200) {
            categoryBox.setPreferredSize(new Dimension(200, (int) categoryBox.getPreferredSize().getHeight()));
        }

        JButton addCategoryButton = new JButton(IconLoader.loadIcon("images/more24.png"));
        addCategoryButton.setToolTipText(bundle.get("tip.quickAddSales"));
        addCategoryButton.setSize(20, 20);
        addCategoryButton.setMargin(new Insets(0, 0, 0, 0));
        addCategoryButton.setRequestFocusEnabled(false);
        addCategoryButton.addActionListener(new AddCategoryListener3(this, categoryBox));

        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        comboPanel.add(categoryBox);
        comboPanel.add(addCategoryButton);

        p.add(comboPanel);

        // id
        p.add(new JLabel(bundle.get("itemFrame.id") + " : "));
        idField = new JTextField(30);

        if (item != null) {
            idField.setText(item.getCode());
        }
        p.add(idField);

        // brand
        p.add(new JLabel(bundle.get("itemFrame.brand") + " : "));
        brandField = new JTextField(30);

        if (item != null) {
            brandField.setText(item.getBrand());
        }
        p.add(brandField);

        // description
        p.add(new JLabel(bundle.get("itemFrame.description") + " : "));
        descriptionArea = new JTextArea(5, 30);

        if (item != null) {
            descriptionArea.setText(item.getDescription());
        }
        p.add(new ScrollPanel(descriptionArea));

        // spec
        p.add(new JLabel(bundle.get("itemFrame.spec") + " : "));
        specField = new JTextField(30);

        if (item != null) {
            specField.setText(item.getSpec());
        }
        p.add(specField);

        // unit
        p.add(new JLabel(bundle.get("itemFrame.unit") + " : "));
        unitField = new JTextField(30);

        if (item != null) {
            unitField.setText(item.getUnit());
        }
        p.add(unitField);

        // price
        p.add(new JLabel(bundle.get("itemFrame.price") + " : "));
        priceField = new JTextField(30);

        if (item != null) {
            priceField.setText(item.getPrice());
        }
        // The verifier reformats the price when focus leaves the field and keeps focus there while
        // the text is not a number.
        priceField.setInputVerifier(new PriceInputVerifier(this));
        p.add(priceField);


        // An empty label is paired with the hint, following the label-then-field order used for
        // every row above.
        p.add(new JLabel());
        p.add(new JLabel(bundle.get("itemFrame.onlyNumber")));

        getContentPane().add(new ScrollPanel(Flags.wrap(p)), BorderLayout.CENTER);

        // command buttons
        JPanel jp = new JPanel();
        JPanel gp = new JPanel(new GridLayout(1, 2, 5, 5));

        // Without edit rights only the Cancel button is built, so save cannot be reached from the
        // button row.
        if (Flags.canEdit()) {
            JButton b = new JButton(bundle.get("button.save"));
            b.setIcon(IconLoader.loadIcon("images/ok16.png"));
            b.addActionListener(saveListener);
            gp.add(b);
        }

        JButton b = new JButton(bundle.get("button.cancel"));
        b.setIcon(IconLoader.loadIcon("images/cancel16.png"));
        b.addActionListener(cancelListener);
        gp.add(b);

        jp.add(gp);
        getContentPane().add(jp, BorderLayout.SOUTH);
        pack();

        // Asks for focus on the code field once the window is showing.
        idField.requestFocusInWindow();

        // restore the saved size, otherwise fit the packed size to the screen
        if ((windowWidth > 0) && (windowHeight > 0)) {
            setSize(windowWidth, windowHeight);
        } else {
            // Pads the packed width by 20 and caps the size to the screen. For example, a 480x600
            // pack on a 1366x768 screen gives 500x600; a 900-high pack would be cut to 738.
            int width = getWidth() + 20;
            int height = getHeight();

            if (width > (Toolkit.getDefaultToolkit().getScreenSize().width - 20)) {
                width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }

            if (height > (Toolkit.getDefaultToolkit().getScreenSize().height - 30)) {
                height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }
            setBounds(0, 0, width, height);
        }
        setResizable(true);
        // This first position uses the parent's size; setLocationRelativeTo then replaces it and
        // centres the dialog over parentFrame.
        setLocation((parentFrame.getToolkit().getScreenSize().width / 2) - (parentFrame.getWidth() / 2),
                (parentFrame.getToolkit().getScreenSize().height / 2) - (parentFrame.getHeight() / 2));
        setLocationRelativeTo(parentFrame);
        setVisible(true);
    }

    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Needs a code or a description: only when both are blank after trimming does it stop with a
     * message. A code of "A1" with an empty description passes.
     */
    final void save() {
        if ((descriptionArea.getText().trim().length() == 0) && (idField.getText().trim().length() == 0)) {
            String[] sArray = {bundle.get("itemFrame.idDescriptionRequired")};
            MessageDialog m = new MessageDialog(parentFrame, bundle,
                    bundle.get("itemFrame.item"), bundle.get("itemFrame.item"), sArray,
                    null, IconLoader.loadIcon("images/info32.png"));
            m.setVisible(true);
            confirmed = false;
            return;
        }

        // Kept so that a failed insert can restore the id assigned further down.
        long previousId = item.getId();
        Connection c = null;
        try {
            // The fields are copied into item before the duplicate checks. A rejected duplicate
            // therefore leaves item holding the typed values while the dialog stays open.
            item.setCode(idField.getText().trim());
            item.setBrand(brandField.getText().trim());
            item.setDescription(descriptionArea.getText().trim());
            item.setSpec(specField.getText().trim());
            item.setUnit(unitField.getText().trim());
            item.setPrice(priceField.getText().trim());

            c = AppUtil.openDatabase();

            // An id other than -1 marks an existing record. It counts as a duplicate only if a
            // record with a different id has the same toString text; a new item is compared
            // against every record.
            if (item.getId() != -1) {
                boolean matched = false;
                for (Item item1 : (ArrayList<Item>) owner.itemRecords) {
                    Item i = item1;

                    if (i.getId() != item.getId()) {
                        if (i.toString().equals(item.toString())) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (matched) {
                    String[] sArray = {bundle.get("ccFrame.duplicateRecord")};
                    MessageDialog m = new MessageDialog(parentFrame, bundle, bundle.get("itemFrame.item"),
                            bundle.get("itemFrame.item"), sArray,
                            null, IconLoader.loadIcon("images/info32.png"));
                    m.setVisible(true);
                    return;
                } {
                    ItemDao dao = new ItemDao();
                    dao.update(c, item);
                }
            } else {
                boolean match = true;

                if (owner.itemRecords != null) {
                    for (Item i : (ArrayList<Item>) owner.itemRecords) {
                        // The loop keeps scanning after a match, which does not change the result.
                        if (i.toString().equals(item.toString())) {
                            match = false;
                        }
                    }
                }

                if (!match) {
                    String[] sArray = {bundle.get("ccFrame.duplicateRecord")};
                    MessageDialog m = new MessageDialog(parentFrame, bundle, bundle.get("itemFrame.item"),
                            bundle.get("itemFrame.item"), sArray,
                            null, IconLoader.loadIcon("images/info32.png"));
                    m.setVisible(true);
                    return;
                }
                // The new id is drawn from the "ITEM" counter on the same connection just before
                // inserting.
                item.setId(AppUtil.queryCounter(c, "ITEM"));
                item.save(c);
            }
            c.commit();
            c.close();
            // confirmed, the size save and closing happen only after a successful commit. On an
            // exception the error is printed and shown, and the dialog stays open.
            confirmed = true;
            saveWindowSize();
            dispose();
        } catch (SQLException | AppException ex) {
            ex.printStackTrace();
            // A new item gets its id back, so the next save inserts it again instead of updating.
            item.setId(previousId);
            String[] sArray = {String.valueOf(ex.getMessage())};
            MessageDialog m = new MessageDialog(parentFrame, bundle, bundle.get("itemFrame.item"),
                    bundle.get("itemFrame.item"), sArray,
                    null, IconLoader.loadIcon("images/info32.png"));
            m.setVisible(true);
        } finally {
            // Closes the connection on every path out of the try, including the early returns
            // taken for duplicates.
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the size under "ITEM_EDIT", the same key buildUi loads, so the next editor opens at
     * this size; failures are only printed. Cancel and a successful save call it, but Escape does
     * not.
     */
    final void saveWindowSize() {
        try {
            Connection c = AppUtil.openDatabase();

            ReceiptUtils.saveWindowWidth(c, "ITEM_EDIT", getWidth());
            ReceiptUtils.saveWindowHeight(c, "ITEM_EDIT", getHeight());
            c.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
