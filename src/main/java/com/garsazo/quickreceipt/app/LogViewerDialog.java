/*
 * Modal dialog that shows a log file as read-only monospaced text, with select-all, copy and clear
 * buttons. The constructor only stores the parent frame, localizer and file and creates the text
 * area. buildDialog must then be called to read the file, lay out the window and show it. The
 * button listeners work directly on the package-visible fields parentFrame, bundle, textArea and
 * logFile.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class LogViewerDialog extends JDialog {
	JFrame parentFrame;
	Localizer bundle;
	JTextArea textArea;
	File logFile;

	public LogViewerDialog(JFrame parentFrame, Localizer bundle, File logFile) {
		super(parentFrame, "", true);

		this.parentFrame = parentFrame;
		this.bundle = bundle;
		this.logFile = logFile;

		textArea = new JTextArea(20, 80);
		textArea.setFont(new Font("MonoSpaced", Font.PLAIN, ReceiptUtils
				.scaleForDisplay(12)));
		textArea.setEditable(false);
	}

	public void buildDialog() {
		this.setTitle(logFile.getName());

		FileReader reader = null;

		// Any IOException, such as a missing or unreadable file, is swallowed, and the dialog
		// still opens with whatever text was read so far, possibly none.
		try {
			// The file is read in 4096-char chunks using FileReader's default charset. Each String
			// is bounded by len, so a short final read adds no leftover chars from the previous
			// chunk.
			char[] buffer = new char[4096];
			int len;

			reader = new FileReader(logFile);
			String s;

			// Emptying the area first means a repeated buildDialog call does not append the file a
			// second time.
			textArea.setText("");

			while ((len = reader.read(buffer)) != -1) {
				s = new String(buffer, 0, len);
				textArea.append(s);
			}

			// Moves the caret to the start so the view opens at the top of the log rather than at
			// the end of the appended text.
			textArea.setCaretPosition(0);
		} catch (IOException e) {
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}

		FastScrollPane scrollPane = new FastScrollPane(textArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

		textArea.setEditable(false);

		Container contentPane = this.getContentPane();

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

		JButton selectAllButton = new JButton(bundle.getString("button.selectAll"));
		JButton copyButton = new JButton(bundle.getString("button.copyClipboard"));
		JButton deleteLogButton = new JButton(bundle.getString("button.clearLog"));
		
		selectAllButton.addActionListener(new SelectAllListener(this));
		copyButton.addActionListener(new CopyListener(this));
		deleteLogButton.addActionListener(new ClearLogListener(this));

		selectAllButton.setFocusable(false);
		copyButton.setFocusable(false);
		deleteLogButton.setFocusable(false);

		buttonPanel.add(selectAllButton);
		buttonPanel.add(copyButton);
		buttonPanel.add(deleteLogButton);

		contentPane.add(buttonPanel, BorderLayout.NORTH);

		this.getContentPane().add(scrollPane, BorderLayout.CENTER);

		this.pack();
		this.setResizable(true);
		setLocation((parentFrame.getToolkit().getScreenSize().width / 2)
				- (parentFrame.getWidth() / 2),
				(parentFrame.getToolkit().getScreenSize().height / 2)
						- (parentFrame.getHeight() / 2));
		// This call sets the final position, centred over the parent frame.
		this.setLocationRelativeTo(parentFrame);
		
		// The dialog is modal, so setVisible blocks here until the user closes it.
		setVisible(true);
	}
}
