/*
 * Base type for serializable recipes that rebuild ADF bindings after a session is restored, plus
 * the shared control-definition factory they build value bindings with. Java serialization goes
 * through the subclass hooks: writeObject stores the map that writeToMap returns, and readObject
 * passes the map it reads to readFromMap, where a subclass may rebuild bindings at once.
 * Subclasses locate a nested container with findDCByName and create control definitions through
 * the DynamicControlDefFactory singleton. That factory calls back initializeDefinitionMap on the
 * requesting initializer while the definition is initialised.
 */
package oracle.apps.fnd.applcore.flex.dynamic.initializer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingFactory;
import oracle.adf.model.binding.DCControlBindingDef;
import oracle.adf.model.binding.DCDefBase;
import oracle.adf.model.binding.DCDefFactory;
import oracle.adf.model.binding.DCIExecutable;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.uicli.binding.JUBindingDefFactoryImpl;
import oracle.jbo.uicli.binding.JUCtrlListDef;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

public abstract class FlexfieldInitializer implements Serializable  {
    public FlexfieldInitializer() {
    }

    public abstract Map writeToMap();
    public abstract void readFromMap(Map map);
    /**
     * The name identifies the initializer inside InitializerGroup for removal and, when
     * checkNamecollision is true, for duplicate detection.
     */
    public abstract String getName();

    /**
     * Exceptions other than IOException are logged and swallowed rather than thrown.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            out.writeObject( writeToMap());
        } catch (Exception e) {
            if (debugEnabled()) debug ("writeObject exception:" + e);
            if (e instanceof IOException)
                throw (IOException)e;
        }
    }

    /**
     * Only IOException and ClassNotFoundException are rethrown. Other failures, such as a
     * ClassCastException for a non-map object or an exception inside a subclass's readFromMap, are
     * logged, and the object keeps whatever fields were already set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            Map map = (Map)in.readObject();
            readFromMap(map);
        } catch (Exception e) {
            if (debugEnabled()) debug ("readObject exception:" + e);
            if (e instanceof IOException)
                throw (IOException)e;
            else if (e instanceof ClassNotFoundException)
                throw (ClassNotFoundException)e;
        }
    }

    /**
     * Always true, so whether a message is written depends only on the FINE level check in debug.
     */
    boolean debugEnabled() {
        return true;
    }

    void debug(String outString) {
        if (AppsLogger.isEnabled(AppsLogger.FINE))
            AppsLogger.write(this, outString, AppsLogger.FINE);
    }

    /**
     * Defaults to false, so InitializerGroup keeps every added instance regardless of its name
     * unless a subclass overrides this.
     */
    public boolean checkNamecollision() {
        return false;
    }

    /**
     * Depth-first search: the given container is checked first, then each nested executable whose
     * type is 0 and which is itself a binding container. It returns the first name match, or null
     * when none matches.
     */
    protected DCBindingContainer findDCByName(DCBindingContainer ctr, String bcName) {
        if (ctr.getName().equals(bcName))
            return ctr;
        List mExecutablesList = ctr.getExecutableBindings();
        if (mExecutablesList != null) {
            for (int i = 0; i < mExecutablesList.size(); i++) {
                DCIExecutable iterObj = (DCIExecutable)mExecutablesList.get(i);
                int execType = iterObj.getExecutableType();
                if (execType == 0 &&
                    iterObj instanceof DCBindingContainer) {
                    DCBindingContainer result = findDCByName((DCBindingContainer)iterObj, bcName);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Hook for subclasses to add or change entries in the map used to initialise a control
     * definition; the default leaves the map unchanged.
     */
    protected void initializeDefinitionMap(HashMap values) {

    }

    /**
     * Binding factory used as a lazily created singleton, with its own definition factory for
     * list, combo box and button subtypes.
     */
    static class DynamicControlDefFactory extends DCBindingFactory {
        private static DynamicControlDefFactory instance;
        private String type;
        private FlexfieldInitializer initizlizer;

        public static DynamicControlDefFactory getInstance() {
            if (instance == null)
                instance = new DynamicControlDefFactory();
            return instance;
        }

        public DynamicControlDefFactory() {
            // DCLovButton and DCLOVList both yield the definition the meta-object manager creates
            // for DCLOVList. DCComboBox, DCButton and DCButtonGroup are created there under their
            // own names, and any other subtype goes to the default factory.
            super(new JUBindingDefFactoryImpl() {
                    protected JUCtrlListDef createLovBindingDef() {
                        JUCtrlListDef def =
                            (JUCtrlListDef) ((DCDefFactory) JUMetaObjectManager.getJUMom().getControlDefFactory()).createControlDef("DCLOVList");
                        return def;
                    }
                    
                    public DCDefBase createControlDef(String subType) {
                        if ("DCLovButton".equals(subType))
                            return createLovBindingDef();
                        else if ("DCLOVList".equals(subType))
                            return createLovBindingDef();
                        else if ("DCComboBox".equals(subType))
                            return (DCDefBase) ((DCDefFactory)JUMetaObjectManager.getJUMom().getControlDefFactory()).createControlDef("DCComboBox");
                        else if ("DCButton".equals(subType))
                            return (DCDefBase) ((DCDefFactory)JUMetaObjectManager.getJUMom().getControlDefFactory()).createControlDef("DCButton");
                        else if ("DCButtonGroup".equals(subType))
                            return (DCDefBase) ((DCDefFactory)JUMetaObjectManager.getJUMom().getControlDefFactory()).createControlDef("DCButtonGroup");
                        else
                            return super.createControlDef(subType);
                    }                
            });
        }

        /**
         * Checks in order: a STATIC_LIST hint wins, then a COMBOLOV control-type hint maps to
         * DCLOVList, and otherwise the default subtype is used. That default has one rename: an
         * attribute whose default subtype is DCCalendar comes back as datePicker.
         */
        public String getControlType( LocaleContext locale, AttributeDef attrDef) {
            if (attrDef.getUIHelper().getHint(locale, "STATIC_LIST") != null)
                return "STATIC_LIST";

            AttributeHints uiHints = attrDef.getUIHelper();
            AttributeHints.ControlType hint = AttributeHints.ControlType.getControlType(uiHints, locale);
            if (hint != null && hint.equals(AttributeHints.ControlType.COMBOLOV))
                return "DCLOVList";
            
            String controlType = super.getSubType(null, attrDef, locale);
            controlType = ("DCCalendar".equals(controlType) ? "datePicker" : controlType);
            return controlType;
        }


        public final synchronized DCControlBindingDef createMyControlDef( DCIteratorBinding iterBinding,
                                                                          AttributeDef attrDef,
                                                                          String subType,
                                                                          FlexfieldInitializer initializer) {
            // The initializer is held only for this call so initControlBindingDef can reach its
            // hook. The method lock keeps concurrent callers from seeing each other's initializer,
            // and the field is cleared afterwards.
            this.initizlizer = initializer;
            DCControlBindingDef controlBindingDef = super.createControlDef(iterBinding, attrDef, subType);
            this.initizlizer = null;
            return controlBindingDef;
        }

        /**
         * The subclass hook runs before the default initialisation, so any entries it puts into
         * initValues are seen when the definition is set up.
         */
        protected void initControlBindingDef( DCControlBindingDef controlBindingDef, HashMap initValues, String subType) {
            if (initizlizer != null) {
                initizlizer.initializeDefinitionMap(initValues);                
            }
            synchronized (this) {
                super.initControlBindingDef(controlBindingDef, initValues, subType);
            }
        }
    }
}
