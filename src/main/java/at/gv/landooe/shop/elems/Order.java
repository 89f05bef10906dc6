/*
 * An order bean holding a customer name and a list of item positions, serialized as XML or JSON
 * and stored in the DB. The DAO compares positions through findOrderItem to adjust item stock.
 */
package at.gv.landooe.shop.elems;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * <p>The order bean class, which is persisted in the DB.</p>
 * <p>An order holds the ids of the ordered items including their quantity.</p>
 *
 */
@XmlRootElement
public class Order extends GenericIntIdItem {
	private static final long serialVersionUID = -7911379978518766530L;

	private String customerName;
	
	@XmlElement(name="items")
	private List<OrderItem> items;
	
	public Order() {
	}
	
	public Order(int id, String name) {
		this.setId(id);
		this.customerName = name;
	}
	
	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * Creates the list on first use, even after setItems(null), so addItem, findOrderItem and
	 * count never meet a null list.
	 */
	public List<OrderItem> getItems() {
		if (items == null)
			items = new ArrayList<OrderItem>();
		return items;
	}

	public void setItems(List<OrderItem> items) {
		this.items = items;
	}
	
	public void addItem(Item item, int quantity) {
		getItems().add(new OrderItem(item, quantity));
	}
	
	/**
	 * A linear scan that returns the first position whose item id matches, or null when none does.
	 */
	public OrderItem findOrderItem(int id) {
		for (OrderItem oi: getItems()) {
			if (oi.getItem() == id)
				return oi;
		}
		return null;
	}
	
	/**
	 * Sums quantities rather than counting positions; for example, positions of 10 and 10 give 20.
	 */
	public int count() {
		int sum = 0;
		for (OrderItem oi: getItems()) {
			sum += oi.getQuantity();
		}
		return sum;
	}
}
