package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * Option dialog built on a JOptionPane with localized button labels.
 *
 * <ul>
 *   <li>Up to 3 custom buttons with icons</li>
 *   <li>Optional checkbox</li>
 *   <li>Optional radio buttons for a choice between two options</li>
 *   <li>Delete mode with a colored delete button</li>
 *   <li>Keyboard shortcuts (ESC, Y/N for yes/no)</li>
 * </ul>
 *
 * @see JOptionPane
 */
public final class OptionDialog {

	private String title;
	private JButton firstButton;
	private JButton secondButton;
	private JFrame owner;
	private String message;
	private JButton thirdButton;

	/**
	 * Package-visible because OptionButtonAction sets its value from key bindings.
	 */
	JOptionPane optionPane;
	private JCheckBox checkBox;
	private JRadioButton firstRadio;
	private JRadioButton secondRadio;
	private boolean deleteMode;
	private String deleteLabel;

	/**
	 * Creates a dialog with three custom buttons and icons.
	 *
	 * @param owner parent frame
	 * @param message dialog message
	 * @param title dialog title
	 * @param option1Label first button text
	 * @param icon1 first button icon
	 * @param option2Label second button text
	 * @param icon2 second button icon
	 * @param option3Label third button text
	 * @param icon3 third button icon
	 */
	public OptionDialog(JFrame owner, String message, String title,
			String option1Label, ImageIcon icon1,
			String option2Label, ImageIcon icon2,
			String option3Label, ImageIcon icon3) {
		// Every constructor creates a default checkbox and radios, so isChecked and
		// getSelectedOption never meet null.
		this.checkBox = new JCheckBox();
		this.firstRadio = new JRadioButton();
		this.secondRadio = new JRadioButton();
		this.deleteMode = false;
		this.deleteLabel = "";
		
		this.init(owner, message, title);
		this.firstButton = this.createButton(option1Label, icon1, null);
		this.secondButton = this.createButton(option2Label, icon2, null);
		this.thirdButton = this.createButton(option3Label, icon3, null);
		
		JButton[] buttons = {this.firstButton, this.secondButton, this.thirdButton};
		
		// Three-button pane with the info icon. Escape maps to the third button, which show
		// reports as CANCEL_OPTION.
		this.optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
				ImageLoader.loadIcon("images/info32.png"), buttons, null);
		
		this.bindKey(KeyEvent.VK_ESCAPE, "escape", this.thirdButton);
	}

	/**
	 * Creates a dialog with two custom buttons and icons.
	 *
	 * @param owner parent frame
	 * @param message dialog message
	 * @param title dialog title
	 * @param option1Label first button text
	 * @param option2Label second button text
	 * @param icon1 first button icon
	 * @param icon2 second button icon
	 */
	public OptionDialog(JFrame owner, String message, String title, String option1Label, String option2Label,
			ImageIcon icon1, ImageIcon icon2) {
		this.checkBox = new JCheckBox();
		this.firstRadio = new JRadioButton();
		this.secondRadio = new JRadioButton();
		this.deleteMode = false;
		this.deleteLabel = "";
		
		this.init(owner, message, title);
		this.firstButton = this.createButton(option1Label, icon1, null);
		this.secondButton = this.createButton(option2Label, icon2, null);
		// In this variant Escape picks the first button, as YES.
		this.createPane(message, this.firstButton);
	}

	/**
	 * Creates a dialog with two options and custom listeners.
	 *
	 * @param owner parent frame
	 * @param message dialog message
	 * @param title dialog title
	 * @param option1Label first button text
	 * @param option2Label second button text
	 * @param icon1 first button icon
	 * @param icon2 second button icon
	 * @param listener1 first button action listener
	 * @param listener2 second button action listener
	 */
	public OptionDialog(JFrame owner, String message, String title, String option1Label, String option2Label,
			ImageIcon icon1, ImageIcon icon2, ActionListener listener1, ActionListener listener2) {
		this.checkBox = new JCheckBox();
		this.firstRadio = new JRadioButton();
		this.secondRadio = new JRadioButton();
		this.deleteMode = false;
		this.deleteLabel = "";
		
		this.init(owner, message, title);
		this.firstButton = this.createButton(option1Label, icon1, listener1);
		this.secondButton = this.createButton(option2Label, icon2, listener2);
		// Here Escape picks the second button. Key presses set the pane value directly, so
		// listener1 and listener2 run only on real clicks.
		this.createPane(message, this.secondButton);
	}

	/**
	 * Creates a Yes/No dialog with a checkbox.
	 *
	 * @param owner parent frame
	 * @param resources localizer
	 * @param message dialog message
	 * @param title dialog title
	 * @param checkboxLabel checkbox text
	 */
	public OptionDialog(JFrame owner, Localizer resources, String message, String title, String checkboxLabel) {
		this.checkBox = new JCheckBox();
		this.firstRadio = new JRadioButton();
		this.secondRadio = new JRadioButton();
		this.deleteMode = false;
		this.deleteLabel = "";
		
		this.init(owner, message, title);
		// Replaces the default checkbox with one that starts ticked.
		this.checkBox = new JCheckBox(checkboxLabel, true);
		this.createYesNoButtons(resources, true);
		this.createPane(new Object[] {message, this.checkBox}, this.secondButton);
	}

	/**
	 * Creates a Yes/No dialog with radio button options.
	 *
	 * @param owner parent frame
	 * @param resources localizer
	 * @param message dialog message
	 * @param title dialog title
	 * @param radioOption1 first radio option label
	 * @param radioOption2 second radio option label
	 */
	public OptionDialog(JFrame owner, Localizer resources, String message, String title, String radioOption1,
			String radioOption2) {
		this.checkBox = new JCheckBox();
		this.firstRadio = new JRadioButton();
		this.secondRadio = new JRadioButton();
		this.deleteMode = false;
		this.deleteLabel = "";
		
		this.init(owner, message, title);
		this.firstRadio = new JRadioButton(radioOption1);
		this.secondRadio = new JRadioButton(radioOption2);
		ButtonGroup group = new ButtonGroup();
		group.add(this.firstRadio);
		group.add(this.secondRadio);
		// The first radio starts selected, so getSelectedOption returns NO_OPTION unless the user
		// changes it.
		this.firstRadio.setSelected(true);
		this.createYesNoButtons(resources, true);
		this.createPane(new Object[] {message, this.firstRadio, this.secondRadio}, this.secondButton);
	}

	/**
	 * Creates a simple Yes/No dialog.
	 *
	 * @param owner parent frame
	 * @param resources localizer
	 * @param message dialog message
	 * @param title dialog title
	 */
	public OptionDialog(JFrame owner, Localizer resources, String message, String title) {
		this.checkBox = new JCheckBox();
		this.firstRadio = new JRadioButton();
		this.secondRadio = new JRadioButton();
		this.deleteMode = false;
		this.deleteLabel = "";
		
		this.init(owner, message, title);
		this.createYesNoButtons(resources, false);
		// No mnemonics here, but createPane still binds the plain Y and N keys.
		this.createPane(message, this.secondButton);
	}

	/**
	 * Enables delete mode.
	 */
	public final void enableDelete() {
		this.deleteMode = true;
	}

	/**
	 * Enables delete mode with custom delete button text.
	 *
	 * @param deleteLabel text for the delete button
	 */
	public final void enableDelete(String deleteLabel) {
		this.deleteLabel = deleteLabel;
		this.deleteMode = true;
	}

	private void init(JFrame owner, String message, String title) {
		this.owner = owner;
		this.message = message;
		this.title = title;
	}

	private JButton createButton(String label, ImageIcon icon, ActionListener listener) {
		JButton button = new JButton(label);
		if (icon != null) {
			button.setIcon(icon);
		}
		if (listener != null) {
			button.addActionListener(listener);
		}
		// Each button stores itself as the pane value, which closes the dialog; show maps that
		// value back to an option.
		button.addActionListener(e -> this.optionPane.setValue(button));
		sizeButton(button);
		return button;
	}

	private static void sizeButton(JButton button) {
		if (button == null) return;
		
		// enforce a minimum button size of 80 x 26 on top of the preferred size
		button.setPreferredSize(null);
		Dimension pref = button.getPreferredSize();
		
		int defaultMinWidth = 80;
		int defaultMinHeight = 26;
		
		int width = Math.max(pref.width, defaultMinWidth);
		int height = Math.max(pref.height, defaultMinHeight);
		
		button.setPreferredSize(new Dimension(width, height));
	}

	private void createYesNoButtons(Localizer resources, boolean mnemonic) {
		// With no localizer, the labels fall back to English.
		String yesText = resources != null ? resources.getString("button.yes") : "Yes";
		String noText = resources != null ? resources.getString("button.no") : "No";
		
		this.firstButton = new JButton(yesText);
		if (mnemonic) {
			this.firstButton.setMnemonic(KeyEvent.VK_Y);
		}
		this.firstButton.addActionListener(e -> this.optionPane.setValue(this.firstButton));
		this.firstButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		
		this.secondButton = new JButton(noText);
		if (mnemonic) {
			this.secondButton.setMnemonic(KeyEvent.VK_N);
		}
		this.secondButton.addActionListener(e -> this.optionPane.setValue(this.secondButton));
		this.secondButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		
		sizeButton(this.firstButton);
		sizeButton(this.secondButton);
	}

	/**
	 * The given button receives the Escape key. Y and N always map to the first and second
	 * buttons.
	 */
	private void createPane(Object message, JButton defaultButton) {
		this.optionPane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION,
				ImageLoader.loadIcon("images/help32.png"),
				new JButton[]{this.firstButton, this.secondButton}, null);
		
		this.bindKey(KeyEvent.VK_ESCAPE, "escape", defaultButton);
		this.bindKey(KeyEvent.VK_Y, "yes", this.firstButton);
		this.bindKey(KeyEvent.VK_N, "no", this.secondButton);
	}

	/**
	 * Binding the same key again replaces the earlier action.
	 */
	private void bindKey(int keyCode, String actionKey, JButton button) {
		InputMap inputMap = this.optionPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = this.optionPane.getActionMap();
		inputMap.put(KeyStroke.getKeyStroke(keyCode, 0), actionKey);
		actionMap.put(actionKey, new OptionButtonAction(this, button));
	}

	/**
	 * Shows the dialog and returns selected option.
	 *
	 * @return the selected option
	 */
	public final int show() {
		// Returned whenever the pane value matches no button, for example null.
		int returnValue = JOptionPane.YES_OPTION;
		// Icons are cleared on every show, so the icons passed to the constructors never appear in
		// the dialog.
		this.firstButton.setIcon(null);
		this.secondButton.setIcon(null);

		if (this.deleteMode) {
			// In delete mode the second button, Cancel, gets the initial focus.
			this.optionPane.setInitialValue(this.secondButton);
			Localizer localizer = new Localizer();

			if (this.deleteLabel != null && !this.deleteLabel.isEmpty()) {
				this.firstButton.setText(this.deleteLabel);
			} else {
				this.firstButton.setText(localizer.getString("ccFrame.delete"));
			}
			this.firstButton.setForeground(AppHelpers.redColor);

			this.secondButton.setText(localizer.getString("button.cancel"));
			// Resized again because the label text has just changed.
			sizeButton(this.firstButton);
			sizeButton(this.secondButton);
		}

		JDialog dialog = this.optionPane.createDialog(this.owner, this.title);

		if (this.deleteMode) {
			// Enter triggers the third button if one exists, otherwise Cancel, so Enter never
			// picks delete.
			JButton defaultButton = this.thirdButton != null ? this.thirdButton : this.secondButton;
			dialog.getRootPane().setDefaultButton(defaultButton);
		}

		// The window close button does nothing; the dialog closes only through a button or a key
		// binding.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.setVisible(true);
		dialog.dispose();

		Object value = this.optionPane.getValue();
		// Buttons are compared by identity, not by label.
		if (value == this.firstButton) {
			returnValue = JOptionPane.YES_OPTION;
		} else if (value == this.secondButton) {
			returnValue = JOptionPane.NO_OPTION;
		} else if (value == this.thirdButton) {
			returnValue = JOptionPane.CANCEL_OPTION;
		}
		return returnValue;
	}

	/**
	 * Returns the state of the checkbox (if enabled).
	 *
	 * @return true if checkbox is selected
	 */
	public final boolean isChecked() {
		return this.checkBox.isSelected();
	}

	/**
	 * Returns the selected radio button option.
	 *
	 * @return 2 if the second radio button is selected, otherwise 1
	 */
	public final int getSelectedOption() {
		// JOptionPane.CANCEL_OPTION is 2 and NO_OPTION is 1, which matches the documented return
		// values.
		return this.secondRadio.isSelected() ? JOptionPane.CANCEL_OPTION : JOptionPane.NO_OPTION;
	}
}
