/*
 * Opens one new workspace database for every test in the class and shuts it down at the end, with
 * the program's state kept aside and restored. Each test takes ids from AppHelpers.fetchLongValue
 * counters, stores records through the model classes, and reads, changes and deletes them through
 * the DAOs. The checks cover category links on customers and items through a rename and a removal,
 * how the receipts' default note moves from one note to another, disabled statuses, sales persons,
 * folder order and recycle-bin expiry.
 */
package com.garsazo.quickreceipt.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.model.Customer;
import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.Receipt2;
import com.garsazo.quickreceipt.model.ReceiptSection;
import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.support.CategoryDao;
import com.garsazo.quickreceipt.support.CustomerDao;

/** Each kind of record on a new workspace: stored, read back, changed and deleted through the program's DAOs. */
class RecordsTest {
	private static Connection con;

	@BeforeAll
	static void workspace() throws Exception {
		TestWorkspace.keepProgramState();
		TestWorkspace.create();
		con = TestWorkspace.open();
	}

	@AfterAll
	static void close() throws Exception {
		con.createStatement().execute("SHUTDOWN");
		TestWorkspace.restoreProgramState();
	}

	@Test
	void customersWithTheirCategories() throws Exception {
		Category wholesale = new Category();
		// Takes the next id from the counter named CATEGORY.
		wholesale.setId(AppHelpers.fetchLongValue(con, "CATEGORY"));
		wholesale.setName("Wholesale");
		wholesale.save(con);
		assertEquals("Wholesale", Category.loadIdToNameMap(con).get(wholesale.getId()));

		Customer customer = new Customer();
		customer.setId(AppHelpers.fetchLongValue(con, "CUSTOMER"));
		customer.setCustomerId("C-001");
		customer.setBillTo("Ann's Bakery");
		customer.setEmail("ann@bakery.example");
		customer.setCategoryIds(new ArrayList(List.of(wholesale.getId())));
		customer.save(con);

		// only() throws NoSuchElementException when no customer has that customer id.
		Customer read = only(Customer.loadAll(con), "C-001");
		assertEquals("Ann's Bakery", read.getBillTo());
		assertEquals(List.of(wholesale.getId()), read.getCategoryIds());

		CustomerDao dao = new CustomerDao();
		read.setBillTo("Ann's Bakery Ltd");
		dao.updateCustomer(con, read);
		assertEquals("Ann's Bakery Ltd", only(Customer.loadAll(con), "C-001").getBillTo());

		// a rename (EditCategoryListener) changes the CATEGORY row only: customers hold the id and show the new name
		wholesale.setName("Trade");
		// This is the support package's CategoryDao; the item test uses the one in the dao
		// package, spelled out in full.
		new CategoryDao().update(con, wholesale);
		assertEquals(List.of(wholesale.getId()), only(Customer.loadAll(con), "C-001").getCategoryIds());
		assertEquals("Trade", Category.loadIdToNameMap(con).get(wholesale.getId()));

		// removing it (RemoveCategoryListener) takes it off its customers too
		new CategoryDao().delete(con, wholesale);
		CustomerCategoryDao.deleteByCategory(con, wholesale.getId());
		assertFalse(Category.loadIdToNameMap(con).containsKey(wholesale.getId()));
		assertTrue(only(Customer.loadAll(con), "C-001").getCategoryIds().isEmpty());

		dao.deleteCustomer(con, read);
		assertTrue(Customer.loadAll(con).stream().noneMatch(c -> "C-001".equals(((Customer) c).getCustomerId())));
	}

	private static Customer only(ArrayList customers, String customerId) {
		return (Customer) customers.stream().filter(c -> customerId.equals(((Customer) c).getCustomerId())).findFirst().orElseThrow();
	}

	@Test
	void itemsAndItemCategories() throws Exception {
		LookupItem drinks = new LookupItem();
		drinks.setId(AppHelpers.fetchLongValue(con, "CATEGORY")); // the id counter AddCategoryAction takes
		drinks.setName("Drinks");
		drinks.save(con);
		assertEquals(drinks.getId(), LookupItem.loadNameToIdMap(con).get("Drinks"));

		Receipt2 item = new Receipt2();
		item.setId(AppHelpers.fetchLongValue(con, "ITEM"));
		item.setInputId("TEA-1");
		item.setDescription("Green tea");
		// Prices are stored and read back as text, so "3.50" keeps its trailing zero.
		item.setPrice("3.50");
		item.setCategoryIds(new ArrayList(List.of(drinks.getId())));
		item.save(con);

		ItemDao dao = new ItemDao();
		Receipt2 read = item(dao, item.getId());
		assertEquals("Green tea", read.getDescription());
		assertEquals("3.50", read.getPrice());
		assertEquals(List.of(drinks.getId()), read.getCategoryIds());

		read.setPrice("3.80");
		dao.update(con, read);
		assertEquals("3.80", item(dao, item.getId()).getPrice());

		// renamed (EditCategoryAction): the item keeps the id, the list shows the new name
		drinks.setName("Beverages");
		new com.garsazo.quickreceipt.dao.CategoryDao().update(con, drinks);
		assertEquals(List.of(drinks.getId()), item(dao, item.getId()).getCategoryIds());
		assertEquals("Beverages", LookupItem.loadIdToNameMap(con).get(drinks.getId()));
		// removed (RemoveCategoryAction): gone from its items as well
		new com.garsazo.quickreceipt.dao.CategoryDao().delete(con, drinks);
		ItemCategoryDao.deleteByCategory(con, drinks.getId());
		assertFalse(LookupItem.loadNameToIdMap(con).containsKey("Beverages"));
		assertTrue(item(dao, item.getId()).getCategoryIds().isEmpty());

		dao.delete(con, read);
		assertTrue(dao.findAll(con).stream().noneMatch(i -> ((Receipt2) i).getId() == item.getId()));
	}

	/**
	 * Throws when no item has that id, so a lookup after delete would fail; the delete check uses
	 * noneMatch instead.
	 */
	private static Receipt2 item(ItemDao dao, long id) {
		return (Receipt2) dao.findAll(con).stream().filter(i -> ((Receipt2) i).getId() == id).findFirst().orElseThrow();
	}

	@Test
	void notesStatusesAndSalesPersons() throws Exception {
		ReceiptSection note = new ReceiptSection();
		note.setId(AppHelpers.fetchLongValue(con, "NOTE"));
		note.setLabel("Goods sold are not returnable");
		note.setCode("Returns");
		// An empty refs value makes the note the default for no document type.
		note.setRefs("");
		NoteDao notes = new NoteDao();
		notes.insert(con, note);
		note.setLabel("Returns within 7 days");
		notes.update(con, note);
		assertTrue(ReceiptSection.loadAll(con, false).stream().anyMatch(n -> "Returns within 7 days".equals(((ReceiptSection) n).getLabel())));
		notes.delete(con, note);
		assertTrue(notes.findAll(con, false).stream().noneMatch(n -> ((ReceiptSection) n).getId() == note.getId()));

		// a note made the receipts' default (NoteDialog) takes that role from the old one, which keeps its others and its name
		ReceiptSection old = note(notes, "Thank you", ",REC,INV,");
		ReceiptSection fresh = note(notes, "Come again", ",REC,");
		ReceiptSection oldRead = (ReceiptSection) notes.findAll(con, false).stream().filter(n -> ((ReceiptSection) n).getId() == old.getId()).findFirst().orElseThrow();
		assertEquals(",INV,", oldRead.getRefs());
		assertEquals("Thank you", oldRead.getCode());
		// findByDefaultContaining looks up the note whose defaults include the given type.
		assertEquals(fresh.getId(), notes.findByDefaultContaining(con, "REC").getId());

		// statuses: added (StatusAddListener), renamed (StatusEditListener), deleted = disabled (DeleteSelectionListener)
		LookupValue status = new LookupValue(AppHelpers.fetchLongValue(con, "STATUS"), "Awaiting payment");
		new StatusDao().insert(con, status);
		status.setName("Part paid");
		status.save(con);
		assertEquals(List.of("Part paid"), statusNames(status.getId()));
		// A DISABLED status no longer shows in LookupValue.loadAll, so the list of names for its
		// id comes back empty.
		status.setStatus("DISABLED");
		status.save(con);
		assertTrue(statusNames(status.getId()).isEmpty());

		SelectableOption first = new SelectableOption();
		first.setId(AppHelpers.fetchLongValue(con, "SALES"));
		first.setName("Bob");
		first.setDefault(true);
		first.save(con);
		SalesDao sales = new SalesDao();
		// The one sales person saved as default is what loadDefault returns.
		assertEquals("Bob", sales.loadDefault(con).getName());
		first.setName("Robert");
		sales.update(con, first);
		assertTrue(SelectableOption.loadAll(con, false).stream().anyMatch(s -> "Robert".equals(((SelectableOption) s).getName())));
		sales.delete(con, first);
		assertTrue(sales.listSales(con, false).stream().noneMatch(s -> ((SelectableOption) s).getId() == first.getId()));
	}

	/**
	 * Gives the note the type list as defaults, first removing each of those types from the notes
	 * that hold it, then inserts the note.
	 */
	private static ReceiptSection note(NoteDao notes, String text, String types) throws Exception {
		ReceiptSection note = new ReceiptSection();
		note.setId(AppHelpers.fetchLongValue(con, "NOTE"));
		note.setLabel(text);
		note.setCode(text);
		note.setRefs(types);
		// The list is wrapped in commas, so split gives a leading empty string: ",REC," yields ""
		// and "REC", and only "REC" is used.
		for (String type : types.split(","))
			if (type.length() > 0)
				notes.removeDefaultReference(con, type);
		notes.insert(con, note);
		return note;
	}

	private static List<String> statusNames(long id) throws Exception {
		// Filters the loaded statuses to the given id; empty when loadAll leaves that status out.
		return ((ArrayList<LookupValue>) LookupValue.loadAll(con)).stream().filter(s -> s.getId() == id).map(LookupValue::getName).toList();
	}

	@Test
	void foldersAndRecycleEntries() throws Exception {
		Receipt.loadAll(con); // the folder list, as the main window loads it first
		Receipt folder = new Receipt();
		// Folders take their ids from the ACCOUNT counter.
		folder.setRowId(AppHelpers.fetchLongValue(con, "ACCOUNT"));
		folder.setName("Shop 2");
		folder.setFileName("0000-0002");
		folder.setStatus("OK");
		folder.setColor("-blue");
		folder.setParentId(-1);
		folder.insert(con);
		folder.setName("Second shop");
		folder.update(con);
		// a new top-level folder takes the first place in the sidebar
		assertEquals("Second shop", ((Receipt) Receipt.loadAll(con).get(0)).getName());
		// moved one place down (folder manager's Down button, NextRecordListener)
		Receipt.swapOrder(con, folder.getSortOrder(), folder.getSortOrder() + 1);
		assertEquals("Second shop", ((Receipt) Receipt.loadAll(con).get(1)).getName());

		// One document in folder 1 and one in the new folder; saving stamps each with the current
		// time.
		BackupRecord old = recycled("48213907.rec", 1);
		BackupRecord fresh = recycled("1597.inv", folder.getRowId());
		RecycleBinDao bin = new RecycleBinDao();
		// listExpired takes an age in days: nothing is 30 days old yet, while with 0 both
		// documents count.
		assertTrue(bin.listExpired(con, 30).isEmpty(), "nothing is older than the clean period yet");
		assertEquals(2, bin.listExpired(con, 0).size());
		// Sets the first document's delete date 40 days back, past the 30-day limit.
		PreparedStatement back = con.prepareStatement("UPDATE recycle SET rcy_delete_date = DATEADD(DAY, -40, CURRENT_TIMESTAMP) WHERE rcy_file = ?");
		back.setString(1, old.getName());
		back.executeUpdate();
		assertEquals(List.of(old.getName()), names(bin.listExpired(con, 30)));
		old.update(con); // deleted again: the clean period starts over
		assertTrue(bin.listExpired(con, 30).isEmpty());

		// the folder deleted (DeleteAccountListener): out of the sidebar, into the bin's folder list, with its documents
		folder.setSortOrder(2);
		folder.setStatus("DELETED");
		folder.setDate(new Timestamp(System.currentTimeMillis()));
		folder.update(con);
		assertTrue(((ArrayList<Receipt>) Receipt.loadAll(con)).stream().noneMatch(f -> f.getRowId() == folder.getRowId()));
		assertTrue(((ArrayList<Receipt>) Receipt.loadAllRecords(con)).stream().anyMatch(f -> f.getRowId() == folder.getRowId()));
		// listById gives the bin's documents of one folder, here only the second document.
		assertEquals(List.of(fresh.getName()), names(bin.listById(con, folder.getRowId())));

		old.delete(con);
		assertEquals(List.of(fresh.getName()), names(BackupRecord.loadAll(con)));
		// deleteAll empties the bin, the one document left included.
		bin.deleteAll(con);
		assertTrue(BackupRecord.loadAll(con).isEmpty());
	}

	/** A document moved into the bin from a folder (DeleteDocumentAction): the bin stamps the moment. */
	private static BackupRecord recycled(String file, long folderId) throws Exception {
		BackupRecord record = new BackupRecord();
		record.setName(file);
		// The record's id holds the folder the document came from.
		record.setId(folderId);
		record.save(con);
		return record;
	}

	private static List<String> names(ArrayList records) {
		return ((ArrayList<BackupRecord>) records).stream().map(BackupRecord::getName).toList();
	}
}
