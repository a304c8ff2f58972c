/*
 * Fills the inherited toolBar with buttons chosen by docType and readOnly. Each button carries an
 * action command, such as SAVE, PRINT_2, QUICK_EXPORT or GENERATE_PKS_FROM_inv, for the shared
 * listener. Button labels come from the inherited labels source, and tooltips come from the
 * messages argument. docType is read only in buildButtons, so setDocType has to be called before
 * that method runs.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.util.BaseToolBar;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.util.ToolBarButton;

public final class ToolBarBuilder extends BaseToolBar
{

	private String docType;
	private boolean readOnly;

	public ToolBarBuilder()
	{
		docType = "";
	}

	public ToolBarBuilder(boolean readOnly)
	{
		docType = "";
		this.readOnly = readOnly;
	}

	@Override
	protected final void buildButtons(Messages messages, ActionListener listener)
	{
		ToolBarButton button;
		new JButton();
		toolBar.setFloatable(true);
		toolBar.setAlignmentX(0.0F);
		(button = createButton(labels.getText("button.save"), IconLoader.loadIcon("images/disk32.png"), "SAVE", messages.getText("tip.saveDocument"), listener)).setVisible(!readOnly);
		toolBar.add(button);
		// Preview is offered only for custom report codes other than raw.
		if(DocumentSequence.isCustomCode(docType) && !docType.equals("raw"))
		{
			button = createButton(labels.getText("button.preview"), IconLoader.loadIcon("images/preview32.png"), "PREVIEW", messages.getText("tip.previewInPDF"), listener);
			toolBar.add(button);
		}
		// Raw documents get neither print button. PRINT_2 is sent as a separate command from
		// PRINT, and a separator sits between the two.
		if(!docType.equals("raw"))
		{
			button = createButton(labels.getText("button.print"), IconLoader.loadIcon("images/printer32.png"), "PRINT", messages.getText("tip.printDocument"), listener);
			toolBar.add(button);
			toolBar.addSeparator();
			button = createButton(labels.getText("button.print2"), IconLoader.loadIcon("images/printer32-2.png"), "PRINT_2", messages.getText("tip.printDocument2Copies"), listener);
			toolBar.add(button);
		}
		// JPG export is offered only for standard document codes.
		if(DocumentSequence.isStandardCode(docType))
		{
			button = createButton(labels.getText("button.exportjpg"), IconLoader.loadIcon("images/quickExport32.png"), "EXPORT_JPG", messages.getText("tip.exportjpg"), listener);
			toolBar.add(button);
		}
		// Raw documents get an XLS export button instead of the print and preview buttons.
		if(docType.equals("raw"))
		{
			button = createButton(labels.getText("button.export"), IconLoader.loadIcon("images/exportExcel32.png"), "XLS", messages.getText("tip.export"), listener);
			toolBar.add(button);
		}
		if(DocumentSequence.isCustomCode(docType) && !docType.equals("raw"))
		{
			final String folder = MainFrame.quickExportFolder;
			final String type = MainFrame.quickExportType;
			final String overwrite = MainFrame.quickExportOverwrite;
			String tip = "";
			// The tooltip follows the quick export settings. Blank settings give the plain quick
			// export text. PDF, XLS or HTML give the matching tip, a space and the trimmed folder,
			// for example the PDF tip followed by " C:\exports". Any other type leaves the tooltip
			// empty.
			if(type.trim().length() == 0 || overwrite.trim().length() == 0 || folder.trim().length() == 0)
				tip = messages.getText("quickExportFrame.quickExport");
			else
			if(type.equalsIgnoreCase("PDF"))
			{
				tip = (new StringBuilder(String.valueOf(messages.getText("reportFrame.quickExportPdfTips")))).append(" ").append(folder.trim()).toString();
			} else
			if(type.equalsIgnoreCase("XLS"))
			{
				tip = (new StringBuilder(String.valueOf(messages.getText("reportFrame.quickExportXlsTips")))).append(" ").append(folder.trim()).toString();
			} else
			if(type.equalsIgnoreCase("HTML"))
			{
				tip = (new StringBuilder(String.valueOf(messages.getText("reportFrame.quickExportHtmlTips")))).append(" ").append(folder.trim()).toString();
			}
			button = createButton(labels.getText("quickExportFrame.quickExport"), IconLoader.loadIcon("images/quickExport32.png"), "QUICK_EXPORT", tip, listener);
			toolBar.add(button);
		}
		if(DocumentSequence.isCustomCode(docType) && !docType.equals("raw"))
		{
			button = createButton(labels.getText("button.regenerate"), IconLoader.loadIcon("images/refresh32.png"), "REGENERATE", messages.getText("reportFrame.genTips"), listener);
			// Regenerate stays in the bar but is hidden for read-only windows.
			button.setVisible(!readOnly);
			toolBar.add(button);
		}
		// Packing-list generation is offered only for inv and rec documents that are not
		// read-only. The command names its source type, for example GENERATE_PKS_FROM_rec.
		if((docType.equals("inv") || docType.equals("rec")) && !readOnly)
		{
			toolBar.addSeparator();
			button = createButton(labels.getText("button.generatePackingList"), IconLoader.loadIcon("images/generateDocument32.png"), (new StringBuilder("GENERATE_PKS_FROM_")).append(docType).toString(), messages.getText("tip.generatePackingList"), listener);
			toolBar.add(button);
		}
	}

	public final void setDocType(String s)
	{
		docType = s;
	}
}
