/*
 * Finds the sheet's header row by trying six column layouts in a fixed order, then turns every
 * later row into a Customer by reading each cell through the matched layout's column names. All
 * customers go through one database connection and one commit, and each takes its id from the
 * CUSTOMER counter. Each saved customer is added to task.rows and counted in task.progress. The
 * CustomerImportFile passed in holds all shared state: the rows, the format flag, the log buffer
 * and file, and the done and error flags. Non-Excel input logs only its start line.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import com.garsazo.quickreceipt.report.Category2;
import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.FileUtils2;

/**
 * Imports customers from the rows already held in task.sheetRows, all inside the constructor. The
 * log file is always written unless something throws. task.done is set at the very end, or when
 * an exception is caught, which also sets task.error.
 */
final class ImportTask
{

    private CustomerImportFile    task;
    private int         headerRow;
    private boolean     headerFound;

    /**
     * Sets headerRow to the first row whose leading cells match headers position by position, and
     * headerFound to whether any row did. A "Customer" column accepts "ID" or "Customer" in any
     * case; other columns need an exact, case-sensitive match after trimming, and cells past
     * headers.length are ignored. Example: {"Customer", "Tel"} matches [" id ", "Tel", "x"]. With
     * no match, headerRow ends equal to sheetRows.size().
     */
    private void matchHeaderRow(String[] headers)
    {
        headerRow = 0;
        headerFound = false;
        for (ArrayList row : (ArrayList<ArrayList>) task.sheetRows) {
            int matched = 0;
            for (int j = 0; j < headers.length; j++) {
                // A row shorter than the layout never counts its missing columns, so it cannot
                // fully match.
                if (j >= row.size())
                    continue;

                // A null or non-String cell throws here, and the constructor's outer catch turns
                // that into task.error.
                if (headers[j].equalsIgnoreCase("Customer")
                        && !((String) row.get(j)).trim().equalsIgnoreCase("ID")
                        && !((String) row.get(j)).trim().equalsIgnoreCase("Customer"))
                    break;
                else if (!headers[j].equalsIgnoreCase("Customer")
                        && !headers[j].equals(((String) row.get(j)).trim()))
                    break;
                matched++;
            }

            if (matched == headers.length) {
                headerFound = true;
                break;
            }
            headerRow++;
        }
    }

    ImportTask(CustomerImportFile task)
    {
        this.task = task;
        headerRow = 0;
        headerFound = false;

        try {
            task.logBuffer.append("[" + new Timestamp(Calendar.getInstance().getTimeInMillis()) + "] Import file : "
                    + task.sourceFile.getAbsolutePath() + "\r\n");
            if (task.excelFormat) {

                // Order matters here: cells beyond a layout's length are ignored, so one header
                // row can satisfy several layouts, and the first match decides which columns are
                // read. hdrs must stay in step with the layout last matched.
                String[] hdrs = CustomerImportFile.headersWithRemarks;
                // check for the header line
                matchHeaderRow(CustomerImportFile.headersWithRemarks);
                if (!headerFound) {
                    hdrs = CustomerImportFile.headersWithNotes;
                    matchHeaderRow(CustomerImportFile.headersWithNotes);
                }
                if (!headerFound) {
                    hdrs = CustomerImportFile.headersV1;
                    matchHeaderRow(CustomerImportFile.headersV1);
                }
                if (!headerFound) {
                    hdrs = CustomerImportFile.headersShortWithRemarks;
                    matchHeaderRow(CustomerImportFile.headersShortWithRemarks);
                }
                if (!headerFound) {
                    hdrs = CustomerImportFile.headersShortWithNotes;
                    matchHeaderRow(CustomerImportFile.headersShortWithNotes);
                }
                if (!headerFound) {
                    hdrs = CustomerImportFile.headersShort;
                    matchHeaderRow(CustomerImportFile.headersShort);
                }
                // With no matching layout, headerRow equals the row count, so the loop below runs
                // zero times and the log reports 0 items.
                if (!task.error) {
                    HashMap categories = new HashMap();
                    // load the categories
                    try {
                        // Category load failures are swallowed, leaving the map empty so every
                        // Category cell resolves to 0.
                        Connection dbconn = AppUtil.openDatabase();
                        categories = Category2.loadCategories(dbconn);
                        dbconn.close();
                    } catch (AppException appexc) {} catch (SQLException sqlexc) {}

                    // we are now ready to process row
                    Connection dbconn = null;
                    // One connection serves every row, and the commit comes only after the last
                    // one. A failing row triggers rollback and is rethrown to the outer catch,
                    // while customers already added to task.rows and task.progress stay counted.
                    dbconn = AppUtil.openDatabase();
                    int itemCount = 0;
                    try {
                    for (int i = headerRow + 1; i < task.sheetRows.size(); i++) {
                        ArrayList row = (ArrayList) task.sheetRows.get(i);
                        Customer customer = new Customer();

                        for (int j = 0; j < row.size(); j++) {
                            if (j >= hdrs.length)
                                continue;
                            String val = ((String) row.get(j)).trim();
                            if (hdrs[j].equals("Category")) {
                                // category
                                customer.setCategoryId(0L);
                                // A category name not found in the map leaves the id at 0.
                                Long pkey = (Long) categories.get(val);
                                if (pkey != null)
                                    customer.setCategoryId(pkey.longValue());
                            } else if (hdrs[j].equals("Customer")) {
                                // customer name
                                customer.setName(val);
                            } else if (hdrs[j].equals("Tel")) {
                                customer.setTel(val);
                            } else if (hdrs[j].equals("Email")) {
                                customer.setEmail(val);
                            } else if (hdrs[j].equals("Address1")) {
                                customer.setAddress1(val);
                            } else if (hdrs[j].equals("Address2")) {
                                customer.setAddress2(val);
                            } else if (hdrs[j].equals("Address3")) {
                                customer.setAddress3(val);
                            } else if (hdrs[j].equals("VAT No")) {
                                customer.setVatNumber(val);
                            } else if (hdrs[j].equals("Address")) {
                                // the entire address is written to the
                                // same field
                                // this address will be written into ADDR1
                                // and ADDR2 and ADDR3 field
                                String[] addresses = null;
                                // Splits on LF or CRLF and writes the first three lines into
                                // Address1 to Address3, replacing values from earlier address
                                // columns in the same row. Example: "12 Main St\nFlat 3" sets
                                // Address1 to "12 Main St" and Address2 to "Flat 3", and leaves
                                // Address3 as it was.
                                addresses = val.split("\\r?\\n");
                                for (int k = 6; k < addresses.length; k++) {
                                    addresses[5] += " " + addresses[k];
                                }
                                for (int k = 0; k < 6 && k < addresses.length; k++) {
                                    switch (k) {
                                    case 0:
                                        customer.setAddress1(addresses[k]);
                                        break;
                                    case 1:
                                        customer.setAddress2(addresses[k]);
                                        break;
                                    case 2:
                                        customer.setAddress3(addresses[k]);
                                        break;
                                    }
                                }
                            } else if (hdrs[j].equals("Remarks")) {
                                customer.setRemarks(val);
                            } else if (hdrs[j].equals("Notes")) {
                                customer.setNotes(val);
                            }
                        }

                        // The id is queried on the same connection, just before the save.
                        customer.setId(AppUtil.queryCounter(dbconn, "CUSTOMER"));
                        customer.save(dbconn);
                        task.rows.add(customer);

                        itemCount++;
                        task.progress++;
                    }

                    dbconn.commit();
                    } catch (Exception rowexc) {
                        dbconn.rollback();
                        throw rowexc;
                    } finally {
                        dbconn.close();
                    }

                    task.logBuffer.append("***" + itemCount + " items imported. Import Finished***");
                    task.logBuffer.append("\r\n\r\n");
                } // end import
            } // end reading file

            // Reached only if nothing above threw, so a failed import leaves the log unwritten.
            // done is set after the write, so anything waiting on done finds the log file present.
            task.logFile.createNewFile();
            FileUtils2.writeString(task.logFile, task.logBuffer.toString());
            task.done = true;
        } catch (Exception exc) {
            // Any failure, including a rethrown row error, marks the task both errored and done.
            exc.printStackTrace();
            task.error = true;
            task.done = true;
        }
    }


}
