/*
 * JTable for receipt line items. Both constructors run one shared setup that configures editing,
 * selection, row height, header look, viewport fit, a mouse listener and a TextCellEditor on each
 * column. Tooltips show a cell's full text only when it is wider than the cell. createPopupMenu
 * builds the cut, copy, paste and move menu whose commands ItemMenuListener dispatches.
 */
package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.TextCellEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class ItemTable extends JTable {
	
	/**
	 * Null until createPopupMenu runs; each call builds a new menu and a new listener.
	 */
	JPopupMenu popupMenu;
	
	public ItemTable() {
		super();
		initTable();
	}

	public ItemTable(AbstractTableModel model) {
		super(model);
		initTable();
	}
	
	private void initTable() {
        // With this Swing client property, JTable stops cell editing when focus moves elsewhere,
        // so typed text is committed rather than left open in the editor.
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        this.setShowGrid(true);
        // Zero spacing leaves no gap between adjacent cells' grid lines.
        setIntercellSpacing(new Dimension(0, 0));
        setRowHeight(ReceiptUtils.scaleForDisplay(25));
        this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Enter starts editing like F2
        InputMap inputMap = this.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Enter reuses whatever action F2 is bound to; if F2 has none, putting null leaves Enter
        // with no binding in this map.
        Object f2Action = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), f2Action);
            
        JTableHeader tableHeader = this.getTableHeader();
        tableHeader.setBackground(AppHelpers.turquoiseAlt);
        tableHeader.setForeground(AppHelpers.blackText);
        // Columns cannot be dragged or resized from the header.
        tableHeader.setReorderingAllowed(false);
        tableHeader.setResizingAllowed(false);  
        
        ReceiptUtils.fitTableViewport(this, ReceiptUtils.getPadding());
        
        addMouseListener(new ItemTableMouseListener(this));
        
        TableColumnModel columnModel = getColumnModel();
        TableColumn tColumn = null;
        
        // Editors are set only on the columns that exist now. The no-argument constructor starts
        // with an empty model and so gets none, and columns rebuilt after a model structure change
        // lose them.
        for (int x = 0; x < columnModel.getColumnCount(); x++){
            tColumn = columnModel.getColumn(x);
            tColumn.setCellEditor(new TextCellEditor());
        } 
	}
	
	public final String getToolTipText(MouseEvent e) { 
	   java.awt.Point p = e.getPoint(); 
	   int rowIndex = rowAtPoint(p); 
	   int colIndex = columnAtPoint(p); 
	   // Outside any cell there is no tooltip.
	   if (rowIndex < 0 || colIndex < 0) {
		   return null;
	   }
	   String tip = null; 
	   Rectangle cellRect = null; 
	 
	   cellRect = getCellRect(rowIndex, colIndex, false); 
	   Object valueToDisplay = getValueAt(rowIndex, colIndex); 
	 
	   Component comp = null; 
	   // prepareRenderer returns the component as it would be painted for this cell, so its
	   // preferred width is the width the value needs.
	   comp = this.prepareRenderer(getCellRenderer(rowIndex, colIndex), rowIndex, colIndex); 
	 
	   Dimension preferredSize = comp.getPreferredSize();
	   
	   // show the full value only when it does not fit into the cell
	   if (valueToDisplay != null && preferredSize.width > cellRect.width) {
		   tip = valueToDisplay.toString();
	   }
	   return tip; 
	}

	final void createPopupMenu(){
		// One listener serves all six items and tells them apart by action command.
		ItemMenuListener itemMenuListener = new ItemMenuListener(this);
		Localizer messages = new Localizer();
		
		JMenuItem menuItem = null;
		
		popupMenu = new JPopupMenu();
		
		//CUT
		menuItem = new JMenuItem(messages.getString("itemFrame.cutItem"), KeyEvent.VK_X);
		menuItem.setIcon(ImageLoader.loadIcon("images/cut16.png"));
		// The second JMenuItem argument is the item's mnemonic key. The action command strings
		// must match the ones ItemMenuListener tests for.
		menuItem.setActionCommand("CUT_ITEM");
		menuItem.addActionListener(itemMenuListener);
		popupMenu.add(menuItem);

		//COPY
		menuItem = new JMenuItem(messages.getString("itemFrame.copyItem"), KeyEvent.VK_C);
		menuItem.setIcon(ImageLoader.loadIcon("images/copy16.png"));
		menuItem.setActionCommand("COPY_ITEM");
		menuItem.addActionListener(itemMenuListener);
		popupMenu.add(menuItem);

		//PASTE
		menuItem = new JMenuItem(messages.getString("itemFrame.pasteItem"), KeyEvent.VK_V);
		menuItem.setIcon(ImageLoader.loadIcon("images/paste16.png"));
		menuItem.setActionCommand("PASTE_ITEM");
		menuItem.addActionListener(itemMenuListener);
		popupMenu.add(menuItem);
		
		// The separator parts the clipboard commands from the move commands, which are listed top,
		// up, down.
		popupMenu.addSeparator();
		
		//MOVE TOP
		menuItem = new JMenuItem(messages.getString("itemFrame.moveTop"), KeyEvent.VK_T);
		menuItem.setIcon(ImageLoader.loadIcon("images/arrowTop16.png"));
		menuItem.setActionCommand("MOVE_TOP");
		menuItem.addActionListener(itemMenuListener);
		popupMenu.add(menuItem);
		
		//MOVE UP
		menuItem = new JMenuItem(messages.getString("itemFrame.moveUp"), KeyEvent.VK_U);
		menuItem.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
		menuItem.setActionCommand("MOVE_UP");
		menuItem.addActionListener(itemMenuListener);
		popupMenu.add(menuItem);
		
		//MOVE DOWN
		menuItem = new JMenuItem(messages.getString("itemFrame.moveDown"), KeyEvent.VK_D);
		menuItem.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
		menuItem.setActionCommand("MOVE_DOWN");
		menuItem.addActionListener(itemMenuListener);
		popupMenu.add(menuItem);
		
	}
	
}
