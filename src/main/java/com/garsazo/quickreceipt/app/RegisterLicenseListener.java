/*
 * Save handler for LicenseDialog. It checks that both fields are filled, runs
 * LicenseChecker.verify, and rewrites a sixteen-character id as dashed groups. It accepts an id
 * that matches the grouped pattern or equals the one special value. On acceptance it sets
 * licensed, lets applyExtension possibly clear it again, and disposes the dialog. Otherwise it
 * shows a message dialog and leaves the license dialog open.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.LicenseChecker;

final class RegisterLicenseListener implements ActionListener {
	private LicenseDialog dialog;
	
	RegisterLicenseListener(LicenseDialog d) {
		dialog = d;
	}
	
    /**
     * Validates the entered license id and owner and closes the dialog when they are accepted.
     */
    public final void actionPerformed(ActionEvent ae) {
        // Validates that both owner and license id are given
        if (dialog.ownerField.getText().trim().length() == 0 || dialog.licenseIdField.getText().trim().length() == 0) {
            String[] comments = new String[1];
            comments[0] = dialog.messages.getString("ccFrame.provideLicenseMesg1");
            AccountDao.showDialog(dialog, dialog.messages.getString("ccFrame.provideLicense"),
            	dialog.messages.getString("ccFrame.provideLicense"), comments, null);
        } else {
        	// Checks if this is a valid license
        	String licenseId = dialog.licenseIdField.getText().trim();
        	String owner = dialog.ownerField.getText().trim();
        	
        	LicenseChecker checker = new LicenseChecker();
        	// When verify returns true, the user sees an order notice, the order page opens and
        	// the process exits, so none of the later checks run.
        	if (checker.verify(licenseId, owner)) {
                String[] comments = new String[1];
                comments[0] = "If you found this software useful, please consider to purchase a license.";
                AccountDao.showDialog(new JFrame(), "Order now", "Order now and get a full version", comments, null);
                LicenseManager.openOrderPage("kimcha");
    			System.exit(0);
            }
        	
        	// A sixteen-character id with no dash, such as ABCD1234EFGH5678, is rewritten in the
        	// field as ABCD-1234-EFGH-5678 so that the pattern below can match it.
        	if (dialog.licenseIdField.getText().trim().length() == 16 && dialog.licenseIdField.getText().trim().indexOf("-") < 0) {
        		String input = dialog.licenseIdField.getText().trim();
        		String reformat = new StringBuilder(input.substring(0, 4)).append("-")
        			.append(input.substring(4, 8)).append("-")
        			.append(input.substring(8, 12)).append("-")
        			.append(input.substring(12, 16)).toString();
        		dialog.licenseIdField.setText(reformat);
        		// Revalidates and repaints so the rewritten text is visible before any message
        		// dialog appears.
        		dialog.validate();
        		dialog.repaint();
        	}
        	
            // Validates the format of the license id
            String pattern = "[0-9A-Z]{4}-[0-9A-Z]{4}-[0-9A-Z]{4}-.+";
            // The id is upper-cased before matching, and the pattern fixes only the first three
            // groups, so anything may follow the third dash. The special id that applyExtension
            // checks also passes here.
            if (!dialog.licenseIdField.getText().trim().toUpperCase().matches(pattern) &&
            	!dialog.licenseIdField.getText().trim().equalsIgnoreCase("96823829738374849")) {
                String[] comments = new String[1];
                comments[0] = dialog.messages.getString("ccFrame.invalidLicenseId");
                AccountDao.showDialog(dialog, dialog.messages.getString("ccFrame.invalidLicense"),
                		dialog.messages.getString("ccFrame.invalidLicense"), comments, null);
            } else {
                dialog.licensed = true;
                // Must come after licensed is set, because applyExtension may reset it to false.
                dialog.applyExtension();
                dialog.dispose();
            }
        }
    }
}
