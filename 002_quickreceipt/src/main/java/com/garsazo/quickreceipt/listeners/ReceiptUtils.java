package com.garsazo.quickreceipt.listeners;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * This class acts as a helper class to the collection of utility methods which
 * are used in most GUI and report related classes.
 */
public final class ReceiptUtils {

	public static Color white = ReceiptUtils.hexToColor("#FFFFFF");
	public static Color lightGray = ReceiptUtils.hexToColor("#E9E9E9");
	private static String[] shortMonths = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private static String[] longMonths = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
	public static long minTimestamp = 100000000;
	private static String platform = "";
	private static String[] ones = { "One ", "Two ", "Three ", "Four ", "Five ", "Six ", "Seven ", "Eight ", "Nine " };
	private static String[] tens = { "Ten ", "Twenty ", "Thirty ", "Forty ", "Fifty ", "Sixty ", "Seventy ", "Eighty ", "Ninety " };
	private static String[] teens = { "Eleven ", "Twelve ", "Thirteen ", "Fourteen ", "Fifteen ", "Sixteen ", "Seventeen ", "Eighteen ", "Nineteen " };

	/**
	 * 
	 * Method to display a system dialogue for document printing.
	 * @return PrinterJob
	 */
	public static PrinterJob createPrintJob() {

		boolean printerFound = false;
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setJobName("QuickReceipt Printing");

		// Following code will select the default printer if available.
		if (com.garsazo.quickreceipt.app.MainFrame.defaultPrinter.length() > 0) {
			String thisPrinter = com.garsazo.quickreceipt.app.MainFrame.defaultPrinter;
			PrintService[] printService = PrinterJob.lookupPrintServices();
			PrintService temp = null;
			PrintService printer = null;
			for (int i = 0; i < printService.length; i++) {
				temp = printService[i];
				if (temp.getName().equalsIgnoreCase(thisPrinter)) {
					printer = temp;
					break;
				}
			}
			if (printer != null) {
				try {
					printerJob.setPrintService(printer);
					printerFound = true;
				} catch (PrinterException exception) {
					printerFound = false;
				}
			}
		}

		// Following code will show a system dialog only if no default printer could be selected.
		if (printerFound == false) {
			// Cancelling the dialog leaves printerFound false and the method returns null, so
			// callers must check before printing.
			if (printerJob.printDialog()) {
				printerFound = true;
			}
		}

		if (printerFound == true) {
			return printerJob;
		} else {
			return null;
		}
	}

	/**
	 * 
	 * Method to load main window width specific to the preference set by the user.
	 * @param temp
	 * @param selectedPackage
	 * @param defaultWidth
	 * @return int
	 */
	public static int loadWindowWidth(java.sql.Connection temp, String selectedPackage, int defaultWidth) {
		int result = 0;
		try {
			com.garsazo.quickreceipt.report.AppPaths appPaths = new com.garsazo.quickreceipt.report.AppPaths();
			// The key must match the one saveWindowWidth writes.
			appPaths.setKey(selectedPackage + "_WINDOW_WIDTH");
			appPaths.load(temp);
			// Returns 0 when nothing is stored or the load fails. A stored value that is not a
			// number throws NumberFormatException.
			if (appPaths.getValue().length() > 0) {
				result = Integer.parseInt(appPaths.getValue());
			}
		} catch (DatabaseException exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * Method to load main window height specific to the preference set by the user.
	 * @param temp
	 * @param selectedPackage
	 * @param defaultHeight
	 * @return int
	 */
	public static int loadWindowHeight(Connection temp, String selectedPackage, int defaultHeight) {

		int result = 0;
		try {
			com.garsazo.quickreceipt.report.AppPaths appPaths = new com.garsazo.quickreceipt.report.AppPaths();
			appPaths.setKey(selectedPackage + "_WINDOW_HEIGHT");
			appPaths.load(temp);
			// Same rules as the width: 0 when unset or when the load fails.
			if (appPaths.getValue().length() > 0) {
				result = Integer.parseInt(appPaths.getValue());
			}
		} catch (DatabaseException exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * Method to save main window width for the next time setting set by the user.
	 * @param temp
	 * @param selectedPackage
	 * @param windowWidth
	 */
	public static void saveWindowWidth(Connection temp, String selectedPackage, int windowWidth) {

		// Nothing is written unless Flags.canSaveSettings() allows it. Database errors are only
		// printed.
		if (Flags.canSaveSettings()) {
			try {
				com.garsazo.quickreceipt.report.AppPaths appPaths = new com.garsazo.quickreceipt.report.AppPaths();
				appPaths.setKey(selectedPackage + "_WINDOW_WIDTH");
				appPaths.setValue(String.valueOf(windowWidth));
				appPaths.save(temp);
			} catch (DatabaseException exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * Method to save main window height for the next time setting set by the user.
	 * @param temp
	 * @param selectedPackage
	 * @param windowHeight
	 */
	public static void saveWindowHeight(Connection temp, String selectedPackage, int windowHeight) {

		if (Flags.canSaveSettings()) {
			try {
				com.garsazo.quickreceipt.report.AppPaths appPaths = new com.garsazo.quickreceipt.report.AppPaths();
				appPaths.setKey(selectedPackage + "_WINDOW_HEIGHT");
				appPaths.setValue(String.valueOf(windowHeight));
				appPaths.save(temp);
			} catch (DatabaseException exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * @param key specify the key to generate keystroke object from. 
	 * @return the KeyStroke object for the specified key. 
	 *
	 */
	public static KeyStroke createKeyStroke(int key) {

		// Command on macOS and Control elsewhere, so the same shortcut follows each platform's
		// convention.
		int mask;
		if (ReceiptUtils.isMac()) {
			mask = KeyEvent.META_DOWN_MASK;
		} else {
			mask = KeyEvent.CTRL_DOWN_MASK;
		}
		return KeyStroke.getKeyStroke(key, mask);
	}

	/**
	 * Method input must be in respect with the 96 dpi original font size intended during initial screen design construction.
	 * The user's zoom preference is used when set, otherwise the system screen resolution.
	 * @param size
	 * @return int
	 */
	public static int scaleForScreen(int size) {

		// zoomFont is a percentage and takes priority over screen DPI. 12 at 125 gives 15, and 13
		// at 125 gives 16 because integer division truncates 16.25. Without zoom, 12 at 144 dpi
		// gives 18.
		if (com.garsazo.quickreceipt.app.MainFrame.zoomFont > 0) {
			return size * com.garsazo.quickreceipt.app.MainFrame.zoomFont / 100;
		} else {
			int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
			return (int) Math.round(((size * dpi) / 96.0));
		}
	}

	/**
	 * 
	 * Method to compute font size relative to the current zoom percentage.
	 * @param original
	 * @param zoom
	 * @return int
	 */
	public static int computeFontSize(int original, int zoom) {
		if (zoom > 0) {
			return original * zoom / 100;
		} else {
			int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
			return (int) Math.round(((original * dpi) / 96.0));
		}
	}

	/**
	 * Method input must be in respect with the 96 dpi original size intended during initial screen design construction.
	 * @param size
	 * @return int
	 */
	private static int scaleByResolution(int size) {

		// Example: 16 at 120 dpi gives 20.
		int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
		return (int) Math.round(((size * dpi) / 96.0));
	}

	/**
	 * Method to scale the given icon to the given size, or by the user's icon scale or the screen resolution when either size is -1.
	 * @param temp
	 * @param width
	 * @param height
	 * @return ImageIcon
	 */
	public static ImageIcon scaleIcon(ImageIcon temp, int width, int height) {

		Image image = temp.getImage();
		Image iconImage = null;

		// -1 in either dimension asks for automatic scaling. iconScale is a percentage, so a
		// 16-pixel icon at 200 becomes 32.
		if ((width == -1) || (height == -1)) {
			if (com.garsazo.quickreceipt.app.MainFrame.iconScale > 0) {
				iconImage = image.getScaledInstance(com.garsazo.quickreceipt.app.MainFrame.iconScale * temp.getIconWidth() / 100, com.garsazo.quickreceipt.app.MainFrame.iconScale * temp.getIconHeight() / 100, Image.SCALE_SMOOTH);
			} else {
				iconImage = image.getScaledInstance(scaleByResolution(temp.getIconWidth()), scaleByResolution(temp.getIconHeight()), Image.SCALE_SMOOTH);
			}
		} else {
			iconImage = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		}
		return new ImageIcon(iconImage);
	}

	/**
	 * 
	 * Method to load the application icon set in different sizes to be used to set JFrame icons.
	 * @return ArrayList of Image objects
	 */
	public static ArrayList loadAppIcons() {
		// Several sizes let the window system pick the best fit for each place it shows the icon.
		ArrayList result = new ArrayList();
		Image image = IconLoader.loadIcon("images/icon_16x16.png").getImage();
		result.add(image);
		image = IconLoader.loadIcon("images/icon_32x32.png").getImage();
		result.add(image);
		image = IconLoader.loadIcon("images/icon_128x128.png").getImage();
		result.add(image);
		return result;
	}

	/**
	 * 
	 * Method to set the table visible row size to the specified value.
	 * @param table
	 * @param countToDivide
	 */
	public static void setTableVisibleRows(javax.swing.JTable table, int countToDivide) {

		int height = 0;
		// Sums the heights of the first countToDivide rows, so rows of differing height are
		// measured exactly. The width is kept as it is.
		for (int count = 0; count < countToDivide; count++) {
			height += table.getRowHeight(count);
		}
		table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredScrollableViewportSize().width, height));
	}

	public static int getSpacing() {
		if (ReceiptUtils.isMac()) {
			return 6;
		}
		return 6;
	}

	public static String getLayoutGrow() {
		if (ReceiptUtils.isMac()) {
			return "p";
		}
		return "fill:pref:grow";
	}

	/**
	 * Method to extract the content of the first occurrence of the specified tag in the provided String
	 * @param src [string]
	 * @param tag [string]
	 * @return String
	 */
	public static String extractTagContent(String src, String tag) {
		String result = "";
		// The tag goes into the regex unquoted, and the group starts right after the tag name. For
		// "<a x='1'>hi</a>" and "a" the result is " x='1'>hi". Matching is lazy and DOTALL, so it
		// stops at the first closing tag and may span lines. No match yields "".
		Pattern pattern = Pattern.compile("<" + tag + "(.*?)</" + tag + ">", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(src);

		if (matcher.find()) {
			result += matcher.group(1);
		}
		return result;
	}

	/**
	 * 
	 * Method to check the Workspace folder path in the specified folder string and correct it if possible.
	 * @param folderPath
	 * @return String
	 */
	public static String resolveWorkspacePath(String folderPath) {

		String result = folderPath;
		// Only a path that does not exist is examined. The returned value may still not exist, and
		// that is only logged.
		if (!(new File(folderPath)).exists()) {

			// incorrect path detected.
			if ((folderPath.indexOf("Program\\Data") >= 0) || (folderPath.indexOf("App\\Data") >= 0) || (folderPath.indexOf("Documents and \\Settings") >= 0) || (folderPath.indexOf("Local \\Settings") >= 0) || (folderPath.indexOf("Application \\Data") >= 0) || folderPath.indexOf("Quick\\Receipt") >= 0) {
				System.out.println("Workspace invalid path detected: " + folderPath);

				// proceed to correct the path of the workspace folder.
				result = ReceiptUtils.replaceFirst(result, "Program\\Data", "ProgramData");
				result = ReceiptUtils.replaceFirst(result, "App\\Data", "AppData");
				result = ReceiptUtils.replaceFirst(result, "Documents and \\Settings", "Documents and Settings");
				result = ReceiptUtils.replaceFirst(result, "Local \\Settings", "Local Settings");
				result = ReceiptUtils.replaceFirst(result, "Application \\Data", "Application Data");
				result = ReceiptUtils.replaceFirst(result, "Quick\\Receipt", "QuickReceipt");

				// in the following block of code, backslashes in the user name part of the path are removed.
				if (result.toLowerCase().indexOf("\\users\\") >= 0) {
					int start = result.toLowerCase().indexOf("\\users\\") + 7;
					int end = result.toLowerCase().indexOf("\\appdata\\");
					// Skipped when the end marker is missing (-1) or comes before the start.
					if (end >= start) {
						String userName = result.substring(start, end);
						userName = ReceiptUtils.replaceAll2(userName, "\\", "");
						result = result.substring(0, start) + userName + result.substring(end);
					}
				}
				if (result.toLowerCase().indexOf("\\documents and settings\\") >= 0) {
					// 24 is the length of "\documents and settings\". The segment ends at "\local
					// settings\".
					int start = result.toLowerCase().indexOf("\\documents and settings\\") + 24;
					int end = result.toLowerCase().indexOf("\\local settings\\");
					if (end >= start) {
						String userName = result.substring(start, end);
						userName = ReceiptUtils.replaceAll2(userName, "\\", "");
						result = result.substring(0, start) + userName + result.substring(end);
					}
				}

				if ((new File(result + "\\")).exists()) {
					System.out.println("Workspace path resolved: " + result);
				} else {
					System.out.println("Workspace path invalid: " + result);
				}

			} else {
				// invalid path detected, also unable to correct it.
				System.out.println("Cannot locate the workspace path: " + folderPath);
			}
		}
		return result;
	}

	/**
	 * 
	 * Method to round the given value according to the specified precision.
	 * @param precision
	 * @param value
	 * @return double
	 */
	public static double roundToScale(int precision, double value) {

		// Going through Double.toString uses the shortest decimal that prints the double, so 2.675
		// rounds HALF_UP to 2.68. new BigDecimal(2.675) would hold a value just below and give
		// 2.67.
		BigDecimal bigDecimal = new BigDecimal(Double.valueOf(value).toString());
		bigDecimal = bigDecimal.setScale(precision, RoundingMode.HALF_UP);
		return bigDecimal.doubleValue();
	}

	/**
	 * 
	 * Method to round the number specified e.g. 1.9, 1.6, 1.454, 1.556, 1.5, 8.5, 0.2, 0.8, 0.487, 0.69, 0.54 to the nearest whole number.
	 * @param value
	 * @param precision
	 * @return double
	 */
	public static double roundToWhole(double value, int precision) {

		// The BigDecimal is built from the exact binary value of the double. 8.5 is exact and
		// rounds to 9; 1.454 rounds to 1.
		BigDecimal bigDecimal = new BigDecimal(value);
		bigDecimal = bigDecimal.setScale(0, RoundingMode.HALF_UP);
		return bigDecimal.doubleValue();
	}

	/**
	 * 
	 * Method to convert the given compact date string (e.g. YYYYMMDD) to the iso default date (YYYY-MM-DD) to be used by GUI components.
	 * @param isoDate
	 * @return String
	 */
	public static String toIsoDate(String isoDate) {
		// Input must have at least eight characters laid out as year, month, day. Shorter input
		// throws StringIndexOutOfBoundsException.
		return isoDate.substring(0, 4) + "-" + isoDate.substring(4, 6) + "-" + isoDate.substring(6, 8);
	}

	/**
	 * 
	 * Method to generate random number within the specified limits.
	 * @param lowerLimit
	 * @param upperLimit
	 * @return int
	 */
	public static int randomInt(int lowerLimit, int upperLimit) {
		int result;
		// Equal limits are rejected too, so a single-value range throws.
		if (lowerLimit >= upperLimit) {
			StringBuffer temp = new StringBuffer();
			temp.append("Lower limit (");
			temp.append(lowerLimit);
			temp.append(") must be lower than Upper limit (");
			temp.append(upperLimit);
			temp.append(")");
			throw new IllegalArgumentException(temp.toString());
		}
		Random random = new Random();
		// The range is inclusive at both ends. For 1..6 the span is 6 and nextDouble is in [0,1),
		// giving 0..5, plus 1. The long arithmetic keeps upper - lower + 1 from overflowing int.
		result = (int) ((long) (((long) upperLimit - lowerLimit + 1L) * random.nextDouble()) + lowerLimit);
		return result;
	}

	/**
	 * Separators are fixed to '.' and ',' whatever the default locale.
	 */
	private static DecimalFormatSymbols createFormatSymbols() {
		Locale locale = Locale.getDefault();
		DecimalFormatSymbols result = new DecimalFormatSymbols(locale);
		result.setDecimalSeparator('.');
		result.setGroupingSeparator(',');
		return result;
	}

	/**
	 * 
	 * Method to format the given currency value (e.g. 1234.5 into 1,234.50) according to user's settings.
	 * @param currencyAmount
	 * @param useThousandsSeparator
	 * @return String
	 */
	public static String formatCurrency(double currencyAmount, boolean useThousandsSeparator) {
		String format = com.garsazo.quickreceipt.app.MainFrame.formatSettings.getFormatPattern();
		// This takes the same Double.toString route as roundToScale. The scale is fixed only when
		// decimal places are configured.
		BigDecimal bigDecimal = new BigDecimal(Double.valueOf(currencyAmount).toString());
		if (com.garsazo.quickreceipt.app.MainFrame.formatSettings.getDecimalPlaces() > 0) {
			bigDecimal = bigDecimal.setScale(com.garsazo.quickreceipt.app.MainFrame.formatSettings.getDecimalPlaces(), RoundingMode.HALF_UP);
		}
		// The stored pattern gets a prefix. With "0.00" the plain form is "#0.00" and the grouped
		// form "#,##0.00", turning 1234.5 into "1,234.50". Grouping applies only when both the
		// user setting and the caller ask for it.
		DecimalFormat decimalFormat = new DecimalFormat("#" + format, createFormatSymbols());
		if (com.garsazo.quickreceipt.app.MainFrame.thousandsSeparator && useThousandsSeparator) {
			decimalFormat = new DecimalFormat("#,##" + format, createFormatSymbols());
		}
		return decimalFormat.format(bigDecimal);
	}

	/**
	 * 
	 * Method to format the given numeric value using the given format pattern and the user's thousands separator setting.
	 * @param numericValue
	 * @param format
	 * @param useThousandsSeparator
	 * @return String
	 */
	public static String formatWithPattern(double numericValue, String format, boolean useThousandsSeparator) {
		DecimalFormat decimalFormat = new DecimalFormat("#" + format, createFormatSymbols());
		if (com.garsazo.quickreceipt.app.MainFrame.thousandsSeparator && useThousandsSeparator) {
			decimalFormat = new DecimalFormat("#,##" + format, createFormatSymbols());
		}
		return decimalFormat.format(numericValue);
	}

	/**
	 * 
	 * Method to format the given value with the specified number of decimal places.
	 * It supports decimal places as 1, 2, 3, and 4 (or more, treated as 4).
	 * @param floatingAmount
	 * @param decimals
	 * @return String, without decimal places if the decimals parameter is not supported
	 */
	public static String formatDecimals(double floatingAmount, int decimals) {

		BigDecimal bigDecimal = new BigDecimal(Double.valueOf(floatingAmount).toString());
		// For zero or negative decimals, the "#" pattern applies with DecimalFormat's default
		// HALF_EVEN rounding, so 2.5 prints "2" and 3.5 prints "4".
		DecimalFormat format = new DecimalFormat("#", ReceiptUtils.createFormatSymbols());

		if (decimals == 3) {
			bigDecimal = bigDecimal.setScale(3, RoundingMode.HALF_UP);
			format = new DecimalFormat("#0.000", ReceiptUtils.createFormatSymbols());
		} else if (decimals >= 4) {
			bigDecimal = bigDecimal.setScale(4, RoundingMode.HALF_UP);
			format = new DecimalFormat("#0.0000", ReceiptUtils.createFormatSymbols());
		} else if (decimals == 2) {
			bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
			format = new DecimalFormat("#0.00", ReceiptUtils.createFormatSymbols());
		} else if (decimals == 1) {
			bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
			format = new DecimalFormat("#0.0", ReceiptUtils.createFormatSymbols());
		}
		return format.format(bigDecimal);
	}

	/**
	 * 
	 * Method to return the month name based on the current user's selected setting.
	 * @param monthIndex
	 * @return String
	 */
	public static String getMonthName(int monthIndex) {

		// monthIndex is zero-based like Calendar.MONTH. The name styles index arrays of twelve, so
		// values outside 0-11 throw. Unrecognised styles give the unpadded number.
		if (com.garsazo.quickreceipt.app.MainFrame.monthStyle.equalsIgnoreCase("M")) {
			if ((monthIndex + 1) < 10) {
				return "0" + (monthIndex + 1);
			} else {
				return String.valueOf(monthIndex + 1);
			}
		} else if (com.garsazo.quickreceipt.app.MainFrame.monthStyle.equalsIgnoreCase("C")) {
			return shortMonths[monthIndex];
		} else if (com.garsazo.quickreceipt.app.MainFrame.monthStyle.equalsIgnoreCase("F")) {
			return longMonths[monthIndex];
		} else {
			return "" + (monthIndex + 1);
		}
	}

	/**
	 * 
	 * Method to return the month name based on the given month format.
	 * @param monthIndex
	 * @param monthFormat
	 * @return String
	 */
	public static String getMonthNameByFormat(int monthIndex, String monthFormat) {

		// Checked by containment in the order M, C, F, so a format holding M gets the number even
		// if it also holds C or F.
		if (monthFormat.indexOf("M") >= 0) {
			if ((monthIndex + 1) < 10) {
				return "0" + (monthIndex + 1);
			} else {
				return String.valueOf(monthIndex + 1);
			}
		} else if (monthFormat.indexOf("C") >= 0) {
			return shortMonths[monthIndex];
		} else if (monthFormat.indexOf("F") >= 0) {
			return longMonths[monthIndex];
		} else {
			return "" + (monthIndex + 1);
		}
	}

	/**
	 * 
	 * Method to render the specified integer as two digit value.
	 * @param cardinal
	 * @return String
	 */
	public static String padTwoDigits(int cardinal) {

		if (cardinal < 10) {
			return "0" + cardinal;
		} else {
			return String.valueOf(cardinal);
		}
	}

	/**
	 * 
	 * Method to return a 2 digit day string representing the current day of month.
	 * @return String
	 */
	public static String getCurrentDay() {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			return "0" + day;
		} else {
			return String.valueOf(day);
		}
	}

	/**
	 * 
	 * Method to return a 2 digit month string representing the current month value.
	 * @return String
	 */
	public static String getCurrentMonth() {

		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10) {
			return "0" + month;
		} else {
			return String.valueOf(month);
		}
	}

	/**
	 * 
	 * Method to return a year string representing the current year (2 digits when digit is 2).
	 * @param digit
	 * @return String
	 */
	public static String getCurrentYear(int digit) {

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// With digit 2, everything after the first two characters of the year is kept.
		if (digit == 2) {
			return String.valueOf(year).substring(2);
		} else {
			return String.valueOf(year);
		}
	}

	/**
	 * 
	 * Method to return timestamp string based on the provided format pattern.
	 * @param date
	 * @param pattern
	 * @return String
	 */
	public static String formatCalendar(Calendar date, String pattern) {
		return formatTimestamp(new Timestamp(date.getTimeInMillis()), pattern);
	}

	/**
	 * 
	 * Method to return timestamp string based on the provided format pattern.
	 * @param date
	 * @param pattern
	 * @return String
	 */
	public static String formatTimestamp(Timestamp date, String pattern) {

		// When both C and F appear, C wins and F is left as a literal letter.
		boolean withShortMonthName = false;
		if (pattern.indexOf("C") >= 0) {
			withShortMonthName = true;
		}

		boolean withLongMonthName = false;
		if (pattern.indexOf("F") >= 0) {
			withLongMonthName = true;
		}

		// Timestamps below minTimestamp print as an empty string, so a zero or default timestamp
		// shows blank.
		if (date.getTime() < minTimestamp) {
			return "";
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date.getTime());
		int year = calendar.get(Calendar.YEAR);
		String yearString = year + "";
		String monthString = "";
		String shortMonthString = shortMonths[calendar.get(Calendar.MONTH)];
		String longMonthString = longMonths[calendar.get(Calendar.MONTH)];
		String dateString = "";
		String hoursString = "";
		String minutesString = "";
		String secondsString = "";

		if ((calendar.get(Calendar.MONTH) + 1) < 10) {
			monthString = "0" + (calendar.get(Calendar.MONTH) + 1);
		} else {
			monthString = (calendar.get(Calendar.MONTH) + 1) + "";
		}

		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			dateString = "0" + calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			dateString = calendar.get(Calendar.DAY_OF_MONTH) + "";
		}

		if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
			hoursString = "0" + calendar.get(Calendar.HOUR_OF_DAY);
		} else {
			hoursString = calendar.get(Calendar.HOUR_OF_DAY) + "";
		}

		if (calendar.get(Calendar.MINUTE) < 10) {
			minutesString = "0" + calendar.get(Calendar.MINUTE);
		} else {
			minutesString = calendar.get(Calendar.MINUTE) + "";
		}

		if (calendar.get(Calendar.SECOND) < 10) {
			secondsString = "0" + calendar.get(Calendar.SECOND);
		} else {
			secondsString = calendar.get(Calendar.SECOND) + "";
		}

		// Each letter is replaced once, so a pattern should hold each token letter at most once.
		// Numeric fields go first because they contain only digits. Month names go last, since
		// names such as "March" or "Dec" contain letters that later token replacements would
		// consume.
		String result = pattern;
		result = ReceiptUtils.replaceFirst(result, "Y", yearString);
		result = ReceiptUtils.replaceFirst(result, "M", monthString);
		result = ReceiptUtils.replaceFirst(result, "D", dateString);
		result = ReceiptUtils.replaceFirst(result, "h", hoursString);
		result = ReceiptUtils.replaceFirst(result, "m", minutesString);
		result = ReceiptUtils.replaceFirst(result, "s", secondsString);

		if (withShortMonthName == true) {
			result = ReceiptUtils.replaceFirst(result, "C", shortMonthString);
		} else if (withLongMonthName == true) {
			result = ReceiptUtils.replaceFirst(result, "F", longMonthString);
		}

		return result;
	}

	/**
	 * 
	 * Method to create a date formatter based on the currently selected date format.
	 * @return SimpleDateFormat
	 */
	public static SimpleDateFormat createDateFormat() {

		// Order matters: M is expanded before C, so the "MMM" written for C is not touched again.
		// The English locale keeps MMM output matching shortMonths.
		String format = com.garsazo.quickreceipt.app.MainFrame.dateFormatPattern;
		format = ReceiptUtils.replaceFirst(format, "Y", "yyyy");
		format = ReceiptUtils.replaceFirst(format, "D", "dd");
		format = ReceiptUtils.replaceFirst(format, "M", "MM");
		format = ReceiptUtils.replaceFirst(format, "C", "MMM");
		return new SimpleDateFormat(format, Locale.ENGLISH);
	}

	/**
	 * 
	 * Method to convert the given color to its corresponding hexadecimal representation.
	 * @param color
	 * @return String
	 */
	public static String colorToHex(Color color) {
		// Single-digit channels are zero-padded so the result is always six characters; 10 gives
		// "0A". No '#' is prepended, and hexToColor accepts the result as it is.
		String red = Integer.toHexString(color.getRed());
		if (red.length() == 1) {
			red = "0" + red;
		}
		String green = Integer.toHexString(color.getGreen());
		if (green.length() == 1) {
			green = "0" + green;
		}
		String blue = Integer.toHexString(color.getBlue());
		if (blue.length() == 1) {
			blue = "0" + blue;
		}
		String result = red + green + blue;
		return result.toUpperCase();
	}

	/**
	 * Method to convert the given color hexadecimal string value (e.g. #FF0000 or FF0000) to Color object.
	 * @param hexValue
	 * @return Color
	 */
	public static Color hexToColor(String hexValue) {

		if (hexValue.startsWith("#")) {
			hexValue = hexValue.substring(1);
		}
		// Expects exactly six hex digits after an optional '#'. Each pair becomes one channel, so
		// "E9" is 14 * 16 + 9 = 233. Shorter input throws StringIndexOutOfBoundsException.
		String red1 = hexValue.substring(0, 1);
		String red2 = hexValue.substring(1, 2);
		String green1 = hexValue.substring(2, 3);
		String green2 = hexValue.substring(3, 4);
		String blue1 = hexValue.substring(4, 5);
		String blue2 = hexValue.substring(5);
		int red = (hexDigitValue(red1) << 4) + hexDigitValue(red2);
		int green = (hexDigitValue(green1) << 4) + hexDigitValue(green2);
		int blue = (hexDigitValue(blue1) << 4) + hexDigitValue(blue2);
		Color result = new Color(red, green, blue);
		return result;
	}

	/**
	 * Letters A-F in either case map to 10-15. Anything else goes to parseInt, so a non-hex
	 * character throws NumberFormatException.
	 */
	private static int hexDigitValue(String source) {
		if (source.equalsIgnoreCase("A")) {
			return 10;
		} else if (source.equalsIgnoreCase("B")) {
			return 11;
		} else if (source.equalsIgnoreCase("C")) {
			return 12;
		} else if (source.equalsIgnoreCase("D")) {
			return 13;
		} else if (source.equalsIgnoreCase("E")) {
			return 14;
		} else if (source.equalsIgnoreCase("F")) {
			return 15;
		} else {
			return Integer.parseInt(source);
		}
	}

	/**
	 * 
	 * Method to extract the file extension.
	 * @param source
	 * @return String
	 */
	public static String getFileExtension(File source) {
		String result = "";
		String name = source.getName();
		int dot = name.lastIndexOf('.');

		// dot > 0 means a name starting with a dot, such as ".profile", has no extension. A
		// trailing dot also gives "".
		if ((dot > 0) && (dot < (name.length() - 1))) {
			result = name.substring(dot + 1).toLowerCase();
		}
		return result;
	}

	/**
	 * Method to extract the file extension.
	 * @param name
	 * @return String
	 */
	public static String getExtension(String name) {
		String result = "";
		int dot = name.lastIndexOf('.');

		if ((dot > 0) && (dot < (name.length() - 1))) {
			result = name.substring(dot + 1).toLowerCase();
		}
		return result;
	}

	/**
	 * 
	 * Method to replace the first occurrence of the specified search string in the given source string with the given replace string.
	 * @param source
	 * @param search
	 * @param replace
	 * @return String
	 */
	public static String replaceFirst(String source, String search, String replace) {

		String result = source;
		// This is a plain text match, not a regular expression as in String.replaceFirst. Any null
		// argument returns source unchanged.
		if ((source == null) || (search == null) || (replace == null)) {
			return result;
		}
		if (source.indexOf(search) == -1) {
			result = source;
		} else {
			result = source.substring(0, source.indexOf(search)) + replace + source.substring(source.indexOf(search) + search.length());
		}
		return result;
	}

	/**
	 * 
	 * Method to remove all backslashes from the given source string.
	 * @param source
	 * @return String
	 */
	public static String removeBackslashes(String source) {
		return ReceiptUtils.replaceAll2(source, "\\", "");
	}

	/**
	 * 
	 * Method to replace every occurrence of the specified search string in the given source string with the given replace string.
	 * @param source
	 * @param search
	 * @param replace
	 * @return String
	 */
	public static String replaceAll2(String source, String search, String replace) {

		String result = source;
		if ((source == null) || (search == null) || (replace == null)) {
			return result;
		}
		// Each pass rescans from the start, so search must not be empty and replace must not
		// contain search, or the loop never ends. Removing "\" from "a\b\c" gives "abc".
		while (true) {
			if (result.indexOf(search) == -1) {
				break;
			} else {
				result = result.substring(0, result.indexOf(search)) + replace + result.substring(result.indexOf(search) + search.length());
			}
		}
		return result;
	}

	/**
	 * Method to escape Xml content replacing characters like '<' with its escaped equivalent "&lt;"
	 * @param original
	 * @return String
	 */
	public static String escapeXml(String original) {
		if (original == null) {
			return "";
		}
		// Ampersands go first so the entities added below are not escaped again.
		String result = original.replaceAll("&", "&amp;");
		result = result.replaceAll("<", "&lt;");
		result = result.replaceAll(">", "&gt;");
		result = result.replaceAll("\"", "&quot;");
		if (result == null) {
			return "";
		} else {
			return result.replaceAll("\\bnull\\b", "");
		}
	}

	/**
	 * Method to convert the given millimetre unit value to inches. (Since 1in. = 25.4mm)
	 * @param value
	 * @return float
	 */
	public static float mmToInches(double value) {
		// The factor is 1 / 25.4, so 25.4 gives 1.0 and 210 gives about 8.27.
		float result = (float) (value * 0.039370078700000005);
		return result;
	}

	/**
	 * Method to encode ampersand in the given string with the specified replacing string.
	 * @param source
	 * @return String
	 */
	public static String encodeAmpersand(String source) {
		// "&" has no special meaning in a regular expression, so every ampersand is replaced
		// literally.
		return source.replaceAll("&", ":_:_:");
	}

	/**
	 * Method to ensure running on Windows platform.
	 * @return boolean
	 */
	public static boolean isWindows() {
		// Once either check stores a platform, both methods skip the os.name lookup.
		if (platform.length() == 0) {
			String os = System.getProperty("os.name").toLowerCase();
			if (os.indexOf("win") >= 0) {
				platform = "WINDOWS";
			}
		}
		return platform.equals("WINDOWS");
	}

	/**
	 * Method to ensure running on Mac OS X.
	 * @return boolean
	 */
	public static boolean isMac() {
		if (platform.length() == 0) {
			String os = System.getProperty("os.name").toLowerCase();
			if (os.indexOf("mac") >= 0) {
				platform = "MAC";
			}
		}
		return platform.equals("MAC");
	}

	/**
	 * Method that does nothing.
	 */
	public static void doNothing() {
		return;
	}

	/**
	 * Method to register Quit and About handlers for top level menu while running on Mac OS X.
	 * @param frame_main
	 * @param controller_main
	 */
	public static void registerMacHandlers(JFrame frame_main, AppController controller_main) {

		if (ReceiptUtils.isMac() == false) {
			return;
		}

		// Desktop throws UnsupportedOperationException where these handlers are not supported. Any
		// exception is ignored, so startup continues without them.
		try {
			Desktop desktop = Desktop.getDesktop();
			desktop.setQuitHandler(new QuitHandler(frame_main));
			desktop.setAboutHandler(new AboutHandler(frame_main, controller_main));
		} catch (Exception exception) {
			return;
		}
	}

	/**
	 * Method to convert the given monetary value from numeric to words
	 * 
	 * @param currency
	 * @param amount
	 * @return String
	 */
	public static String amountInWords(com.garsazo.quickreceipt.report.Currency currency, double amount) {

		// A country of "India" in any case selects lakh and crore grouping. All others use
		// thousand and million.
		if (currency.getCountry().equalsIgnoreCase("India")) {
			return amountToWordsIndian(currency, amount);
		}
		return amountToWordsStandard(currency, amount);

	}

	/**
	 * Every word ends with a trailing space, so pieces are concatenated without separators.
	 */
	private static String amountToWordsStandard(com.garsazo.quickreceipt.report.Currency currency, double amount) {
		String inWords = "";
		String format = currency.getFormatPattern();
		DecimalFormat decimalFormat = new DecimalFormat(format);
		String amountText = decimalFormat.format(amount);

		String beforeDecimal;
		String afterDecimal;
		if (currency.getFormatPattern().equals("0")) {
			beforeDecimal = amountText;
			afterDecimal = "0";
		} else {
			// Any pattern other than "0" must put a '.' in the text. Without one, the second
			// nextToken throws NoSuchElementException.
			StringTokenizer tokenizer = new StringTokenizer(amountText, ".");
			beforeDecimal = tokenizer.nextToken();
			afterDecimal = tokenizer.nextToken();
		}

		// the following logic works only up to nine digits in the source amount
		char[] numberDigits = beforeDecimal.toCharArray();

		StringBuffer result = new StringBuffer();
		int position = 1;
		int unitHundreds;
		int tensUnits;
		int tenthousandslakhs;
		int millionsCrore;
		String s_unitHundreds = "";
		String s_tensUnits = "";
		String s_tenthousandslakhs = "";
		String s_millionsCrore = "";

		// Digits are read from the right. Positions 1-2 are tens and units, 3 is the hundreds
		// digit, 4-6 the thousands group and 7-9 the millions group. Example: 1234567 gives 67, 5,
		// 234 and 1.
		for (int count = (numberDigits.length - 1); count >= 0; count--) {
			if (position <= 2) {
				s_tensUnits = numberDigits[count] + s_tensUnits;
			} else if (position <= 3) {
				s_unitHundreds = numberDigits[count] + s_unitHundreds;
			} else if (position <= 6) {
				s_tenthousandslakhs = numberDigits[count] + s_tenthousandslakhs;
			} else if (position <= 9) {
				s_millionsCrore = numberDigits[count] + s_millionsCrore;
			}
			position++;
		}

		tensUnits = 0;
		unitHundreds = 0;
		tenthousandslakhs = 0;
		millionsCrore = 0;

		try {
			// These compare references. A field is still the "" literal only when no digit was
			// added, since each concatenation makes a new String.
			if (s_tensUnits != "") {
				tensUnits = Integer.parseInt(s_tensUnits);
			}
			if (s_unitHundreds != "") {
				unitHundreds = Integer.parseInt(s_unitHundreds);
			}
			if (s_tenthousandslakhs != "") {
				tenthousandslakhs = Integer.parseInt(s_tenthousandslakhs);
			}
			if (s_millionsCrore != "") {
				millionsCrore = Integer.parseInt(s_millionsCrore);
			}
		} catch (Exception exception) {
			// Exception in parsing the strings
		}

		// Groups are inserted at the front from smallest to largest, so the largest ends up first:
		// "One Million Two Hundred Thirty Four Thousand Five Hundred Sixty Seven ".
		if (tensUnits != 0) {
			result.insert(0, chunkToWords(format, tensUnits));
		}
		if (unitHundreds != 0) {
			result.insert(0, "Hundred ");
			result.insert(0, chunkToWords(format, unitHundreds));
		}
		if (tenthousandslakhs != 0) {
			result.insert(0, "Thousand ");
			result.insert(0, chunkToWords(format, tenthousandslakhs));
		}
		if (millionsCrore != 0) {
			result.insert(0, "Million ");
			result.insert(0, chunkToWords(format, millionsCrore));
		}

		// The currency name follows only when the whole part produced words. An amount of zero
		// returns an empty string.
		if (result.length() > 0) {
			result.append(currency.getCurrencyName() + " ");
		}

		// The fraction is read as a whole number from its printed digits. With "0.00", the amount
		// 12.05 gives 5, which reads "Five" before the cents name.
		int afterDecimalInteger = Integer.parseInt(afterDecimal);
		if (afterDecimalInteger > 0) {

			if (result.length() > 0) {
				result.append("and ");
			}
			beforeDecimal = chunkToWords(format, afterDecimalInteger);
			String centsWord = currency.getCentsName();
			if ((centsWord != null) && (centsWord.length() != 0)) {
				result.append(beforeDecimal + centsWord + " ");
			} else {
				result.append(beforeDecimal);
			}
		}

		inWords = "";
		if (result.toString().trim().length() > 0) {
			inWords = result.toString().trim() + " Only";
		}
		return inWords;
	}

	private static String amountToWordsIndian(com.garsazo.quickreceipt.report.Currency currency, double amount) {
		String inWords = "";
		String format = currency.getFormatPattern();
		DecimalFormat decimalFormat = new DecimalFormat(format);
		String amountText = decimalFormat.format(amount);

		String beforeDecimal;
		String afterDecimal;
		if (currency.getFormatPattern().equals("0")) {
			beforeDecimal = amountText;
			afterDecimal = "0";
		} else {
			StringTokenizer tokenizer = new StringTokenizer(amountText, ".");
			beforeDecimal = tokenizer.nextToken();
			afterDecimal = tokenizer.nextToken();
		}

		char[] numberDigits = beforeDecimal.toCharArray();

		// the following logic works only up to crores in the source amount
		StringBuffer result = new StringBuffer();
		int position = 1;
		int unitHundred;
		int tensUnit;
		int tenthousandsLakh;
		int lakhthousands;
		int millionsCrore;
		String s_unitHundred = "";
		String s_tensUnit = "";
		String s_tenthousandsLakh = "";
		String s_lakhthousands = "";
		String s_millionsCrore = "";

		// Indian grouping: positions 1-2 are tens and units, 3 hundreds, 4-5 thousands, 6-7 lakhs
		// and 8-9 crore. Example: 12345678 gives 78, 6, 45, 23 and 1.
		for (int count = (numberDigits.length - 1); count >= 0; count--) {
			if (position <= 2) {
				s_tensUnit = numberDigits[count] + s_tensUnit;
			} else if (position <= 3) {
				s_unitHundred = numberDigits[count] + s_unitHundred;
			} else if (position <= 5) {
				s_tenthousandsLakh = numberDigits[count] + s_tenthousandsLakh;
			} else if (position <= 7) {
				s_lakhthousands = numberDigits[count] + s_lakhthousands;
			} else if (position <= 9) {
				s_millionsCrore = numberDigits[count] + s_millionsCrore;
			}
			position++;
		}

		tensUnit = 0;
		unitHundred = 0;
		tenthousandsLakh = 0;
		lakhthousands = 0;
		millionsCrore = 0;

		try {
			if (s_tensUnit != "") {
				tensUnit = Integer.parseInt(s_tensUnit);
			}
			if (s_unitHundred != "") {
				unitHundred = Integer.parseInt(s_unitHundred);
			}
			if (s_tenthousandsLakh != "") {
				tenthousandsLakh = Integer.parseInt(s_tenthousandsLakh);
			}
			if (s_lakhthousands != "") {
				lakhthousands = Integer.parseInt(s_lakhthousands);
			}
			if (s_millionsCrore != "") {
				millionsCrore = Integer.parseInt(s_millionsCrore);
			}
		} catch (Exception exception) {
			// exception in parsing the strings
		}

		if (tensUnit != 0) {
			result.insert(0, chunkToWords(format, tensUnit));
		}
		if (unitHundred != 0) {
			result.insert(0, "Hundred ");
			result.insert(0, chunkToWords(format, unitHundred));
		}
		if (tenthousandsLakh != 0) {
			result.insert(0, "Thousand ");
			result.insert(0, chunkToWords(format, tenthousandsLakh));
		}
		if (lakhthousands != 0) {
			// Two-digit lakh counts take the plural, so 23 reads "Twenty Three Lakhs" and 5 reads
			// "Five Lakh".
			if (lakhthousands > 9) {
				result.insert(0, "Lakhs ");
			} else {
				result.insert(0, "Lakh ");
			}
			result.insert(0, chunkToWords(format, lakhthousands));
		}
		if (millionsCrore != 0) {
			result.insert(0, "Crore ");
			result.insert(0, chunkToWords(format, millionsCrore));
		}

		if (result.length() > 0) {
			result.append(currency.getCurrencyName() + " ");
		}

		int afterDecimalInteger = Integer.parseInt(afterDecimal);
		if (afterDecimalInteger > 0) {

			if (result.length() > 0) {
				result.append("and ");
			}
			beforeDecimal = chunkToWords(format, afterDecimalInteger);
			String centsWord = currency.getCentsName();
			if ((centsWord != null) && (centsWord.length() != 0)) {
				result.append(beforeDecimal + centsWord + " ");
			} else {
				result.append(beforeDecimal);
			}
		}
		// Unlike the standard form, "Only " is always appended, so zero gives "Only ".
		result.append("Only ");
		inWords = result.toString();

		// Only the first "Rupee " is pluralised, and only when it is not at the very start and the
		// amount exceeds one.
		if ((amount > 1) && (inWords.indexOf("Rupee ") > 0)) {
			inWords = ReceiptUtils.replaceFirst(inWords, "Rupee ", "Rupees ");
		}
		return inWords;
	}

	private static String chunkToWords(String scalePattern, int chunk) {

		// Only the four-place pattern lets the fraction reach 9999, so only there is a chunk split
		// into thousands. 1234 becomes "One Thousand " followed by "Two Hundred Thirty Four ".
		if (scalePattern.equalsIgnoreCase("0.0000")) {
			if (chunk > 999) {
				int remainder = chunk % 1000;
				int thousands = (chunk - remainder) / 1000;
				String result = threeDigitToWords(thousands);
				result += "Thousand ";
				result += threeDigitToWords(chunk - (thousands * 1000));
				return result;
			}
			return threeDigitToWords(chunk);
		}
		return threeDigitToWords(chunk);
	}

	private static String threeDigitToWords(int integer) {

		StringBuffer result = new StringBuffer();

		// Zero or negative chunks produce no words, which is how empty groups drop out of the
		// sentence.
		if (integer <= 0) {
			return "";
		}

		if (integer < 10) {
			return ones[integer - 1];
		}

		// Example: 115 appends "One Hundred ", leaves 15, and the teen branch then adds "Fifteen
		// ". The hundreds digit indexes ones, so the value must stay at or below 999.
		if (integer > 99) {
			int remainder = integer % 100;
			int hundreds = (integer - remainder) / 100;
			integer = integer - (hundreds * 100);
			if (hundreds != 0) {
				result.append(ones[hundreds - 1] + "Hundred ");
			}
		}

		// Once hundreds are removed the value is 0 to 99. Single digits are padded so both digit
		// slots exist: 105 leaves 5, which is read as "05".
		String number = String.valueOf(integer);
		if (integer < 10) {
			number = "0" + String.valueOf(number);
		}

		char[] numberDigits = number.toCharArray();
		// Subtracting 48, the code of '0', turns each digit character into its value. The padding
		// above guarantees both characters exist.
		int two = numberDigits[0] - 48;
		int one = numberDigits[1] - 48;

		if (two != 0) {
			// A tens digit of 1 on its own is "Ten " (tens[0]). With a units digit it reads teens,
			// which start at Eleven, so 13 uses teens[2].
			if (two == 1) {
				if (one != 0) {
					result.append(teens[one - 1]);
				} else {
					result.append(tens[two - 1]);
				}
			} else {
				result.append(tens[two - 1]);
			}
		}

		// Units are skipped for teens because the teen word already carries them.
		if ((one != 0) && (two != 1)) {
			result.append(ones[one - 1]);
		}

		return result.toString();
	}

}
