package com.garsazo.quickreceipt.support;

import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * TextStyle works with styles used at runtime, where styles are created or changed
 * by the user with style buttons, or attributes are applied to style panels to
 * represent the formatting for each paragraph of text
 */
public final class TextStyle 
{
	String fontName= "Default Font";

	private static int DEFAULT_SIZE=8;
	private static String DEFAULT_FONT="Default Font";
	/**
	 * value for formatting a paragraph with no formatting options chosen
	 * can be used when creating new receipts/orders
	 */
	public static String DEFAULT_STYLE="alignment:left;bold:false;italic:false;underline:false;size:"+DEFAULT_SIZE+";font:"+DEFAULT_FONT+";";

	String alignment="";
	boolean bold=false;
	boolean italic=false;
	boolean underline=false;
	int size=DEFAULT_SIZE;
	
	/**
	 * constructs a TextStyle from a style string
	 * @param styleString String representing the current style
	 */
	public TextStyle (String styleString)
	{
		// parses style string to set attributes initially
		this.alignment=parseAlignment(styleString);
		this.bold=parseBold(styleString);
		this.underline=parseUnderline(styleString);
		this.italic=parseItalic(styleString);
		this.size=parseSize(styleString);
		this.fontName=parseFont(styleString);
	}
	
	/** 
	 * returns a panel with all buttons needed to modify style, has listeners associated with each button
	 * @return the panel to be displayed
	 */
	public final JPanel createPanel ()
	{
		return createPanelWithAlignment(true);
	}
	
	/** 
	 * returns a panel with all buttons needed to modify style, has listeners associated with each button
	 * @param includeAlignment, set to true if alignment buttons should be included, false if not
	 * @return the panel to be displayed
	 */
	public final JPanel createPanelWithAlignment (boolean includeAlignment)
	{
		GraphicsEnvironment ge=GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] installedFonts=ge.getAvailableFontFamilyNames();
		// Slot 0 holds DEFAULT_FONT, so there is one more entry than installed families.
		String[] fontNames=new String[installedFonts.length+1];
		fontNames[0]=DEFAULT_FONT;
		for(int i=0;i<installedFonts.length;i++)
		{
			// name shifted by one, to continue to allow --Default Font-- selection
			fontNames[i+1]=installedFonts[i];
		}
		final JComboBox fontCombo=new JComboBox(fontNames);
		// Set before the listener is attached, so the initial selection does not write back to
		// fontName. A name not in the list leaves the first entry shown.
		fontCombo.setSelectedItem(fontName);
		fontCombo.addItemListener(new FontChangeListener(this, fontCombo));
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEADING));
		JToggleButton leftButton=new JToggleButton(ImageLoader.loadIcon("images/aleft.png"));
		leftButton.addActionListener(new LeftAlignListener(this));
		JToggleButton centerButton=new JToggleButton(ImageLoader.loadIcon("images/center.png"));
		centerButton.addActionListener(new CenterAlignListener(this));
		JToggleButton rightButton=new JToggleButton(ImageLoader.loadIcon("images/aright.png"));
		rightButton.addActionListener(new RightAlignListener(this));
		// The buttons are grouped even when hidden, so at most one alignment shows as selected.
		ButtonGroup alignGroup=new ButtonGroup();
		alignGroup.add(leftButton);
		alignGroup.add(centerButton);
		alignGroup.add(rightButton);
		
		if(includeAlignment)
		{
		    panel.add(leftButton);
			panel.add(centerButton);
			panel.add(rightButton);
		}

		if(alignment.equalsIgnoreCase("left"))
		{
			leftButton.setSelected(true);
		}
		else if(alignment.equalsIgnoreCase("center"))
		{
			centerButton.setSelected(true);
		}
		else if(alignment.equalsIgnoreCase("right"))
		{
			rightButton.setSelected(true);
		}
		
		panel.add(fontCombo);
		Vector sizes=new Vector();
		// Offers sizes 24 down to 4. A parsed size outside this range is not in the list, so the
		// combo keeps showing 24.
		for(int i=24;i>=4;i--)
		{
			sizes.add(String.valueOf(i));
		}
		JComboBox sizeCombo=new JComboBox(sizes);
		sizeCombo.addItemListener(new FontSizeComboListener(this, sizeCombo));
		// The listener is already attached here, so this selection reaches FontSizeComboListener.
		sizeCombo.setSelectedItem(size+"");
		panel.add(sizeCombo);
		JToggleButton boldfaceButton=new JToggleButton(ImageLoader.loadIcon("images/bold.png"));
		boldfaceButton.addActionListener(new BoldToggleListener(this, boldfaceButton));
		JToggleButton underlineButton=new JToggleButton(ImageLoader.loadIcon("images/underline.png"));
		underlineButton.addActionListener(new UnderlineToggleListener(this, underlineButton));
		JToggleButton italicButton=new JToggleButton(ImageLoader.loadIcon("images/italic.png"));
		italicButton.addActionListener(new ItalicToggleListener(this, italicButton));
		boldfaceButton.setSelected(bold);
		italicButton.setSelected(italic);
		underlineButton.setSelected(underline);
		panel.add(boldfaceButton);
		panel.add(underlineButton);
		panel.add(italicButton);
		return panel;
	}
	
	/** 
	 * generates a String attribute representing the current style as controlled by the style buttons
	 * @return a String the current style
	 */
	public final String toStyleString ()
	{
		// Uses the same "key:value;" form the parse methods read, so a style round-trips through
		// the constructor.
		String result="alignment:"+this.alignment+";bold:"+bold+";underline:"+underline+";italic:"+italic+";size:"+size+";font:"+fontName+";";
		return result;
	}

	
	public final static String parseAlignment (String instr)
	{
		// Left is the default when no alignment key is present or the value is unknown.
		String result="left";
		if(instr.indexOf("alignment:left;") >= 0)
		{
			result="left";
		}
		else if(instr.indexOf("alignment:center;") >= 0)
		{
			result="center";
		}
		else if(instr.indexOf("alignment:right;") >= 0)
		{
			result="right";
		}
		return result;
	}
	
	public final static boolean parseBold (String instr)
	{
		boolean result=false;
		// The trailing semicolon is part of the match. "bold:true" at the very end of a string
		// without ";" reads as false.
		if(instr.indexOf("bold:true;") >= 0)
		{
			result=true;
		}
		return result;
	}
	public final static boolean parseUnderline (String instr)
	{
		boolean result=false;
		if(instr.indexOf("underline:true;") >= 0)
		{
			result=true;
		}
		return result;
	}
	public final static boolean parseItalic (String instr)
	{
		boolean result=false;
		if(instr.indexOf("italic:true;") >= 0)
		{
			result=true;
		}
		return result;
	}
	public static int parseSize (String instr)
	{
		int result=DEFAULT_SIZE;
		String[] attributes=instr.split(";");
		for(int i=0;i<attributes.length;i++)
		{
			if(attributes[i].startsWith("size:"))
			{
				// Only the first "size:" attribute counts. A non-numeric value throws
				// NumberFormatException, and a leading space before "size:" is not recognised.
				result=Integer.parseInt(ReceiptUtils.replaceFirst(attributes[i], "size:", ""));
				break;
			}
		}
		return result;
	}
	
	public static String parseFont (String instr)
	{
		String result=DEFAULT_FONT;
		String[] attributes=instr.split(";");
		for(int i=0;i<attributes.length;i++)
		{
			if(attributes[i].startsWith("font:"))
			{
				// The value runs to the next semicolon, so font names may contain spaces but not
				// ";".
				result=ReceiptUtils.replaceFirst(attributes[i], "font:", "");
				break;
			}
		}
		return result;
	}
	
	public final void setAlignment (String align)
	{
		this.alignment=align;
	}
}
