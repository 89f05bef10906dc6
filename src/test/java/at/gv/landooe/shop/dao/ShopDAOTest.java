package at.gv.landooe.shop.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.gv.landooe.shop.elems.Item;
import at.gv.landooe.shop.elems.Order;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;

/**
 * The DAO rules over the database of the test run, which lies in java.io.tmpdir (target/).
 */
public class ShopDAOTest {

	@Test
	public void databaseIsOneSeededFileThatSurvivesARestart() throws Exception {
		assertSame(MapDBDatabaseConnection.getDb(), MapDBDatabaseConnection.getDb());
		assertTrue(new File(System.getProperty("java.io.tmpdir"), "shop.mapsdb").isFile());
		Item kept = ShopDAO.saveItem(new Item(0, "Kept", 1f, 1));
		ShopDAO.deleteItem(1);

		// a restart: close the file and let the next call open it again
		MapDBDatabaseConnection.getDb().close();
		Field singleton = MapDBDatabaseConnection.class.getDeclaredField("databaseSingleton");
		singleton.setAccessible(true);
		singleton.set(null, null);

		// the password is the shop.db.password setting: another one can't open the file
		System.setProperty("shop.db.password", "other");
		try {
			MapDBDatabaseConnection.getDb();
			fail();
		} catch (IllegalArgumentException expected) {
		} finally {
			System.clearProperty("shop.db.password");
		}
		assertEquals("Kept", ShopDAO.getItem(kept.getId()).getName());
		assertEquals("Raspberry Pi Model 2", ShopDAO.getItem(1).getName());
		ShopDAO.deleteItem(kept);
	}

	@Test
	public void saveListAndDeleteItems() {
		List<Item> items = ShopDAO.listItems();
		int lastId = items.get(items.size() - 1).getId();
		for (int i = 1; i < items.size(); i++)
			assertTrue(items.get(i - 1).getId() < items.get(i).getId());

		Item added = ShopDAO.saveItem(new Item(-3, "Added", 2f, 5));
		assertEquals(lastId + 1, added.getId());
		ShopDAO.saveItem(new Item(lastId + 1, "Replaced", 2f, 5));
		assertEquals("Replaced", ShopDAO.getItem(lastId + 1).getName());
		ShopDAO.saveItem(new Item(lastId + 5, "Inserted", 2f, 5));
		assertEquals("Inserted", ShopDAO.getItem(lastId + 5).getName());

		ShopDAO.deleteItem(lastId + 5);
		ShopDAO.deleteItem(added);
		assertNull(ShopDAO.getItem(lastId + 5));
		assertNull(ShopDAO.getItem(lastId + 1));
		assertEquals(items.size(), ShopDAO.listItems().size());
	}

	@Test
	public void savingAnOrderTakesStockByTheDifference() throws Exception {
		int stock = ShopDAO.getItem(3).getStock();
		List<Order> orders = ShopDAO.listOrders();
		Order order = new Order(0, "Diff");
		order.addItem(ShopDAO.getItem(3), 10);
		order.addItem(new Item(12345, "Not in stock", 1f, 1), 4);

		ShopDAO.saveOrder(order);
		assertEquals(orders.get(orders.size() - 1).getId() + 1, order.getId());
		assertEquals(stock - 10, ShopDAO.getItem(3).getStock());
		assertNull(ShopDAO.getItem(12345));

		// the order saved again, as a client sends it: a new object with the stored id
		Order changed = new Order(order.getId(), "Diff");
		changed.addItem(ShopDAO.getItem(3), 7);
		ShopDAO.saveOrder(changed);
		assertEquals(stock - 7, ShopDAO.getItem(3).getStock());
		assertEquals(7, ShopDAO.getOrder(order.getId()).findOrderItem(3).getQuantity());

		// a position left out gives its quantity back
		ShopDAO.saveOrder(new Order(order.getId(), "Diff"));
		assertEquals(stock, ShopDAO.getItem(3).getStock());

		// new orders saved at the same time each get an id of their own
		int count = ShopDAO.listOrders().size();
		Callable<Order> save = () -> ShopDAO.saveOrder(new Order(0, "Same time"));
		ExecutorService pool = Executors.newFixedThreadPool(8);
		pool.invokeAll(Collections.nCopies(40, save));
		pool.shutdown();
		assertEquals(count + 40, ShopDAO.listOrders().size());
	}
}
