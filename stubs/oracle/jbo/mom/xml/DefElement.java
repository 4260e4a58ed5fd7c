/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.mom.xml;

import org.w3c.dom.Element;

/** An element of a definition file: wraps the DOM element it was read from. */
public class DefElement {
    private final Element mElement;

    public DefElement(Element element) {
        mElement = element;
    }

    public Element getElement() {
        return mElement;
    }
}
