package com.garsazo.quickreceipt.app;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComboBox;

/**
 * Frame for editing the item sales report settings.
 */
public final class ReportFrame3 extends BaseReportFrame
{
	/** Holds the report entity being edited by this editor. */
	public com.garsazo.quickreceipt.model.ItemSalesReport reportSettings;

	JComboBox comboBox;
	
	/** Presents the items chosen for the report. */
	public javax.swing.JList   itemList;

	/** Selected Item values chosen for the report. */
	public javax.swing.DefaultListModel  selectedItems;
	
	/** Fills in the dates for the Current, Previous, Today, Yesterday and Custom period presets. */
	ActionListener periodListener;
	
	/* Period selection: Custom, Current, Previous, Yesterday, Today. */
	javax.swing.JRadioButton customRadio, currentRadio, previousRadio, yesterdayRadio, todayRadio;

	/** Text fields for the start year, month, and day of the report period. */
	javax.swing.JTextField startYearField = new javax.swing.JTextField( 5 ),
	startMonthField = new javax.swing.JTextField( 3 ),
	startDayField = new javax.swing.JTextField( 3 ),

	/** Text fields for the end year, month, and day of the report period. */
	endYearField = new javax.swing.JTextField( 5 ),
	endMonthField = new javax.swing.JTextField( 3 ),
	endDayField = new javax.swing.JTextField( 3 );
	
	javax.swing.JPanel periodPanel;
	
	com.garsazo.quickreceipt.support.CheckList dialogHelper;
	
	javax.swing.JCheckBox showTaxBox = new javax.swing.JCheckBox(),
	showDiscountBox  = new javax.swing.JCheckBox(),
	showTotalsBox    = new javax.swing.JCheckBox(),
	showPaymentsBox  = new javax.swing.JCheckBox(),
	showNotesBox     = new javax.swing.JCheckBox();

	java.util.HashMap paymentTypes = new com.garsazo.quickreceipt.model.Receipt3().getDocumentTemplate().getLabelMap();
	
	java.util.HashMap categories = new com.garsazo.quickreceipt.model.Invoice().getDocumentTemplate().getLabelMap();
	
	/**
	 * Creates the frame and loads the report settings from the given file, if present.
	 */
	public ReportFrame3( final javax.swing.JFrame owner, final com.garsazo.quickreceipt.support.Localizer aLocalizer, final File reportFile )
	{
		super( owner, aLocalizer, reportFile );
		reportSettings = new com.garsazo.quickreceipt.model.ItemSalesReport();
		itemList = new javax.swing.JList<>();
		
		// The listener keeps this frame and reads its radio buttons, which the constructor leaves
		// unset, so it must only fire after they are assigned.
		periodListener = new DateRangeSelectionListener( this );

		// A null result keeps the default settings made above. A non-null report must be an
		// ItemSalesReport, or the cast throws ClassCastException.
		final com.garsazo.quickreceipt.model.Report data = com.garsazo.quickreceipt.model.Report.loadReport( reportFile );
		if( data != null )
			reportSettings = (com.garsazo.quickreceipt.model.ItemSalesReport)data;

		// Both fields refer to one object, so edits made through reportSettings show up in
		// document.
		document = reportSettings;
		document.setSavedSummary( document.summaryXml() );
	}
	
	/**
	 * Schedules initialization to occur later in the event thread.
	 */
	public final void showLater()
	{
		// The builder runs on the event dispatch thread after pending events, which is where Swing
		// components may be built and changed.
		javax.swing.SwingUtilities.invokeLater( new ReportFrameBuilder3( this ) );
	}
	
	/**
	 * Performs validation. Business data fields cross validation, validations scope over the entire form.
	 * @return True if the data in the form can be saved to disk.
	 * @see #saved
	 */
	@Override
	public final boolean validateInput()
	{
		// A null folder would throw here instead of showing the dialog.
		if( reportSettings.getFolder().length() == 0 )
		{
			final String[] options = { messages.getString( "reportFrame.folderEmpty" ) };
			com.garsazo.quickreceipt.support.AccountDao.showDialog( this, messages.getString( "reportFrame.report" ), messages.getString( "reportFrame.report" ), options, null );
			// Every rejection clears saved, so the form is not taken as stored.
			saved = false;
			return false;
		}
		
		// A date at or below minValidTimestamp skips the order check, so a range with only one
		// side set passes. Only a start after the end is rejected; equal dates pass.
		if( reportSettings.getStartDate().getTime() > com.garsazo.quickreceipt.support.ReceiptUtils.minValidTimestamp
		    && reportSettings.getEndDate().getTime() > com.garsazo.quickreceipt.support.ReceiptUtils.minValidTimestamp
		    && reportSettings.getStartDate().after( reportSettings.getEndDate() ) )
		{
			final String[] options = { messages.getString( "reportFrame.dateConflict" ) };
			com.garsazo.quickreceipt.support.AccountDao.showDialog( this, messages.getString( "reportFrame.report" ), messages.getString( "reportFrame.report" ), options, null );
			saved = false;
			return false;
		}

		// A report needs at least one item.
		if( reportSettings.items.size() == 0 )
		{
			final String[] options = { messages.getString( "reportFrame.selectItem" ) };
			com.garsazo.quickreceipt.support.AccountDao.showDialog( this, messages.getString( "reportFrame.report" ), messages.getString( "reportFrame.report" ), options, null );
			saved = false;
			return false;
		}
		return true;
	}

	/**
	 * Adds each item not yet listed to the list and to the report.
	 */
	@Override
	public final void setLines( final com.garsazo.quickreceipt.model.Receipt2[] lines )
	{
		// selectedItems must be assigned before this call. A value already listed is skipped,
		// including repeats within lines, so the list model and reportSettings.items stay in step.
		for( int i = 0; i < lines.length; i++ )
			if( !selectedItems.contains( lines[i].getDescription() ) )
			{
				selectedItems.addElement( lines[i].getDescription() );
				reportSettings.items.add( lines[i].getDescription() );
			}
	}
}
