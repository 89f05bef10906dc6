/*
 * Starts the resources that ServiceRessourceConfig registers in an in-process Jersey server and
 * checks, through HTTP requests, how each one answers JSON, XML, plain text and HTML requests.
 * Every test shares the database of the test run with ShopDAO, so expected values come from the
 * seeded data or are read through the DAO before a request and compared after it. The get helper
 * fetches bodies as strings, and the tests check them by substring.
 */
package at.gv.landooe.shop.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.gv.landooe.shop.ServiceRessourceConfig;
import at.gv.landooe.shop.dao.ShopDAO;
import at.gv.landooe.shop.elems.Order;

import java.util.List;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.MediaType;

import org.glassfish.jersey.test.JerseyTest;
import org.junit.Test;

/**
 * The resources as ServiceRessourceConfig joins them, over the database of the test run.
 */
public class ShopServiceTest extends JerseyTest {

	/**
	 * JerseyTest calls this to build the application under test, which is then served at
	 * getBaseUri().
	 */
	@Override
	protected Application configure() {
		return new ServiceRessourceConfig();
	}

	/**
	 * The media type becomes the Accept header, so it picks which representation the resource
	 * produces; a non-success status throws instead of returning a body.
	 */
	private String get(String path, String mediaType) {
		return target(path).request(mediaType).get(String.class);
	}

	@Test
	public void itemsAsJsonAndXml() {
		String json = get("items", MediaType.APPLICATION_JSON);
		for (String name: new String[] {"Raspberry Pi Model 2", "Raspberry Pi Model A", "Raspberry Pi Model B", "MicroSD Card 32 GB"})
			assertTrue(json, json.contains("\"name\":\"" + name + "\""));
		assertTrue(get("items", MediaType.APPLICATION_XML).contains("<name>Raspberry Pi Model 2</name>"));
	}

	@Test
	public void itemsAsPlainUrls() {
		// Plain text gives one item URL per line, so the line count must equal the number of
		// items.
		String[] lines = get("items", MediaType.TEXT_PLAIN).split("\n");
		assertEquals("http://localhost:8080/shop/rest/items/1", lines[0]);
		assertEquals(ShopDAO.listItems().size(), lines.length);
	}

	@Test
	public void ordersAsJsonAndXml() {
		String json = get("orders", MediaType.APPLICATION_JSON);
		assertTrue(json, json.contains("\"customerName\":\"Erika Beispiel\",\"items\":[{\"item\":1,"));
		String xml = get("orders", MediaType.APPLICATION_XML);
		assertTrue(xml, xml.contains("<customerName>Thomas Tester</customerName><items><item>3</item>"));
	}

	@Test
	public void ordersAsEscapedHtmlPage() {
		// The name holds all five HTML-special characters, so the page must escape each of them;
		// the order has no items, so its count cell shows 0.
		Order order = ShopDAO.saveOrder(new Order(-1, "<b>\"Tom\" & 'Jerry'</b>"));
		String html = get("orders", MediaType.TEXT_HTML);
		assertTrue(html, html.contains("<title>Open Orders</title>"));
		assertTrue(html, html.contains("bootstrap.min.css"));
		assertTrue(html, html.contains("<tr><td>Erika Beispiel</td><td>20</td><td><a href=\"" + getBaseUri() + "orders/1\">"));
		assertTrue(html, html.contains("<td>&lt;b&gt;&quot;Tom&quot; &amp; &#39;Jerry&#39;&lt;/b&gt;</td><td>0</td>"));
		// A null name is shown as the text null rather than failing the page.
		order.setCustomerName(null);
		ShopDAO.saveOrder(order);
		assertTrue(get("orders", MediaType.TEXT_HTML).contains("<td>null</td>"));
	}

	@Test
	public void testResourceLoadsItemOne() {
		assertEquals("Hello Jersey JAX-RS we loaded item Raspberry Pi Model 2", get("test", MediaType.TEXT_PLAIN));
		assertTrue(get("test", MediaType.APPLICATION_JSON).contains("\"id\":1,\"name\":\"Raspberry Pi Model 2\""));
		assertTrue(get("test", MediaType.APPLICATION_XML).contains("<item><id>1</id><name>Raspberry Pi Model 2</name>"));
	}

	@Test
	public void postOrderTakesStockAndSkipsUnknownItems() {
		// Stocks and the next id are read first because other tests change the same database; the
		// new order gets the last id plus one.
		int stock2 = ShopDAO.getItem(2).getStock();
		int stock4 = ShopDAO.getItem(4).getStock();
		List<Order> orders = ShopDAO.listOrders();
		int nextId = orders.get(orders.size() - 1).getId() + 1;
		// Item 999 does not exist: it is skipped, takes no stock and is not created.
		String json = target("orders").request(MediaType.APPLICATION_JSON).post(Entity.json(
				"{\"customerName\": \"Anna Probe\", \"items\": [{\"item\": 2, \"quantity\": 3}, {\"item\": 4, \"quantity\": 1}, {\"item\": 999, \"quantity\": 5}]}"),
				String.class);
		assertTrue(json, json.contains("\"id\":" + nextId + ",\"customerName\":\"Anna Probe\""));
		assertEquals("Anna Probe", ShopDAO.getOrder(nextId).getCustomerName());
		assertEquals(stock2 - 3, ShopDAO.getItem(2).getStock());
		assertEquals(stock4 - 1, ShopDAO.getItem(4).getStock());
		assertNull(ShopDAO.getItem(999));
	}

	@Test
	public void orderById() {
		assertTrue(get("orders/2", MediaType.APPLICATION_JSON).contains("\"id\":2,\"customerName\":\"Thomas Tester\""));
		assertTrue(get("orders/2", MediaType.APPLICATION_XML).contains("<order><id>2</id><customerName>Thomas Tester</customerName>"));
	}

	@Test
	public void itemById() {
		assertTrue(get("items/3", MediaType.APPLICATION_JSON).contains("\"id\":3,\"name\":\"Raspberry Pi Model B\""));
		assertTrue(get("items/3", MediaType.APPLICATION_XML).contains("<item><id>3</id><name>Raspberry Pi Model B</name>"));
	}
}
