/*
 * Builds HTML tooltips for chart points, styled with the given color, showing the date, the series
 * name and the value passed through ReceiptUtils.formatCurrency.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.awt.Color;
import java.sql.Timestamp;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Custom tool tip for the chart money series
 * 
 */
final class FormattedTooltipGenerator extends StandardXYToolTipGenerator {
	
	private final Color color;
	
	FormattedTooltipGenerator(SalesDashboard salesDashboard, Color color){
		super();
		this.color = color;
	}
	
	/**
	 * Exposes the tool as HTML element. Allows to style the contents
	 */
	@Override
	public final String generateToolTip(final XYDataset dataset, final int series, final int item) {
		
		// If currency formatting throws NumberFormatException, the partly built text is dropped
		// and an empty tooltip is returned.
		try {
			StringBuilder tooltip = new StringBuilder();

			tooltip.append("<html><p style='color:").append(ReceiptUtils.colorToHex(this.color)).append("'>");
			// The x value is read as epoch milliseconds and shown using the app's date format.
			tooltip.append(ReceiptUtils.formatTimestamp(new Timestamp((long) dataset.getXValue(series, item)), 
					MainFrame.dateFormat)).append("<br/>");
			tooltip.append(dataset.getSeriesKey(series)).append(": ");
			tooltip.append(ReceiptUtils.formatCurrency(dataset.getYValue(series, item),false)).append("</p></htmL>");
					
		    return tooltip.toString();
		}
		catch (NumberFormatException e) {
		}
		
		return "";
	}
}
