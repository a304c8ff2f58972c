/*
 * Asks for confirmation before a workspace is removed, and asks whether its content should be
 * deleted too. showDialog builds a message, two grouped radio buttons and Yes/No buttons, then
 * blocks in the modal setVisible until a listener disposes the dialog. The radio listeners write
 * deleteContent, and the Yes, No and Escape handlers write confirmed. Both fields therefore hold
 * the outcome when showDialog returns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.report.Workspace;

final class RemoveWorkspaceDialog extends JDialog {
    private JFrame owner;
    private Messages messages;
    /**
     * Stays false unless Yes is pressed; No and Escape both close with false.
     */
    boolean confirmed = false;
    /**
     * False matches the preselected delete-only button. It changes only when a radio button is
     * clicked, since setSelected fires no action event.
     */
    boolean deleteContent = false;
    private Workspace workspace;

    private ActionListener yesListener;
    private ActionListener noListener;

    public final void showDialog() {
        // The title is the translated prefix followed by the workspace name in double quotes, with
        // a space before the closing quote. For example, a workspace named Shop gives a title
        // ending in "Shop ".
        setTitle(messages.translate("workspaceFrame.remove") + " \"" + workspace.getName() + " \"");
        JPanel confirmPanel = new JPanel();
        confirmPanel.setLayout(new BoxLayout(confirmPanel, BoxLayout.PAGE_AXIS));
        confirmPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        confirmPanel.add(new JLabel(messages.translate("workspaceFrame.confirmDelete")));

        // Each listener is given its own button, so it acts only when that button ends up
        // selected.
        JRadioButton deleteOnly = new JRadioButton(messages.translate("workspaceFrame.deleteOnly"));
        deleteOnly.addActionListener(new DeleteOnlyListener(this, deleteOnly));

        JRadioButton deleteContent = new JRadioButton(messages.translate("workspaceFrame.deleteContent"));
        deleteContent.addActionListener(new DeleteContentListener(this, deleteContent));

        ButtonGroup group = new ButtonGroup();
        group.add(deleteOnly);
        group.add(deleteContent);
        deleteOnly.setSelected(true);
        confirmPanel.add(deleteOnly);
        confirmPanel.add(deleteContent);

        JPanel iconPanel = new JPanel();
        JLabel infoIcon = new JLabel(IconLoader.loadIcon("images/info32.png"));
        infoIcon.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        iconPanel.add(infoIcon);
        // The icon sits west of the message and options, and the buttons are added to the south.
        getContentPane().add(iconPanel, "West");
        getContentPane().add(confirmPanel, "Center");

        Container contentPane = getContentPane();
        RemoveWorkspaceDialog dialog = this;
        JPanel panel;
        JButton yesBtn, noBtn;

        panel = new JPanel();
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));

        yesBtn = new JButton(dialog.messages.translate("button.yes"));
        yesBtn.setIcon(IconLoader.loadIcon("images/ok16.png"));
        yesBtn.addActionListener(dialog.yesListener);
        buttonPanel.add(yesBtn);

        noBtn = new JButton(dialog.messages.translate("button.no"));
        noBtn.setIcon(IconLoader.loadIcon("images/cancel16.png"));
        noBtn.addActionListener(dialog.noListener);
        buttonPanel.add(noBtn);

        panel.add(buttonPanel);
        contentPane.add(panel, "South");
        pack();
        setResizable(false);
        // Placement from the screen and owner sizes is followed by setLocationRelativeTo, which
        // leaves the dialog centred over the owner.
        setLocation((owner.getToolkit().getScreenSize().width / 2) - (owner.getWidth() / 2),
                (owner.getToolkit().getScreenSize().height / 2) - (owner.getHeight() / 2));
        setLocationRelativeTo(this.owner);
        // Returns only after Yes, No or Escape disposes the dialog, because it is modal.
        setVisible(true);
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * The listeners and the Escape binding are created here, so showDialog only builds components.
     * workspace must be non-null because showDialog reads its name.
     */
    RemoveWorkspaceDialog(WorkspaceDialog workspaceDialog, JFrame parent, Messages strings, Workspace workspace) {
        super(parent, "", true);
        yesListener = new YesRemoveListener(this);
        noListener = new NoRemoveListener(this);
        JRootPane rootPane = this.getRootPane();
        InputMap inMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Escape is bound at root-pane level, so it works whichever radio button or button has
        // focus.
        inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap aMap = rootPane.getActionMap();
        aMap.put("escape", new EscapeRemoveAction(this));
        this.confirmed = false;
        this.owner = parent;
        this.messages = strings;
        this.workspace = workspace;
    }
}
