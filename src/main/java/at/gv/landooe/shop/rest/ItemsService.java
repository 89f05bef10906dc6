/*
 * Serves items read-only under /items, as a collection or a single item by id in JSON or XML, plus
 * a plain-text list of per-item URLs. Each call reads the current state through ShopDAO.
 */
package at.gv.landooe.shop.rest;

import at.gv.landooe.shop.dao.ShopDAO;
import at.gv.landooe.shop.elems.Item;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;

import org.apache.log4j.Logger;

@Path("/items")
public class ItemsService {
	
	static Logger logger = Logger.getLogger(ItemsService.class);
	
	@Context
	UriInfo uriInfo;
	@Context
	Request request;

	@GET
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	public List<Item> getItems() {
		return ShopDAO.listItems();
	}
	
	@GET
	@Path("{id}")
	@Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
	public Item getItem(@PathParam("id") int id) {
		// An unknown id gives null from the DAO, which JAX-RS answers with an empty 204 response.
		return ShopDAO.getItem(id);
	}
	
	/**
	 * Shares its path with getItems; Jersey picks this method when the client accepts text/plain.
	 */
	@GET
	@Produces({MediaType.TEXT_PLAIN})
	public String getItemsPlain() {
		StringBuffer buffer = new StringBuffer();
		for (Item i: ShopDAO.listItems()) {
			// The URL prefix is fixed text and does not follow the host or path of the request.
			buffer.append("http://localhost:8080/shop/rest/items/");
			buffer.append(i.getId());
			buffer.append("\n");
		}
		return buffer.toString();
	}
}
