/*
 * Modal dialog for entering one sales person's name and default flag, used both to add a record
 * (from a blank SelectableOption) and to edit one. The constructor copies the item's values into
 * fields. showDialog builds the form and blocks until the dialog is disposed. Save or cancel,
 * through the buttons or the Escape key, set the saved flag. Callers then read isSaved,
 * getSalesName and isDefault; the item passed in is not changed here.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * 
 * Edit sales person record
 */
final class SalesEditDialog
		extends JDialog
{
	private JFrame				frame;
	private Localizer			bundle;

	/**
	 * Package-visible so the cancel listener and the Escape action can clear it; it stays false
	 * unless save accepts the input.
	 */
	boolean						saved;
	/**
	 * Holds the trimmed name after a successful save; before that, the name of the item given to
	 * the constructor.
	 */
	private String				salesName;
	private JTextField			nameField;
	private JCheckBox			defaultBox;
	private boolean				defaultSelected;

	/**
	 * Field initializers run before the constructor body, so both listeners exist when showDialog
	 * attaches them.
	 */
	private ActionListener	saveListener		= new SaveSalesListener(this);
	private ActionListener	cancelListener		= new CancelSalesListener(this);

	public final void showDialog()
	{
		setTitle(bundle.getString("salesFrame.salesList"));

		final JPanel panel1 = new JPanel(new WrapLayout());
		panel1.add(new JLabel(bundle.getString("salesFrame.sales") + " : "));
		// The text field and checkbox are created here, so save must not run before showDialog.
		nameField = new JTextField(20);
		nameField.setText(salesName);
		panel1.add(nameField);

		// Dummy
		panel1.add(new JLabel(""));

		// Default checkbox
		defaultBox = new JCheckBox(bundle.getString("ccFrame.default"));

		if (defaultSelected)
		{
			defaultBox.setSelected(true);
		}
		panel1.add(defaultBox);

		FastScrollPane wrapper = CustomerDao.wrapComponent(panel1);
		getContentPane().add(wrapper, BorderLayout.CENTER);

		SalesEditDialog dialog = this;
		JButton button1 = new JButton(dialog.bundle.getString("button.save"));
		button1.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		button1.addActionListener(dialog.saveListener);

		final JButton button2 = new JButton(dialog.bundle.getString("button.cancel"));
		button2.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		button2.addActionListener(dialog.cancelListener);
		getContentPane().add(CustomerDao.createButtonPanel(button1, button2), BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocation(frame.getToolkit().getScreenSize().width / 2 - frame.getWidth() / 2, frame.getToolkit().getScreenSize().height / 2 - frame.getHeight() / 2);
		setLocationRelativeTo(frame);

		// On a modal dialog this call blocks until dispose, so showDialog returns only after a
		// save or cancel.
		setVisible(true);
	}

	public final boolean isSaved()
	{
		return saved;
	}

	void save()
	{
		String[] message;

		// Sales person name is required
		if (nameField.getText().trim().length() == 0)
		{
			// A blank or whitespace-only name shows the required-field message and leaves the
			// dialog open for another try.
			message = new String[1];
			message[0] = bundle.getString("salesFrame.salesRequired");
			AccountDao.showDialog(frame, bundle.getString("salesFrame.sales"), bundle.getString("salesFrame.sales"), message, null);
			saved = false;
		}
		else
		{
			try
			{
				// Values are stored before dispose so callers can read them once showDialog
				// returns.
				salesName = nameField.getText().trim();
				defaultSelected = defaultBox.isSelected();
				saved = true;
				dispose();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public final String getSalesName()
	{
		return salesName;
	}

	public final boolean isDefault()
	{
		return defaultSelected;
	}

	public SalesEditDialog(
			SalesListDialog parent,
			JFrame frame,
			Localizer strings)
	{
		this(parent, frame, strings, new SelectableOption());
	}

	SalesEditDialog(
			SalesListDialog parent,
			JFrame frame,
			Localizer strings,
			SelectableOption salesItem)
	{
		// The third argument, true, makes the dialog modal over frame.
		super(frame, "", true);

		// Create an action map for ESC key
		InputMap inputMap;
		JRootPane rootPane;
		ActionMap actionMap;

		rootPane = getRootPane();
		inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Pressing Escape anywhere inside the dialog runs CancelSalesAction, with the same effect
		// as the cancel button.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CancelSalesAction(this));

		this.saved = false;
		this.frame = frame;
		this.bundle = strings;
		this.salesName = salesItem.getName();
		this.defaultSelected = salesItem.isDefault();
	}
}
