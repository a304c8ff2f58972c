/*
 * Runs one customer import over the rows a CustomerImporter has already read. It finds the header
 * row, maps each known column name to its cell index, then turns every later row into a Customer
 * saved over one database connection. The header search first tries each ColumnSet at exact
 * positions, then falls back to finding set 0's names anywhere on a row. Progress and outcome go
 * into the importer's shared fields and its log buffer, which is written to the log file at the
 * end. Any exception marks the importer finished and failed.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class ImportTask{

	ImportTask(CustomerImporter importer){
		try {
			importer.log.append("[" + (new Timestamp(Calendar.getInstance().getTimeInMillis())) 
					+ "] " + "Import file : " + importer.sourceFile.getAbsolutePath() + "\r\n");
			if (importer.spreadsheet){
				// Ends as the index, among the non-blank rows, of the accepted header row; only
				// rows after it are read as data.
				int headerRow = 0;
				boolean hasHeaders = false;
				boolean multipleHeaders = false;
				HashMap headerColumns = new HashMap();	
				for (int i=importer.columnSets.length-1;i>=0;i--){
					headerRow = 0;
					hasHeaders = false;

					String[] columns = (String[]) importer.columnSets[i].columns.toArray(new String[importer.columnSets[i].columns.size()]);
					row0 : for (ArrayList row : (ArrayList<ArrayList>) importer.rows) {
						int columnCount = 0;
						headerColumns = new HashMap();

						for (int m = 0; m<columns.length; m++){

							if (m>=row.size()) { 
								continue; 
							}

							// A name matches only in its own column position, ignoring case and
							// surrounding spaces, or with " (YYYY/MM/DD)" removed. For example, if
							// cust6 headers sit on the third non-blank row, rows 0 and 1 fail,
							// headerRow becomes 2 and the search stops.
							if (columns[m].equalsIgnoreCase(((String) row.get(m)).trim()) ||
									ReceiptUtils.replaceAll(columns[m]," (YYYY/MM/DD)","").equalsIgnoreCase(((String) row.get(m)).trim())){									
								headerColumns.put(columns[m], m);
								columnCount++;
							}													
						}
						if (columnCount == columns.length){
							hasHeaders = true; break row0;
						} else {
							headerRow++;
						}
						// Only the first 15 non-blank rows are searched for each set, so a header
						// placed further down is not found.
						if (headerRow == 15) { break row0; }
					}
					if (hasHeaders) { break; }
				}

				// fall back to locating the columns in any order on a row
				boolean noCustomerHeader = false;
				if (!hasHeaders) {
					headerRow = 0;
					noCustomerHeader = false;
					// Only the names of set 0 are sought here, at any position. A row reading "Tel
					// | Customer | Email" maps Tel to 0, Customer to 1 and Email to 2, and is
					// accepted because Customer is present.
					String[] columns = (String[]) importer.columnSets[0].columns.toArray(new String[importer.columnSets[0].columns.size()]);
					row0 : for (ArrayList row : (ArrayList<ArrayList>) importer.rows) {
						noCustomerHeader = false;
						headerColumns = new HashMap();
						for (int m = 0; m < columns.length; m++){
							for (int k = 0; k <row.size(); k++) {
								if (columns[m].equalsIgnoreCase(((String) row.get(k)).trim()) ||
										ReceiptUtils.replaceAll(columns[m]," (YYYY/MM/DD)","").equalsIgnoreCase(((String) row.get(k)).trim())){									
									// A name found in two cells of one row rejects that row:
									// multipleHeaders is recorded and the search moves to the next
									// row, which still counts toward the 15-row limit.
									if (headerColumns.containsKey(columns[m])) {
										multipleHeaders = true;
										headerRow++;
										if (headerRow == 15) { break row0; }
										continue row0;
									}
									headerColumns.put(columns[m], k);
									// Finding the Customer name alone is enough to accept the row;
									// the other names are optional.
									if (columns[m].equalsIgnoreCase("Customer")){
										noCustomerHeader = true;
									}
								}
							}
						}
						if (noCustomerHeader) {
							hasHeaders = true;
							break row0;
						} else {
							headerRow++;
						}
						if (headerRow == 15) { break row0; }
					}
				}
				
				// The reasons are logged before the failure flags are set, so the log file written
				// below explains why nothing was imported.
				if (!hasHeaders) {
					if (multipleHeaders) {
						importer.log.append("- Duplicate header column is found.\r\n");
					}
					if (!noCustomerHeader) {
						importer.log.append("- Customer column cannot be found.\r\n");
					}
					importer.log.append("- Header row cannot be identified.\r\n");
					importer.log.append("File parsing cannot be further processed.\r\n");
					importer.finished = true;
					importer.failed = true;
				}
				
				if (!importer.failed){
					// If loading categories throws, the exception is swallowed and the map stays
					// empty, so no category ids are added to any customer.
					HashMap categoryMap = new HashMap();
					try {
						Connection conn = AppHelpers.openDatabase();
						categoryMap = Category.loadNameToIdMap(conn);
						conn.close();
					} catch (DatabaseException | SQLException e) { }
					int importedCustomers = 0;
					Connection conn = AppHelpers.openDatabase();
					try {
					for (int i=headerRow+1;i<importer.rows.size();i++) {
						ArrayList row = (ArrayList) importer.rows.get(i);
						Customer customer = new Customer();			
						for (Object column:headerColumns.keySet()){

							int colIndex = (int) headerColumns.get((String) column);
							// A data row can be shorter than the header row, because each kept row
							// only holds cells up to its own last cell.
							if (colIndex >=row.size()) { continue; }

							String columnVal = (String) row.get(colIndex);
							// Removes control and format characters, such as stray tabs or
							// zero-width marks pasted into cells, but keeps the line breaks that
							// separate address lines.
							columnVal = columnVal.trim().replaceAll("[\\p{C}&&[^\\r\\n]]", "");

							if (((String) column).equalsIgnoreCase("Category")){
								// "Retail, VIP" is split and each trimmed name is looked up
								// separately; names not found in categoryMap are dropped.
								if (columnVal.indexOf(",")>=0){
									String[] cats = columnVal.split(",");
									for (int m=0;m<cats.length;m++){
										if (cats[m].trim().length() > 0) {
											Long catId = (Long) (categoryMap.get(cats[m].trim()));
											if (catId != null){
												customer.addCategoryId(catId.longValue());
											}
										}
									}
								} else {
									Long catId = (Long) (categoryMap.get(columnVal.trim()));
									if (catId != null){
										customer.addCategoryId(catId.longValue());
									}
								}
							} else if (((String) column).equalsIgnoreCase("ID")){
								customer.setCustomerId(columnVal);	
							} else if (((String) column).equalsIgnoreCase("Customer")){
								customer.setBillTo(columnVal);	
							} else if (((String) column).equalsIgnoreCase("Tel")){
								customer.setBillingTel(columnVal);
							} else if (((String) column).equalsIgnoreCase("Email")){
								customer.setEmail(columnVal);	
							} else if (((String) column).equalsIgnoreCase("Address1")){
								customer.setBillingAddress1(columnVal);	
							} else if (((String) column).equalsIgnoreCase("Address2")){
								customer.setBillingAddress2(columnVal);	
							} else if (((String) column).equalsIgnoreCase("Address3")){
								customer.setBillingAddress3(columnVal);									
							} else if (((String) column).equalsIgnoreCase("Shipping Address1")){
								customer.setShippingAddress1(columnVal);	
							} else if (((String) column).equalsIgnoreCase("Shipping Address2")){
								customer.setShippingAddress2(columnVal);	
							} else if (((String) column).equalsIgnoreCase("Shipping Address3")){
								customer.setShippingAddress3(columnVal);	
							} else if (((String) column).equalsIgnoreCase("VAT No")){
								customer.setBillingVat(columnVal);	
							} else if (((String) column).equalsIgnoreCase("Address")){
								// The split handles both LF and CRLF breaks. Lines from the
								// seventh on are joined onto the sixth with spaces, but only the
								// first three lines are stored, so "1 Main St\nTown" sets Address1
								// and Address2 and leaves Address3 unchanged.
								String[] address = columnVal.split("\\r?\\n");
								for (int m=6; m<address.length;m++){
									address[5] += " " + address[m];
								}
								for (int m=0;m<6 && m<address.length;m++){
									switch (m){
									case 0: customer.setBillingAddress1(address[m]);break;
									case 1: customer.setBillingAddress2(address[m]);break;
									case 2: customer.setBillingAddress3(address[m]);break;
									} 
								}
							} else if (((String) column).equalsIgnoreCase("Shipping Address")){
								String[] address = columnVal.split("\\r?\\n");
								for (int m=6; m<address.length;m++){
									address[5] += " " + address[m];
								}
								for (int m=0;m<6 && m<address.length;m++){
									switch (m){
									case 0: customer.setShippingAddress1(address[m]);break;
									case 1: customer.setShippingAddress2(address[m]);break;
									case 2: customer.setShippingAddress3(address[m]);break;
									} 
								}
							} else if (((String) column).equalsIgnoreCase("Remarks")){
								customer.setRemarks(columnVal);	
							} else if (((String) column).equalsIgnoreCase("Notes")){
								customer.setNotes(columnVal);	
							}

						}
						// Each customer is given a new id from the database before it is saved.
						customer.setId(AppHelpers.fetchLongValue(conn, "CUSTOMER"));
						customer.save(conn);
						importer.customers.add(customer);
						importedCustomers++;
						importer.importedCount = importer.importedCount + 1;
					}
					// The commit is reached only after every row has been saved; an exception
					// inside the loop skips it and lands in the outer catch, while finally still
					// closes the connection.
					conn.commit();
					} finally {
						conn.close();
					}
					importer.log.append("***" + importedCustomers + " customers imported. Import Finished***");
					importer.log.append("\r\n\r\n");
				}
			} 
			// createNewFile leaves an existing file untouched. A non-spreadsheet input also
			// reaches this point, with only the "Import file" line in the log.
			importer.logFile.createNewFile();
			FileUtil.appendText(importer.logFile,importer.log.toString());
			importer.finished = true;
		} catch (Exception e) {
			e.printStackTrace();
			importer.finished = true;
			importer.failed = true;
		}
	}
}
