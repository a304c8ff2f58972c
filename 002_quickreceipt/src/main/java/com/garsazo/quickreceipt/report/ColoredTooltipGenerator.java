/*
 * Builds HTML tooltips for chart points, showing the date and the series name with the value, in a
 * paragraph styled with the given color.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import java.awt.Color;
import java.sql.Timestamp;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Custom tool tip for the chart's series
 * 
 */
final class ColoredTooltipGenerator extends StandardXYToolTipGenerator {
	
	private final Color color;
	
	ColoredTooltipGenerator(SalesDashboard salesDashboard, Color color){
		super();
		this.color = color;
	}
	
	/**
	 * Exposes the tool tip as HTML element. Allows to style the contents
	 */
	@Override
	public final String generateToolTip(final XYDataset dataset, final int series, final int item) {
		
		StringBuilder tooltip = new StringBuilder();

		tooltip.append("<html><p style='color:").append(ReceiptUtils.colorToHex(this.color)).append("'>");
		// The x value is read as epoch milliseconds and formatted with the app's date format.
		tooltip.append(ReceiptUtils.formatTimestamp(new Timestamp((long) dataset.getXValue(series, item)), 
				MainFrame.dateFormat)).append("<br/>");
		tooltip.append(dataset.getSeriesKey(series)).append(": ");
		// The cast truncates toward zero, so 12.9 shows as 12 and -3.7 as -3.
		tooltip.append((int)dataset.getYValue(series, item)).append("</p></htmL>");
				
		return tooltip.toString();
	}
}
