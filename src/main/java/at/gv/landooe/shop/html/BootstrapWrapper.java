package at.gv.landooe.shop.html;

/**
 * Wraps an HTML fragment in a whole page that is styled by Bootstrap.
 *
 */
public class BootstrapWrapper {

	/**
	 * The stylesheet comes from the Bootstrap webjar that the application serves under
	 * /shop/webjars/; the link is relative to the resources under /shop/rest/.
	 */
	public static String wrap(String title, String body) {
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>");
		sb.append(title);
		sb.append("</title>");
		sb.append("<link rel=\"stylesheet\" href=\"../webjars/bootstrap/3.4.1/css/bootstrap.min.css\">");
		sb.append("</head><body><div class=\"container\"><h1>");
		sb.append(title);
		sb.append("</h1>");
		sb.append(body);
		sb.append("</div></body></html>");
		return sb.toString();
	}
}
