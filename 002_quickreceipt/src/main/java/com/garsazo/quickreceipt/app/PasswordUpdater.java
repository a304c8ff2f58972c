/*
 * Runs the password change dialog and, when it reports a change, tells the user whether the
 * password was cleared or updated. isPasswordChanged() and newPassword are read right after
 * buildLayout() returns.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.IconLoader;

final class PasswordUpdater implements Runnable {

    private MainWindowRef owner;
    PasswordUpdater(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        PasswordChangeDialog ppd = new PasswordChangeDialog(owner.frame, owner.frame.translator);
        ppd.buildLayout();
        if(ppd.isPasswordChanged()) {
            // An empty new password is reported as cleared, and any other password as updated;
            // both messages use the same title and info icon.
            if(ppd.newPassword.getPassword().length == 0) {
                String[] msg = { owner.frame.translator.translate("documentFrame.pwdClear") };
                MessageDialog md = new MessageDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("ccFrame.setPassword"), owner.frame.translator.translate("ccFrame.setPassword"), msg, null, IconLoader.loadIcon("images/info32.png"));
                md.setVisible(true);
            } else {
                String[] msg = { owner.frame.translator.translate("documentFrame.pwdUpdated") };
                MessageDialog md = new MessageDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("ccFrame.setPassword"), owner.frame.translator.translate("ccFrame.setPassword"), msg, null, IconLoader.loadIcon("images/info32.png"));
                md.setVisible(true);
            }
        }
    }

}
