/*
 * Builds and runs the modal form that creates or edits one Receipt2 item, with a category check
 * list and text fields for its values. showDialog reloads the category entries into the owning
 * ItemListDialog, checks the categories the item already carries and lays out the form. The
 * package's listeners then work on shared fields: CategorySelectionListener2 and
 * AddCategoryListener3 keep selectedIds current, PriceInputVerifier reformats priceField, and the
 * save and cancel paths set confirmed. save validates the form, refuses a record equal to another
 * in the owner's item list, then updates or inserts and commits. Save, cancel and Escape store the
 * window size under ITEM_EDIT through saveWindowSize.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.dao.ItemDao;
import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Modal editor for one Receipt2. The form fields map onto the Receipt2 accessors of their names
 * (id to inputId). The check list of categories fills selectedIds.
 */
final class ItemDialog extends JDialog {

	/**
	 * Raw list of category ids that goes into the item on save; it is seeded from the item in
	 * showDialog, rebuilt on each check-list click and extended when a category is added.
	 */
	ArrayList selectedIds;
	JFrame owner;
	Localizer translations;
	private JTextField idField;
    private JTextField brandField;
	private JTextArea descriptionArea;
    private JTextField specField;
    private JTextField unitField;
    /**
     * Package-visible so PriceInputVerifier can rewrite its text.
     */
    JTextField priceField;
	/**
	 * True only after save has committed; cancel and Escape set it back to false.
	 */
	boolean confirmed;
	private Receipt2 item;
	private ActionListener saveListener;
	private ActionListener cancelListener;
	/**
	 * Holds the shared entries (categories) and items lists read here and by the listeners.
	 */
	ItemListDialog mainFrame;
	
	public ItemDialog(ItemListDialog mainFrame, JFrame parent, Localizer resourceBundle) 
	{
		super(parent, "", true);
		selectedIds = new ArrayList();
		saveListener = new SaveItemListener(this);
		cancelListener = new CancelItemListener(this);
		this.mainFrame = mainFrame;
		JRootPane root = this.getRootPane();
		InputMap imap = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		String escape = "escape";
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), escape);
		ActionMap amap = root.getActionMap();
		amap.put(escape, new CloseItemDialogAction(this));
		confirmed = false;
		owner = parent;
		translations = resourceBundle;
		// A fresh Receipt2 for the add case; the four-argument constructor replaces it with the
		// item being edited.
		item = new Receipt2();
	}
	
	public ItemDialog(ItemListDialog mainFrame, JFrame parent, Localizer resourceBundle, Receipt2 item) 
	{
		this(mainFrame, parent, resourceBundle);
		this.item = item;
	}	
	
	public Receipt2 getItem() 
	{
		return item;
	}	
	
	public void showDialog()
	{
		this.setTitle(translations.getString("itemFrame.item"));
		JPanel p1 = new JPanel(new WrapLayout());
		// Stored size under ITEM_EDIT, with 0 as the default; it is read before layout and applied
		// after pack.
		int width = ReceiptUtils.loadWindowWidth("ITEM_EDIT", 0);
		int height = ReceiptUtils.loadWindowHeight("ITEM_EDIT", 0);
		// The category list is reloaded from the database each time the dialog opens; on failure
		// the stack trace is printed and the previous entries stay in use.
		try (Connection c = AppHelpers.openDatabase())
		{
			mainFrame.entries = LookupItem.loadAll(c);
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		p1.add(new JLabel(translations.getString("categoryFrame.category")
					+ " : "));
	    // Populate the model with the data
		ArrayList<Integer> selectedIndices = new ArrayList<>();
	    CheckList jList = new CheckList();
	    jList.setItems(new Vector(mainFrame.entries));
	    // selectedIds starts from the item's own category ids, and the loop turns them into list
	    // positions; ids {7, 9} against entries with ids [3, 7, 9] give positions 1 and 2.
	    selectedIds.addAll(item.getCategoryIds());
	    
		for(int i = 0; i < mainFrame.entries.size(); i++){
			LookupItem entry = (LookupItem)mainFrame.entries.get(i);
			if(selectedIds.contains(entry.getId()))
			{
				selectedIndices.add(i);
			}
			
		}
	    jList.setSelectedIndices(selectedIndices.stream().mapToInt(i -> i).toArray());
	    jList.addMouseListener(new CategorySelectionListener2(this, jList));
		JButton addEntryButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
		addEntryButton.setSize(20, 20);
		addEntryButton.setMargin(new Insets(0, 0, 0, 0));
		addEntryButton.setRequestFocusEnabled(false);
		// The same selectedIndices list goes to the add listener, which clears and refills it
		// after a new category is saved.
		addEntryButton.addActionListener(new AddCategoryListener3(this, 
				jList, selectedIndices));
		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		JScrollPane sp = new JScrollPane(jList);
		sp.setPreferredSize(new Dimension(250, 100));
	    p3.add(sp);
	    p3.add(addEntryButton); 
	    p1.add(p3);
		p1.add(new JLabel(translations.getString("itemFrame.id") + " : "));
		idField = new JTextField(30);
		if(item != null) 
		{
			idField.setText(item.getInputId());
		}
		p1.add(idField);		
		p1.add(new JLabel(translations.getString("itemFrame.brand") + " : "));
		brandField = new JTextField(30);
		if(item != null) 
		{
			brandField.setText(item.getBrand());
		}
		p1.add(brandField);		
		p1.add(new JLabel(translations.getString("itemFrame.description") + " : "));
		descriptionArea = new JTextArea(5, 30);
		if(item != null) 
		{
			descriptionArea.setText(item.getDescription());
		}
		JScrollPane jsp = new FastScrollPane(descriptionArea);
		p1.add(jsp);		
		p1.add(new JLabel(translations.getString("itemFrame.spec") + " : "));
		specField = new JTextField(30);
		if(item != null) 
		{
			specField.setText(item.getSpec());
		}
		p1.add(specField);
		
		p1.add(new JLabel(translations.getString("itemFrame.unit") + " : "));
		unitField = new JTextField(30);
		if(item != null) 
		{
			unitField.setText(item.getUnit());
		}
		p1.add(unitField);		
		p1.add(new JLabel(translations.getString("itemFrame.price") + " : "));
		priceField = new JTextField(30);
		if(item != null) 
		{
			priceField.setText(item.getPrice());
		}
		// The verifier reformats the price when the field loses focus, and keeps the focus there
		// while the text cannot be parsed.
		priceField.setInputVerifier(new PriceInputVerifier(this));
		p1.add(priceField);
		p1.add(new JLabel());
		p1.add(new JLabel(translations.getString("itemFrame.onlyNumber")));
		
		getContentPane().add(
				CustomerDao.wrapComponent(
						LayerLock.wrap(p1)), 
				BorderLayout.CENTER);
		JButton saveButton = null;
		JButton cancelButton = null;
		JPanel p2 = null;
		Container cp = this.getContentPane();
		// When LayerLock is not unlocked only Cancel is offered, so save cannot be triggered from
		// this dialog's buttons.
		if(LayerLock.isUnlocked())
		{
			saveButton = new JButton(translations.getString("button.save"));
			saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			saveButton.addActionListener(saveListener);
			cancelButton = new JButton(translations.getString("button.cancel"));
			cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			cancelButton.addActionListener(cancelListener);
			p2 = CustomerDao.createButtonPanel(saveButton, cancelButton);
		}
		else
		{
			cancelButton = new JButton(translations.getString("button.cancel"));
			cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
			cancelButton.addActionListener(cancelListener);	
			p2 = CustomerDao.createButtonPanel(cancelButton);
		}
		cp.add(p2, BorderLayout.SOUTH);
		this.pack();
		idField.requestFocusInWindow();
		// restore the stored size, otherwise fit the packed size to the screen
		if (width > 0 && height > 0) 
		{
			setSize(width, height);
		}
		else
		{
			width = this.getWidth();
			height = this.getHeight();
			// For example, a packed 1400 x 900 dialog on a 1366 x 768 screen becomes 1346 x 738.
			if(width > (Toolkit.getDefaultToolkit().getScreenSize().width - 20))
			{
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if(height > (Toolkit.getDefaultToolkit().getScreenSize().height - 30))
			{
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			this.setBounds(0, 0, width, height);
		}
		this.setResizable(true);
		// setLocationRelativeTo on the next statement then centres the dialog over the owner,
		// replacing this position.
		this.setLocation(
				owner.getToolkit().getScreenSize().width / 2 - 
				owner.getWidth() / 2, 
				owner.getToolkit().getScreenSize().height / 2 - 
				owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		this.setVisible(true);
	}

	public boolean isConfirmed() 
	{
		return confirmed;
	}
	
	/**
	 * Copies the form into the item, refuses a duplicate, then updates or inserts on one
	 * connection and commits; only a successful commit sets confirmed and closes the dialog.
	 */
	final void save() 
	{
		// Either an id or a description is required; text made only of blanks counts as empty
		// because both are trimmed.
		if(descriptionArea.getText().trim().length() == 0 &&
				idField.getText().trim().length() == 0)
		{
			String[] message = { 
					translations.getString("itemFrame.idDescriptionRequired")};
			AccountDao.showDialog(owner, 
					translations.getString("itemFrame.item"), 
					translations.getString("itemFrame.item"), 
					message, null);						
			confirmed = false;
			return;
		}
		// Saved before the item is touched; the catch below restores it.
		long previousId = item.getId();
		try 
		{
			// The item is changed before the duplicate check, so a rejected save still leaves the
			// form's values in this Receipt2 instance.
			item.setInputId(idField.getText().trim());
			item.setBrand(brandField.getText().trim());
			item.setDescription(descriptionArea.getText().trim());
			item.setSpec(specField.getText().trim());
			item.setUnit(unitField.getText().trim());
			item.setPrice(priceField.getText().trim());
			item.setCategoryIds(selectedIds);
			try (Connection c = AppHelpers.openDatabase())
			{
			// An id of -1 marks an item not yet stored, which gets a new id from the ITEM counter
			// and is inserted; any other id is updated in place.
			if(item.getId() != -1) 
			{
				boolean duplicate = false;
				// Duplicates are judged by toString equality; the item's own row, found by id, is
				// skipped, so saving unchanged values is not counted as a duplicate.
				for(Receipt2 receipt : (ArrayList<Receipt2>) mainFrame.items) 
				{
					if(receipt.getId() == item.getId()) 
					{
						continue;
					}
					if(receipt.toString().equals(item.toString()))
					{
						duplicate = true;
						break;
					}
				}
				if(duplicate) 
				{
					String[] message = { 
						translations.getString("ccFrame.duplicateRecord")};
					AccountDao.showDialog(owner, 
						translations.getString("itemFrame.item"), 
						translations.getString("itemFrame.item"), 
						message, null);						
					// Returning here leaves the try-with-resources, which closes the connection
					// without a commit.
					return;
				}
				new ItemDao().update(c, item);
			}
			else 
			{
				boolean duplicate = false;
				if(mainFrame.items != null)
				{
					for(Receipt2 receipt : (ArrayList<Receipt2>) mainFrame.items)
					{
						if(receipt.toString().equals(item.toString()))
						{
							duplicate = true;
							break;
						}
					}					
				}
				if(duplicate) 
				{
					String[] message = { 
						translations.getString("ccFrame.duplicateRecord")};
					AccountDao.showDialog(owner, 
						translations.getString("itemFrame.item"), 
						translations.getString("itemFrame.item"), 
						message, null);						
					return;
				}
				item.setId(AppHelpers.fetchLongValue(c, "ITEM"));
				item.save(c);
			}
			// confirmed, the size save and dispose follow only once the commit has succeeded.
			c.commit();
			confirmed = true;
			saveWindowSize();
			this.dispose();
			}
		} catch (SQLException | DatabaseException e) {
			e.printStackTrace();
			// A new item gets its id back, so the next save inserts it again instead of updating.
			item.setId(previousId);
			// String.valueOf keeps a null exception message from failing; it is shown as "null".
			AccountDao.showDialog(owner, 
					translations.getString("itemFrame.item"), 
					translations.getString("itemFrame.item"), 
					new String[] { String.valueOf(e.getMessage()) }, null);
		}
	}
	
	/**
	 * Stores the current size under ITEM_EDIT, which showDialog reads back the next time the
	 * dialog opens.
	 */
	final void saveWindowSize() 
	{
		ReceiptUtils.saveWindowWidth("ITEM_EDIT", getWidth());
		ReceiptUtils.saveWindowHeight("ITEM_EDIT", getHeight());
	}	
}
