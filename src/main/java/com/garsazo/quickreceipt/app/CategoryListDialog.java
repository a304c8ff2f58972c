/*
 * Modal dialog that lists the stored categories. showCategoryList() opens a database connection,
 * loads every category through Category.loadAll, and hands the list to a CategoryPanel that
 * supplies the toolbar and list area. It then adds a close button, sizes the window and shows it.
 * Because the dialog is modal, setVisible blocks, so the connection stays open until the user
 * closes the dialog and is closed afterwards. Escape and the close button both dispose the dialog.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.CustomerDao;

/**
 * The window that lists all of the categories that have been created.
 */
public final class CategoryListDialog extends javax.swing.JDialog {
	// Instance fields
	private javax.swing.JFrame frame;
	Localizer bundle;//resource bundle
	private java.awt.event.ActionListener closeListener;

	// Constructor
	public CategoryListDialog(javax.swing.JFrame owner, Localizer resources) {
		super(owner, "", true);
		
		// Close the dialog when ESC is pressed.
		{
			javax.swing.JRootPane rootPane = getRootPane();
			javax.swing.InputMap  inputMap = rootPane.getInputMap( javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
			inputMap.put( javax.swing.KeyStroke.getKeyStroke( java.awt.event.KeyEvent.VK_ESCAPE, 0 ),"escape");

			javax.swing.ActionMap actionMap = rootPane.getActionMap();
			actionMap.put( "escape", new CategoryListEscapeAction(this) );
		}
		
		this.closeListener = new CategoryListCloseListener(this);
		this.frame = owner;
		this.bundle = resources;
	}
	
	public final void showCategoryList() {
		java.sql.Connection con = null;
		try {
			con = AppHelpers.openDatabase();
			String title = this.bundle.getString("categoryFrame.categoryList");
			setTitle(title);
			// Toolbar panel
			final CategoryPanel categoryPanel = new CategoryPanel(this,frame, Category.loadAll(con));
			getContentPane().add( categoryPanel.buildToolbar(), "North");
			getContentPane().add( categoryPanel.buildListPane(), "Center");
			java.awt.Container contentPane = getContentPane();
			// button panel
			javax.swing.JButton closeButton = new javax.swing.JButton( this.bundle.getString("button.close") );
			closeButton.setIcon( ImageLoader.loadIcon("images/ok16.png") );
			closeButton.addActionListener( this.closeListener );
			contentPane.add(
				CustomerDao.createButtonPanel(closeButton), "South" );
			pack();
			// Clamp the packed size to the screen minus 20 px in width and 30 px in height; on a
			// 1366-wide screen, a packed width of 1500 becomes 1346.
			int frameWidth = getWidth();
			int frameHeight = getHeight();
			if (frameWidth > java.awt.Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				frameWidth = java.awt.Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (frameHeight > java.awt.Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				frameHeight = java.awt.Toolkit.getDefaultToolkit().getScreenSize().height -30;
			}
			// Position 0,0 is replaced by the centring calls below.
			setBounds(0, 0, frameWidth, frameHeight);
			setResizable(true);
			setLocation(frame.getToolkit().getScreenSize().width/2 - frame.getWidth()/2,
					frame.getToolkit().getScreenSize().height/2 - frame.getHeight()/2);
			setLocationRelativeTo( frame );
			// Modal, so this returns only after the dialog is disposed.
			setVisible( true );
			// Close connection to database
			con.close();
		} catch (java.sql.SQLException e) {
			// A failure before setVisible leaves the dialog unshown; only the stack trace is
			// printed.
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				try {
					// No effect if the connection was already closed above
					con.close();
				} catch (java.sql.SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
