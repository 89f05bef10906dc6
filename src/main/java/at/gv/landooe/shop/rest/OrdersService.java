/*
 * Serves orders under /orders as JSON or XML lists, single orders by id, and an HTML table. A POST
 * is parsed by json-simple into maps and turned into an Order by parseOrder. It is then handed to
 * ShopDAO.saveOrder, which assigns the id, adjusts stock and commits.
 */
package at.gv.landooe.shop.rest;

import at.gv.landooe.shop.dao.ShopDAO;
import at.gv.landooe.shop.elems.Order;
import at.gv.landooe.shop.elems.OrderItem;
import at.gv.landooe.shop.html.BootstrapWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

@Path("/orders")
public class OrdersService {
	
	static Logger logger = Logger.getLogger(OrdersService.class);
	
	@Context
	UriInfo uriInfo;
	@Context
	Request request;
	
	private Order parseOrder(Map<String, Object> jsonMap) {
		// An id of -1 makes saveOrder treat the order as new and give it the highest stored key
		// plus one.
		Order order = new Order(-1, (String) jsonMap.get("customerName"));
		List<Map<String,Object>> items = (List<Map<String, Object>>) jsonMap.get("items");
		List<OrderItem> orderItems = new ArrayList<OrderItem>();
		for (Map<String,Object> jItem: items) {
			// json-simple parses JSON integers as Long, hence the casts and the long constructor,
			// which narrows them to int. The position price is always 0. A missing or fractional
			// value throws here, and a missing items list throws in the loop.
			OrderItem oi = new OrderItem((Long)jItem.get("item"), (Long)jItem.get("quantity"), 0);
			orderItems.add(oi);
		}
		order.setItems(orderItems);
		
		return order;
	}
	
	@GET
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	public List<Order> getOrders() {
		return ShopDAO.listOrders();
	}

	/**
	 * Saves the posted JSON order as a new order and answers it with its new id.
	 */
	@POST
	@Consumes({MediaType.APPLICATION_JSON})
	@Produces({MediaType.APPLICATION_JSON})
	public Order postOrder(String json) throws ParseException {
		// A malformed body throws ParseException, and a body that is not a JSON object fails the
		// Map cast.
		return ShopDAO.saveOrder(parseOrder((Map<String, Object>) new JSONParser().parse(json)));
	}

	@GET
	@Path("{id}")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	public Order getOrder(@PathParam("id") int id) {
		return ShopDAO.getOrder(id);
	}

	/**
	 * Chosen over getOrders when the client accepts text/html. Each row shows the customer, the
	 * total ordered quantity and a link to the order.
	 */
	@GET
	@Produces({MediaType.TEXT_HTML})
	public String getOrdersHtml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<table class=\"table\">");
		sb.append("<tr><th>");
		sb.append("Customer");
		sb.append("</th><th>");
		sb.append("Ordered Items");
		sb.append("</th><th>");
		sb.append("Details");
		sb.append("</th></tr>");
		
		for (Order o: ShopDAO.listOrders()) {
			sb.append("<tr><td>");
			// The name comes from posted JSON, so it is escaped before it enters the markup.
			sb.append(escapeHtml(o.getCustomerName()));
			sb.append("</td><td>");
			sb.append(o.count());
			sb.append("</td><td>");
			// The link is the absolute request path plus '/' and the id, for example .../orders/3.
			String fullUri = uriInfo.getAbsolutePath().toString() + '/' + o.getId();
			sb.append("<a href=\"");
			sb.append(fullUri);
			sb.append("\">");
			sb.append(fullUri);
			sb.append("</a>");
			sb.append("</td></tr>");
		}
		sb.append("</table>");
		// The table and a title go to BootstrapWrapper.wrap, whose result becomes the response
		// body.
		return BootstrapWrapper.wrap("Open Orders", sb.toString());
	}

	/**
	 * Escapes the HTML special characters of the given text; null is passed through as "null".
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return "null";
		StringBuilder escaped = new StringBuilder(text.length());
		for (char c: text.toCharArray()) {
			// Escapes the characters that could end element text or a quoted attribute; for
			// example, Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;.
			switch (c) {
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
