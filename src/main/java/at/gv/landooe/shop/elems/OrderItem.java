package at.gv.landooe.shop.elems;

import java.io.Serializable;

/**
 * Simple POJO to represent a concrete set of ordered items.
 *
 */
public class OrderItem implements Serializable {

	private static final long serialVersionUID = -5139932012151342731L;
	
	private int item;
	private int quantity;
	private float posPrice;
	
	public OrderItem() {
	}
	
	/**
	 * @param posPrice	price of a single item at this position (may differ from total item pricing)
	 */
	public OrderItem(int item, int quantity, float posPrice) {
		this.item = item;
		this.quantity = quantity;
		this.posPrice = posPrice;
	}
	
	/**
	 * The casts narrow silently: (int) 4294967297L becomes 1, and doubles lose precision as
	 * floats.
	 */
	public OrderItem(long item, long quantity, double posPrice) {
		this((int)item, (int)quantity, (float)posPrice);
	}
	
	/**
	 * posPrice is left at 0 here.
	 */
	public OrderItem(Item item, int quantity) {
		this.item = item.getId();
		this.quantity = quantity;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public float getPosPrice() {
		return posPrice;
	}

	public void setPosPrice(float posPrice) {
		this.posPrice = posPrice;
	}
}
