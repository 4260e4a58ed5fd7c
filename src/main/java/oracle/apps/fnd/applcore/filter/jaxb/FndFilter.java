/*
 * The root filter element type: FndFilterType content plus the JAXB Element marker.
 */
package oracle.apps.fnd.applcore.filter.jaxb;

import javax.xml.bind.Element;

public interface FndFilter extends FndFilterType, Element {

}
