package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.Workspace;

public final class WorkspaceStartDialog extends JDialog {

    JFrame owner;
    Messages messages;
    Workspace selectedWorkspace; // workspace selected from list
    ArrayList workspaces;
    /**
     * Indicator on whether user has chosen workspace to start.
     */
    boolean confirmed = false;
    private ActionListener closeListener;
    private ActionListener launchListener;
    private ActionListener confirmListener;
    /**
     * When set, the start button only confirms the choice
     * instead of launching the workspace.
     */
    private boolean confirmStart = false;

    public WorkspaceStartDialog(JFrame owner, Messages messages, ArrayList workspaces) {
        this(owner, messages, workspaces, false);
    }

    public WorkspaceStartDialog(JFrame owner, Messages messages, ArrayList workspaces,
    final boolean confirmStart) {
        super(owner, "", true);

        JRootPane rootPane = this.getRootPane();
        // setup ESC key to close dialog
        InputMap inputMap = rootPane.getInputMap(
                                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                     "escape");
        ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new ExitAction(this));

        closeListener = new ExitListener(this);
        launchListener = new StartWorkspaceListener(this);
        confirmListener = new ConfirmStartListener(this);
        this.owner = owner;
        this.messages = messages;
        this.workspaces = workspaces;
        this.confirmStart = confirmStart;
    }

    public final void showDialog() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {}

        this.setTitle(messages.getString("workspaceFrame.myWorkspace"));
        List icons = ReceiptUtils.loadAppIcons();
        this.setIconImages(icons);

        // Center panel - workspace file list
        WorkspaceListPanel listPanel = new WorkspaceListPanel(this, owner);
        listPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        // Message label panel (not added to the dialog)
        JPanel userPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        userPanel.add(new JLabel(messages.getString("workspaceFrame.startWorkspaceMesg")));

        getContentPane().add(AppUtil.createMessagePanel("workspaceFrame.startWorkspaceMesg",
                             null),
                             BorderLayout.NORTH);
        getContentPane().add(listPanel.buildContent(),
                             BorderLayout.CENTER);

        // Bottom panel - close & start buttons
        JPanel buttonPanel = new JPanel();
        JPanel buttons = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton closeButton = new JButton(messages.getString("button.close"));
        closeButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
        closeButton.addActionListener(closeListener);
        buttons.add(closeButton);
        JButton startButton = new JButton(messages.getString("button.start"));
        startButton.setIcon(IconLoader.loadIcon("images/switch24.png"));
        if (confirmStart) {
            startButton.addActionListener(confirmListener);
        } else {
            startButton.addActionListener(launchListener);
        }
        buttons.add(startButton);
        buttonPanel.add(buttons);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
        // Make sure dialog is sized so that all elements are visible
        int minDialogW = getWidth() + 20;
        int minDialogH = getHeight();

        // But don't make dialog bigger than screen
        if (minDialogW > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
            minDialogW = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        }
        if (minDialogH > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
            minDialogH = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        }

        setBounds(0, 0, minDialogW, minDialogH);
        setResizable(true);

        setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                    owner.getToolkit().getScreenSize().height / 2
                    - owner.getHeight() / 2);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /**
     * Indicate whether user opted to start a workspace.
     *
     * @return true if workspace was chosen; false otherwise.
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Return the selected workspace if user chose to start one.
     *
     * @return workspace selected by user, null if there is none.
     */
    public final Workspace getSelectedWorkspace() {
        return selectedWorkspace;
    }

}
