/*
 * Modal dialog for typing one category name, prefilled with a given value. The constructor binds
 * Escape to CancelAction3 and creates the save and cancel listeners. display() then builds the
 * name row and buttons and shows the window, blocking until the dialog is disposed. Save runs
 * save(), which refuses a blank name and otherwise stores the trimmed text, sets confirmed and
 * disposes. Once display() returns, callers read isConfirmed() and getCategoryName().
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JLabel;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Dialog for entering or editing a category name
 */
final class CategoryEditDialog extends javax.swing.JDialog {
	// Instance fields
	private	javax.swing.JFrame		  frame;
	private Localizer 			  bundle;//resource bundle
	/**
	 * Package-visible so the save and cancel listeners can set it directly; starts false.
	 */
	boolean						  confirmed;
	private	java.awt.event.ActionListener saveListener;
	private	java.awt.event.ActionListener cancelListener;
	/**
	 * Holds the initial text for the field and, after a successful save, the trimmed entry.
	 */
	private String 				  categoryName; 
	private JTextField nameField;
	
	public CategoryEditDialog(CategoryListDialog owner, javax.swing.JFrame parent, Localizer resources) {
		// Starts with an empty name, for creating a new category.
		this(owner, parent, resources, "");
	}
	// Constructor
	public CategoryEditDialog(CategoryListDialog owner, javax.swing.JFrame parent, Localizer resources, String name) {
		// Modal (third argument true), so setVisible in display() blocks the caller.
		super(parent, "", true);
		// Close the dialog when ESC is pressed.
		{
			javax.swing.JRootPane   rootPane = getRootPane();
			javax.swing.InputMap  inputMap = rootPane.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			inputMap.put(javax.swing.KeyStroke.getKeyStroke(
			java.awt.event.KeyEvent.VK_ESCAPE, 0), "escape");
		
			javax.swing.ActionMap actionMap = rootPane.getActionMap();
			actionMap.put("escape", new com.garsazo.quickreceipt.app.CancelAction3(this));
		}
		this.confirmed 		= false;
		this.saveListener 	= new com.garsazo.quickreceipt.app.CategorySaveListener(this);
		this.cancelListener = new com.garsazo.quickreceipt.app.CategoryCancelListener(this);	
		this.frame = parent;
		this.bundle = resources;
		this.categoryName = name;
	}		
	
	public final void display(){	
		String catTitle = this.bundle.getString("categoryFrame.categoryList"); 		
		setTitle(catTitle);
		java.awt.Container contentPane = getContentPane();
		javax.swing.JPanel namePanel = new javax.swing.JPanel(new WrapLayout());		
		namePanel.add(new JLabel(this.bundle.getString("categoryFrame.category") + " : "));
		// The field is created here rather than in the constructor, so save() relies on display()
		// having run first.
		this.nameField = new JTextField(20);		
		this.nameField.setText(this.categoryName);		
		namePanel.add(this.nameField);
		contentPane.add(CustomerDao.wrapComponent(namePanel),"Center");
		
		javax.swing.JButton saveButton = new javax.swing.JButton(this.bundle.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(this.saveListener);
		javax.swing.JButton cancelButton =
		new javax.swing.JButton(this.bundle.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(this.cancelListener);
		contentPane.add(
		CustomerDao.createButtonPanel(saveButton,cancelButton), "South");
		pack();
		setResizable(false);
		// The setLocationRelativeTo call that follows decides the final position, centring the
		// dialog on the frame.
		setLocation(frame.getToolkit().getScreenSize().width/2 - frame.getWidth()/2,
		frame.getToolkit().getScreenSize().height/2 - frame.getHeight()/2);
		setLocationRelativeTo(frame);
		// Returns only once the dialog has been disposed.
		setVisible(true);
	}
	
	public final boolean isConfirmed() {
		return this.confirmed;
	}
	
	final void save(){
		// Validates the entered name and closes the dialog
		if(this.nameField.getText().trim().length() == 0){				
			// A name of only spaces trims to empty, so "   " is refused; the same localized text
			// serves as message, title and the single button label.
			String[] options =	{ this.bundle.getString("categoryFrame.categoryRequired") };		
			AccountDao.showDialog(this.frame,
		
			this.bundle.getString("categoryFrame.categoryRequired"),
			this.bundle.getString("categoryFrame.categoryRequired"),
			options,
			null );
			// No dispose here, so the dialog stays open for another try.
			this.confirmed = false;
		}else{
			try{
				// Example: "  Food " is stored as "Food".
				this.categoryName = this.nameField.getText().trim();
				this.confirmed = true;
				dispose();
		   }catch(Exception returnError){
			   returnError.printStackTrace();
		   }
		}
	}	
	
	public final String getCategoryName(){
		return this.categoryName;
	}
}
