/*
 * buildUi lays out a path field with a browse button, a link to the sample sheet, a progress bar
 * and Import and Cancel buttons, then shows the dialog. startImport creates a CustomerImporter for
 * the chosen file, sizes the bar to its row count, and starts ImportTaskFactory and a one-second
 * timer whose ImportProgressListener updates the bar and reports the result once the import is
 * finished. Fields are package-visible because the listener classes read and write them: retry,
 * rows, errorDialog, importFile and the controls.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.WrapLayout;

/**
 * Modal dialog that picks a customer file and imports it, polling the CustomerImporter once a
 * second. After it closes, getRetry and getRows report the outcome.
 */
public final class ImportDialog extends JDialog {
	/**
	 * False unless RetryListener ran; Cancel and an empty path also set it false.
	 */
	public final boolean getRetry() {
		return retry;
	}

	/**
	 * Null until ImportProgressListener sees the import finish and copies the importer's customers
	 * here.
	 */
	public final ArrayList getRows() {
		return rows;
	}

	/**
	 * Escape is bound on the root pane so it works from any focused child. Only the listeners are
	 * made here, so buildUi must run before startImport, which uses the timer, field and bar that
	 * buildUi creates.
	 */
	public ImportDialog(JFrame parentFrame, Localizer lang) {
		super(parentFrame, "", true);

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		getRootPane().getActionMap().put("escape", new ImportEscapeAction(this));

		importListener = new ImportButtonListener(this);
		cancelListener = new CancelButtonListener4(this);

		this.parentFrame = parentFrame;
		this.lang = lang;
	}

	public final void buildUi() {
		// Created here but started only by startImport.
		pollTimer = new Timer(1000, new ImportProgressListener(this));

		setTitle(lang.getString("importFrame.importCustomer"));

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));

		JLabel mesgLabel = new JLabel(lang.getString("importFrame.followSample"));
		// Swing clamps alignment into the range 0 to 1, so 2.0F acts as 1.0F.
		mesgLabel.setAlignmentX(2.0F);
		contentPanel.add(mesgLabel);
		mesgLabel = new JLabel(lang.getString("importFrame.downloadSample"));
		mesgLabel.setAlignmentX(2.0F);
		mesgLabel.setForeground(AppHelpers.blueColor);
		mesgLabel.addMouseListener(new SampleDownloadListener(this));
		contentPanel.add(mesgLabel);

		JPanel panelFormImport = new JPanel(new WrapLayout());
		panelFormImport.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
		JLabel labelAccount = new JLabel(lang.getString("importFrame.file"));
		panelFormImport.add(labelAccount);

		JPanel panelFileSelect = new JPanel(new FlowLayout(FlowLayout.LEADING));
		filePathField = new JTextField(20);
		// Read-only, so the path can only come from the browse button.
		filePathField.setEditable(false);
		panelFileSelect.add(filePathField);
		JButton browseButton = new JButton(ImageLoader.loadIcon("images/folder16.png"));
		browseButton.setToolTipText(lang.getString("tip.clickToOpen"));
		browseButton.setText(lang.getString("button.browse"));
		browseButton.setSize(20,20);
		browseButton.setMargin(new Insets(0,5,0,5));
		browseButton.setBorderPainted(true);
		browseButton.addActionListener(new BrowseListener3(this));
		panelFileSelect.add(browseButton);
		panelFormImport.add(panelFileSelect);

		panelFormImport.add(new JLabel());

		panelFormImport.add(new JLabel());

		contentPanel.add(panelFormImport);

		JPanel panelForm = new JPanel();
		panelForm.setLayout(new BoxLayout(panelForm, BoxLayout.PAGE_AXIS));
		Border loweredetched = new EtchedBorder();
		Border etchedBorder = new TitledBorder(loweredetched, lang.getString("importFrame.progress"));
		panelForm.setBorder(new CompoundBorder(etchedBorder, new EmptyBorder(10,10,10,10)));
		// The maximum of 1000 is replaced by the file's row count in startImport.
		progressBar = new JProgressBar(0, 1000);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		panelForm.add(progressBar);
		contentPanel.add(panelForm);

		panel.add(contentPanel, BorderLayout.CENTER);

		JPanel panelButton = new JPanel();
		JPanel panelButton2 = new JPanel(new GridLayout(1,2,5,5));
		importButton = new JButton(lang.getString("button.import"));
		importButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
		importButton.addActionListener(importListener);
		panelButton2.add(importButton);
		cancelButton = new JButton(lang.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
		cancelButton.addActionListener(cancelListener);
		panelButton2.add(cancelButton);
		panelButton.add(panelButton2);

		panel.add(panelButton, BorderLayout.SOUTH);

		getContentPane().add(panel, BorderLayout.CENTER);

		pack();

		setResizable(false);

		setLocation((parentFrame.getToolkit().getScreenSize().width/2) - (parentFrame.getWidth()/2),
				(parentFrame.getToolkit().getScreenSize().height/2) - (parentFrame.getHeight()/2));

		setLocationRelativeTo(parentFrame);
		// The dialog is modal, so this call, and buildUi with it, returns only after the dialog is
		// disposed; the caller can then read getRetry and getRows.
		setVisible(true);
	}

	final void startImport() {
		// With no file chosen, a message is shown, retry is cleared and the dialog stays open for
		// another try.
		if(filePathField.getText().trim().length() == 0) {
			String[] lines = new String[1];
			lines[0] = lang.getString("importFrame.fileRequired");
			AccountDao.showDialog(parentFrame,
					lang.getString("importFrame.import"),
					lang.getString("importFrame.importCustomer"), lines, null);
			retry = false;
			return;
		}
		filePath = filePathField.getText().trim();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The timer fires on the event thread, as this click does, so its first tick cannot run
		// before importFile below is assigned.
		pollTimer.start();

		// Disabled so a second click cannot start another import.
		importButton.setEnabled(false);

		importFile = new CustomerImporter(new File(filePath));

		// The bar then counts rows: with 40 rows and 10 imported it shows 25%.
		progressBar.setMaximum(importFile.getRowCount());

		ImportTaskFactory creator = new ImportTaskFactory(importFile);
		creator.start();
	}

	/**
	 * Set by ImportProgressListener on failure and disposed by CloseErrorListener and
	 * OpenLogListener.
	 */
	FailureDialog errorDialog;

	JProgressBar progressBar;
	Timer pollTimer;
	JFrame parentFrame;

	ArrayList rows;

	private String filePath;
	CustomerImporter importFile;
	Localizer lang;

	/**
	 * Written by the cancel and retry listeners and by startImport, and read through getRetry.
	 */
	boolean retry;

	private ActionListener importListener;
	private ActionListener cancelListener;

	JTextField filePathField;

	private JButton importButton;
	private JButton cancelButton;
}
