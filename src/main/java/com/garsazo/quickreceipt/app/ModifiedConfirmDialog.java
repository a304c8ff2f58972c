/*
 * Modal dialog that offers two choices for the owner's document: reload it through the owner's
 * reopen, or keep it as a new copy through saveAsCopy. Each button's listener calls the matching
 * method here, which acts on the owner frame and then disposes the dialog; Escape disposes it
 * without doing either. The owner must be a BaseDocumentFrame, since both actions cast it to that
 * type.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class ModifiedConfirmDialog extends JDialog {
	private JFrame owner = null;

	private Localizer messages = null;

	private ActionListener reloadListener = new ReloadListener2(this);

	private ActionListener saveAsNewListener = new SaveAsNewListener(this);

	public ModifiedConfirmDialog(JFrame owner, Localizer messages) {
		super(owner, "", true);

		int noModifierKeys = 0;

		JRootPane rootPane = getRootPane();

		// Escape with no modifier keys, pressed while focus is anywhere inside the dialog, runs
		// ModifiedEscapeKeyAction.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifierKeys), "escape");

		ActionMap actionMap = rootPane.getActionMap();

		actionMap.put("escape", new ModifiedEscapeKeyAction(this));

		this.owner = owner;
		this.messages = messages;
	}

	public final void showDialog() {
		setTitle(this.messages.getString("ccFrame.isModified"));

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		JLabel jLabel = new JLabel(this.messages.getString("ccFrame.modified"));
		jLabel.setAlignmentX(2);
		panel.add(jLabel);

		getContentPane().add(panel, "Center");

		JButton button1 = new JButton(this.messages.getString("button.reload"));
		button1.setIcon(ImageLoader.loadIcon("images/refresh16.png"));
		button1.addActionListener(this.reloadListener);

		JButton button2 = new JButton(this.messages.getString("button.saveAsNew"));
		button2.setIcon(ImageLoader.loadIcon("images/saveAs16.png"));
		button2.addActionListener(this.saveAsNewListener);

		getContentPane().add(CustomerDao.createButtonPanel(button1, button2), "South");

		pack();
		setResizable(false);

		setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2,
				this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);

		setLocationRelativeTo(this.owner);

		// Blocks until one of the two actions or Escape disposes the dialog.
		setVisible(true);
	}

	/**
	 * The owner reopens its document while this modal dialog is still open; the dialog is disposed
	 * only after reopen returns.
	 */
	final void reloadDocument() {
		((BaseDocumentFrame) this.owner).reopen();
		dispose();
	}

	/**
	 * Same order as reloadDocument: saveAsCopy runs first, then the dialog closes.
	 */
	final void saveAsNewDocument() {
		((BaseDocumentFrame) this.owner).saveAsCopy();
		dispose();
	}
}
