package at.gv.landooe.shop.dao;

import at.gv.landooe.shop.elems.Item;
import at.gv.landooe.shop.elems.Order;
import at.gv.landooe.shop.elems.OrderItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentNavigableMap;

import org.apache.log4j.Logger;
import org.mapdb.DB;

public class ShopDAO {
	public static final String ITEMS = "items";
	public static final String ORDERS = "orders";
	
	static Logger logger = Logger.getLogger(ShopDAO.class);
	
	public static Item getItem(int id) {
		DB db = MapDBDatabaseConnection.getDb();
		ConcurrentNavigableMap<Integer, Item> map = db.getTreeMap(ITEMS);
		return map.get(id);
	}
	
	/**
	 * An id of 0 or less marks a new item; a positive id inserts or replaces the entry with that
	 * key.
	 */
	public static synchronized Item saveItem(Item item) {
		DB db = MapDBDatabaseConnection.getDb();
		ConcurrentNavigableMap<Integer, Item> map = db.getTreeMap(ITEMS);
		
		if (item.getId() <= 0) {
			// Keys 1..4 give the new id 5; on an empty map lastKey throws NoSuchElementException.
			Integer lastKey = map.lastKey();
			item.setId(lastKey + 1);
		}
		
		map.put(item.getId(), item);
		db.commit();
		return item;
	}
	
	public static void deleteItem(Item item) {
		deleteItem(item.getId());
	}
	
	/**
	 * Removing an absent id changes nothing but still commits.
	 */
	public static void deleteItem(int id) {
		DB db = MapDBDatabaseConnection.getDb();
		ConcurrentNavigableMap<Integer, Item> map = db.getTreeMap(ITEMS);
		map.remove(id);
		db.commit();
	}

	/**
	 * Returns a new list in ascending id order, because the tree map orders its values by key.
	 */
	public static List<Item> listItems() {
		DB db = MapDBDatabaseConnection.getDb();
		ConcurrentNavigableMap<Integer, Item> map = db.getTreeMap(ITEMS);
		ArrayList<Item> items = new ArrayList<Item>();
		items.addAll(map.values());
		return items;
	}
	
	public static List<Order> listOrders() {
		DB db = MapDBDatabaseConnection.getDb();
		ConcurrentNavigableMap<Integer, Order> map = db.getTreeMap(ORDERS);
		ArrayList<Order> orders = new ArrayList<Order>();
		orders.addAll(map.values());
		return orders;
	}
	
	public static synchronized Order saveOrder(Order order) {
		DB db = MapDBDatabaseConnection.getDb();
		ConcurrentNavigableMap<Integer, Order> map = db.getTreeMap(ORDERS);
		
		Order storedOrder = null;
		// Only existing orders load the stored copy, so stock changes by the difference, not the
		// full quantity.
		if (order.getId() <= 0) {
			Integer lastKey = map.lastKey();
			order.setId(lastKey + 1);
		} else {
			storedOrder = map.get(order.getId());
		}
		
		// Stock must be computed before the put replaces the stored order that the difference is
		// taken from.
		updateStockQuantities(db, order, storedOrder);
		
		map.put(order.getId(), order);
		db.commit();
		return order;
	}

	public static Order getOrder(int id) {
		DB db = MapDBDatabaseConnection.getDb();
		ConcurrentNavigableMap<Integer, Order> map = db.getTreeMap(ORDERS);
		return map.get(id);
	}

	/**
	 * <p>Updates an item's stock given a new order and (optionally) a stored order to diff against.
	 * Stores the updated quantity of the corresponding ITEM in the DB.</p>
	 * 
	 * <p> - New Order without Stored Order</p>
	 * <p> The full ordered quantity is taken from the stock.</p>
	 * 
	 * <p> - New Order with Stored Order</p>
	 * <p> Only the difference to the stored quantity is taken from the stock. A stored position
	 * that the new order no longer holds gives its quantity back to the stock.</p>
	 * 
	 * <p>In case that an item referenced by an "orderItem" of the order cannot be found in the
	 * current inventory, then this orderItem will be ignored. </p>
	 * 
	 * @param order The latest order (POSTed by the client)
	 * @param storedOrder The previous order (freshly loaded from DB) or null. 
	 */
	private static void updateStockQuantities(DB db, Order order, Order storedOrder) {
		ConcurrentNavigableMap<Integer, Item> map = db.getTreeMap(ITEMS);
		
		for (OrderItem oi: order.getItems()) {
			Item item = map.get(oi.getItem());
			if (item == null)
				continue;
			
			OrderItem storedItem = null;
			if (storedOrder != null) {
				storedItem = storedOrder.findOrderItem(oi.getItem());
			}
			
			int diffQuantity; 
			// Stored 10, new 12: stock drops by 2; new 8: stock rises by 2.
			if (storedItem != null) {
				diffQuantity = oi.getQuantity() - storedItem.getQuantity();
			} else {
				diffQuantity = oi.getQuantity();
			}
			
			// Stock is not checked against zero and may become negative.
			item.setStock(item.getStock() - diffQuantity);
			map.put(item.getId(), item);
		}
		
		// A position of the stored order that the new order no longer holds returns its quantity.
		if (storedOrder != null) {
			for (OrderItem storedItem: storedOrder.getItems()) {
				Item item = map.get(storedItem.getItem());
				if (item == null || order.findOrderItem(storedItem.getItem()) != null)
					continue;
				item.setStock(item.getStock() + storedItem.getQuantity());
				map.put(item.getId(), item);
			}
		}
		
		db.commit();
	}

	/**
	 * Puts a fixed set of test items and orders in the given DB.
	 */
	static void runPopulateScenario(DB db) {
		logger.info("Populating database with testdata");
		
		ConcurrentNavigableMap<Integer, Item> itemMap = db.getTreeMap(ITEMS);
		Item item = new Item(1, "Raspberry Pi Model 2", 55f, 124);
		itemMap.put(1, item);
		
		item = new Item(2, "Raspberry Pi Model A", 25f, 4);
		itemMap.put(2, item);

		item = new Item(3, "Raspberry Pi Model B", 35f, 7);
		itemMap.put(3, item);

		item = new Item(4, "MicroSD Card 32 GB", 27f, 153);
		itemMap.put(4, item);
		logger.info("Successfully added " + itemMap.size() + " items");
		
		ConcurrentNavigableMap<Integer, Order> orderMap = db.getTreeMap(ORDERS);

		Order order = new Order(1, "Erika Beispiel");
		order.getItems().add(new OrderItem(1, 10, 53f));
		order.getItems().add(new OrderItem(4, 10, 25f));
		orderMap.put(order.getId(), order);
		
		order = new Order(2, "Thomas Tester");
		order.getItems().add(new OrderItem(3, 1, 35f));
		order.getItems().add(new OrderItem(4, 1, 27f));
		orderMap.put(order.getId(), order);

		order = new Order(3, "Julian JUnit-Tester");
		order.getItems().add(new OrderItem(2, 2, 25f));
		orderMap.put(order.getId(), order);

		logger.info("Successfully added " + orderMap.size() + " orders");
		
		// A single commit makes all test items and orders durable together.
		db.commit();
	}
}
