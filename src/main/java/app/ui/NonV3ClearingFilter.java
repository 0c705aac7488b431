/*
 * Accepts only dom4j elements whose NAME does not end in "_V3" and whose PROTOCOL attribute is
 * absent or not "3"; other node types are rejected.
 */
package app.ui;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.NodeFilter;

final class NonV3ClearingFilter implements NodeFilter {
	/*
	 * (non-Javadoc)
	 *
	 * @see org.dom4j.NodeFilter#matches(org.dom4j.Node)
	 */
	@Override
	public final boolean matches(Node node) {
		if (!(node instanceof Element))
			return false;

		final Element elem = (Element) node;
		final String name = elem.attributeValue("NAME");
		final String protocol = elem.attributeValue("PROTOCOL");

		// NAME must be present, since a missing attribute yields null and endsWith then throws
		// NullPointerException.
		return !name.endsWith("_V3") && (protocol == null || !protocol.equals("3"));
	}
}
