/*
 * Static helpers for a Swing receipt application. They validate and parse text, pick a printer,
 * cache window and panel sizes, scale sizes for the screen, format currency, numbers and dates,
 * convert colors, detect the operating system and spell amounts in words. Size values share one
 * static cache: each load method reads the database once per key, the save methods only change the
 * cache, and saveAllSettings writes every cached entry through a connection the caller supplies.
 * Many formatters read static MainFrame settings (currency, zoom, date format code, thousand
 * separator) at call time. numberToWords chooses standard or Indian digit grouping, and both paths
 * turn each group into words through groupToWords and threeDigitToWords.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.Currency;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.attribute.FileTime;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Every member is static, so the settings cache and the detected OS name are shared by all callers
 * and are read and written without synchronization.
 */
public final class ReceiptUtils extends Object
{

	/* Utility static methods */

	public static Color backgroundColor = hexToColor("#E9E9E9");
	/**
	 * Indexed by Calendar.MONTH (0 for January to 11 for December), as are longMonthNames,
	 * formatTimestamp and the month-label methods.
	 */
	private static String[] shortMonthNames = new String[] {"Jan","Feb","Mar","Apr","May", "Jun",
		                                       "Jul","Aug","Sep","Oct","Nov","Dec"};
	private static String[] longMonthNames = new String[] {"January","February","March","April","May", "June",
		                                       "July","August","September","October","November","December"};
	/**
	 * Milliseconds since the epoch; formatTimestamp renders any earlier instant, including zero,
	 * as empty text. 100000000 ms is about 27.8 hours after the epoch.
	 */
	public static long minValidTimestamp = 100000000L;
	/**
	 * Stays empty until isWindows or isMac finds a match, and is then fixed to WINDOWS or MAC for
	 * the life of the class.
	 */
	private static String osName = "";
	/**
	 * Maps the suffixed keys (for example "X_WINDOW_WIDTH" or "X_HEIGHT") to Integer sizes;
	 * saveAllSettings writes every entry, whether it came from the database or from a save call.
	 */
	private static HashMap settingsCache = new HashMap();
	
	public static boolean isValidEmail(String string)
	{
		if (string == null || !string.contains("@"))
	    	return false;

	    try
	    {
	        URI uri = new URI("mailto:" + string);
	        String s = uri.getRawSchemeSpecificPart();
	        return (s != null && s.matches("^[^@]+@[^@]+\\.[^@]+$"));
	    }
	    catch (URISyntaxException ex)
	    {
	        return false;
	    }
	}

	/**
	 * The field name goes into the regex unquoted. Only a string value with no quote inside and no
	 * space around the colon matches, and the first match wins. For {"name":"Ann"} the result is
	 * Ann, while {"name": "Ann"} or a numeric value gives null.
	 */
	public static String extractJsonField(String json, String field)
	{
		Pattern p = Pattern.compile("\"" + field + "\":\"([^\"]+)\"");
	    Matcher m = p.matcher(json);
	    if (m.find())
	        return m.group(1);
	    return null;
	}
	
	/**
	 * Builds a new list on each call, holding lower-case extensions without the dot, the same form
	 * that getFileExtension and getExtension return.
	 */
	public static ArrayList getSpreadsheetExtensions()
	{
		ArrayList extensions = new ArrayList();
		extensions.add("csv");
		extensions.add("xls");
		extensions.add("xlsx");
		return extensions;
	}

	/**
	 * Returns a job bound to the printer named in MainFrame.defaultPrinter when a service with
	 * that name (ignoring case) is found. Otherwise it shows the print dialog, and returns null
	 * when the user cancels it. The cheap default-service check runs first, and the full service
	 * scan runs only when that check fails.
	 */
	public static PrinterJob createPrinterJob()
	{
	    PrinterJob pj = PrinterJob.getPrinterJob();
	    pj.setJobName("Quick Receipt Printing");

	    String preferredPrinter = MainFrame.defaultPrinter;
	    boolean isPrinterFound = false;

	    if (preferredPrinter != null && preferredPrinter.length() > 0)
	    {
	        // STEP 1 — Try default printer first (fast)
	        PrintService def = PrintServiceLookup.lookupDefaultPrintService();
	        if (def != null && def.getName().equalsIgnoreCase(preferredPrinter))
	        {
	            try
	            {
	                pj.setPrintService(def);
	                isPrinterFound = true; 
	            }
	            catch (PrinterException pe)
	            {
	                // Ignore; continue to next step
	            }
	        }

	        // STEP 2 — If not found yet, search in background safely
	        if (!isPrinterFound)
	        {
	            // A fresh single-thread executor is made for each call; the finally block shuts it
	            // down on every path so no lookup thread outlives the call.
	            ExecutorService executor = Executors.newSingleThreadExecutor();
	            Future<PrintService> future = executor.submit(() -> {
	                PrintService[] services = PrinterJob.lookupPrintServices();
	                for (PrintService svc : services)
	                {
	                    if (svc.getName().equalsIgnoreCase(preferredPrinter))
	                        return svc;
	                }
	                return null;
	            });

	            try
	            {
	                // Waits at most two seconds for the scan; a null result means no service name
	                // matched, which leads on to the dialog.
	                PrintService found = future.get(2, TimeUnit.SECONDS); 
	                if (found != null)
	                {
	                    pj.setPrintService(found);
	                    isPrinterFound = true;
	                }
	            }
	            catch (TimeoutException te)
	            {
	                // cancel(true) interrupts the scanning thread; the job then falls back to the
	                // print dialog.
	                future.cancel(true); // stop stuck lookup
	            }
	            catch (Exception ex)
	            {
	                // Catches execution failures, interruption and a PrinterException from
	                // setPrintService; in each case isPrinterFound stays false, so the dialog is
	                // shown.
	                ex.printStackTrace();
	            }
	            finally
	            {
	                executor.shutdownNow();
	            }
	        }
	    }

	    // STEP 3 — Show dialog only if printer not found
	    if (!isPrinterFound && !pj.printDialog())
	        return null; // user clicked Cancel

	    // When a printer was matched, no dialog has been shown and the job goes back ready to
	    // print.
	    return pj;
	}
	
	/**
	 * Removes each of the nine characters that Windows forbids in file names; for example
	 * "a:b?.txt" becomes "ab.txt". A null name comes back as null, because replaceAll returns a
	 * null input unchanged.
	 */
	public static String sanitizeFileName(String fileName)
	{
		String workstring = fileName;
		workstring = ReceiptUtils.replaceAll(workstring, "\\", "");
	    workstring = ReceiptUtils.replaceAll(workstring, "/", "");
	    workstring = ReceiptUtils.replaceAll(workstring, ":", "");
	    workstring = ReceiptUtils.replaceAll(workstring, "*", "");
	    workstring = ReceiptUtils.replaceAll(workstring, "?", "");
	    workstring = ReceiptUtils.replaceAll(workstring, "\"", "");
	    workstring = ReceiptUtils.replaceAll(workstring, "<", "");
	    workstring = ReceiptUtils.replaceAll(workstring, ">", "");
	    workstring = ReceiptUtils.replaceAll(workstring, "|", "");
	    return workstring;
	}
	
	public static int loadWindowWidth(String sKey, int nDefault)
	{
		// loadWidth builds its keys the same way, so loadWindowWidth("X") and
		// loadWidth("X_WINDOW") share the one cache entry "X_WINDOW_WIDTH".
		String key = sKey + "_WINDOW_WIDTH";
		// The first call reads the database. A blank stored value gives nDefault and is cached. On a
		// database error nothing is cached, so the next call tries again, and this call returns nDefault.
		if (!settingsCache.containsKey(key))
		{			
			int width = nDefault;
			try
			{
				// The connection is closed in the inner finally, so it is released whether or not
				// load succeeds.
				Connection con = AppHelpers.openDatabase();
				AppPaths path = new AppPaths();
				path.setKey(sKey + "_WINDOW_WIDTH");
				try
				{
	            path.load(con);				
				if (path.getValue().length() > 0)
				{
					width = Integer.parseInt(path.getValue());
				}
				// The cache entry is stored only after a successful load, whether it holds the
				// parsed value or the default.
				settingsCache.put(key, width);
				}
				finally
				{
				con.close();
				}
			}
			catch (DatabaseException ex)
			{
				ex.printStackTrace();
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
			}
			return width;
		}
		else
		{
			// A cached value may have come from saveWindowWidth instead of the database, so it
			// reflects changes not yet written by saveAllSettings.
			return (Integer)settingsCache.get(key);
		}
	}
	
	/**
	 * Works like loadWindowWidth with the "_WINDOW_HEIGHT" suffix: the database is read on the
	 * first call, and on a database error the result is nDefault and nothing is cached.
	 */
	public static int loadWindowHeight(String sKey, int nDefault)
	{
		String key = sKey + "_WINDOW_HEIGHT";
		if (!settingsCache.containsKey(key))
		{
			int height = nDefault;
			try
			{
				Connection con = AppHelpers.openDatabase();
				AppPaths path = new AppPaths();
				path.setKey(sKey + "_WINDOW_HEIGHT");
				try
				{
	            path.load(con);
				
				if (path.getValue().length() > 0)
				{
					height = Integer.parseInt(path.getValue());
				}
				settingsCache.put(key, height);
				}
				finally
				{
				con.close();
				}
			}
			catch (DatabaseException ex)
			{
				ex.printStackTrace();
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
			}
			return height;
		}
		else
		{
			return (Integer)settingsCache.get(key);
		}		
	}
	
	/**
	 * Changes only the cache; the value reaches the database when saveAllSettings runs, and later
	 * loads return it without a query.
	 */
	public static void saveWindowWidth(String sKey, int nWidth)
	{
		String key = sKey + "_WINDOW_WIDTH";
		settingsCache.put(key, nWidth);
	}

	public static void saveWindowHeight(String sKey, int nHeight)
	{
		String key = sKey + "_WINDOW_HEIGHT";
		settingsCache.put(key, nHeight);		
	}
	
	/**
	 * Works like loadWindowWidth with the "_WIDTH" suffix and a fixed default of 800 in place of a
	 * caller-supplied one.
	 */
	public static int loadWidth(String sKey)
	{
		String key = sKey + "_WIDTH";
		if (!settingsCache.containsKey(key))
		{
			int width = 800;
			try
			{
				Connection con = AppHelpers.openDatabase();
				AppPaths path = new AppPaths();
				path.setKey(sKey + "_WIDTH");
				try
				{
	            path.load(con);
				
				if (path.getValue().length() > 0)
				{
					width = Integer.parseInt(path.getValue());
				}
				settingsCache.put(key, width);
				}
				finally
				{
				con.close();
				}
			}
			catch (DatabaseException ex)
			{
				ex.printStackTrace();
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
			}
			return width;
		}
		else
		{
			return (Integer)settingsCache.get(key);
		}		
	}

	/**
	 * Works like loadWidth with the "_HEIGHT" suffix and a default of 600.
	 */
	public static int loadHeight(String sKey)
	{
		String key = sKey + "_HEIGHT";
		if (!settingsCache.containsKey(key))
		{
			int height = 600;
			try
			{
				Connection con = AppHelpers.openDatabase();
				AppPaths path = new AppPaths();
				path.setKey(sKey + "_HEIGHT");
				try
				{
	            path.load(con);
				
				if (path.getValue().length() > 0)
				{
					height = Integer.parseInt(path.getValue());
				}
				settingsCache.put(key, height);
				}
				finally
				{
				con.close();
				}
			}
			catch (DatabaseException ex)
			{
				ex.printStackTrace();
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
			}
			return height;
		}
		else
		{
			return (Integer)settingsCache.get(key);
		}
	}

	/**
	 * Changes only the cache, like saveWindowWidth.
	 */
	public static void saveWidth(String sKey, int nWidth)
	{
		String key = sKey + "_WIDTH";
		settingsCache.put(key, nWidth);		
	}
	
	public static void saveHeight(String sKey, int nHeight)
	{
		String key = sKey + "_HEIGHT";
		settingsCache.put(key, nHeight);		
	}
	
	/**
	 * Reuses one AppPaths object and overwrites its key and value for each entry. Each value
	 * becomes text by string concatenation, so 1024 is stored as "1024". The caller owns the
	 * connection, and it is not closed here. A DatabaseException ends the loop, so the entries
	 * after the failing one are not written.
	 */
	public static void saveAllSettings(Connection con)
	{
		try
		{
			AppPaths path = new AppPaths();
			Set keys = settingsCache.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();)
			{
				String key = (String)it.next();
				path.setKey(key);
				path.setValue(settingsCache.get(key) + "");
				path.save(con);
			}
		}
		catch (DatabaseException ex)
		{
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Command on macOS and Ctrl elsewhere, so that menu accelerators follow each platform's
	 * convention.
	 */
	public static KeyStroke getShortcutKey(int keyCode)
	{
		if (isMac())
		{
			return KeyStroke.getKeyStroke(keyCode, InputEvent.META_DOWN_MASK);
		}
		return KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK);
	}

	/**
	 * A positive fontZoom is a percentage, applied with integer division: zoom 125 on base 15
	 * gives 1875 / 100 = 18. Otherwise the value scales from 96 DPI to the screen DPI and is
	 * rounded: base 16 at 144 DPI gives 24.
	 */
	public static int scaleForDisplay(int baseValue)
	{
        //baseValue is already at 96 DPI
        if (MainFrame.fontZoom > 0)
        {
            return (MainFrame.fontZoom * baseValue) / 100;
        }
        else
        {
            int screenDpi = Toolkit.getDefaultToolkit().getScreenResolution();
            return (int) Math.round(baseValue * screenDpi / 96.0);
        }		
	}

	/**
	 * The result depends only on fontZoom and the screen DPI; defaultFontSize does not enter the
	 * calculation. Zoom 150 gives 18, and with zoom 0 a 120-DPI screen gives round(12 * 120 / 96)
	 * = 15.
	 */
	public static int scaleFontSize(int defaultFontSize, int fontZoom)
	{
	    // Scales a base font size of 12, given for 96 DPI
	    if (fontZoom > 0)
	    {
	        return (fontZoom * 12) / 100;
	    }
	    else
	    {
	        int screenDpi = Toolkit.getDefaultToolkit().getScreenResolution();
	        return (int) Math.round(screenDpi * 12 / 96.0);
	    }
	}
	
	/**
	 * The DPI-only branch of scaleForDisplay, used by scaleIcon when no icon zoom is set.
	 */
	private static int toScreenPixels(int baseValue)
	{
		int screenDpi = Toolkit.getDefaultToolkit().getScreenResolution();
    	return (int) Math.round(baseValue * screenDpi / 96.0);		
	}

	/**
	 * An explicit size wins when both width and height differ from -1. Otherwise a positive
	 * MainFrame.iconZoom percentage scales the icon's own size, so a 24x24 icon at zoom 200
	 * becomes 48x48. Failing both, the size follows the screen DPI. A new ImageIcon is always
	 * returned.
	 */
	public static ImageIcon scaleIcon(ImageIcon icon, int width, int height)
	{
		Image img = icon.getImage();
		Image scaledImg;
		if (width != -1 && height != -1)
		{
			scaledImg = img.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		}
		else if (MainFrame.iconZoom > 0)
		{
			scaledImg = img.getScaledInstance((MainFrame.iconZoom * icon.getIconWidth()) / 100,
					                          (MainFrame.iconZoom * icon.getIconHeight()) / 100,
					                          Image.SCALE_SMOOTH);
		}
		else
		{
			scaledImg = img.getScaledInstance(toScreenPixels(icon.getIconWidth()),
					                          toScreenPixels(icon.getIconHeight()),
					                          Image.SCALE_SMOOTH);
		}

		return new ImageIcon(scaledImg);
	}

	/**
	 * Gives the application icon at 16, 32 and 128 pixels as Image objects, so that a window can
	 * choose the closest size.
	 */
	public static ArrayList loadAppIcons()
	{
		ArrayList icons = new ArrayList();
	    icons.add(ImageLoader.loadIcon("images/icon_16x16.png").getImage());
	    icons.add(ImageLoader.loadIcon("images/icon_32x32.png").getImage());
	    icons.add(ImageLoader.loadIcon("images/icon_128x128.png").getImage());
	    return icons;
	}

	/**
	 * Sums the heights of rows 0 to desiredRowCount - 1 one by one, so rows of different heights
	 * are counted correctly. The viewport keeps its preferred width and changes only its height.
	 */
	public static void fitTableViewport(JTable table, int desiredRowCount)
	{
	    int totalHeight = 0;
	    for (int i = 0; i < desiredRowCount; i++)
	    {
	        totalHeight += table.getRowHeight(i);
	    }

	    // Set the preferred size of the viewport
	    table.setPreferredScrollableViewportSize(
	        new Dimension(table.getPreferredScrollableViewportSize().width,
	                      totalHeight));
	}
	
	/**
	 * Both branches return 6, so the padding is the same on every platform.
	 */
	public static int getPadding()
	{
		if (ReceiptUtils.isMac())
		{
			return 6;
		}
		else
		{
			return 6;
		}
	}
	
	/**
	 * Returns the layout specification string "p" on macOS and "fill:pref:grow" on other systems.
	 */
	public static String getLayoutSpec()
	{
		if (ReceiptUtils.isMac())
		{
			return "p";
		}
		else
		{
			return "fill:pref:grow";
		}
	}
	
    /**
     * The tag name goes into the regex unquoted. DOTALL lets the content span lines, and the lazy
     * group stops at the first closing tag. Capture begins right after the tag name, so attributes
     * and the '>' of the opening tag are kept: "<n>Ann</n>" gives ">Ann". With no match the result
     * is "".
     */
    public static String extractTagContent(String xmlString, String tagName)
    {
    	Pattern p;
    	Matcher m;
        String extractedString = "";
        p = Pattern.compile("<" + tagName + "(.*?)</" + tagName  + ">", Pattern.DOTALL);
        m = p.matcher(xmlString);
        if (m.find())
        {
        	extractedString = extractedString + m.group(1);
        }
        return extractedString;
    }

    /**
     * An existing path is returned untouched. For a missing path that contains one of the known
     * folder names split by a backslash, the first such split of each name is joined, and then
     * backslashes inside the user-name folder are removed. For example
     * "C:\Users\ab\cd\AppData\Quick\Receipt" becomes "C:\Users\abcd\AppData\QuickReceipt".
     */
    public static String resolveWorkspacePath(String workspace)
    {
		File f = new File(workspace);
		if (!f.exists())
		{
			if (workspace.indexOf("Program\\Data") >= 0 ||
				workspace.indexOf("App\\Data") >= 0 ||
				workspace.indexOf("Documents and \\Settings") >= 0 ||
				workspace.indexOf("Local \\Settings") >= 0 ||
				workspace.indexOf("Application \\Data") >= 0 ||
				workspace.indexOf("Quick\\Receipt") >= 0)
			{
				//Bad workspace path detected, so we need to correct it.
				System.out.println("Workspace invalid path detected: " + workspace);
				workspace = replaceFirst(workspace, "Program\\Data", "ProgramData");
				workspace = replaceFirst(workspace, "App\\Data", "AppData");
				workspace = replaceFirst(workspace, "Documents and \\Settings", "Documents and Settings");
				workspace = replaceFirst(workspace, "Local \\Settings", "Local Settings");
				workspace = replaceFirst(workspace, "Application \\Data", "Application Data");
				workspace = replaceFirst(workspace, "Quick\\Receipt", "QuickReceipt");
				if (workspace.toLowerCase().indexOf("\\users\\") >= 0 &&
					workspace.toLowerCase().indexOf("\\appdata\\") >= 0)
				{
					//Remove stray backslashes from the user folder name
					int startPos = workspace.toLowerCase().indexOf("\\users\\") + 7;
					int endPos = workspace.toLowerCase().indexOf("\\appdata\\");
					String userName = workspace.substring(startPos, endPos);
					userName = replaceAll(userName, "\\", "");
					workspace = workspace.substring(0, startPos) +
							   userName +
							   workspace.substring(endPos);					
				}
				if (workspace.toLowerCase().indexOf("\\documents and settings\\") >= 0)
				{
					//Remove stray backslashes from the user folder name
					int startPos = workspace.toLowerCase().indexOf("\\documents and settings\\") + 24;
					int endPos = workspace.toLowerCase().indexOf("\\local settings\\");
					String userName = workspace.substring(startPos, endPos);
					userName = replaceAll(userName, "\\", "");
					workspace = workspace.substring(0, startPos) +
					                    userName +
					                    workspace.substring(endPos);
				}
				
				// The existence check only decides which message is logged; the corrected path is
				// returned either way.
				File f2 = new File(workspace + "\\");
				if (f2.exists())
				{
					System.out.println("Workspace path resolved: " + workspace);
				}
				else
				{
					System.out.println("Workspace path invalid: " + workspace);					
				}
			}
			else
			{
				System.out.println("Cannot locate the workspace path: " + workspace);
			}
		}
    	return workspace;
    }
    
	/**
	 * Going through Double.toString rounds the decimal text the user sees instead of the exact
	 * binary value: roundHalfUp(2, 1.005) reads "1.005" and gives 1.01, whereas new
	 * BigDecimal(1.005) would round to 1.0.
	 */
	public static double roundHalfUp(int scale, double d)
    {
        BigDecimal        bd = new BigDecimal(Double.valueOf(d).toString());

        bd = bd.setScale(scale,BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }
 
	/**
	 * Always rounds to a whole number; digits does not affect the result. The exact binary value
	 * is rounded half up, so 2.5 gives 3.0 and 2.4999 gives 2.0.
	 */
	public static double roundToWhole(double dValue, int digits)
    {
        BigDecimal bd = new BigDecimal(dValue);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Expects at least eight characters; a shorter string throws StringIndexOutOfBoundsException.
     */
    public static String formatCompactDate(String sCompactDate)
    {
    	//convert compact format 20070123 to normal display format 2007-01-23
    	return sCompactDate.substring(0, 4) + "-" +
    	       sCompactDate.substring(4, 6) + "-" +
    	       sCompactDate.substring(6, 8);
    }

    public static int randomInt(int min, int max)
    {
    	//Returns a random integer between two values, inclusive.
		//Example: randomInt(-2, 2) will generate one of the following numbers:
		//-2, -1, 0, 1, or 2.

		if (min >= max)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("Lower limit (");
			sb.append(min);
			sb.append(") must be lower than Upper limit (");
			sb.append(max);
			sb.append(")");
			throw new IllegalArgumentException(sb.toString());
		}

		Random r = new Random();
		// The cast applies to max before the subtraction, so the range is worked out in long: from
		// Integer.MIN_VALUE to Integer.MAX_VALUE it is 2^32 and does not overflow.
		long range = (long) max - min+1;
		// nextDouble lies in [0, 1), so fraction runs from 0 to range - 1 and the result from min
		// to max.
		long fraction = (long)(range * r.nextDouble());
		return (int) (fraction + min);
	}

    /**
     * Fixes '.' as the decimal mark and ',' as the grouping mark whatever the default locale is,
     * so amounts always look like "1,234.50". The other symbols still come from the default
     * locale.
     */
    private static DecimalFormatSymbols createFormatSymbols()
    {
    	Locale locale = Locale.getDefault();
    	DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(',');
		return symbols;   	
    }
    
	/**
	 * The currency's decimal pattern goes after "#" or "#,##". With a pattern such as "0.00" and
	 * grouping on, 1234.5 becomes "1,234.50".
	 */
	public static String formatCurrency(double dValue, boolean useGrouping)
	{
		String decimalPart;
		String format;

		decimalPart = MainFrame.defaultCurrency.getDecimalPattern();
		BigDecimal bd;
		bd = new BigDecimal(Double.valueOf(dValue).toString());
		// Rounding half up through BigDecimal first means that DecimalFormat's own half-even
		// rounding never applies: 2.125 with two digits gives "2.13", not "2.12". With zero digits
		// no rounding is done here, so DecimalFormat's half-even rule holds and 2.5 can print as
		// "2".
		if (MainFrame.defaultCurrency.getDigits() > 0)
		{
			bd = bd.setScale(MainFrame.defaultCurrency.getDigits(), BigDecimal.ROUND_HALF_UP);
		}
		DecimalFormat decimalFormat = new DecimalFormat("#" + decimalPart, createFormatSymbols());
		// Grouping is used only when the global setting and the caller's flag are both true.
		if (MainFrame.useThousandSeparator && useGrouping)
		{
			decimalFormat = new DecimalFormat("#,##" + decimalPart, createFormatSymbols());
		}
		return decimalFormat.format(bd);
	}

	/**
	 * Formats the double directly, so DecimalFormat's default half-even rounding applies, unlike
	 * formatCurrency.
	 */
	public static String formatNumber(double dValue, String decimalPart, boolean useGrouping)
	{
		DecimalFormat decimalFormat = new DecimalFormat("#" + decimalPart, createFormatSymbols());
		if (MainFrame.useThousandSeparator && useGrouping)
		{
			decimalFormat = new DecimalFormat("#,##" + decimalPart, createFormatSymbols());
		}
		return decimalFormat.format(dValue);
	}

	/**
	 * A rounding of 1, 2 or 3 gives exactly that many decimals, 4 or more is capped at four, and 0
	 * or less uses the "#" pattern with no rounding of its own. For example formatDecimal(1.2345,
	 * 3) rounds "1.2345" half up to "1.235". The "#0" patterns keep a leading zero, so 0.5 at two
	 * places gives "0.50".
	 */
	public static String formatDecimal(double dValue, int rounding)
	{
		BigDecimal bd;
		bd = new BigDecimal(Double.valueOf(dValue).toString());
		DecimalFormat format = new DecimalFormat("#", createFormatSymbols());
		if (rounding == 3)
		{
			bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
			format = new DecimalFormat("#0.000", createFormatSymbols());
		}
		else if (rounding >= 4)
		{
			bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP);
			format = new DecimalFormat("#0.0000", createFormatSymbols());
		}
		else if (rounding == 2)
		{
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			format = new DecimalFormat("#0.00", createFormatSymbols());
		}
		else if (rounding == 1)
		{
			bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
			format = new DecimalFormat("#0.0", createFormatSymbols());
		}
		return format.format(bd);
	}

    /**
     * i is a 0-based month. The whole global date format code is compared, ignoring case: "M"
     * gives "01" to "12", "C" a short name, "F" a long name, and any other code the unpadded month
     * number. Under "C" or "F" an index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    public static String getMonthLabel(int i)
    {
    	if (MainFrame.dateFormatCode.equalsIgnoreCase("M"))
    	{
    		i++;
    		if (i < 10)
    		{
    			return "0" + i;
    		}
    		else
    		{
    	        return i + "";    			
    		}
    	}
    	else if (MainFrame.dateFormatCode.equalsIgnoreCase("C"))
    	{
    		return shortMonthNames[i];
    	}
    	else if (MainFrame.dateFormatCode.equalsIgnoreCase("F"))
    	{
    		return longMonthNames[i];
    	}
    	else
    	{
    		return (i + 1) + "";
    	}    	
    }

    /**
     * Unlike getMonthLabel, this tests whether the given code contains a letter, with case
     * counted, in the order M, C, F. A full code such as "D-M-Y" therefore gives a two-digit
     * number, and a code that holds both C and F gives the short name.
     */
    public static String formatMonthByStyle(int i, String dateFormatCode)
    {
    	if (dateFormatCode.indexOf("M") >= 0)
    	{
    		i++;
    		if (i < 10)
    		{
    			return "0" + i;
    		}
    		else
    		{
    	        return i + "";    			
    		}
    	}
    	else if (dateFormatCode.indexOf("C") >= 0)
    	{
    		return shortMonthNames[i];
    	}
    	else if (dateFormatCode.indexOf("F") >= 0)
    	{
    		return longMonthNames[i];
    	}
    	else
    	{
    		return (i + 1) + "";
    	}    	
    }
    
    /**
     * Adds a leading zero to values below 10, so 7 gives "07"; larger values are returned as they
     * are.
     */
    public static String padTwoDigits(int value)
    {
    	if (value < 10)
		{
			return "0" + value;
		}
    	else
    	{
			return value + "";
    	}    	
    }
    
    /**
     * Uses a Calendar for the default time zone and locale, as do the other getCurrent and year
     * helpers.
     */
    public static String getCurrentDay()
    {
		int day;
		Calendar rightNow = Calendar.getInstance();
		day = rightNow.get(Calendar.DATE);
		if (day < 10)
		{
			return "0" + day;
		}
		else
		{
			return day + "";
		}
    }
    
    public static String getCurrentMonth()
    {
		int month;
		Calendar rightNow = Calendar.getInstance();
		//Note that January month is 0 so we add 1 to it.
		month = rightNow.get(Calendar.MONTH) + 1;
		if (month < 10)
		{
			return "0" + month;
		}
		else
		{
			return month + "";
		}    	
    }
    
    /**
     * When digits is 2, the first two characters of the four-digit year are dropped, leaving its
     * last two digits; any other value gives the full year.
     */
    public static String getCurrentYear(int digits)
    {
		int currentYear;
		Calendar rightNow = Calendar.getInstance();
		currentYear = rightNow.get(Calendar.YEAR);
		if (digits == 2)
		{
			//Return year to 2 digits only
			return (currentYear + "").substring(2);
		}
		else
		{
			return currentYear + "";
		}    	
    }
    
    /**
     * Same as getCurrentYear, but for the year after the current one.
     */
    public static String getNextYear(int digits)
    {
		int nextYear;
		Calendar rightNow = Calendar.getInstance();
		nextYear = rightNow.get(Calendar.YEAR) + 1;
		if (digits == 2)
		{
			//Return year to 2 digits only
			return (nextYear + "").substring(2);
		}
		else
		{
			return nextYear + "";
		}    	
    }
    
    /**
     * Same as getCurrentYear, but for the year before the current one.
     */
    public static String getPreviousYear(int digits)
    {
		int previousYear;
		Calendar rightNow = Calendar.getInstance();
		previousYear = rightNow.get(Calendar.YEAR) - 1;
		if (digits == 2)
		{
			//Return year to 2 digits only
			return (previousYear + "").substring(2);
		}
		else
		{
			return previousYear + "";
		}    	
    }
    
    /**
     * Only the instant is kept, so the output follows the default time zone; the formatting rules
     * are those of formatTimestamp.
     */
    public static String formatFileTime(FileTime ft, String dateFormatCode)
	{
		//Convert FileTime to Timestamp
		Timestamp ts = new Timestamp(ft.toMillis());
		
		return formatTimestamp(ts, dateFormatCode);
	}
    
    /**
     * The calendar's own time zone is dropped along with everything but the instant;
     * formatTimestamp renders the instant in the default time zone.
     */
    public static String formatCalendar(Calendar gc, String dateFormatCode)
	{
		//Convert Calendar to Timestamp
		Timestamp ts = new Timestamp(gc.getTimeInMillis());
		
		return formatTimestamp(ts, dateFormatCode);
	}
    
	/**
	 * dateFormatCode is a template: Y year, M two-digit month, D day, h hour, m minute, s second,
	 * C short month name, F long month name. Only the first occurrence of each letter is replaced,
	 * in that order, and zero padding gives "09:05:03" for "h:m:s". C is used in preference to F
	 * when both appear.
	 */
	public static String formatTimestamp(Timestamp timestamp, String dateFormatCode)
	{
		String result;
		String year;
		String month;
		String shortMonth;
		String longMonth;
		String day;
		String hour;
		String minute;
		String second;
		int shortPos;
		int longPos;
		boolean isShortMonth = false;
		boolean isLongMonth = false;

		shortPos = dateFormatCode.indexOf("C");
		if (shortPos >= 0)
		{
			isShortMonth = true;
		}
		longPos = dateFormatCode.indexOf("F");
		if (longPos >= 0)
		{
			isLongMonth = true;
		}

		if ((timestamp.getTime() < minValidTimestamp))
		{
			result = "";
		}
		else
		{
			Calendar rightNow = Calendar.getInstance();
			rightNow.setTimeInMillis(timestamp.getTime());
			year = rightNow.get(Calendar.YEAR) + "";
			if (rightNow.get(Calendar.MONTH) + 1 < 10)
			{
				month = "0" + (rightNow.get(Calendar.MONTH) + 1);
			}
			else
			{
				month = (rightNow.get(Calendar.MONTH) + 1) + "";
			}

			shortMonth = shortMonthNames[rightNow.get(Calendar.MONTH)];
			longMonth = longMonthNames[rightNow.get(Calendar.MONTH)];

			if (rightNow.get(Calendar.DATE) < 10)
			{
				day = "0" + rightNow.get(Calendar.DATE);
			}
			else
			{
				day = rightNow.get(Calendar.DATE) + "";
			}
			if (rightNow.get(Calendar.HOUR_OF_DAY) < 10)
			{
				hour = "0" + rightNow.get(Calendar.HOUR_OF_DAY);
			}
			else
			{
				hour = rightNow.get(Calendar.HOUR_OF_DAY) + "";
			}
			if (rightNow.get(Calendar.MINUTE) < 10)
			{
				minute = "0" + rightNow.get(Calendar.MINUTE);
			}
			else
			{
				minute = rightNow.get(Calendar.MINUTE) + "";
			}
			if (rightNow.get(Calendar.SECOND) < 10)
			{
				second = "0" + rightNow.get(Calendar.SECOND);
			}
			else
			{
				second = rightNow.get(Calendar.SECOND) + "";
			}

			// Numbers are put in before month names because names such as "Mar" or "Dec" contain M
			// or D. If the names went in first, the later numeric replacements would rewrite
			// letters inside them.
			result = replaceFirst(dateFormatCode, "Y", year);
			result = replaceFirst(result, "M", month);
			result = replaceFirst(result, "D", day);
			result = replaceFirst(result, "h", hour);
			result = replaceFirst(result, "m", minute);
			result = replaceFirst(result, "s", second);
			if (isShortMonth)
			{
				result = replaceFirst(result, "C", shortMonth);
			}
			else if (isLongMonth)
			{
				result = replaceFirst(result, "F", longMonth);
			}
		}

		return result;
	}

	/**
	 * Translates the app's date letters into SimpleDateFormat letters. M becomes MM before C
	 * becomes MMM, because in the reverse order the M replacement would turn MMM into MMMM. Other
	 * letters reach SimpleDateFormat as they stand, and Locale.ENGLISH makes MMM produce English
	 * abbreviations.
	 */
	public static SimpleDateFormat createDateFormat()
	{
		String format = MainFrame.dateFormat;
		format = replaceFirst(format, "Y", "yyyy");
		format = replaceFirst(format, "D", "dd");
		format = replaceFirst(format, "M", "MM");
		format = replaceFirst(format, "C", "MMM");
		return new SimpleDateFormat(format, Locale.ENGLISH);
	}
	
    /**
     * Each channel is padded to two hex digits and the alpha channel is ignored.
     */
    public static String colorToHex(Color clr)
    {
    	//Converts rgb value of 153, 255, 0 into identifier 99FF00
        String red, green, blue;

        red = Integer.toHexString(clr.getRed());
        if (red.length() == 1)
            red = "0" + red;

        green = Integer.toHexString(clr.getGreen());
        if (green.length() == 1)
            green = "0" + green;

        blue = Integer.toHexString(clr.getBlue());
        if (blue.length() == 1)
            blue = "0" + blue;

        return (red + green + blue).toUpperCase();
    }
    
	/**
	 * Accepts six hex digits with or without a leading '#'. Each pair is read as high digit times
	 * 16 plus low digit: "#1A2B3C" gives R = 1*16 + 10 = 26, G = 2*16 + 11 = 43 and B = 3*16 + 12
	 * = 60.
	 */
	public static Color hexToColor(String sHex)
    {
		String sColor;
        int iColor, iR, iG, iB;
        if (sHex.startsWith("#"))
        {
        	sColor = sHex.substring(1);
        }
        else
        {
        	sColor = sHex;
        }

        String sR1 = sColor.substring(0, 1);
        String sR2 = sColor.substring(1, 2);
        String sG1 = sColor.substring(2, 3);
        String sG2 = sColor.substring(3, 4);
        String sB1 = sColor.substring(4, 5);
        String sB2 = sColor.substring(5);

        iR = (hexDigitValue(sR1) << 4) + hexDigitValue(sR2);
        iG = (hexDigitValue(sG1) << 4) + hexDigitValue(sG2);
        iB = (hexDigitValue(sB1) << 4) + hexDigitValue(sB2);

        return new Color(iR, iG, iB);
    }

    /**
     * Letters A to F are matched ignoring case; anything else goes to Integer.parseInt, so a
     * character that is not a hex digit throws NumberFormatException.
     */
    private static int hexDigitValue(String sHexDigit)
    {
        if (sHexDigit.equalsIgnoreCase("A"))
        {
            return 10;
        }
        if (sHexDigit.equalsIgnoreCase("B"))
        {
            return 11;
        }
        if (sHexDigit.equalsIgnoreCase("C"))
        {
            return 12;
        }
        if (sHexDigit.equalsIgnoreCase("D"))
        {
            return 13;
        }
        if (sHexDigit.equalsIgnoreCase("E"))
        {
            return 14;
        }
        if (sHexDigit.equalsIgnoreCase("F"))
        {
            return 15;
        }
        else //sHexDigit is 0-9
        {
            return Integer.parseInt(sHexDigit);
        }
    }
    
	/**
	 * The last dot counts only when it is neither the first nor the last character: "Report.PDF"
	 * gives "pdf", "a.tar.gz" gives "gz", and ".hidden" or "a." give "".
	 */
	public static String getFileExtension(File f)
	{
		String ext = "";
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 &&  i < s.length() - 1)
		{
			ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	}

	/**
	 * Same rules as getFileExtension, applied to the whole string, so a dot in a folder part of a
	 * path is also taken into account.
	 */
	public static String getExtension(String fileName)
	{
		String ext = "";
		String s = fileName;
		int i = s.lastIndexOf('.');

		if (i > 0 &&  i < s.length() - 1)
		{
			ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	}

	/**
	 * Replaces only the first match, as literal text, not a regex: replaceFirst("a-b-c", "-", "+")
	 * gives "a+b-c". An empty search string matches at index 0, so the replacement is put in
	 * front.
	 */
	public static String replaceFirst(String startString, String searchString, String replaceString)
	{
		if (startString == null || searchString == null || replaceString == null)
		{
			return startString;
		}
		else if (startString.indexOf(searchString) == -1)
		{
			return startString;
		}
		else
		{
			return startString.substring(0, startString.indexOf(searchString)) +
                            replaceString +
		                    startString.substring(startString.indexOf(searchString) + searchString.length());
		}
	}
	
	public static String removeBackslashes(String inString)
	{
		return replaceAll(inString, "\\", "");
	}
	
	/**
	 * Literal, non-regex replacement of every occurrence. Each pass rescans from the start, so
	 * replaceString must not contain searchString or the loop never ends. Text joined by a removal
	 * is matched again: removing "ab" from "aabb" gives "ab" and then "". A null in any argument
	 * returns startString unchanged.
	 */
	public static String replaceAll(String startString, String searchString, String replaceString)
	{
		if (startString == null || searchString == null || replaceString == null)
		{
	        return startString;
	    }
	    else
	    {	
		    String result = startString;
	        while (result.indexOf(searchString) != -1)
	        {
				String sleft = result.substring(0, result.indexOf(searchString));
				String sright = result.substring(result.indexOf(searchString) + searchString.length());
	
				result = sleft + replaceString + sright;
			}
			return result;
		}
	}

	/**
	 * Decodes only these four entities, with String.replaceAll; none of the patterns holds a regex
	 * metacharacter. The result then passes through removeNullText, so a word "null" in the
	 * decoded text is removed, and a null input gives "".
	 */
	public static String unescapeXml(String value)
	{
		if (value == null)
		{
			return "";
		}

		String unescapeXml = "";
		unescapeXml = value;
		// "&amp;" is decoded last so that "&amp;lt;" becomes "&lt;" rather than "<".
		unescapeXml = unescapeXml.replaceAll("&quot;", "\"");
		unescapeXml = unescapeXml.replaceAll("&gt;", ">");
		unescapeXml = unescapeXml.replaceAll("&lt;", "<");
		unescapeXml = unescapeXml.replaceAll("&amp;", "&");
		return removeNullText(unescapeXml);
	}

	public static String escapeXml(String value)
	{
		if (value == null)
		{
			return "";
		}

		String escapeXml = "";
		escapeXml = value;
		// The ampersand is escaped first, so the entities made by later steps are not escaped a
		// second time: "<" becomes "&lt;", not "&amp;lt;". Apostrophes are left as they are.
		escapeXml = escapeXml.replaceAll("&", "&amp;");
		escapeXml = escapeXml.replaceAll("<", "&lt;");
		escapeXml = escapeXml.replaceAll(">", "&gt;");
		escapeXml = escapeXml.replaceAll("\"", "&quot;");
		return removeNullText(escapeXml);
	}

    private static String removeNullText(String value)
    {
    	//Remove every "null" text from the value
    	if (value == null)
    	{
    		return "";
    	}
    	else
    	{
			// Only "null" as a whole word is removed, not the letters inside longer words.
			return value.replaceAll("\\bnull\\b", "");
		}
    }
    
    /**
     * The factor is about 1/25.4, so 25.4 mm gives about 1.0 inch; the result is narrowed to
     * float.
     */
    public static float mmToInches(double mm) {
        return (float) (mm * 0.039370078700000005);
    }

    public static String encodeAmpersand(String value)
    {
    	//Replaces every ampersand "&" with the ":_:_:" placeholder
    	String encodeAmpersand = "";
    	encodeAmpersand = value;
    	// For example "a&b" becomes "a:_:_:b"; a null value is not guarded and throws
    	// NullPointerException.
    	encodeAmpersand = encodeAmpersand.replaceAll("&", ":_:_:");
    	return encodeAmpersand;
    }
    
	/**
	 * The OS name is stored only when it matches, so on systems that are neither Windows nor macOS
	 * each call reads the os.name property again. After isMac has stored MAC, this returns false
	 * without reading the property.
	 */
	public static boolean isWindows()
	{
		String os;
		if (osName.length() == 0)
		{
			os = System.getProperty("os.name").toLowerCase();
			if (os.indexOf("win") >= 0)
			{
				osName = "WINDOWS";
			}
		}
		return osName.equals("WINDOWS");
	}

	/**
	 * Caches the same way as isWindows: once WINDOWS is stored, this returns false without reading
	 * the property.
	 */
	public static boolean isMac()
	{
		String os;
		if (osName.length() == 0)
		{
			os = System.getProperty("os.name").toLowerCase();
			if (os.indexOf("mac") >= 0)
			{
				osName = "MAC";
			}
		}
		return osName.equals("MAC");
	}

	/**
	 * Maps the two common spellings of each architecture to one suffix; any other architecture
	 * gives "".
	 */
	public static String getArchSuffix()
	{
	  String arch = System.getProperty("os.arch");
	  if ("aarch64".equals(arch) || "arm64".equals(arch))
		  return "-arm64";
	  else if ("x86_64".equals(arch) || "amd64".equals(arch))
		  return "-x86_64";
	  else
		  return "";
	}
	
	/**
	 * Does nothing.
	 */
	public static void noOp()
	{
	}
	
	public static void installMacHandlers(JFrame frame, Localizer loc)
	{
	    // Returns at once on other platforms. On macOS, any exception from installing the quit and
	    // about handlers, for example when the desktop does not support the action, is swallowed
	    // and the application runs without them.
	    if (!isMac()) return;
	    try
	    {
	        Desktop desktop = Desktop.getDesktop();

	        desktop.setQuitHandler(new AppQuitHandler(frame));
	        desktop.setAboutHandler(new AppAboutHandler(frame, loc));
	    }
	    catch (Exception e)
	    {
	        // ignore
	    }
	}

	/**
	 * Only a currency whose country is "India" (ignoring case) gets lakh and crore grouping; every
	 * other currency, whatever its country, gets the standard grouping.
	 */
	public static String numberToWords(Currency currency, double dValue)
	{
		String country = currency.getCountry();
		if (country.equalsIgnoreCase("India"))
		{
			return toWordsIndian(currency, dValue);
		}
		else
		{
		    //Default to Standard
			return toWordsStandard(currency, dValue);
		}
	}

	private static String toWordsStandard(Currency currency, double dValue)
    {
		String format = currency.getDecimalPattern();
		DecimalFormat df = new DecimalFormat(format);
	    StringTokenizer st;
	    String number = df.format(dValue);
	    String wholePart = "";
		String fractionPart = "";
		// A "0" pattern produces no decimal point, so the fraction is set to "0"; other patterns
		// produce text such as "12.50", which is split at the '.'.
		if (currency.getDecimalPattern().equals("0"))
		{
		    wholePart = number;
		    fractionPart = "0";
		}
		else
		{
			st = new StringTokenizer(number, ".");
			wholePart = st.nextToken();
			fractionPart = st.nextToken();
		}

		char[] charArray = wholePart.toCharArray();
		StringBuffer result = new StringBuffer();
		String sOnes = "";
		String sThousands = "";
		String sMillions = "";
		String sBillions = "";
		int ones = 0;
		int thousands = 0;
		int millions = 0;
		int billions = 0;
		int i = 1;
		// Digits are counted from the right. Digits 1 and 2 fill sOnes, digit 3 sThousands (the
		// hundreds digit), digits 4 to 6 sMillions (the thousands group) and digits 7 to 9
		// sBillions (the millions group). Digits past the ninth are ignored. For 1234567 the
		// groups are "67", "5", "234" and "1".
		for (int j = charArray.length - 1; j >= 0; j--)
	    {
            if (i <= 2) //1; 12
            {
				sOnes = charArray[j] + sOnes;
			}
            else if (i <= 3) //100
			{
				sThousands = charArray[j] + sThousands;
			}
            else if (i <= 6) //100 000
			{
				sMillions = charArray[j] + sMillions;
			}
			else if (i <= 9) //100 000 000
			{
				sBillions = charArray[j] + sBillions;
			}
			i++;
	    }

		try
		{
		    // Comparing references works as an emptiness test here, because a variable that was
		    // never appended to still holds the same "" literal, while each concatenation makes a
		    // new string.
		    if (sOnes != "")
		    {
		        ones = Integer.parseInt(sOnes);
		    }
		    if (sThousands != "")
		    {
		    	thousands = Integer.parseInt(sThousands);
		    }
		    if (sMillions != "")
		    {
		    	millions = Integer.parseInt(sMillions);
		    }
		    if (sBillions != "")
		    {
		    	billions = Integer.parseInt(sBillions);
		    }
		}
		catch (Exception e) {}

		// Groups are put in front from the lowest upward. For 1234567 the text reads "One Million
		// Two Hundred Thirty Four Thousand Five Hundred Sixty Seven ", and the unit comes next.
		if (ones != 0)
		{
			result.insert(0,groupToWords(format, ones));
		}
		if (thousands != 0)
		{
			result.insert(0,"Hundred ");
			result.insert(0,groupToWords(format, thousands));
		}
		if (millions != 0)
		{
			result.insert(0,"Thousand ");
			result.insert(0,groupToWords(format, millions));
		}
		if (billions != 0)
		{
			result.insert(0,"Million ");
			result.insert(0,groupToWords(format, billions));
		}
		if (result.length() > 0)
		{
			// The unit is added only when the whole part produced words. For 0.50 the result
			// starts with the fraction words and no "and" is added.
			result.append(currency.getUnit() + " ");
		}
		// With pattern "0.00", 12.5 formats as "12.50", so the fraction 50 adds "and Fifty "
		// followed by the subunit. Under "0.0000", a fraction such as 1005 is sent through
		// groupToWords as thousands.
		if (Integer.parseInt(fractionPart) > 0)
		{
			if (result.length() > 0)
			{
			    result.append("and ");
			}
			String sCents = groupToWords(format, Integer.parseInt(fractionPart));
			String sSubUnit = currency.getSubunit();
			if (sSubUnit != null && sSubUnit.length() != 0)
			{
                result.append(sCents + sSubUnit + " ");
			}
	        else
	        {
	           result.append(sCents);
	        }
		}

		String sResult = "";
		// A zero amount leaves no words, so the result is "" with no "Only". Otherwise the
		// trailing space is trimmed before " Only" is added.
		if (result.toString().trim().length() > 0)
		{
		    sResult = result.toString().trim() + " Only";
		}
		return sResult;
    }


	private static String toWordsIndian(Currency currency, double dValue)
    {
		String format = currency.getDecimalPattern();
		DecimalFormat df = new DecimalFormat(format);
	    StringTokenizer st;
	    String number = df.format(dValue);
	    String wholePart = "";
		String fractionPart = "";
		if (currency.getDecimalPattern().equals("0"))
		{
		    wholePart = number;
		    fractionPart = "0";
		}
		else
		{
			st = new StringTokenizer(number, ".");
			wholePart = st.nextToken();
			fractionPart = st.nextToken();
		}

		char[] charArray = wholePart.toCharArray();
		StringBuffer result = new StringBuffer();
		String ones = "";
		String hundreds = "";
		String thousands = "";
		String lakhs = "";
		String crores = "";
		int iOnes = 0;
		int iHundreds = 0;
		int iThousands = 0;
		int iLakhs = 0;
		int iCrores = 0;
		int i = 1;
		// Indian grouping counted from the right: digits 1 and 2 go to ones, digit 3 to hundreds,
		// 4 and 5 to thousands, 6 and 7 to lakhs, 8 and 9 to crores. For 1234567 the groups are
		// "67", "5", "34" and "12".
		for (int j = charArray.length - 1; j >= 0; j--)
	    {
            if (i <= 2) //1; 12
            {
				ones = charArray[j] + ones;
			}
            else if (i <= 3) //100
			{
				hundreds = charArray[j] + hundreds;
			}
            else if (i <= 5) //100 0000
			{
				thousands = charArray[j] + thousands;
			}
            else if (i <= 7) //100 00 0000
			{
				lakhs = charArray[j] + lakhs;
			}
			else if (i <= 9) //100 00 00 0000
			{
				crores = charArray[j] + crores;
			}
			i++;
	    }

		try
		{
		    // These are reference tests that work for the same reason as in toWordsStandard: a
		    // variable never appended to still holds the "" literal.
		    if (ones != "")
		    {
		        iOnes = Integer.parseInt(ones);
		    }
		    if (hundreds != "")
		    {
		    	iHundreds = Integer.parseInt(hundreds);
		    }
		    if (thousands != "")
		    {
		    	iThousands = Integer.parseInt(thousands);
		    }
		    if (lakhs != "")
		    {
		    	iLakhs = Integer.parseInt(lakhs);
		    }
		    if (crores != "")
		    {
		    	iCrores = Integer.parseInt(crores);
		    }
		}
		catch (Exception e) {}

		if (iOnes != 0)
		{
			result.insert(0,groupToWords(format, iOnes));
		}
		if (iHundreds != 0)
		{
			result.insert(0,"Hundred ");
			result.insert(0,groupToWords(format, iHundreds));
		}
		if (iThousands != 0)
		{
			result.insert(0,"Thousand ");
			result.insert(0,groupToWords(format, iThousands));
		}
		if (iLakhs != 0)
		{
			// Two-digit lakh counts take the plural, so 12 gives "Twelve Lakhs " while 5 gives
			// "Five Lakh ".
			if (iLakhs > 9)
			{
				result.insert(0,"Lakhs ");
			}
			else
			{
				result.insert(0,"Lakh ");
			}
			result.insert(0,groupToWords(format, iLakhs));
		}
		if (iCrores != 0)
		{
			result.insert(0,"Crore ");
			result.insert(0,groupToWords(format, iCrores));
		}
		if (result.length() > 0)
		{
			result.append(currency.getUnit() + " ");
		}
		if (Integer.parseInt(fractionPart) > 0)
		{
			if (result.length() > 0)
			{
			    result.append("and ");
			}
			String sCents = groupToWords(format, Integer.parseInt(fractionPart));
			String sSubUnit = currency.getSubunit();
			if (sSubUnit != null && sSubUnit.length() != 0)
			{
                result.append(sCents + sSubUnit + " ");
			}
	        else
	        {
	           result.append(sCents);
	        }
		}

	    // Unlike the standard form, the text is not trimmed and ends in "Only ", so a zero amount
	    // gives "Only ".
	    result.append("Only ");
	    String sResult = result.toString();
	    // When the amount is above one and the unit text produced "Rupee " after the first
	    // character, its first occurrence becomes "Rupees ".
	    if (dValue > 1 && sResult.indexOf("Rupee ") > 0)
	    {
	    	sResult = replaceFirst(sResult, "Rupee ", "Rupees ");
	    }
	    return sResult;
    }
	
	/**
	 * Only the "0.0000" pattern splits values above 999, because four fraction digits can reach
	 * 9999: 1005 gives "One Thousand " followed by "Five ". Every other pattern passes the value
	 * straight on, since digit groups never exceed three digits.
	 */
	private static String groupToWords(String sFormat, int i)
    {
		if (sFormat.equalsIgnoreCase("0.0000"))
		{
			if (i > 999)
			{
				int thousands = (i - (i % 1000)) / 1000;
				return threeDigitToWords(thousands) + "Thousand " + 
				       threeDigitToWords(i - (thousands * 1000));
			}
			else
			{
				return threeDigitToWords(i);
			}
		}
		else
		{
			return threeDigitToWords(i);
		}
    }

	/**
	 * onesWords[n - 1] spells 1 to 9, tensWords[t - 1] the multiples of ten, and teensWords[n -
	 * 11] the numbers 11 to 19; every word ends with a space so that pieces can be joined
	 * directly.
	 */
	private static String[] onesWords = {"One ", "Two ", "Three ", "Four ", "Five ",
			                             "Six ", "Seven ", "Eight ", "Nine "};

	private static String[] tensWords = {"Ten ", "Twenty ", "Thirty ", "Forty ", "Fifty ",
                                          "Sixty ", "Seventy ", "Eighty ", "Ninety "};

	private static String[] teensWords = {"Eleven ", "Twelve ", "Thirteen ", "Fourteen ", "Fifteen ",
                                          "Sixteen ", "Seventeen ", "Eighteen ", "Nineteen "}; //11 to 19


	/**
	 * Expects 0 to 999; a hundreds count above nine would fall outside onesWords. Zero or less
	 * gives "". The tens and ones are padded to two digits: 305 gives "Three Hundred Five ", 110
	 * gives "One Hundred Ten " and 300 gives "Three Hundred ".
	 */
	private static String threeDigitToWords(int number)
	{
		StringBuffer s = new StringBuffer();
		if (number <= 0)
		{
			return "";
		}
		else if (number < 10)
	    {
	        return onesWords[number - 1];
	    }
	    else
	    {
	        // Calculate the hundreds digit
		    if (number > 99)
		    {
				int hundreds = (number - (number % 100)) / 100;
				if (hundreds != 0)
				{
					s.append(onesWords[hundreds - 1] + "Hundred ");
				}
                number = number - (hundreds * 100);
		    }
	        String xNumber = number + "";
	        // If the number only has 1 digit, pad it with a leading
	        // zero
	        if (number < 10)
	        {
	            xNumber = "0" + xNumber;
	        }
		    char[] digits = xNumber.toCharArray();

		    // Calculate the tens digit
	        int tensDigit = (int)digits[0] - (int)'0';
	        // Calculate the ones digit
	        int onesDigit = (int)digits[1] - (int)'0';
	        // A tens digit of zero adds no word, so only the ones digit, if any, follows.
	        if (tensDigit == 0)
	        {
	        }
	        else if (tensDigit == 1)
	        {
	        	if (onesDigit != 0)
	        	{
	        		s.append(teensWords[onesDigit - 1]);
	        	}
	        	else
	            {
	        	    s.append(tensWords[tensDigit - 1]);
	            }
	        }
	        else
			{
	            s.append(tensWords[tensDigit - 1]);
			}
	        // Numbers from 11 to 19 were already spelled by teensWords, so their ones digit is not
	        // added again.
	        if (onesDigit != 0 && tensDigit != 1)
		    {
	        	s.append(onesWords[onesDigit - 1]);
		    }
	    }
	    return s.toString();
    }	
	
}
