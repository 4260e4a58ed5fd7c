/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.common.sdo;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import commonj.sdo.helper.XSDHelper;

import oracle.jbo.JboException;

/** Defines SDO types from XML schemas on the class path. */
public class SDOHelper {
    public static final SDOHelper INSTANCE = new SDOHelper();

    /**
     * Defines the types of the schema found at path + xsdName on the class path; returns them.
     * A schema that is not there throws JboException.
     */
    public List defineSchema(String path, String xsdName) {
        String resource = path + xsdName;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null)
            cl = SDOHelper.class.getClassLoader();
        InputStream in = cl.getResourceAsStream(resource);
        if (in == null)
            throw new JboException("Schema not found: " + resource);
        try {
            return XSDHelper.INSTANCE.define(in, cl.getResource(resource).toString());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing was written
            }
        }
    }
}
