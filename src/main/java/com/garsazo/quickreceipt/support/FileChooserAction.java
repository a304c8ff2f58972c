/*
 * Opens a file or folder chooser when fired and hands the chosen File to a callback; the
 * text-field constructor's callback writes the absolute path into that field. On macOS the native
 * AWT FileDialog is used, elsewhere a Swing JFileChooser. Both start in the shared
 * MainFrame.lastOpenFolder and store the chosen file's parent back into it, so the next chooser
 * opens where the last one ended. The extensions list drives the file filter and its label, and
 * any exception during the dialog is printed and swallowed, leaving nothing selected.
 */
package com.garsazo.quickreceipt.support;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.app.MainFrame;

// Returns the selected file to the set textfield or via a callback
public final class FileChooserAction implements ActionListener {

    /**
     * Compared with FileDialog.SAVE to choose a save dialog; any other value, such as 0
     * (FileDialog.LOAD), opens an open dialog.
     */
    private int dialogMode;
    private String dialogTitle = "";
    private Window owner;
    private Localizer resources;
    private String initialPath;
    private Consumer<File> onSelect;
    private boolean directoryMode = false;
    /**
     * Package-visible so ExtensionFilter can read it. Entries are bare extensions, since the
     * filter label puts "*." before each.
     */
    ArrayList extensions = new ArrayList();
    
    /**
     * Opens an open dialog whose chosen path is written into the field.
     */
    public FileChooserAction(Window aOwner, Localizer resources, ArrayList extensions, String dialogTitle, JTextField field) {
        this(aOwner, resources, extensions, dialogTitle, field, 0);
    }
    
    /**
     * The field's text is read once, here, as the initial path. With a null field the initial path
     * is empty and the callback does nothing.
     */
    private FileChooserAction(Window aOwner, Localizer resources, ArrayList extensions, String dialogTitle, JTextField field, int dialogMode) {
        this(
                aOwner,
                resources,
                extensions,
                dialogTitle,
                field != null ? field.getText() : "", (Consumer<File>) sel -> {
                    if (field != null) {
                        field.setText(sel.getAbsolutePath());
                    }
                },
                0,
                false);
    }

    public FileChooserAction(Window aOwner, Localizer resources, ArrayList extensions, String dialogTitle, String initialPath, Consumer<File> onSelect, int dialogMode) {
        this(aOwner, resources, extensions, dialogTitle, initialPath, onSelect, dialogMode, false);
    }
    
    /**
     * A null extension list becomes an empty one, which lets every name pass, and a null initial
     * path becomes "", so the length checks below never see null. onSelect may be null and is
     * checked before each use.
     */
    public FileChooserAction(Window aOwner, Localizer resources, ArrayList extensions, String dialogTitle, String initialPath, Consumer<File> onSelect, int dialogMode, boolean directoryMode) {
        this.owner = aOwner;
        this.resources = resources;
        this.extensions = extensions != null ? extensions : new ArrayList();
        this.dialogTitle = dialogTitle;
        this.initialPath = initialPath != null ? initialPath : "";
        this.onSelect = onSelect;
        this.dialogMode = dialogMode;
        this.directoryMode = directoryMode;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        
        try {
            if (ReceiptUtils.isMac()) {
                if (directoryMode) {
                    // The property makes the native dialog pick folders. It is global, so it is
                    // reset once the modal dialog, shown below, has returned.
                    System.setProperty("apple.awt.fileDialogForDirectories", "true");
                }
    
                FileDialog dlg = null;
                // FileDialog needs a Frame or Dialog owner; any other window gets a null Frame
                // instead.
                if (owner instanceof Frame) dlg = new FileDialog((Frame)owner, dialogTitle, dialogMode);
                else if (owner instanceof Dialog) dlg = new FileDialog((Dialog)owner, dialogTitle, dialogMode);
                else dlg = new FileDialog((Frame)null, dialogTitle, dialogMode);
                if (!directoryMode) {
                    dlg.setFilenameFilter(new ExtensionFilter(this));
                }
                
                // If lastOpenFolder is null, new File throws NullPointerException and the outer
                // catch prints it without opening a dialog.
                dlg.setDirectory(new File(MainFrame.lastOpenFolder).getAbsolutePath());
                if (initialPath.length() > 0) {
                    dlg.setFile(new File(initialPath).getAbsolutePath());
                }
                dlg.setVisible(true);
                if (directoryMode) {
                    System.setProperty("apple.awt.fileDialogForDirectories", "false");
                }
                // getFile is null when the user cancels, which leaves lastOpenFolder and the
                // callback untouched.
                if (dlg.getFile() != null) {
                    File file = new File(dlg.getDirectory(), dlg.getFile());
                    if (directoryMode) {
                        // In folder mode a chosen file is replaced by the folder that holds it.
                        if (file.isFile()) file = file.getParentFile();
                    }
                    // The parent of the chosen item is stored, so picking the folder /a/b makes
                    // the next chooser start in /a.
                    MainFrame.lastOpenFolder = file.getParent();
                    if (onSelect != null) {
                        onSelect.accept(file);
                    }
                }
            }
            else
            {
                JFileChooser chooser = new JFileChooser();
                // DirectoryFileView gives directories the standard folder icon.
                chooser.setFileView(new DirectoryFileView(this));

                if (directoryMode) {
                    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                }
                else {
                    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                }

                // Check the last folder in the background so an unreachable path cannot block the dialog
                ExecutorService executor = Executors.newSingleThreadExecutor();
                File pathFile = new File(MainFrame.lastOpenFolder);
                Future<Boolean> future = executor.submit(() -> {
                        return pathFile.exists() && pathFile.canRead();
                });
                try {
                    // Waits at most 2 seconds; a timeout, an interruption or a failed check all
                    // fall back to the user's home directory.
                    boolean result = future.get(2, TimeUnit.SECONDS);
                    chooser.setCurrentDirectory(result ? pathFile : new File(System.getProperty("user.home")));
                } catch (Exception ex) {
                    chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
                } finally {
                    // shutdown lets the worker end once its check finishes, even if it is still
                    // stuck after the timeout; the dialog does not wait for it.
                    executor.shutdown();
                }
                if (!directoryMode) {
                    String extensionsLabel = "";
                    if(extensions == null || extensions.isEmpty())
                    {
                        extensionsLabel = resources.getString("fileFrame.allExtension") + " (*.*)";
                    }
                    else
                    {
                        // For extensions ["pdf", "png"] the label becomes the
                        // fileFrame.fileExtension text followed by " (*.pdf, *.png)", with no
                        // separator after the last entry.
                        StringBuilder labelBuilder = new StringBuilder(resources.getString("fileFrame.fileExtension"));
                        labelBuilder.append(" (");
                        for(int i = 0; i < extensions.size(); i++)
                        {
                            labelBuilder.append("*." + (String)extensions.get(i));
                            if(i < extensions.size()-1)
                            {
                                labelBuilder.append(", ");
                            }
                        }
                        labelBuilder.append(")");
                        extensionsLabel = labelBuilder.toString();
                    }
                    chooser.setFileFilter(new ExtensionFileFilter(extensions, extensionsLabel));
                }
                if (initialPath.length() > 0) {
                    // Preselects the initial path, so the chooser can open with that file or name
                    // already filled in.
                    chooser.setSelectedFile(new File(initialPath));
                }
                chooser.setDialogTitle(dialogTitle);
                // SAVE picks both the save button text and showSaveDialog; every other mode uses
                // the open text and showOpenDialog.
                String i18nKey = dialogMode == FileDialog.SAVE ? "button.save" : "button.open";

                chooser.setApproveButtonText(resources.getString(i18nKey));
                int result = dialogMode == FileDialog.SAVE ? chooser.showSaveDialog(owner) : chooser.showOpenDialog(owner);
                // Cancel, close and error all return here without changing lastOpenFolder or
                // calling back.
                if (result != JFileChooser.APPROVE_OPTION)
                {
                    return;
                }
                File chosenFile = chooser.getSelectedFile();
                MainFrame.lastOpenFolder = chosenFile.getParent();
                if (onSelect != null) {
                    onSelect.accept(chosenFile);
                }
            }
        }
        catch(Exception ex)
        {
            // Every exception, including a null lastOpenFolder or a failing callback, is printed
            // and ends the action quietly.
            ex.printStackTrace();
        }

    }
}
