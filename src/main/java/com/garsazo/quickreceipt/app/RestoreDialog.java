/*
 * Asks for a zip backup to restore, and records whether a usable file was chosen and confirmed.
 * The constructor only sets the owner, the strings and the Escape binding, and showDialog builds
 * the form and blocks while the dialog is open. Inside it, the browse button fills the read-only
 * path field, and the restore button runs RestoreConfirmListener. That listener calls
 * validateFile, which sets fileValid and selectedFile, and then asks for confirmation before
 * disposing. The listeners and the keep-folder checkbox listener reach back into the
 * package-private fields, so those fields are shared state between this dialog and its listeners.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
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

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FileChooserAction;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Modal dialog for choosing a zip backup to restore; callers read isFileValid, getSelectedFile and
 * isKeepExistingFolder after it closes.
 */
public final class RestoreDialog extends JDialog {
	/**
	 * Owner of the modal dialog; also the base for centering and the parent of the validation
	 * messages and of the confirmation dialog.
	 */
	JFrame parentFrame;
	Localizer strings;
	/**
	 * True only after validateFile succeeds; the escape and cancel paths set it back to false.
	 */
	boolean fileValid;
	/**
	 * Created in showDialog, so validateFile works only after the form has been built.
	 */
	private JTextField pathField;
	/**
	 * Null until the first successful validateFile.
	 */
	private String selectedFile;
	/**
	 * Created while the object is being built, before the constructor sets strings and
	 * parentFrame; this works because the listeners read those fields only when a button fires.
	 */
	private ActionListener restoreListener = new RestoreConfirmListener(this);
	private ActionListener cancelListener = new RestoreCancelListener(this);
	JCheckBox keepFolderBox;

	public final void showDialog() {
		setTitle(this.strings.getString("ccFrame.restore"));
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.PAGE_AXIS));

		String templateKey = "textMesg.restore";
		panel1.add(AppHelpers.createMessagePanel("textMesg.restore", (String[]) null));

		JPanel formPanel = new JPanel(new WrapLayout());

		JLabel pathLabel = new JLabel(this.strings.getString("ccFrame.restoreFrom") + " : ");
		formPanel.add(pathLabel);

		JPanel pathPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		pathField = new JTextField(20);
		// Read-only, so the path can only come from the browse chooser, which offers zip files.
		this.pathField.setEditable(false);
		pathPanel.add(this.pathField);

		JButton folderBtn = new JButton(ImageLoader.loadIcon("images/folder16.png"));

		folderBtn.setToolTipText(this.strings.getString("tip.clickToOpen"));
		folderBtn.setText(this.strings.getString("button.browse"));
		folderBtn.setSize(20, 20);
		folderBtn.setMargin(new Insets(0, 5, 0, 5));
		folderBtn.setBorderPainted(true);

		folderBtn.addActionListener(
				new FileChooserAction(this, this.strings, new ArrayList(List.of("zip")), this.strings.getString("ccFrame.restoreFrom"), this.pathField));
		pathPanel.add(folderBtn);
		formPanel.add(pathPanel);
		formPanel.add(new JLabel());
		keepFolderBox = new JCheckBox(this.strings.getString("backupFrame.keepExistingFolder"));

		keepFolderBox.addItemListener(new KeepFolderItemListener(this));
		formPanel.add(keepFolderBox);
		formPanel.add(new JLabel());
		formPanel.add(new JLabel());

		panel1.add(formPanel);
		getContentPane().add(CustomerDao.wrapComponent(panel1), "Center");

		Container contentPane = getContentPane();

		JButton confirmButton = new JButton(this.strings.getString("button.restore"));

		ImageIcon confirmIcon = ImageLoader.loadIcon("images/ok16.png");
		confirmButton.setIcon(confirmIcon);
		confirmButton.addActionListener(this.restoreListener);

		JButton cancelButton = new JButton(this.strings.getString("button.cancel"));

		ImageIcon cancelIcon = ImageLoader.loadIcon("images/cancel16.png");
		cancelButton.setIcon(cancelIcon);
		cancelButton.addActionListener(this.cancelListener);

		JPanel buttonsPanel = CustomerDao.createButtonPanel(confirmButton, cancelButton);
		contentPane.add(buttonsPanel, "South");

		// Packing first gives the dialog its real size before it is positioned.
		pack();

		setResizable(false);

		// Screen centre minus half the parent's width, e.g. 1920 / 2 - 800 / 2 = 560.
		int centerX = this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2;

		int centerY = this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2;

		setLocation(centerX, centerY);

		// The final position is centred over parentFrame's bounds.
		setLocationRelativeTo(this.parentFrame);

		// The dialog is modal, so this call blocks until it is disposed.
		setVisible(true);
	}

	public final boolean isFileValid() {
		return this.fileValid;
	}

	/**
	 * Requires a non-blank path to an existing file, showing a message over the parent frame
	 * otherwise.
	 */
	final void validateFile() {
		// Trimming makes a path of only spaces count as empty.
		if (this.pathField.getText().trim().length() == 0) {
			String title = this.strings.getString("fileFrame.file");

			String attentLabel = this.strings.getString("fileFrame.file");

			String[] message = new String[1];
			message[0] = this.strings.getString("fileFrame.fileRequired");
			AccountDao.showDialog(this.parentFrame, title, attentLabel, message, null);

			this.fileValid = false;

			return;
		}
		// A relative path is resolved against the process's working directory.
		File inputFile = new File(this.pathField.getText().trim());
		// Only existence is checked here; the zip filter is applied in the chooser.
		if (!inputFile.exists()) {
			String title = this.strings.getString("fileFrame.file");

			String attentLabel = this.strings.getString("fileFrame.file");

			String[] message = new String[1];
			message[0] = this.strings.getString("fileFrame.fileExists");
			AccountDao.showDialog(this.parentFrame, title, attentLabel, message, null);

			this.fileValid = false;

			return;
		}
		// RestoreConfirmListener sets this back to false if the confirmation is declined, so after
		// the dialog closes it is true only when the user both chose a file and confirmed.
		this.fileValid = true;
		// On failure selectedFile keeps whatever value it had before.
		this.selectedFile = this.pathField.getText().trim();
	}

	/**
	 * Can still hold a path after a declined confirmation, so callers should check isFileValid
	 * first.
	 */
	public final String getSelectedFile() {
		return this.selectedFile;
	}

	/**
	 * The checkbox is created in showDialog, so this must not be called before it.
	 */
	public final boolean isKeepExistingFolder() {
		return this.keepFolderBox.isSelected();
	}

	/**
	 * Builds no components; showDialog must run before the path field or the checkbox can be used.
	 */
	public RestoreDialog(JFrame parent, Localizer localizer) {
		super(parent, "", true);

		JRootPane root = getRootPane();
		// Escape then works from whichever child component has focus, not only from the root pane.
		InputMap input = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		input.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

		ActionMap map = root.getActionMap();
		map.put("escape", new EscapeRestoreAction(this));

		this.parentFrame = parent;
		this.strings = localizer;
	}
}
