package com.garsazo.quickreceipt.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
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
		TestWorkspace.create();
		con = TestWorkspace.open();
	}

	@AfterAll
	static void close() throws Exception {
		con.createStatement().execute("SHUTDOWN");
	}

	@Test
	void customersWithTheirCategories() throws Exception {
		Category wholesale = new Category();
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

		Customer read = only(Customer.loadAll(con), "C-001");
		assertEquals("Ann's Bakery", read.getBillTo());
		assertEquals(List.of(wholesale.getId()), read.getCategoryIds());

		CustomerDao dao = new CustomerDao();
		read.setBillTo("Ann's Bakery Ltd");
		read.setCategoryIds(new ArrayList());
		dao.updateCustomer(con, read);
		read = only(Customer.loadAll(con), "C-001");
		assertEquals("Ann's Bakery Ltd", read.getBillTo());
		assertTrue(read.getCategoryIds().isEmpty());

		dao.deleteCustomer(con, read);
		assertTrue(Customer.loadAll(con).stream().noneMatch(c -> "C-001".equals(((Customer) c).getCustomerId())));
		new CategoryDao().delete(con, wholesale);
		assertFalse(Category.loadIdToNameMap(con).containsKey(wholesale.getId()));
	}

	private static Customer only(ArrayList customers, String customerId) {
		return (Customer) customers.stream().filter(c -> customerId.equals(((Customer) c).getCustomerId())).findFirst().orElseThrow();
	}

	@Test
	void itemsAndItemCategories() throws Exception {
		LookupItem drinks = new LookupItem();
		drinks.setId(AppHelpers.fetchLongValue(con, "ICATEGORY"));
		drinks.setName("Drinks");
		drinks.save(con);
		assertEquals(drinks.getId(), LookupItem.loadNameToIdMap(con).get("Drinks"));

		Receipt2 item = new Receipt2();
		item.setId(AppHelpers.fetchLongValue(con, "ITEM"));
		item.setCustomer("TEA-1");
		item.setCashier("Green tea");
		item.setCode("3.50");
		item.setItems(new ArrayList(List.of(drinks.getId())));
		item.save(con);

		ItemDao dao = new ItemDao();
		Receipt2 read = (Receipt2) dao.findAll(con).stream().filter(i -> ((Receipt2) i).getId() == item.getId()).findFirst().orElseThrow();
		assertEquals("Green tea", read.getCashier());
		assertEquals("3.50", read.getCode());
		assertEquals(List.of(drinks.getId()), read.getItems());

		read.setCode("3.80");
		dao.update(con, read);
		assertEquals("3.80", ((Receipt2) dao.findAll(con).stream().filter(i -> ((Receipt2) i).getId() == item.getId()).findFirst().orElseThrow()).getCode());
		dao.delete(con, read);
		assertTrue(dao.findAll(con).stream().noneMatch(i -> ((Receipt2) i).getId() == item.getId()));
		new com.garsazo.quickreceipt.dao.CategoryDao().delete(con, drinks);
		assertFalse(LookupItem.loadNameToIdMap(con).containsKey("Drinks"));
	}

	@Test
	void notesStatusesAndSalesPersons() throws Exception {
		ReceiptSection note = new ReceiptSection();
		note.setId(AppHelpers.fetchLongValue(con, "NOTE"));
		note.setLabel("Goods sold are not returnable");
		note.setCode("Returns");
		note.setRefs("");
		NoteDao notes = new NoteDao();
		notes.insert(con, note);
		note.setLabel("Returns within 7 days");
		notes.update(con, note);
		assertTrue(ReceiptSection.loadAll(con, false).stream().anyMatch(n -> "Returns within 7 days".equals(((ReceiptSection) n).getLabel())));
		notes.delete(con, note);
		assertTrue(notes.findAll(con, false).stream().noneMatch(n -> ((ReceiptSection) n).getId() == note.getId()));

		LookupValue status = new LookupValue(AppHelpers.fetchLongValue(con, "STATUS"), "Awaiting payment");
		status.setStatus("OK");
		status.save(con);
		assertTrue(LookupValue.loadAll(con).stream().anyMatch(s -> "Awaiting payment".equals(((LookupValue) s).getName())));
		status.setName("Paid");
		new StatusDao().update(con, status);
		assertTrue(LookupValue.loadAll(con).stream().anyMatch(s -> "Paid".equals(((LookupValue) s).getName())));

		SelectableOption first = new SelectableOption();
		first.setId(AppHelpers.fetchLongValue(con, "SALES"));
		first.setName("Bob");
		first.setDefault(true);
		first.save(con);
		SalesDao sales = new SalesDao();
		assertEquals("Bob", sales.loadDefault(con).getName());
		first.setName("Robert");
		sales.update(con, first);
		assertTrue(SelectableOption.loadAll(con, false).stream().anyMatch(s -> "Robert".equals(((SelectableOption) s).getName())));
		sales.delete(con, first);
		assertTrue(sales.listSales(con, false).stream().noneMatch(s -> ((SelectableOption) s).getId() == first.getId()));
	}

	@Test
	void foldersAndRecycleEntries() throws Exception {
		Receipt.loadAll(con); // the folder list, as the main window loads it first
		Receipt folder = new Receipt();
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

		BackupRecord old = new BackupRecord();
		old.setId(AppHelpers.fetchLongValue(con, "RECYCLE"));
		old.setName("0000-0000/old.rec");
		old.save(con); // the bin stamps the moment of deletion
		BackupRecord fresh = new BackupRecord();
		fresh.setId(AppHelpers.fetchLongValue(con, "RECYCLE"));
		fresh.setName("0000-0000/fresh.rec");
		fresh.save(con);

		RecycleBinDao bin = new RecycleBinDao();
		assertTrue(bin.listExpired(con, 30).isEmpty(), "nothing is older than the clean period yet");
		assertEquals(2, bin.listExpired(con, 0).size());
		old.delete(con);
		assertEquals(1, BackupRecord.loadAll(con).size());
		bin.deleteAll(con);
		assertTrue(BackupRecord.loadAll(con).isEmpty());
	}
}
