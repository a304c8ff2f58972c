/*
 * Modal window listing sales persons. The constructor binds Escape to close. showSalesList opens a
 * database connection and loads all SelectableOption records into a SalesPanel. It then lays out
 * the button strip, the list and a close button, sizes the window to fit the screen, and blocks
 * while visible. The connection is closed in the finally block once the dialog is dismissed; a
 * DatabaseException while loading is only printed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * 
 * Manage sales person list
 */
public final class SalesListDialog
		extends JDialog
{
	/**
	 * Package-visible bundle that SalesPanel and its listeners read for all their texts.
	 */
	Localizer				bundle;
	private JFrame			parent;
	private ActionListener	closeListener;

	public SalesListDialog(
			JFrame parent,
			Localizer strings)
	{
		super(parent, "", true);

		// Create an action map for ESC key
		InputMap inputMap;
		JRootPane rootPane;
		ActionMap actionMap;

		rootPane = getRootPane();
		inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CloseDialogAction(this));

		closeListener = new CloseDialogListener(this);
		this.parent = parent;
		this.bundle = strings;
	}

	public final void showSalesList()
	{
		Connection connection = null;

		try
		{
			// The connection stays open until setVisible returns, that is, until the dialog is
			// closed.
			connection = AppHelpers.openDatabase();

			setTitle(bundle.getString("salesFrame.salesList"));
			setJMenuBar(CustomerDao.createHelpMenuBar(bundle, 
					"https://www.vendor.example/quick-receipt/support/kb/sales-person-list/",
					"https://www.vendor.example/quick-receipt/support/chi/%e9%8a%b7%e5%94%ae%e4%ba%ba%e5%93%a1%e5%88%97%e8%a1%a8/",
					"https://www.vendor.example/quick-receipt/support/s_chi/%e9%94%80%e5%94%ae%e4%ba%ba%e5%91%98%e5%88%97%e8%a1%a8/"));

			// loadAll with false yields the list that SalesPanel keeps as its sales field.
			SalesPanel panel = new SalesPanel(this, parent, SelectableOption.loadAll(connection, false));
			getContentPane().add(panel.createButtonPanel(), BorderLayout.NORTH);
			getContentPane().add(panel.createListPanel(), BorderLayout.CENTER);

			// Panel for the close button
			SalesListDialog dialog = this;
			JButton button1 = new JButton(dialog.bundle.getString("button.close"));
			button1.setIcon(ImageLoader.loadIcon("images/ok16.png"));
			button1.addActionListener(dialog.closeListener);
			getContentPane().add(CustomerDao.createButtonPanel(button1), BorderLayout.SOUTH);

			pack();

			// Limit the size to the screen
			int width = getWidth();
			int height = getHeight();

			// The packed size is capped at the screen width minus 20 and the height minus 30: on a
			// 1920 by 1080 screen, a packed 2000 by 1200 window becomes 1900 by 1050, while
			// smaller sizes are kept.
			if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
			{
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
			{
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			setBounds(0, 0, width, height);
			setResizable(true);

			setLocation(parent.getToolkit().getScreenSize().width / 2 - parent.getWidth() / 2, parent.getToolkit().getScreenSize().height / 2 - parent.getHeight() / 2);
			setLocationRelativeTo(parent);

			// The dialog is modal, so the finally block below runs only after it is disposed.
			setVisible(true);
		}
		catch (DatabaseException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (connection != null)
			{
				try
				{
					connection.close();
				}
				catch (SQLException ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
}
