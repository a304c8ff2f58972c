/*
 * Collects the settings for a new workspace in a modal dialog: a name, one of three start options
 * (clean, a copy of an existing workspace, or connecting to a folder that need not be empty), a
 * folder and, on Windows, a shortcut choice. Callers construct the dialog, call buildLayout and
 * then read the getters. Because the dialog is modal, buildLayout blocks in setVisible until a
 * listener disposes it. The save listener validates the widgets and copies their values into the
 * package-private result fields before disposing. The cancel listener disposes with confirmed
 * false and leaves the result fields at their defaults.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FileChooserAction;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.VectorComboBox;
import com.garsazo.quickreceipt.support.WrapLayout;

final class AddWorkspaceDialog extends JDialog {

	JFrame owner;

	Localizer translator;

	/**
	 * Starts false in the constructor; only the save listener sets it true, and only after all of
	 * its checks pass.
	 */
	boolean confirmed;

	/**
	 * These result fields keep their defaults until the save listener copies the trimmed widget
	 * values into them, so they mean something only when confirmed is true.
	 */
	String workspaceName = "";

	String workspaceLocation = "";

	boolean cleanStart = false;

	boolean connectOnly = false;

	boolean createShortcut = false;

	/**
	 * Read from the combo on save whatever option is chosen, so it is filled in even for a clean
	 * or connect start.
	 */
	Workspace selectedDatabase = null;

	boolean copyDocuments = false;

	JTextField nameField;

	JTextField locationField;

	JRadioButton connectOption;

	JRadioButton cleanOption;

	JRadioButton copyOption;

	JCheckBox copyDocumentsBox;

	VectorComboBox databaseCombo;

	/**
	 * Created up front so the save listener can call isSelected on every platform. Off Windows
	 * this box is never added to the layout, so the user cannot check it.
	 */
	JCheckBox shortcutBox = new JCheckBox();

	/**
	 * Field initialisers run before the constructor body, so these listeners capture this dialog
	 * before owner and translator are set. They read those fields only when clicked.
	 */
	private ActionListener saveListener = new AddWorkspaceSaveListener(this);

	private ActionListener cancelListener = new AddWorkspaceCancelListener(this);

	/**
	 * Used as the parent of the folder chooser that the Browse button opens.
	 */
	private WorkspaceDialog parentDialog;

	/**
	 * Must run after construction because it reads translator and owner. It ends with
	 * setVisible(true), which blocks on this modal dialog until a listener disposes it.
	 */
	public final void buildLayout() {

		setTitle(translator.getString("workspaceFrame.add"));
		// Tip label shared with the option listeners, which replace its text when an option is
		// chosen. It starts as two spaces, so it takes up a row before any tip is set.
		JLabel emptyFolder = new JLabel("  ");
		JPanel addPanel = new JPanel(new WrapLayout());

		addPanel.add(new JLabel(translator.getString("workspaceFrame.name") + " : "));
		nameField = new JTextField(20);
		addPanel.add(nameField);
		// The group keeps at most one of the three options selected. None is selected at first,
		// and the save listener rejects that state.
		ButtonGroup group = new ButtonGroup();
		connectOption = new JRadioButton(translator.getString("workspaceFrame.connectWorkspace"));
		cleanOption = new JRadioButton(
				translator.getString("workspaceFrame.startWith") + " " + translator.getString("workspaceFrame.cleanWorkspace"));
		copyOption = new JRadioButton(translator.getString("workspaceFrame.copyWorkspace"));
		copyDocumentsBox = new JCheckBox(translator.getString("workspaceFrame.copyDocuments"));
		connectOption.addActionListener(new ConnectOptionListener(this, emptyFolder));
		cleanOption.addActionListener(new CleanOptionListener(this, emptyFolder));
		copyOption.addActionListener(new EmptyFolderTipListener(this, emptyFolder));
		// Disabled at first; the clean and connect listeners keep it cleared and disabled.
		copyDocumentsBox.setEnabled(false);
		group.add(connectOption);
		group.add(cleanOption);
		group.add(copyOption);
		JPanel cleanPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		cleanPanel.add(cleanOption);
		addPanel.add(new JLabel(translator.getString("workspaceFrame.workspace") + " : "));
		addPanel.add(cleanPanel);
		addPanel.add(new JLabel(""));
		JPanel copyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		copyPanel.add(copyOption);
		// Lists a copy of the workspaces held by MainLauncher.dbSettings, in that order. It stays
		// disabled until an option listener enables it.
		databaseCombo = new VectorComboBox(new Vector<Workspace>(MainLauncher.dbSettings.getWorkspaces()));
		databaseCombo.setEnabled(false);
		Dimension prefSize = databaseCombo.getPreferredSize();
		// Fixes the width at 186 pixels while keeping the combo's natural height.
		databaseCombo.setPreferredSize(new Dimension(186, prefSize.height));
		int idx = prefSize.width;
		copyPanel.add(databaseCombo);
		addPanel.add(copyPanel);
		addPanel.add(new JLabel(""));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		panel.add(copyDocumentsBox);
		addPanel.add(panel);
		addPanel.add(new JLabel(""));
		JPanel connectPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		connectPanel.add(connectOption);
		addPanel.add(connectPanel);
		addPanel.add(new JLabel(translator.getString("workspaceFrame.location") + " : "));
		locationField = new JTextField(20);
		JPanel locationPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
		// Not editable, so the location can only come from the Browse chooser, whose callback
		// fills it after the empty-folder check.
		locationField.setEditable(false);
		locationPanel.add(locationField);
		JButton selectImg = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		selectImg.setToolTipText(translator.getString("tip.clickToOpen"));
		selectImg.setText(translator.getString("button.browse"));
		selectImg.setSize(20, 20);
		selectImg.setMargin(new Insets(0, 5, 0, 5));
		selectImg.setBorderPainted(true);
		// The callback receives the chosen folder. A rejected folder shows a message and leaves
		// the field's previous text in place.
		selectImg.addActionListener(
				new FileChooserAction(parentDialog, translator, null, translator.getString("workspaceFrame.workspace"), "",
						(selectedFolder) -> {
							// a new or copied workspace needs an empty folder
							if (!FileUtil.isEmptyDirectory(selectedFolder) && !connectOption.isSelected()) {
								String[] message = { translator.getString("workspaceFrame.notEmptyFolder") };
								AccountDao.showDialog(owner, translator.getString("workspaceFrame.workspace"),
										translator.getString("workspaceFrame.workspace"), message, null);
								return;
							}
							locationField.setText(selectedFolder.getAbsolutePath());
						}, 0, true));
		locationPanel.add(selectImg);
		addPanel.add(locationPanel);
		addPanel.add(new JLabel(""));
		addPanel.add(emptyFolder);
		// The shortcut row exists only on Windows, where a visible checkbox replaces the
		// unattached default one.
		if (ReceiptUtils.isWindows()) {
			addPanel.add(new JLabel(translator.getString("workspaceFrame.shortcut") + " : "));
			shortcutBox = new JCheckBox(translator.getString("workspaceFrame.createShortcut"));
			shortcutBox.setToolTipText(translator.getString("workspaceFrame.createShortcutTips"));
			addPanel.add(shortcutBox);
		}
		getContentPane().add(CustomerDao.wrapComponent(addPanel), BorderLayout.CENTER);
		Container saveContentPane = getContentPane();
		AddWorkspaceDialog addWorkspaceDialog = this;
		JButton saveButton = new JButton(addWorkspaceDialog.translator.getString("button.save"));
		saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		saveButton.addActionListener(addWorkspaceDialog.saveListener);
		JButton cancelButton = new JButton(addWorkspaceDialog.translator.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(addWorkspaceDialog.cancelListener);
		saveContentPane.add(CustomerDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
		pack();
		setResizable(false);
		// Places the dialog using the owner's size measured against the screen;
		// setLocationRelativeTo then centres it on the owner.
		setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
				owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public final boolean isConfirmed() {
		return confirmed;
	}

	public final String getWorkspaceName() {
		return workspaceName;
	}

	public final String getWorkspaceLocation() {
		return workspaceLocation;
	}

	public final boolean isCleanStart() {
		return cleanStart;
	}

	public final boolean isConnectOnly() {
		return connectOnly;
	}

	public final Workspace getDatabase() {
		return selectedDatabase;
	}

	public final boolean isCopyDocuments() {
		return copyDocuments;
	}

	AddWorkspaceDialog(WorkspaceDialog workspaceDialog, JFrame owner, Localizer translator) {

		// Modal, so setVisible in buildLayout blocks the caller. The empty title is replaced in
		// buildLayout.
		super(owner, "", true);
		this.parentDialog = workspaceDialog;
		JRootPane root = getRootPane();
		// Escape pressed anywhere in the dialog runs CancelWorkspaceAction through the root pane's
		// input and action maps.
		root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		root.getActionMap().put("escape", new CancelWorkspaceAction(this));
		confirmed = false;
		this.owner = owner;
		this.translator = translator;
	}

	public final boolean isCreateShortcut() {
		return createShortcut;
	}
}
