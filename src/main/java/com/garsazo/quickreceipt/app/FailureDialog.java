/*
 * Shows a modal message after a customer import fails. The constructor only stores the two message
 * lines, the sample file name, the two button listeners and the localized strings; nothing is
 * built until initLayout is called. initLayout stacks the lines, a hint and a clickable sample
 * link, adds OK and view-log buttons, then sizes, centres and shows the dialog, returning only
 * after it closes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * A modal import failure message with links to the sample file, an OK button and a view-log
 * button.
 */
public final class FailureDialog extends JDialog {

	private JFrame owner;
	private ActionListener okListener;
	private ActionListener viewLogListener;
	private String line1;
	private String line2;
	/**
	 * Left package-visible because OpenFileMouseListener reads it on each click to find the sample
	 * file.
	 */
	String fileName;
	private JButton okButton;
	private JButton viewLogButton;
	private Localizer strings;
	
	public FailureDialog(JFrame owner, Localizer strings,
			String line1,String line2, String fileName,
			ActionListener okListener,
			ActionListener viewLogListener){
		// The dialog is modal, so setVisible in initLayout blocks until it is closed.
		super(owner,"",true);
		this.line1 = line1;
		this.line2 = line2;
		this.okListener = okListener;
		this.viewLogListener = viewLogListener;
		this.fileName = fileName;
		this.owner = owner;
		this.strings = strings;
	}
	
	public final void initLayout(){
		this.setTitle(strings.getString("importFrame.import"));
		
		JPanel titledPanel = new JPanel(new BorderLayout());

		JPanel mainPanel = new JPanel();

        // PAGE_AXIS stacks the labels top to bottom in the order they are added.
        mainPanel.setLayout(new BoxLayout(
                mainPanel, 
                BoxLayout.PAGE_AXIS));
        
        mainPanel.add(new JLabel(this.line1));
        mainPanel.add(new JLabel(this.line2));
        mainPanel.add(Box.createVerticalStrut(20));
        mainPanel.add(new JLabel(strings.getString("importFrame.followSample")));
        JLabel downloadBtn = new JLabel(strings.getString("importFrame.downloadSample"));
        downloadBtn.setForeground(AppHelpers.blueColor);
        // The link opens fileName from the application directory through OpenFileMouseListener.
        downloadBtn.addMouseListener(new OpenFileMouseListener(this));
        mainPanel.add(downloadBtn);
        titledPanel.add(CustomerDao.wrapComponent(mainPanel),BorderLayout.CENTER);
        
        okButton = new JButton(strings.getString("button.ok"));
        okButton.setIcon(ImageLoader.loadIcon(
                "images/ok16.png")); 
        // Both buttons only run the listeners passed in; the dialog never disposes itself, so
        // closing it is the listeners' job.
        okButton.addActionListener(okListener);
        
        viewLogButton = new JButton(strings.getString("importFrame.viewLog"));
        viewLogButton.setIcon(ImageLoader.loadIcon(
                "images/viewLog16.png")); 
        viewLogButton.addActionListener(viewLogListener);
        
        titledPanel.add(CustomerDao.createButtonPanel(okButton, viewLogButton),BorderLayout.SOUTH);
        
        getContentPane().add(CustomerDao.wrapComponent(titledPanel),BorderLayout.CENTER);
        // pack must follow every add so the dialog takes the preferred size of its full content.
        this.pack();
        this.setResizable(false);
        // setLocationRelativeTo, called next, replaces this position by centring the dialog on its
        // owner.
        this.setLocation(
                owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        this.setLocationRelativeTo(owner);
        // Shown last because the modal call blocks here; any step placed after it would run only
        // once the dialog closes.
        this.setVisible(true);
		
	}
}
