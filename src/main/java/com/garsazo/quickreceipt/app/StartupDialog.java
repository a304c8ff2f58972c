/*
 * Modal dialog that lets the user choose how the program starts: with the last workspace, with a
 * workspace list, or with one named workspace. The constructor reads the stored choice into
 * startupMode, and buildAndShow lays out three grouped radio buttons and a workspace combo,
 * preselecting from that value. Each radio listener and the combo's item listener rewrite
 * startupMode while the dialog is open, and save writes it back to the shared settings. Escape and
 * Cancel only dispose, so the settings change only when save succeeds.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.Configuration2;
import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

public final class StartupDialog extends JDialog {
	private JFrame parentFrame;
	/**
	 * Holds the pending choice: CURRENT_MARKER, LIST_MARKER, a workspace name, or empty after the
	 * named-workspace radio is clicked until the combo changes. Listeners in this package write it
	 * directly.
	 */
	String startupMode = "";

	private Localizer messages;

	private ActionListener saveListener;
	private ActionListener cancelListener;

	/**
	 * Package-visible so the radio listeners can enable or disable it and the item listener can
	 * read its selection.
	 */
	@SuppressWarnings("rawtypes")
	JComboBox workspaceCombo;

	public StartupDialog(JFrame parent, Localizer messages) {
		// Modal, so setVisible in buildAndShow blocks the caller until the dialog is disposed.
		super(parent, "", true);
		JRootPane rootPane = this.getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Bound on the root pane for any focused descendant, so Escape closes the dialog whatever
		// control has focus.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = rootPane.getActionMap();

		actionMap.put("escape", new EscapeKeyAction(this));
		saveListener = new StartupSaveListener(this);
		cancelListener = new StartupCancelListener(this);

		parentFrame = parent;
		this.messages = messages;
		// Must be set before buildAndShow, which compares it with the markers to pick the initial
		// radio button.
		startupMode = MainLauncher.dbSettings.getStartWorkspace();
	}

	public final void buildAndShow() {
		Vector<Workspace> list = new Vector<Workspace>();
		for (Workspace workspace: MainLauncher.dbSettings.getWorkspaces()) {
			list.add(workspace);
		}
		// The combo holds the workspaces in settings order; the preselect loop below walks the
		// same order to find an index.
		workspaceCombo = new JComboBox<Workspace>(list);
		workspaceCombo.addItemListener(new StartupSelectionListener(this));

		setTitle(messages.getString("menu.startup"));

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
		JPanel messagePanel = AppHelpers.createMessagePanel("workspaceFrame.startupMesg", null);
		content.add(messagePanel);
		
		ButtonGroup group = new ButtonGroup();
		JRadioButton currentMode = new JRadioButton(messages.getString("workspaceFrame.startupLast"));
		currentMode.addActionListener(new StartupLastListener(this));
		JRadioButton listMode = new JRadioButton(messages.getString("workspaceFrame.startupList"));
		listMode.addActionListener(new StartupListListener(this));
		JRadioButton directMode = new JRadioButton(messages.getString("workspaceFrame.startupSelect"));
		directMode.addActionListener(new StartupSelectListener(this));
		
		// The current marker matches ignoring case, the list marker only exactly; any other value,
		// including an empty one, selects the named-workspace mode.
		if (startupMode.equalsIgnoreCase(Configuration2.CURRENT_MARKER)) {
			currentMode.setSelected(true);
			workspaceCombo.setEnabled(false);
		} else if (startupMode.equals(Configuration2.LIST_MARKER)) {
			listMode.setSelected(true);
			workspaceCombo.setEnabled(false);
		} else {
			directMode.setSelected(true);
			workspaceCombo.setEnabled(true);
			// select the stored workspace in the combo
			int pos = 0;
			// Counts workspaces until one has the stored name. With three workspaces and no match,
			// pos ends at 3, which fails the check below, so the combo keeps its default first
			// item.
			for (Workspace w: MainLauncher.dbSettings.getWorkspaces()) {
				if (w.getName().equals(startupMode)) {
					break;
				}
				pos++;
			}
			if (pos < workspaceCombo.getItemCount()) {
				// Moving off the first item fires StartupSelectionListener, which writes the same
				// name back into startupMode.
				workspaceCombo.setSelectedIndex(pos);
			}
		}
		// Grouping makes the three radios mutually exclusive; the listeners do not clear each
		// other's buttons.
		group.add(currentMode);
		group.add(listMode);
		group.add(directMode);
		JPanel buttonsPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
		buttonsPane.add(currentMode);
		JPanel topButtonsPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
		topButtonsPane.add(listMode);
		JPanel topEditButtonPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
		topEditButtonPane.add(directMode);
		topEditButtonPane.add(workspaceCombo);
		content.add(buttonsPane);
		content.add(topButtonsPane);
		content.add(topEditButtonPane);
		getContentPane().add(CustomerDao.wrapComponent(content),BorderLayout.CENTER);
		
		JButton saveButton = new JButton(messages.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(saveListener);
		JButton cancelButton = new JButton(messages.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		getContentPane().add(CustomerDao.createButtonPanel(saveButton, cancelButton),
				BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocation(parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.getWidth() / 2,
				parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.getHeight() / 2);

		setLocationRelativeTo(parentFrame);
		// Blocks here until dispose because the dialog is modal.
		setVisible(true);
	}

	/**
	 * Called by StartupSaveListener. It persists startupMode and closes only after save returns;
	 * if either settings call throws, the trace is printed and the dialog stays open with its
	 * choices.
	 */
	final void save() {
		try {
			MainLauncher.dbSettings.setStartWorkspace(startupMode);
			MainLauncher.dbSettings.save();
			dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
