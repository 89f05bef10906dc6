package at.gv.landooe.shop.elems;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * <p>The item bean class, which is persisted in the DB.</p>
 * <p>An item has a name, a price and the quantity that is in stock.</p>
 *
 */
@XmlRootElement
public class Item extends GenericIntIdItem {
	private static final long serialVersionUID = 6417582304853311497L;

	private String name;
	private float price;
	private int stock;

	public Item() {
	}

	public Item(int id, String name, float price, int stock) {
		this.setId(id);
		this.name = name;
		this.price = price;
		this.stock = stock;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
