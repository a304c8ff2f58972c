/*
 * Builds a modal yes/no/cancel prompt on a JOptionPane whose only options are three custom
 * buttons. Each button's listener, and an Escape binding for cancel, writes that button back into
 * the pane as its value. showConfirm shows a dialog made from the pane, waits for it to close,
 * then maps the stored button to a code by reference comparison.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/*
 * The method showConfirm() will return
 * 0 to tell that the user has click yesButton
 * 1 to tell that the user has click noButton
 * 2 to tell that the user has click cancelButton
 */
public final class ConfirmDialog extends JDialog {

	private JFrame parentFrame;
	private String title;
	private String message;
	JOptionPane optionPane;
	
	JButton yesButton;
	JButton noButton;
	JButton cancelButton;
	
	public ConfirmDialog(
		JFrame parentFrame
		,String message
		,String title
		,String yesLabel
		,ImageIcon yesIcon
		,String noLabel
		,ImageIcon noIcon
		,String cancelLabel
		,ImageIcon cancelIcon
		){
		
		super(parentFrame, "", true);
		
		this.parentFrame = parentFrame;
		this.title = title;
		this.message = message;
		
		yesButton = new JButton(yesLabel);
		if(yesIcon != null) yesButton.setIcon(yesIcon);

		noButton = new JButton(noLabel);
		if(noIcon != null) noButton.setIcon(noIcon);

		cancelButton = new JButton(cancelLabel);
		if(cancelIcon != null) cancelButton.setIcon(cancelIcon);

		yesButton.addActionListener(new ConfirmYesListener(this));
		
		noButton.addActionListener(new ConfirmNoListener(this));
		
		cancelButton.addActionListener(new ConfirmCancelListener(this));
		
		JButton[] array = {yesButton, noButton, cancelButton};		
		optionPane = new JOptionPane(this.message
		,JOptionPane.INFORMATION_MESSAGE 
		,JOptionPane.DEFAULT_OPTION
		,com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/info32.png")
		,array
		,null);

		//Make the escape-key close the option
	    InputMap inputMap = optionPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	    // Bound for when any descendant of the pane has focus, so Escape works while a button is
	    // focused.
	    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
	    
	    ActionMap actionMap = optionPane.getActionMap();
	    actionMap.put("escape", new ConfirmEscapeAction(this));
	}
	
	public final int showConfirm(){
		// Starts at the cancel code, so a value matching no button, such as after closing the
		// window, also gives 2.
		int result = 2;
		JDialog dialog = optionPane.createDialog(parentFrame, title);
		// createDialog's dialog is modal, so this blocks until a listener or the Escape action
		// sets the value and the pane closes it.
		dialog.setVisible(true);
		dialog.dispose();

		if(optionPane.getValue() == yesButton){
			result = 0;
		}
		
		else if(optionPane.getValue() == noButton){
			result = 1;
		}
		
		else if(optionPane.getValue() == cancelButton){
			result = 2;
		}
		return result;
	}
}
