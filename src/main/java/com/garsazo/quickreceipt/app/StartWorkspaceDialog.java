/*
 * Modal dialog that lists workspaces so the user can pick one to start, or close the program. Its
 * package-visible fields are shared state: the list panel writes the selection into
 * selectedWorkspace, and the Start listener chosen by confirmStart reads it along with messages
 * and ownerFrame. With confirmStart, Start only sets started and closes, and the caller acts on
 * isStarted and getSelectedWorkspace after showDialog returns. Without it, StartWorkspaceListener
 * saves the workspace settings and launches the workspace itself. Close and Escape both exit the
 * program.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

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

import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class StartWorkspaceDialog extends JDialog
{
    JFrame    ownerFrame;
    Localizer messages;
    Workspace selectedWorkspace;
    /**
     * Raw list; the list panel casts each element to Workspace, so any other element type fails
     * with ClassCastException when the list is built.
     */
    ArrayList workspaces;
    
    private ActionListener okListener;
    private ActionListener confirmStartListener;
    
    /**
     * Decides which listener the Start button gets in showDialog; only the four-argument
     * constructor can set it to true.
     */
    private boolean confirmStart = false;
    /**
     * Set only by ConfirmStartListener; the direct launch path never sets it, so isStarted stays
     * false there.
     */
    boolean started = false;
    
    public StartWorkspaceDialog(JFrame ownerFrame, Localizer messages, ArrayList workspaces) 
    {
        // Defaults confirmStart to false, so Start uses StartWorkspaceListener.
        this(ownerFrame, messages, workspaces, false);
    }
    
    public StartWorkspaceDialog(JFrame ownerFrame, Localizer messages, ArrayList workspaces, boolean confirmStart) 
    {
        super(ownerFrame, "", true);
        
        JRootPane rootPane = this.getRootPane();
        String ESC_ACTION_KEY = "escape";
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT); 
        
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        inputMap.put(stroke, ESC_ACTION_KEY); 
        ActionMap actionMap = rootPane.getActionMap(); 
        // Escape runs ExitAction, which exits the program rather than just closing the dialog.
        actionMap.put(ESC_ACTION_KEY, new ExitAction(this));
        
        // The Close button's handler is ExitListener, which also exits the program.
        okListener        = new ExitListener(this);
        startListener     = new StartWorkspaceListener(this);
        confirmStartListener = new ConfirmStartListener(this);
        
        this.ownerFrame = ownerFrame;
        this.messages   = messages;
        this.workspaces = workspaces;
        this.confirmStart = confirmStart;
    }
    
    public final void showDialog() 
    {
        // Switching to the system look and feel is best effort; any failure is ignored and the
        // current look and feel stays.
        try {
            // Set the look and feel
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ignored) { }
        
        setTitle(messages.getString("workspaceFrame.myWorkspace"));  
        this.setIconImages(ReceiptUtils.loadAppIcons());

        // The message panel
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel.add(new JLabel(messages.getString("workspaceFrame.startWorkspaceMesg"))); 

        // The workspace list
        WorkspaceListPanel2 listPanel = new WorkspaceListPanel2(this, ownerFrame);
        
        // Add to the container pane
        String message = "workspaceFrame.startWorkspaceMesg";
        // The north message comes from AppHelpers.createMessagePanel with the message key and no
        // arguments.
        getContentPane().add(AppHelpers.createMessagePanel(message, null), BorderLayout.NORTH);
        // buildListPanel returns a scroll pane holding the list, and that scroll pane is what gets
        // added to the dialog.
        getContentPane().add(listPanel.buildListPanel(), BorderLayout.CENTER);
        
        // The button
        JButton ok = new JButton(messages.getString("button.close"));
        ok.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        ok.addActionListener(okListener);
        
        JButton startButton = new JButton(messages.getString("button.start"));
        startButton.setIcon(ImageLoader.loadIcon("images/switch24.png"));
        // With confirmStart, Start only confirms and closes; otherwise it also copies files, saves
        // settings and launches the workspace.
        if (this.confirmStart)
            startButton.addActionListener(confirmStartListener);
        else
            startButton.addActionListener(startListener);
        
        getContentPane().add(CustomerDao.createButtonPanel(ok, startButton), BorderLayout.SOUTH);
        
        // Display
        this.pack();
        
        // The packed size is clamped to the screen with a margin: width at most screen width minus
        // 20, height at most screen height minus 30. For example, on a 1366x768 screen a packed
        // 400x800 dialog becomes 400x738.
        int w = this.getWidth();
        int h = this.getHeight();
        
        if (w > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
            w = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        if (h > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
            h = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        
        // Applies the clamped size; the position is set again below.
        this.setBounds(0, 0, w, h);
        this.setResizable(true);
        this.setLocation(ownerFrame.getToolkit().getScreenSize().width / 2 - ownerFrame.getWidth() / 2, 
            ownerFrame.getToolkit().getScreenSize().height / 2 - ownerFrame.getHeight() / 2);
        // setLocationRelativeTo decides the final position, centring the dialog over the owner
        // frame.
        this.setLocationRelativeTo(ownerFrame);
        this.setVisible(true);
    }
    
    /**
     * Returns whether starting the selected workspace was confirmed.
     */
    public final boolean isStarted()
    {
        // Meaningful only after showDialog returns; true only when ConfirmStartListener received a
        // yes.
        return started;
    }
    
    /**
     * Returns the selected workspace.
     */
    public final Workspace getSelectedWorkspace()
    {
        // Null if nothing was selected or the selection was cleared.
        return selectedWorkspace;
    }
    
    /**
     * Assigned in the constructor to a StartWorkspaceListener and attached to Start when
     * confirmStart is false.
     */
    private ActionListener startListener;
}
