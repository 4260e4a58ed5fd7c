/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo;

import oracle.jbo.common.ListBindingDef;

/** The definition of one attribute of a row structure. */
public interface AttributeDef extends Properties {
    /** The list (value-list) binding of the attribute, or null when it has none. */
    ListBindingDef getListBindingDef();

    String getName();

    Class getJavaType();

    /** The UI hints of the attribute. */
    AttributeHints getUIHelper();
}
