/*
 * Shows the PDF viewer setting in a modal dialog whose content depends on the platform. On Windows
 * it offers a path field, prefilled from MainFrame.pdfViewer, with a Browse button and Save and
 * Cancel. Save calls savePdfViewer, which writes the path to the database and then updates
 * MainFrame.pdfViewer. On Mac it shows a message and a preselected default option with a single OK
 * button that only closes. On any other platform the dialog holds only that OK button. Callers
 * construct the dialog and call buildLayout, which blocks until the dialog is disposed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FileChooserAction;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

public final class PdfViewerDialog extends JDialog {

    private JFrame owner;

    private Localizer translator;

    /**
     * Created only on Windows and Mac. savePdfViewer reads it, but Save is wired only on Windows,
     * where the field is shown.
     */
    private JTextField pdfPathField;

    /**
     * Field initialisers run before the constructor body; the listeners only store this dialog and
     * use it when clicked.
     */
    private ActionListener saveListener = new PdfViewerSaveListener(this);

    private ActionListener cancelListener = new PdfViewerCancelListener(this);

    public PdfViewerDialog(JFrame owner, Localizer translator) {
        // Modal, so setVisible at the end of buildLayout blocks the caller until dispose.
        super(owner, "", true);
        JRootPane root = getRootPane();
        root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        // Escape pressed anywhere in the dialog runs EscapeCloseAction2, which closes the dialog
        // without saving.
        root.getActionMap().put("escape", new EscapeCloseAction2(this));
        this.owner = owner;
        this.translator = translator;
    }

    public final void buildLayout() {
        setTitle(translator.getString("viewerFrame.viewerSettings"));
        JPanel settingsPanel = new JPanel();
        settingsPanel.setLayout(new BoxLayout(settingsPanel, BoxLayout.PAGE_AXIS));
        JPanel pdfPathPanel;
        JPanel select;
        // On Windows the dialog shows a message panel, then the path field and Browse button in
        // one wrapped row.
        if (ReceiptUtils.isWindows()) {
            String mesg = "textMesg.PDFViewer";
            settingsPanel.add(AppHelpers.createMessagePanel(mesg, null));
            pdfPathPanel = new JPanel(new WrapLayout());
            pdfPathPanel.add(new JLabel(translator.getString("viewerFrame.pdfViewer") + " : "));
            select = new JPanel();
            pdfPathField = new JTextField(20);
            // Prefilled with the current setting, so Save without edits stores the same path
            // again, trimmed.
            pdfPathField.setText(MainFrame.pdfViewer);
            pdfPathField.setToolTipText(translator.getString("tip.selectPDFViewer"));
            select.add(pdfPathField);
            JButton selectImg = new JButton(ImageLoader.loadIcon("images/folder16.png"));
            selectImg.setText(translator.getString("button.browse"));
            selectImg.setSize(20, 20);
            selectImg.setMargin(new Insets(0, 5, 0, 5));
            selectImg.setBorderPainted(true);
            // A one-entry list, "exe", passed to the chooser together with the field that the
            // chooser fills.
            ArrayList<String> allowedExtension = new ArrayList<String>(List.of("exe"));
            selectImg.addActionListener(new FileChooserAction(this, this.translator, allowedExtension,
                    translator.getString("viewerFrame.pdfViewer"), pdfPathField));
            selectImg.setToolTipText(translator.getString("tip.selectPDFViewer"));
            select.add(selectImg);
            pdfPathPanel.add(select);
            settingsPanel.add(pdfPathPanel);
        } else if (ReceiptUtils.isMac()) {
            // On Mac the dialog shows a message and one preselected default radio button. The path
            // field is created blank but never added.
            String mesg = "textMesg.PDFViewerMac";
            settingsPanel.add(AppHelpers.createMessagePanel(mesg, null));
            pdfPathPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            pdfPathField = new JTextField(20);
            pdfPathField.setText("");
            JRadioButton pdfViewerRadioDefault = new JRadioButton(translator.getString("zoomFrame.default"));
            pdfViewerRadioDefault.setSelected(true);
            pdfPathPanel.add(pdfViewerRadioDefault);
            settingsPanel.add(pdfPathPanel);
        }
        getContentPane().add(CustomerDao.wrapComponent(settingsPanel), BorderLayout.CENTER);
        Container viewerContentPane = getContentPane();
        PdfViewerDialog pdfViewerDialog = this;
        // The button row repeats the platform test: only Windows gets Save. Elsewhere a single
        // button labelled OK uses the cancel listener, so it only closes. pdfPathPanel is reused
        // to hold this button panel.
        if (ReceiptUtils.isWindows()) {
            JButton saveButton = new JButton(pdfViewerDialog.translator.getString("button.save"));
            saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            saveButton.addActionListener(pdfViewerDialog.saveListener);
            JButton cancelButton = new JButton(pdfViewerDialog.translator.getString("button.cancel"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(pdfViewerDialog.cancelListener);
            pdfPathPanel = CustomerDao.createButtonPanel(saveButton, cancelButton);
        } else {
            JButton cancelButton = new JButton(pdfViewerDialog.translator.getString("button.ok"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(pdfViewerDialog.cancelListener);
            pdfPathPanel = CustomerDao.createButtonPanel(cancelButton);
        }
        viewerContentPane.add(pdfPathPanel, BorderLayout.SOUTH);
        pack();
        setResizable(false);
        // Positioned using the owner's size, then centred on the owner by setLocationRelativeTo
        // before it is shown.
        setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    /**
     * Stores the trimmed path under the key PDF_VIEWER, commits, and only then updates
     * MainFrame.pdfViewer and closes. On any exception the trace is printed, the dialog stays
     * open and the in-memory setting is unchanged.
     */
    final void savePdfViewer() {
        // Try-with-resources closes the connection on every exit, including when save or commit
        // throws.
        try (Connection con = AppHelpers.openDatabase()) {
            AppPaths pdfPathDat = new AppPaths();
            pdfPathDat.setKey("PDF_VIEWER");
            // For example, a field holding " C:\viewer.exe " is stored as "C:\viewer.exe".
            pdfPathDat.setValue(pdfPathField.getText().trim());
            pdfPathDat.save(con);
            con.commit();
            con.close();
            // Read back from the saved object, so the in-memory value equals the stored, trimmed
            // text.
            MainFrame.pdfViewer = pdfPathDat.getValue();
            dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
