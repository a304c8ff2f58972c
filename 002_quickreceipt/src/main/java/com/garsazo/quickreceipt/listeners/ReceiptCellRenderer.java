/*
 * Renders table cells with zebra striping, per-column alignment and a selection color. Timestamp
 * and Double values are turned into formatted strings before the default renderer builds its
 * label; colors and alignment are then set on the returned component, which is this same renderer
 * reused for every cell.
 */
package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.app.AppUtil;
import com.garsazo.quickreceipt.app.MainFrame;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default cell renderer. The timestamp
 * date value is converted to string. Rows have zebra
 * colors.
 * 
 */
public final class ReceiptCellRenderer extends DefaultTableCellRenderer  {
	
	/**
	 * Rows with even indexes, counted from 0, use the even pair and the others use the odd pair;
	 * the selected pair overrides both.
	 */
	private Color oddBackground = AppUtil.whiteText, 
	oddForeground = AppUtil.blackText, 
	evenBackground = AppUtil.whiteAlt, 
	evenForeground = AppUtil.blackAlt, 
	selectedBackground = AppUtil.linkBlue, 
	selectedForeground = AppUtil.whiteSecond;
	
	
	private int[] alignments;
	
	public ReceiptCellRenderer(int[] alignments){
		this.alignments = alignments;
	}
	
	@Override
    public final Component getTableCellRendererComponent(JTable pTable,
                                                   Object pColor,
                                                   boolean pIsSelected,
                                                   boolean pHasFocus,
                                                   int pRow,
                                                   int pColumn)
    {
		
		if(pColor instanceof Timestamp){
			pColor = ReceiptUtils.formatTimestamp((Timestamp)pColor, MainFrame.dateFormat + "  h:m:s");
		}
		
		// If currency formatting throws NumberFormatException, the cell shows empty rather than
		// the raw number.
		if(pColor instanceof Double){
			try{
				pColor = ReceiptUtils.formatCurrency(((Double)pColor).doubleValue(), false);
			}
			catch(NumberFormatException e){
				pColor = "";
			}
		}
		
        Component component = super.getTableCellRendererComponent(pTable, pColor, pIsSelected, pHasFocus, pRow, pColumn);
  
        if (pRow % 2 == 0){
        	component.setBackground(this.evenBackground);
        	component.setForeground(this.evenForeground);
        }
        else {
        	component.setBackground(this.oddBackground);
        	component.setForeground(this.oddForeground);
        }
        
		// One entry applies to every column; otherwise the entry at the column index is used. If
		// the array is null or too short, the alignment is left as is and, because this renderer
		// is shared, the last value set stays: with {LEFT, RIGHT}, column 2 keeps the previous
		// cell's alignment.
		if(alignments != null && alignments.length == 1){
			setHorizontalAlignment(alignments[0]);
		}
		else if(alignments != null && alignments.length > pColumn){
			setHorizontalAlignment(alignments[pColumn]); 
		}
        
        // This runs after the zebra colors, so selected rows always show the selection pair.
        if (pIsSelected){
        	component.setForeground(this.selectedForeground);
        	component.setBackground(this.selectedBackground);
        }

        return component;
    }
}
