/*
 * Modal dialog for renaming one workspace. The constructor copies the workspace's name and
 * location and binds the Escape key. buildUi lays out the name field, a read-only location with an
 * open-folder button, a shortcut button on Windows, and Save and Cancel, then shows the dialog and
 * blocks until it closes. The handlers in this package record the outcome in the package-visible
 * fields saved and name and dispose the dialog. EditWorkspaceListener then reads that outcome
 * through isSaved and getWorkspaceName, while the open-folder and shortcut handlers read owner,
 * localizer, name and location.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.listeners.FormLayout;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.Workspace;

final class WorkspaceEditDialog extends JDialog {

    JFrame owner;

    Messages localizer;

    /**
     * True only after SaveListener2 accepts a changed name; every other way of closing leaves it
     * false or sets it false.
     */
    boolean saved;

    /**
     * Starts as the workspace's name and is replaced by the trimmed field text on save. The
     * shortcut handler also uses it.
     */
    String name;
    JTextField nameField;

    /**
     * Fixed at construction, because this dialog never changes a workspace's location.
     */
    String location;
    private JTextField locationField;

    /**
     * 
     * Show dialog, build dialog GUI before showing dialog.
     */
    public final void buildUi() {

        setTitle(localizer.getString("workspaceFrame.edit"));

        JPanel centerPanel = new JPanel(new FormLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        centerPanel.add(new JLabel(localizer.getString("workspaceFrame.name") + " : "));
        nameField = new JTextField(20);
        nameField.setText(name);
        centerPanel.add(nameField);

        centerPanel.add(new JLabel(
                localizer.getString("workspaceFrame.location") + " : "));
        locationField = new JTextField(20);

        JPanel locationPane = new JPanel(new FlowLayout(FlowLayout.LEADING,
                0, 5));

        // Shown read-only, since only the name can be edited in this dialog.
        locationField.setEditable(false);
        locationField.setText(location);
        locationPane.add(locationField);

        JButton openButton = new JButton(
                IconLoader.loadIcon("images/folder16.png"));
        openButton.setText(localizer.getString("workspaceFrame.goToFolder"));
        openButton.setSize(20, 20);
        openButton.setMargin(new Insets(0, 5, 0, 5));
        openButton.setBorderPainted(true);
        openButton.addActionListener(new OpenFolderListener(this));
        locationPane.add(locationField);
        locationPane.add(openButton);

        centerPanel.add(locationPane);

        // The blank label keeps the caption-then-control order used by the other rows, so the
        // shortcut button takes the control position.
        if (ReceiptUtils.isWindows()) {
            centerPanel.add(new JLabel(""));
            JButton createShortcutButton = new JButton(
                    localizer.getString("workspaceFrame.createShortcut"));
            createShortcutButton.setToolTipText(localizer
                    .getString("workspaceFrame.createShortcutTips"));
            createShortcutButton.addActionListener(new CreateShortcutListener(
                    this));
            centerPanel.add(createShortcutButton);
        }

        // add components into dialog's content pane
        getContentPane().add(centerPanel, BorderLayout.CENTER);

        Container content = getContentPane();

        // add a button panel
        JPanel buttonPanel = new JPanel();

        JPanel buttonPane = new JPanel(new GridLayout(1, 2, 5, 5));
        // add a save button

        JButton saveButton = new JButton(localizer.getString("button.save"));
        saveButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
        saveButton.addActionListener(saveListener);
        buttonPane.add(saveButton);

        // add a cancel button
        JButton cancelButton = new JButton(localizer.getString("button.cancel"));
        cancelButton.setIcon(IconLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);
        buttonPane.add(cancelButton);

        buttonPanel.add(buttonPane);
        content.add(buttonPanel, BorderLayout.SOUTH);

        pack();
        setResizable(false);
        // setLocationRelativeTo is called last, so it decides the final position and centres the
        // dialog on the owner.
        setLocation(
                owner.getToolkit().getScreenSize().width / 2 - owner.getWidth()
                        / 2,
                owner.getToolkit().getScreenSize().height / 2 - owner
                        .getHeight() / 2);
        setLocationRelativeTo(owner);
        // The dialog is modal, so this call returns only once a handler disposes it; callers read
        // isSaved afterwards.
        setVisible(true);
    }

    public final boolean isSaved() {
        return saved;
    }

    public final String getWorkspaceName() {
        return name;
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist by the time
     * buildUi attaches them. Each listener reads and writes this dialog's fields.
     */
    private ActionListener saveListener = new SaveListener2(this);

    private ActionListener cancelListener = new CancelListener2(this);

    WorkspaceEditDialog(WorkspaceDialog dialog, JFrame frame, Messages strings,
            Workspace w) {
        super(frame, "", true);

        JRootPane rootPane = getRootPane();
        // Bound on the root pane for whenever focus is anywhere inside the dialog, so Escape
        // cancels from the text field or from a button alike.
        InputMap inputMap = rootPane
                .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(escapeKey, "escape");

        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EscapeAction3(this));

        saved = false;

        this.owner = frame;
        this.localizer = strings;

        name = w.getName();
        location = w.getLocation();
    }

}
