/*
 * Shows the password change dialog and, when the dialog reports a save, tells the user whether the
 * password was cleared or updated; an unsaved dialog produces no message.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.AccountDao;

/* PasswordChangeTask is job for change password. */
final class PasswordChangeTask implements Runnable {

    private CommandListener frame;

    PasswordChangeTask(CommandListener frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        /* Change password. */
        PasswordChangeDialog2 dialog = new PasswordChangeDialog2(frame.mainFrame, frame.mainFrame.messages);
        dialog.showDialog();
        if (dialog.isSaved()) {
            // An empty new-password field is taken as clearing the password, and any other length
            // counts as an update; the field is read after showDialog returns.
            if (dialog.newPasswordField.getPassword().length == 0) {
                String[] msgs = new String[1];
                msgs[0] = frame.mainFrame.messages.getString("documentFrame.pwdClear");
                AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("ccFrame.setPassword"), frame.mainFrame.messages.getString("ccFrame.setPassword"), msgs, null);
            } else {
                String[] msgs = new String[1];
                msgs[0] = frame.mainFrame.messages.getString("documentFrame.pwdUpdated");
                AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("ccFrame.setPassword"), frame.mainFrame.messages.getString("ccFrame.setPassword"), msgs, null);
            }
        }
    }
}
