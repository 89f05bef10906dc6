/*
 * Test endpoints under /test that load item 1 through ShopDAO and return its name as plain text or
 * the item itself as JSON or XML.
 */
package at.gv.landooe.shop.rest;

import at.gv.landooe.shop.dao.ShopDAO;
import at.gv.landooe.shop.elems.Item;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/test")
public class TestPojo {
	
	@GET
	@Produces({MediaType.TEXT_PLAIN})
	public String sayHello() {
		Item item = ShopDAO.getItem(1);
		// If item 1 is missing, getName is called on null and throws NullPointerException.
		return "Hello Jersey JAX-RS we loaded item " + item.getName();
	}

	@GET
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	public Item getJson() {
		return ShopDAO.getItem(1);
	}

}
