package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.NodeFilter;

/**
 * Filter to select only the place nego used by a license.
 *
 */
final class PlaceNegoFilter implements NodeFilter{

    /* (non-Javadoc)
     * @see org.dom4j.NodeFilter#matches(org.dom4j.Node)
     */
    @Override
    public final boolean matches(Node node) {
        // Text and other non-element nodes are never place negos.
        if( !( node instanceof Element ) )
            return false;

        // A missing or non-numeric NUM throws NumberFormatException while filtering.
        final Element elem = (Element) node;
        // get the id from the given XML Element
        final int placeNego = Integer.parseInt(elem.attributeValue("NUM"));
        // check if it is used or not
        return ExchangeLicsym.isPlaceNegoUsed(placeNego);
    }
}
