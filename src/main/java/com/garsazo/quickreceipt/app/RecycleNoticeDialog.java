package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * Modal notice shown once in the recycle bin about the automatic clean-up. Its OK button runs
 * RecycleCleanAction, which registers the recycled files and records that the notice was shown.
 */
final class RecycleNoticeDialog extends JDialog {

	RecycleNoticeDialog(JFrame parent, Localizer messages) {
		super(parent, messages.getString("ccFrame.recycleBin"), true);
		JPanel pan = AppHelpers.createMessagePanel("ccFrame.recycleClean", (String[]) null);
		getContentPane().add(CustomerDao.wrapComponent(pan), BorderLayout.CENTER);
		JButton okButton = new JButton(messages.getString("button.ok"));
		okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		okButton.addActionListener(new RecycleCleanAction(this));
		getContentPane().add(CustomerDao.createButtonPanel(okButton), BorderLayout.SOUTH);
		addWindowListener(new FocusOnOpenListener(this, okButton));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
	}
}
