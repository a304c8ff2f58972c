/*
 * Collects the settings for a new workspace in a modal dialog. The user gives a name, picks a
 * folder through a browse button, and chooses one of three start modes: clean, copied from an
 * existing workspace with optional documents, or connected to an existing folder. showDialog
 * builds the form and then blocks in setVisible until a listener disposes the dialog. The save
 * listener validates the fields, copies them into the result fields and sets confirmed. Cancel and
 * Escape only dispose the dialog with confirmed false. The radio listeners enable or reset the
 * source list and documents box, and the caller reads the outcome through the getters after
 * showDialog returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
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

import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ItemComboBox;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.Workspace;

final class AddWorkspaceDialog extends JDialog {
    JFrame owner;
    Messages messages;
    /**
     * Stays false unless the save listener passes validation. Every other way of closing leaves it
     * false, so the result fields below keep their defaults of empty strings, false and null.
     */
    boolean confirmed;
    String workspaceName = "";
    String workspaceLocation = "";
    /**
     * No flag records copy mode; it is implied when both cleanStart and connectExisting are false
     * after a confirmed save.
     */
    boolean cleanStart = false;
    boolean connectExisting = false;
    /**
     * Set from the source list's selection in every mode, so it only describes a copy source when
     * neither cleanStart nor connectExisting is true.
     */
    Workspace copySource = null;
    boolean copyDocuments = false;

    JTextField nameField;
    JTextField locationField;
    JRadioButton connectRadio;
    JRadioButton cleanRadio;
    private JRadioButton copyRadio;
    JCheckBox copyDocumentsBox;
    ItemComboBox sourceCombo;

    /**
     * Created in the constructor and attached to the buttons in showDialog, so they already exist
     * when the form is built.
     */
    private ActionListener saveListener;
    private ActionListener cancelListener;

    /**
     * The owning workspace dialog; the browse listener uses it as the parent of the macOS folder
     * dialog.
     */
    WorkspaceDialog parent;

    /**
     * Each call adds a fresh form and button bar to the content pane and then shows the dialog.
     */
    public final void showDialog() {
        setTitle(this.messages.translate("workspaceFrame.add"));
        JPanel panel2 = new JPanel(new FormLayout());
        panel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel2.add(new JLabel(this.messages.translate("workspaceFrame.name") + " : "));
        this.nameField = new JTextField(20);
        panel2.add(this.nameField);
        panel2.add(new JLabel(this.messages.translate("workspaceFrame.location") + " : "));
        this.locationField = new JTextField(20);
        JPanel panel2a = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        // Read-only, so the location can only come from the browse button, which refuses non-empty
        // folders unless connect mode is selected.
        this.locationField.setEditable(false);
        panel2a.add(this.locationField);
        JButton browseButton = new JButton(IconLoader.loadIcon("images/folder16.png"));
        browseButton.setToolTipText(this.messages.translate("tip.clickToOpen"));
        browseButton.setText(this.messages.translate("button.browse"));
        browseButton.setSize(20, 20);
        browseButton.setMargin(new Insets(0, 5, 0, 5));
        browseButton.setBorderPainted(true);
        browseButton.addActionListener(new BrowseFolderListener(this));
        panel2a.add(browseButton);
        panel2.add(panel2a);
        ButtonGroup group = new ButtonGroup();
        this.connectRadio = new JRadioButton(this.messages.translate("workspaceFrame.connectWorkspace"));
        this.cleanRadio = new JRadioButton(this.messages.translate("workspaceFrame.startWith") + " "
                + this.messages.translate("workspaceFrame.cleanWorkspace"));
        this.copyRadio = new JRadioButton(this.messages.translate("workspaceFrame.copyWorkspace"));
        this.copyDocumentsBox = new JCheckBox(this.messages.translate("workspaceFrame.copyDocuments"));

        this.connectRadio.addActionListener(new ConnectWorkspaceListener(this));
        this.cleanRadio.addActionListener(new CleanWorkspaceListener(this));
        this.copyRadio.addActionListener(new CopyWorkspaceListener(this));

        // Disabled at start because clean mode is preselected; only the copy radio's listener
        // enables it.
        this.copyDocumentsBox.setEnabled(false);

        group.add(this.connectRadio);
        group.add(this.cleanRadio);
        group.add(this.copyRadio);

        // Clean start is the default mode. setSelected fires no action event, so the disabled
        // states above have to be set by hand.
        this.cleanRadio.setSelected(true);

        JPanel cleanPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        cleanPanel.add(this.cleanRadio);
        // An empty label precedes each option row, following the label-then-control order of the
        // name and location rows.
        panel2.add(new JLabel(""));
        panel2.add(cleanPanel);

        panel2.add(new JLabel(""));
        JPanel copyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        copyPanel.add(this.copyRadio);
        // Lists every configured workspace as a possible copy source; it stays disabled until copy
        // mode is chosen.
        this.sourceCombo = new ItemComboBox(new Vector<Object>(MainLauncher.workspaceConfig.getWorkspaces()));
        this.sourceCombo.setEnabled(false);
        Dimension dimension = this.sourceCombo.getPreferredSize();
        // Fixes the width at 186 pixels while keeping the list's own preferred height.
        this.sourceCombo.setPreferredSize(new Dimension(186, dimension.height));
        int width = dimension.width;
        copyPanel.add(this.sourceCombo);
        panel2.add(copyPanel);

        panel2.add(new JLabel(""));
        JPanel copyDocsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        copyDocsPanel.add(this.copyDocumentsBox);
        panel2.add(copyDocsPanel);

        panel2.add(new JLabel(""));
        JPanel connectPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        connectPanel.add(this.connectRadio);
        panel2.add(connectPanel);

        getContentPane().add(panel2, "Center");
        Container contentPane = getContentPane();

        AddWorkspaceDialog dialog = this;
        JPanel panel;
        JButton saveBtn, cancelBtn;

        panel = new JPanel();
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

        saveBtn = new JButton(dialog.messages.translate("button.save"));
        saveBtn.setIcon(IconLoader.loadIcon("images/ok16.png"));
        saveBtn.addActionListener(dialog.saveListener);

        buttonPanel.add(saveBtn);
        cancelBtn = new JButton(dialog.messages.translate("button.cancel"));
        cancelBtn.setIcon(IconLoader.loadIcon("images/cancel16.png"));
        cancelBtn.addActionListener(dialog.cancelListener);

        buttonPanel.add(cancelBtn);
        panel.add(buttonPanel);

        contentPane.add(panel, "South");
        // pack sizes the dialog to its content before it is made non-resizable and placed.
        pack();
        setResizable(false);
        // Places the dialog from the screen and owner sizes. For example, a 1920-wide screen and
        // an 800-wide owner give x = 960 - 400 = 560. The next line then centres the dialog over
        // the owner.
        setLocation((owner.getToolkit().getScreenSize().width / 2) - (owner.getWidth() / 2),
                (owner.getToolkit().getScreenSize().height / 2) - (owner.getHeight() / 2));
        setLocationRelativeTo(this.owner);
        // Blocks here, because the dialog is modal, until save, cancel or Escape disposes it.
        setVisible(true);
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }

    public final String getWorkspaceName() {
        return this.workspaceName;
    }

    public final String getWorkspaceLocation() {
        return this.workspaceLocation;
    }

    public final boolean isCleanStart() {
        return this.cleanStart;
    }

    public final boolean isConnectExisting() {
        return this.connectExisting;
    }

    public final Workspace getCopySource() {
        return this.copySource;
    }

    public final boolean isCopyDocuments() {
        return this.copyDocuments;
    }

    /**
     * Creates the button listeners and the Escape binding before any components exist; the form
     * itself is only built by showDialog.
     */
    AddWorkspaceDialog(WorkspaceDialog workspaceDialog, JFrame parent, Messages strings) {
        // Modal dialog owned by the frame; the title is set later in showDialog.
        super(parent, "", true);
        this.saveListener = new SaveWorkspaceListener(this);
        this.cancelListener = new CancelAddListener(this);
        this.parent = workspaceDialog;
        JRootPane rootPane = this.getRootPane();
        // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape work
        // whichever field or button has focus.
        InputMap inMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap aMap = rootPane.getActionMap();
        // Escape closes with confirmed false, the same as the cancel button.
        aMap.put("escape", new EscapeCloseAction(this));
        this.confirmed = false;
        this.owner = parent;
        this.messages = strings;
    }
}
