package at.gv.landooe.shop.elems;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * <p>Base class of the beans that are stored in the DB under an int id.</p>
 * <p>JAXB reads and writes the fields; the subclasses inherit the field access.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class GenericIntIdItem implements Serializable {

	private static final long serialVersionUID = 2402415245284335171L;

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
