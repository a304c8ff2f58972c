/*
 * Handles a dashboard export button by saving a chart panel as a PNG image. It proposes a dated
 * file name and shows a save dialog that starts in the folder stored in MainFrame.lastOpenFolder,
 * updating that shared folder after approval. The button is hidden while the panel is repainted
 * and captured, then shown again whether or not saving fails.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.RoundedPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

final class ExportListener implements ActionListener {
	private Dashboard dashboard;
	private final String reportKey;
	private final RoundedPanel chart;
	private final JButton button;
	
	ExportListener(Dashboard dashboard, String reportKey, RoundedPanel chart, JButton button) {
		this.dashboard = dashboard;
		this.reportKey = reportKey;
		this.chart = chart;
		this.button = button;
	}
	
	public final void actionPerformed(ActionEvent e) {
		JFileChooser fileChooser = new JFileChooser();
		
		fileChooser.setDialogTitle(this.dashboard.localizer.getString("dashboard.export")); //$NON-NLS-1$
		
		// Suggests the file name
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String suggestionDate = df.format(Calendar.getInstance().getTime());
		// Example: a rename of "Sales invoice" gives "SALES_INVOICE_DASHBOARD_" plus today's
		// yyyyMMdd date and ".png" once spaces become underscores.
		String filename = NumberSequence.forType(this.reportKey).getRename().toUpperCase() + "_DASHBOARD_" + suggestionDate + ".png";
		filename = ReceiptUtils.replaceAll(filename, " ", "_");
		fileChooser.setSelectedFile(new File(filename));
		
		FileNameExtensionFilter filter = new FileNameExtensionFilter("PNG Image", "png");
		fileChooser.setFileFilter(filter);
		// Set initial directory
		fileChooser.setCurrentDirectory(new File(MainFrame.lastOpenFolder));

		int returnVal = fileChooser.showSaveDialog(this.chart);

		if(returnVal == JFileChooser.APPROVE_OPTION) {
			MainFrame.lastOpenFolder = fileChooser.getSelectedFile().getParent();
			File file = fileChooser.getSelectedFile();
            String filePath = file.getAbsolutePath();
            
            // Appends the extension when the typed name lacks it in any letter case, so "chart"
            // becomes "chart.png" but "chart.PNG" is kept.
            if(!filePath.toLowerCase().endsWith(".png")) filePath = filePath + ".png";
            
            try {
            	this.button.setVisible(false);
            	// Repainting at once after hiding the button keeps the button out of the captured
            	// image.
            	this.chart.paintImmediately(this.chart.getBounds());
            	AppHelpers.savePanelAsImage(this.chart, filePath);
            } catch(Exception exFail) {
            	JOptionPane.showMessageDialog(this.chart, 
            			this.dashboard.localizer.getString("dashboard.exportErrorMesg") + exFail.getMessage(), //$NON-NLS-1$
            			this.dashboard.localizer.getString("dashboard.exportError"), //$NON-NLS-1$
            			JOptionPane.ERROR_MESSAGE);
            	// Returning here skips the success message; the finally block still restores the
            	// button.
            	return;
            } finally {
            	this.button.setVisible(true);
			}
            // The confirmation is shown by a MessageBoxThread started here.
            MessageBoxThread box = new MessageBoxThread(this.dashboard.frame, this.dashboard.localizer.getString("dashboard.exported")); //$NON-NLS-1$
            box.start();
		}
	}
}
