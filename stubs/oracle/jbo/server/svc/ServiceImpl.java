/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server.svc;

import java.util.ArrayList;
import java.util.List;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.common.service.types.FindControl;
import oracle.jbo.common.service.types.FindCriteria;
import oracle.jbo.server.ViewObjectImpl;

/**
 * A service bean over an application module: it makes the root module of the named definition on
 * first use and runs finds on its view object instances.
 */
public class ServiceImpl {
    private String mAMDefName;
    private String mConfigName;
    private ApplicationModule mAM;

    public ServiceImpl() {
    }

    public void setApplicationModuleDefName(String name) {
        mAMDefName = name;
    }

    public void setConfigurationName(String name) {
        mConfigName = name;
    }

    /** The root module of the service, made on first use. */
    public synchronized ApplicationModule getApplicationModule() {
        if (mAM == null)
            mAM = oracle.jbo.client.Configuration.createRootApplicationModule(mAMDefName, mConfigName);
        return mAM;
    }

    /** Runs the view object's query and gives its rows as a result object (see the other find). */
    protected Object find(FindCriteria findCriteria, FindControl findControl, String voName, Class dataType) {
        return find(findCriteria, findControl, voName, dataType, null, null);
    }

    /**
     * Runs the view object's query with the named criteria applied and the bind values set. Each
     * row becomes a data object of the SDO type whose instance class is dataType (its properties
     * set from the attributes of the same names); the rows are the list property "Value" of a new
     * data object of the type named dataType's type name + "Result" in the same namespace.
     * JboException when those SDO types are not defined.
     */
    protected Object find(FindCriteria findCriteria, FindControl findControl, String voName, Class dataType,
                          String criteriaName, NamedParam[] params) {
        Type type = TypeHelper.INSTANCE.getType(dataType);
        Type resultType = type == null ? null : TypeHelper.INSTANCE.getType(type.getURI(), type.getName() + "Result");
        if (resultType == null)
            throw new JboException("SDO types of " + dataType.getName() + " and its result are not defined");
        ViewObjectImpl vo = (ViewObjectImpl) getApplicationModule().findViewObject(voName);
        for (int i = 0; params != null && i < params.length; i++)
            vo.setNamedWhereClauseParam(params[i].getName(), params[i].getValue());
        vo.setApplyViewCriteriaName(criteriaName);
        vo.executeQuery();
        List<DataObject> values = new ArrayList<DataObject>();
        for (Row row : vo.getAllRowsInRange())
            values.add(toDataObject(type, row));
        DataObject result = DataFactory.INSTANCE.create(resultType);
        result.setList("Value", values);
        return result;
    }

    /**
     * A data object of the type with the row's attributes of the same names; the rows of a view
     * link accessor (a many-valued property) become a list of data objects of the property's type.
     */
    private static DataObject toDataObject(Type type, Row row) {
        DataObject d = DataFactory.INSTANCE.create(type);
        for (Object p : type.getProperties()) {
            Property prop = (Property) p;
            String name = prop.getName();
            if (row.getAttributeIndexOf(name) < 0)
                continue;
            Object value = row.getAttribute(name);
            if (prop.isMany() && value instanceof RowIterator) {
                List<DataObject> children = new ArrayList<DataObject>();
                RowIterator rows = (RowIterator) value;
                rows.reset();
                while (rows.hasNext())
                    children.add(toDataObject(prop.getType(), rows.next()));
                d.setList(prop, children);
            } else
                d.set(prop, value);
        }
        return d;
    }

    /** A named bind value of a find. */
    public static class NamedParam {
        private final String mName;
        private final Object mValue;

        public NamedParam(ServiceImpl service, String name, Object value) {
            mName = name;
            mValue = value;
        }

        public String getName() {
            return mName;
        }

        public Object getValue() {
            return mValue;
        }
    }
}
