/*
 * Converts filter definitions between view criteria on key flexfield subtype view objects and
 * filter XML. processFilter resolves the subtype view definition for a discriminator value and
 * creates a new view object from it. It then merges the items of every filter row into one
 * criteria row, pins the structure instance code with AND, and hands each item to a helper chosen
 * by operator and data type, which sets the operator text and converts values. createFilterXML
 * goes the other way: it resolves the structure for a SIN, builds one AND-ed filter row per
 * segment with OR-ed items, lets processViewCriteriaItem check operators, value counts and
 * custom-operator expressions, then marshals with JAXB and rewrites the header and root tag into a
 * CLOB. createNullFilter and findStructureCodeForSin build or query view objects restricted only
 * by structure, and every method is static with no shared state beyond constants.
 */
package oracle.apps.fnd.applcore.filter;

import java.io.CharArrayWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import oracle.apps.fnd.applcore.applications.applicationService.applicationModule.ApplicationAMImpl;
import oracle.apps.fnd.applcore.filter.jaxb.FilterCriteriaItemType;
import oracle.apps.fnd.applcore.filter.jaxb.FilterCriteriaItemTypeImpl;
import oracle.apps.fnd.applcore.filter.jaxb.FilterCriteriaRowType;
import oracle.apps.fnd.applcore.filter.jaxb.FndFilter;
import oracle.apps.fnd.applcore.filter.jaxb.FndFilterType;
import oracle.apps.fnd.applcore.filter.jaxb.FndFilterTypeImpl;
import oracle.apps.fnd.applcore.filter.jaxb.ObjectFactory;
import oracle.apps.fnd.applcore.filter.jaxb.PropertiesType;
import oracle.apps.fnd.applcore.filter.jaxb.PropertyType;
import oracle.apps.fnd.applcore.flex.runtime.common.FlexCommonMsgBundle;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.model.FlexfieldApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.FlexfieldViewDefImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFPApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFPViewDefImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFPViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFViewDefImpl;
import oracle.apps.fnd.applcore.oaext.model.KFFViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.OAUtility;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.common.ViewCriteriaItemCompoundImpl;
import oracle.jbo.common.ViewCriteriaItemImpl;
import oracle.jbo.common.ViewCriteriaItemValueImpl;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Responsible for processing filter definitions.
 */
public class FilterManager implements FilterConstants {
    /**
     * Name of the structure instance number attribute that findStructureCodeForSin filters on; the
     * criteria value is built as an operator-prefixed string such as "= 101".
     */
    private static final String SIN = "_STRUCTURE_INSTANCE_NUMBER";
    /**
     * Name of the structure instance code attribute. findStructureCodeForSin reads it from result
     * rows, and processFilter and createNullFilter use it as the pinned equality condition in the
     * criteria they build.
     */
    private static final String SIN_CODE = "_FLEX_StructureInstanceCode";
    /**
     * Name given to every view criteria that processFilter and createNullFilter build.
     */
    public static final String FILTER_CRITERIA = "FilterCriteria";
    /**
     * These five property names are written into an item's properties by processViewCriteriaItem
     * when generating XML. The custom-operator helpers match them by exact name when they read a
     * filter item back.
     */
    public static final String CUSTOM_OPER_NAME = "FND_ACFFF_CONAME";
    public static final String CUSTOM_OPER_DESC = "FND_ACFFF_CODESC";
    public static final String CUSTOM_OPER_EXPRESSION =  "FND_ACFFF_TRANSIENT_EXPRESSION";
    public static final String CUSTOM_OPER_MINCARDINALITY =  "FND_ACFFF_MINCARDINALITY";
    public static final String CUSTOM_OPER_MAXCARDINALITY =  "FND_ACFFF_MAXCARDINALITY";
    /**
     * Package handed to JAXBContext.newInstance in createFilterXML so it can find the generated
     * filter classes.
     */
    private static final String JAXB_CONTEXT_PATH = "oracle.apps.fnd.applcore.filter.jaxb";
    /**
     * createFilterXML searches the marshalled text for this exact header and swaps in
     * repXmlHeader. String.replace does nothing if the marshaller's header differs, even only by
     * spacing or quote style.
     */
    private static final String xmlHeader = "<?xml version = '1.0' encoding = 'UTF-8'?>";
    private static final String repXmlHeader = "<?xml version =\"1.0\" encoding =\"UTF-8\"?>";
    /**
     * Root start tag with schema-instance attributes, substituted for the bare genRootElement
     * after marshalling so the stored XML names its schema location.
     */
    private static final String combFilterElementName = "<FndFilter xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.oracle.com/apps/fnd/" +
    "applcore/filter/FndFilter.xsd\">";
    /**
     * Exact bare root tag the marshaller is expected to emit; only an exact textual match is
     * replaced.
     */
    private static final String genRootElement = "<FndFilter>";

    /**
     * Operator names are compared as strings, through toString(), with the operator text on parsed
     * filter items. getEnumOperator maps view criteria operator strings such as ">=" onto these
     * names, and CUSTOM collects any text it does not recognise.
     */
    public static enum Operators{
        EQUALTO, NOTEQUALTO, LESSTHAN, GREATERTHAN, LESSTHANEQUALTO, GREATERTHANEQUALTO, 
        BETWEEN, NOTBETWEEN, CUSTOM, LIKE, STARTSWITH, ENDSWITH, ISNULL, ISNOTNULL, 
        CONTAINS, DOESNOTCONTAIN;
    }
    
    /**
     * Compared by name with filter conjunction text; the item helpers treat any value other than
     * "AND", including null, as OR.
     */
    public static enum Conjunction {
        AND, OR
    }

    /**
     * Chooses which processViewCriteriaItemFor helper handles a non-custom item. createFilterXML
     * only ever produces STRING or NUMBER, and DATE items accept only the null checks.
     */
    public static enum ValueDataType {STRING, NUMBER, DATE}
    
    /**
     * Find Structure Code based on SIN
     * @param sin
     * @param fullVOName
     * @param vo
     * @return
     * @throws JboException
     */
    public static String findStructureCodeForSin(long sin,           
                                                 String fullVOName,
                                                 ViewObject vo) throws JboException {
        // Queries a helper view object of type fullVOName restricted to the given SIN and returns
        // the first non-null structure instance code, or null when no row carries one. A zero SIN
        // and a null type name are both rejected with a JboException before the view object is
        // touched.
        String structCode = null;
        if (sin == 0) { //Invalid SIN
            throw new JboException(FlexCommonMsgBundle.class,
                                   "FND:::FND_FLEX_FILTER_SIN_ZERO", null);
        }
        if (fullVOName == null) { //Invalid View Object Name
            throw new JboException(FlexCommonMsgBundle.class,
                                   "FND:::FND_FLEX_INVALID_VO_NAME",
                                   null);
        }
        // The helper instance is named after the caller's view object and looked up in its
        // application module first, so repeated calls for the same view object reuse one instance.
        // For a view object named "Acct" the helper is "Acct_StrCodeVO".
        String strVoName = vo.getName() + "_StrCodeVO"; 
        ApplicationModuleImpl am =
            (ApplicationModuleImpl)vo.getApplicationModule();
        ViewObject strVO = am.findViewObject(strVoName);
        if (strVO == null){
            strVO = am.createViewObject(strVoName, fullVOName);
        }
        ViewCriteria vc = strVO.createViewCriteria();
        
        ViewCriteriaRow vcrow = vc.createViewCriteriaRow();
        // The operator travels inside the value string, so SIN 101 becomes the criteria value "=
        // 101".
        vcrow.setAttribute(SIN, "= " + sin);
        vc.add(vcrow);
        strVO.applyViewCriteria(vc);              
        strVO.executeQuery();
        // Rows whose code is null are skipped, and the loop stops at the first non-null code, so
        // later rows never override it.
        while (strVO.hasNext()){
            Row row=strVO.next();
            if (row.getAttribute(SIN_CODE) != null){
                structCode=(String)row.getAttribute(SIN_CODE);
                break;
            }
        }      
        return structCode;
    }

    /**
     * Check if Attribute name exists in the View Object
     * @param vo
     * @param attributeName
     * @return
     * @throws Exception
     */
    public static boolean checkIfAttributeNameExistsinViewObject(ViewObject vo,
                                                                 String attributeName) throws Exception {
        // A null view object counts as having no attributes. Matching is exact and case-sensitive
        // on attribute names; processFilter uses this to drop filter items that name attributes
        // the subtype view object does not have.
        if (vo == null) {
            return false;
        }
        AttributeDef[] adefs = vo.getAttributeDefs();
        int i = 0;
        for (AttributeDef adef : adefs) {
            if (adef.getName().equals(attributeName)) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Process String values for Filter
     * @param values
     * @param vcitem
     * @return
     * @throws Exception
     */
    public static ArrayList<ViewCriteriaItemValue> processStringValues(List<String> values,
                                                                       ViewCriteriaItem vcitem) throws Exception {
        // Wraps every string of a range operator's list as a separate value on the same item, with
        // its list position as index: ["A","M"] yields values 0 and 1. An empty list throws; the
        // count is otherwise not checked here.
        ArrayList<ViewCriteriaItemValue> aval = null;
        if (values != null && values.size() < 1) {
            throw new JboException(FlexCommonMsgBundle.class,
                                   "FND:::FND_FLEX_FILTER_INVALID_NUMERIC",
                                   null);
        }
        aval = new ArrayList<ViewCriteriaItemValue>();
        int i = 0;
        for (String v : values) {
            String nval = v;
            ViewCriteriaItemValue vval =
                new ViewCriteriaItemValue(vcitem, nval, false, false, i);
            i++;
            aval.add(vval);
        }
        return aval;
    }

    /**
     * Process Single String Value
     * @param values
     * @return
     * @throws Exception
     */
    public static String processSingleStrValue(List<String> values) throws Exception {
        // Returns the sole element of a one-element list. A list of any other non-null size yields
        // null rather than an error, so an item with zero or two values ends up with a null
        // comparison value.
        String val = null;
        if (values != null && values.size() != 1) {
            val = null;
            return val;
        }
        // For a one-element list this loop runs once and picks that element.
        for (String v : values) {
            val = v;
        }
        return val;
    }
    /**
     * Process Single Number Value
     * @param values
     * @return
     * @throws Exception
     */
    public static Number processSingleNumberValue(List<Object> values) throws Exception {
        // Converts a one-element list to a Number; any other non-null size gives null. Float,
        // Integer, Long and String values are turned into text and reparsed, so Long 7 becomes
        // Integer 7 and Float 1.5 becomes BigDecimal 1.5. A BigDecimal is kept as it is, and any
        // other type leaves the result null.
        Number val = null;
        if (values != null && values.size() != 1) {
            val = null;
            return val;
        }
        for (Object ov : values) {
            String v = null;
            // Other types, including BigDecimal and Double, leave v null and fall to the branch
            // below.
            if((ov instanceof Float) || (ov instanceof Integer) || (ov instanceof Long) || (ov instanceof String)){
                v=ov.toString();
            }
            // A string containing "." becomes a BigDecimal, otherwise an Integer: "12.5" gives
            // 12.5 and "42" gives 42. Whole numbers outside the int range become a BigDecimal.
            if (v != null) {
                if (v.contains(".")) {
                    val = new BigDecimal(v);
                } else {
                    val = parseWholeNumber(v);
                }
            }
            else{
                // A BigDecimal keeps its exact value and scale instead of going through text.
                if(ov instanceof BigDecimal){
                    BigDecimal bv=(BigDecimal)ov;
                    val=bv;
                }
            }
        }
        return val;
    }

    /**
     * Process Number Value
     * @param values
     * @param vcitem
     * @return
     * @throws Exception
     */
    public static ArrayList<ViewCriteriaItemValue> processNumberValue(List<String> values,
                                                             ViewCriteriaItem vcitem) throws Exception {
        // Converts each element of a range operator's value list to a Number and wraps it as a
        // value on vcitem, indexed by position. ["10","20"] gives Integer 10 at index 0 and
        // Integer 20 at index 1, while ["1.5","3"] gives BigDecimal 1.5 and Integer 3. An empty
        // list throws, and the number of elements is not checked.
        ArrayList<ViewCriteriaItemValue> aval = null;
        if (values != null && values.size() < 1) {
            throw new JboException(FlexCommonMsgBundle.class,
                                   "FND:::FND_FLEX_FILTER_INVALID_NUMERIC",
                                   null);
        }
        aval = new ArrayList<ViewCriteriaItemValue>();
        int i = 0;
        String v = null;
        if(values != null){
            Iterator it = values.iterator();
            while(it.hasNext()){
                Object ov = it.next();
                // Elements are tested as Object, so Float, Integer, Long and BigDecimal entries
                // are also turned into text before parsing.
                if((ov instanceof Float) || (ov instanceof Integer) || (ov instanceof Long) || (ov instanceof String)){
                v=ov.toString();
                }
                else{
                if(ov instanceof BigDecimal){
                    BigDecimal bv=(BigDecimal)ov;
                    if(bv !=null){
                        v=bv.toString();
                   }
                }
            }

        Number nval = null;
        // Same rule as processSingleNumberValue: a "." gives a BigDecimal, otherwise an Integer.
        if (v.contains(".")) {
            nval = new BigDecimal(v);
        } else {
            nval = parseWholeNumber(v);
        }
        ViewCriteriaItemValue vval =
            new ViewCriteriaItemValue(vcitem, nval, false, false, i);
        i++;
        aval.add(vval);
    }
}
return aval;
}

    /**
     * Parses a whole number as an Integer when it fits the int range, otherwise as a BigDecimal.
     */
    private static Number parseWholeNumber(String v) {
        // Picks Integer when the value fits a signed 32-bit int, judged by bitLength. 2147483647
        // has bitLength 31 and stays Integer, 2147483648 has 32 and becomes BigDecimal, and
        // -2147483648 has 31 and stays Integer. Text that is not a whole number, such as "1e3",
        // throws NumberFormatException from BigInteger.
        BigInteger bi = new BigInteger(v);
        return bi.bitLength() < 32 ? (Number)Integer.valueOf(bi.intValue()) : new BigDecimal(bi);
    }

    /**
     * Cleanup Transient Expression
     * @param expression
     * @return
     */
    @Deprecated
    public static String cleanupTransientExpression(String expression){
        // Removes every occurrence of "[CDATA[" and "]]" anywhere in the text, not only at the
        // ends: "[CDATA[x > 1]]" becomes "x > 1". A null expression throws NullPointerException.
        String temp = expression;
        String lhs = "[CDATA[";
        String rhs = "]]";
             temp = expression.replace(lhs, "");
             expression = temp;
             temp = expression.replace(rhs, "");
             expression = temp;
         
        return expression;
    }
    
    /**
     * Process ViewCriteria Item for Custom Operator
     * @param stvo
     * @param vc
     * @param vcitem
     * @param fcitem
     * @param rowToItemConjuntion
     * @return
     * @throws Exception
     */
    public static ViewCriteriaItem processViewCriteriaItemForCO(ViewObject stvo,
                                                                ViewCriteria vc,
                                                                ViewCriteriaItem vcitem,
                                                                FilterCriteriaItemType fcitem, 
                                                                String rowToItemConjuntion) throws Exception {
                // Turns a CUSTOM filter item into a view criteria item on the subtype view object.
                // It reads the operator's name, description, expression and cardinalities from the
                // item's properties, binds the attribute definition found on stvo by name,
                // converts the single value by data type, and sets the operator name directly
                // without registering a JboCompOper as the string and number helpers do. Any other
                // operator throws, and an item without properties comes back with only the
                // removable flag set.
                String operatorName = "";
                String operatorDesc = "";
                String minCardinality = "";
                String maxCardinality = "";
                String transExp = "";
                // Marked removable before any checks, so even the early return for an item without
                // properties hands back a removable item.
                vcitem.setRemovable(true);
                // 1. Validate Operator
                AttributeDefImpl vcitemAdef = null;
                if (fcitem.getOperator().equals(Operators.CUSTOM.toString())) {
                    // Logic to handle custom operator
                    FilterCriteriaItemTypeImpl fcitemImpl =
                        (FilterCriteriaItemTypeImpl)fcitem;
                    // 2. Get Operator Properties
                    if (fcitem.getProperties() != null &&
                        fcitem.getProperties().getProperty() != null &&
                        fcitem.getProperties().getProperty().size() > 0) {
                        List<PropertyType> propList =
                            fcitem.getProperties().getProperty();
                        int intminCardinality=0;
                        int intmaxCardinality=0;
                        // Properties are matched by exact name: a repeated name overwrites the
                        // earlier value, and unknown names are ignored.
                        for (PropertyType prop : propList) {
                            // Populate All Operator Type
                            if(prop.getName().equals(CUSTOM_OPER_NAME)){
                                operatorName = prop.getValue(); 
                            }
                            else if(prop.getName().equals(CUSTOM_OPER_DESC)){
                                operatorDesc = prop.getValue();
                            }
                            else if(prop.getName().equals(CUSTOM_OPER_MINCARDINALITY)){
                                minCardinality = prop.getValue();
                                if(minCardinality !=null && !minCardinality.isEmpty()){
                                    // A cardinality that is not an integer, such as "two", throws
                                    // NumberFormatException here.
                                    intminCardinality = new Integer(minCardinality);
                                }else{
                                    intminCardinality=0;
                                }
                               
                            }else if(prop.getName().equals(CUSTOM_OPER_MAXCARDINALITY)){
                                maxCardinality = prop.getValue();
                                if(maxCardinality != null && !maxCardinality.isEmpty()){
                                    intmaxCardinality = new Integer(maxCardinality);
                                }else{
                                    intmaxCardinality=0;
                                }
                            }else if(prop.getName().equals(CUSTOM_OPER_EXPRESSION)){
                                transExp = prop.getValue();
                                }
                        } // Ends Reading all the properties
                        // The locals start as empty strings, so a missing property passes this
                        // check as "". The check fails only when one of the three properties is
                        // present with a null value.
                        if(operatorName != null && operatorDesc !=null && transExp != null){
                          //Set the Attribute Definition
                            AttributeDef[] adefs = stvo.getAttributeDefs();
                            // If no attribute matches, vcitemAdef stays null and the item is given
                            // a null attribute definition.
                            for(AttributeDef adef : adefs){
                                if(adef.getName().equals(fcitem.getAttributeName())){
                                    vcitemAdef = (AttributeDefImpl)adef;
                                    break;
                                }
                            }
                          Object value = null;
                          // Only NUMBER items get numeric conversion; STRING, DATE and any other
                          // type take the single value as text.
                          if (fcitem.getValueDataType().equals(ValueDataType.NUMBER.toString())){
                             value = processSingleNumberValue(fcitem.getValue());
                          }
                          else{
                             value = processSingleStrValue(fcitem.getValue());
                        }
                          ViewObjectImpl kffvo=(ViewObjectImpl)stvo;
                        
                        // Set Custom Operator in ViewCriteria Item
                            vcitem.setValue(value);
                            vcitem.setOperator(operatorName);
                            vcitem.setRequiredString("Optional");
                            // Conjunction precedence: a non-null row conjunction from the caller
                            // wins, then the item's own "AND". Anything else, including a null or
                            // unknown item conjunction, becomes OR.
                            if (rowToItemConjuntion != null) {
                                vcitem.setConjunctionString(rowToItemConjuntion);
                            } else if (fcitem.getConjunction() != null &&
                                fcitem.getConjunction().equals(Conjunction.AND.toString())) {
                                vcitem.setConjunctionString(Conjunction.AND.toString());
                            } else {
                                vcitem.setConjunctionString(Conjunction.OR.toString());
                            }
                            vcitem.setAttributeDef(vcitemAdef);

                         if(vcitem.getOperator() == null){
                             vcitem.setOperator(operatorName);
                         }
                
                            return vcitem;
                        }
                          else{
                            throw new JboException(FlexCommonMsgBundle.class,
                                                   "FND:::FND_FLEX_CUSTOM_OPERATOR_INVALID",
                                                   null);
                            }
                        }
                    else{
                        return vcitem;
                    }
                   
                }
                else{
                    throw new JboException(FlexCommonMsgBundle.class,
                                           "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
                                           new Object[] { fcitem.getOperator() });
                    }
                 
    }
    

    /**
     * Process ViewCriteriaItems for Date
     * @param structureCode
     * @param vcitem
     * @param fcitem
     * @param rowToItemConjuntion
     * @return
     * @throws Exception
     */
    public static ViewCriteriaItem processViewCriteriaItemForDate(String structureCode,
                                                                   ViewCriteriaItem vcitem,
                                                                   FilterCriteriaItemType fcitem,
                                                                  String rowToItemConjuntion) throws Exception {
        // Maps a DATE item's null checks to ISBLANK and ISNOTBLANK without reading any value.
        // Every other operator, including comparisons against a date value, is rejected with a
        // JboException.
        vcitem.setRemovable(true);
        // Same conjunction precedence as the other helpers: the caller's row conjunction, then the
        // item's "AND", then OR.
        if (rowToItemConjuntion != null) {
            vcitem.setConjunctionString(rowToItemConjuntion);
        } else if (fcitem.getConjunction() != null &&
            fcitem.getConjunction().equals(Conjunction.AND.toString())) {
            vcitem.setConjunctionString(Conjunction.AND.toString());
        } else {
            vcitem.setConjunctionString(Conjunction.OR.toString());
        }
        if (fcitem.getOperator().equals(Operators.ISNULL.toString())) {
            vcitem.setOperator("ISBLANK");        
        } else if (fcitem.getOperator().equals(Operators.ISNOTNULL.toString())) {
            vcitem.setOperator("ISNOTBLANK");
        } else {
            throw new JboException(FlexCommonMsgBundle.class,
                                   "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
                                   new Object[] { fcitem.getOperator() });
        }
        return vcitem;       
    }

    /**
     * Process ViewCriteriaItems for String
     * @param structureCode
     * @param vcitem
     * @param fcitem
     * @param rowToItemConjuntion
     * @return
     * @throws Exception
     */
    public static ViewCriteriaItem processViewCriteriaItemForString(String structureCode,
                                                                 ViewCriteriaItem vcitem,
                                                                 FilterCriteriaItemType fcitem,
                                                                 String rowToItemConjuntion) throws Exception {
        // Maps a STRING item's operator name to view criteria operator text and sets its value.
        // Single-value operators take processSingleStrValue, BETWEEN and NOTBETWEEN take the whole
        // list, and the null checks set no value. Unknown operator names throw a JboException.
        vcitem.setRemovable(true);
        if (rowToItemConjuntion != null) {
            vcitem.setConjunctionString(rowToItemConjuntion);
        } else if (fcitem.getConjunction() != null &&
            fcitem.getConjunction().equals(Conjunction.AND.toString())) {
            vcitem.setConjunctionString(Conjunction.AND.toString());
        } else {
            vcitem.setConjunctionString(Conjunction.OR.toString());
        }
        // Step 2: Set the operator
        if (fcitem.getOperator().equals(Operators.EQUALTO.toString())) {
            vcitem.setOperator("=");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        } else if (fcitem.getOperator().equals(Operators.NOTEQUALTO.toString())) {
            vcitem.setOperator("<>");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        } else if (fcitem.getOperator().equals(Operators.STARTSWITH.toString())) {
            vcitem.setOperator("STARTSWITH");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        } else if (fcitem.getOperator().equals(Operators.ENDSWITH.toString())) {
            vcitem.setOperator("ENDSWITH");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        } else if (fcitem.getOperator().equals(Operators.CONTAINS.toString())) {
            vcitem.setOperator("CONTAINS");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        } else if (fcitem.getOperator().equals(Operators.DOESNOTCONTAIN.toString())) {
            vcitem.setOperator("DOESNOTCONTAIN");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        } else if (fcitem.getOperator().equals(Operators.LIKE.toString())) {
            // LIKE has no view criteria operator of its own here and is sent as CONTAINS with the
            // same single value.
            vcitem.setOperator("CONTAINS");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        } else if (fcitem.getOperator().equals(Operators.ISNULL.toString())) {
            vcitem.setOperator("ISBLANK");
        } else if (fcitem.getOperator().equals(Operators.ISNOTNULL.toString())) {
            vcitem.setOperator("ISNOTBLANK");
        } else if (fcitem.getOperator().equals(Operators.BETWEEN.toString())) {
            vcitem.setOperator("BETWEEN");
            // Values are set as a list with one entry per element, for example ["A","M"] for a
            // range from A to M.
            vcitem.setValues(processStringValues(fcitem.getValue(), vcitem));
        } else if (fcitem.getOperator().equals(Operators.NOTBETWEEN.toString())) {
            vcitem.setOperator("NOTBETWEEN");
            vcitem.setValues(processStringValues(fcitem.getValue(), vcitem));
        } else if (fcitem.getOperator().equals(Operators.GREATERTHAN.toString())) {
            vcitem.setOperator(">");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        } else if (fcitem.getOperator().equals(Operators.GREATERTHANEQUALTO.toString())) {
            vcitem.setOperator(">=");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        } else if (fcitem.getOperator().equals(Operators.LESSTHAN.toString())) {
            vcitem.setOperator("<");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        } else if (fcitem.getOperator().equals(Operators.LESSTHANEQUALTO.toString())) {
            vcitem.setOperator("<=");
            vcitem.setValue(processSingleStrValue(fcitem.getValue()));
        }
        else if (fcitem.getOperator().equals(Operators.CUSTOM.toString())) {
            // The custom operator is built from the item's properties and registered on the item
            // before it is selected, so the item carries its description, expression and
            // cardinalities. A null properties block throws NullPointerException here.
            PropertiesType props = fcitem.getProperties();
            String customOperName = null;
            String customOperDesc = null;
            String customOperTransExpression = null;
            String customOperMinCardinlity = null;
            String customOperMaxCardinality = null;
            List<PropertyType> proplist = props.getProperty();
            for (PropertyType property: proplist){
                if (property.getName().equals(CUSTOM_OPER_NAME)){
                customOperName = property.getValue();
                }
                else if (property.getName().equals(CUSTOM_OPER_DESC)){
                customOperDesc = property.getValue();
                }
                else if (property.getName().equals(CUSTOM_OPER_EXPRESSION)){
                customOperTransExpression = property.getValue();
                }
                else if (property.getName().equals(CUSTOM_OPER_MINCARDINALITY)){
                customOperMinCardinlity = property.getValue();
                }
                else if (property.getName().equals(CUSTOM_OPER_MAXCARDINALITY)){
                customOperMaxCardinality = property.getValue();
                }
            }
            // When the name, description or expression is missing, the item keeps only its
            // conjunction: no operator is set and no error is raised.
            if (customOperName != null && customOperDesc != null && customOperTransExpression!=null){
            // Missing cardinalities default to "0" so the Integer conversion below does not fail
            // on null.
            if (customOperMinCardinlity == null){
                customOperMinCardinlity = "0";
            }
                if (customOperMaxCardinality == null){
                    customOperMaxCardinality = "0";
                }
                // For name "X", description "D" and expression "E" with no cardinality properties,
                // this builds an operator with cardinalities 0 and 0.
                JboCompOper customOper = new JboCompOper(1,
                customOperDesc, customOperName,new Integer(customOperMinCardinlity),
                new Integer(customOperMaxCardinality),customOperTransExpression);
                vcitem.addCompOper(customOper);
                vcitem.setOperator(customOperName);
                Object value = processSingleStrValue(fcitem.getValue());
                vcitem.setValue(value);
                // The same value is stored both as the item's value and as the single entry of its
                // value list, at the item's own index.
                ViewCriteriaItemValueImpl vval = new ViewCriteriaItemValueImpl(vcitem,vcitem.getIndex());
                vval.setValue(value);
                ArrayList<ViewCriteriaItemValue> valList = new ArrayList<ViewCriteriaItemValue>();
                ((ArrayList)valList).add(vval);
                vcitem.setValues(valList);
            }
        }
        else {
            throw new JboException(FlexCommonMsgBundle.class,
                                   "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
                                   new Object[] { fcitem.getOperator() });
        }
        return vcitem;
    }

    /**
     * Process ViewCriteria Items for String
     * @param structureCode
     * @param vcitem
     * @param conjunction
     * @return
     * @throws Exception
     */
    public static ViewCriteriaItem processViewCriteriaItemForSIN(String structureCode,
                                                           ViewCriteriaItem vcitem,String conjunction) throws Exception {
        // Sets the pinned structure condition: operator "=", the structure instance code as value,
        // and the caller's conjunction passed through unchanged; processFilter passes "AND".
        vcitem.setRemovable(true);
        vcitem.setConjunctionString(conjunction);
         vcitem.setOperator("=");
        vcitem.setValue(structureCode);
        return vcitem;
    }


    /**
     * Process ViewCriteriaItem for Number
     * @param structureCode
     * @param vcitem
     * @param fcitem
     * @param rowToItemConjuntion
     * @return
     * @throws Exception
     */
    public static ViewCriteriaItem processViewCriteriaItemForNumber(String structureCode,
                                                           ViewCriteriaItem vcitem,
                                                           FilterCriteriaItemType fcitem,
                                                           String rowToItemConjuntion) throws Exception {
        // NUMBER counterpart of the string helper. Comparisons and ranges convert their values to
        // Integer or BigDecimal, the null checks set no value, and CUSTOM registers an operator
        // built from the item's properties. Text operators such as LIKE, CONTAINS or STARTSWITH
        // are not handled for numbers and throw a JboException.
        vcitem.setRemovable(true);
        if (rowToItemConjuntion != null) {
            vcitem.setConjunctionString(rowToItemConjuntion);
        } else if (fcitem.getConjunction() != null &&
            fcitem.getConjunction().equals(Conjunction.AND.toString())) {
            vcitem.setConjunctionString(Conjunction.AND.toString());
        } else {
            vcitem.setConjunctionString(Conjunction.OR.toString());
        }
        // Step 2: Set the operator
        if (fcitem.getOperator().equals(Operators.EQUALTO.toString())) {
            // Single-value comparisons use processSingleNumberValue, so values become Integer
            // or BigDecimal.
            vcitem.setOperator("=");
            vcitem.setValue(processSingleNumberValue(fcitem.getValue()));
        }           
        else if (fcitem.getOperator().equals(Operators.NOTEQUALTO.toString())) {
            vcitem.setOperator("<>");
            vcitem.setValue(processSingleNumberValue(fcitem.getValue()));
        }
        else if (fcitem.getOperator().equals(Operators.GREATERTHAN.toString())) {
            vcitem.setOperator(">");
            vcitem.setValue(processSingleNumberValue(fcitem.getValue()));
        }
        else if (fcitem.getOperator().equals(Operators.LESSTHANEQUALTO.toString())) {
            vcitem.setOperator("<=");
            vcitem.setValue(processSingleNumberValue(fcitem.getValue()));
        }
        else if (fcitem.getOperator().equals(Operators.LESSTHAN.toString())) {
            vcitem.setOperator("<");
            vcitem.setValue(processSingleNumberValue(fcitem.getValue()));
        }
        else if (fcitem.getOperator().equals(Operators.GREATERTHANEQUALTO.toString())) {
            vcitem.setOperator(">=");
            vcitem.setValue(processSingleNumberValue(fcitem.getValue()));
        }
        else if (fcitem.getOperator().equals(Operators.BETWEEN.toString())) {
            // Range operators take the whole value list through processNumberValue.
            vcitem.setOperator("BETWEEN");
            vcitem.setValues(processNumberValue(fcitem.getValue(), vcitem));
        } 
        else if (fcitem.getOperator().equals(Operators.NOTBETWEEN.toString())) {
            vcitem.setOperator("NOTBETWEEN");
            vcitem.setValues(processNumberValue(fcitem.getValue(), vcitem));
        } 
        else if (fcitem.getOperator().equals(Operators.ISNULL.toString())) {
            vcitem.setOperator("ISBLANK");
        } 
        else if (fcitem.getOperator().equals(Operators.ISNOTNULL.toString())) {
            vcitem.setOperator("ISNOTBLANK");
            } 
        else if (fcitem.getOperator().equals(Operators.CUSTOM.toString())) {
            // Same property handling as the STRING custom branch, but the single value goes
            // through processSingleNumberValue, so "5" is stored as Integer 5 and "5.0" as
            // BigDecimal 5.0.
            PropertiesType props = fcitem.getProperties();
            String customOperName = null;
            String customOperDesc = null;
            String customOperTransExpression = null;
            String customOperMinCardinlity = null;
            String customOperMaxCardinality = null;
            List<PropertyType> propList = props.getProperty();
            for (PropertyType property: propList){
                if(property.getName().equals(CUSTOM_OPER_NAME)){
                customOperName = property.getValue();
                }
                else if(property.getName().equals(CUSTOM_OPER_DESC)){
                customOperDesc = property.getValue();
                }
                else if(property.getName().equals(CUSTOM_OPER_EXPRESSION)){
                customOperTransExpression = property.getValue();
                }
                else if(property.getName().equals(CUSTOM_OPER_MINCARDINALITY)){
                customOperMinCardinlity = property.getValue();
                }
                else if(property.getName().equals(CUSTOM_OPER_MAXCARDINALITY)){
                customOperMaxCardinality = property.getValue();
                }                
            } 
            // A missing name, description or expression leaves the item without an operator and
            // raises no error.
            if (customOperName != null && customOperDesc != null && customOperTransExpression!=null){
            if(customOperMinCardinlity == null){
                customOperMinCardinlity = "0";
            }
            if(customOperMaxCardinality == null){
                customOperMaxCardinality = "0";
            }
            JboCompOper customOper = new JboCompOper(1,customOperDesc, customOperName,new Integer(customOperMinCardinlity),new Integer(customOperMaxCardinality),customOperTransExpression);            
            vcitem.addCompOper(customOper); 
            vcitem.setOperator(customOperName);
            Object value = processSingleNumberValue(fcitem.getValue());
            vcitem.setValue(value);
            ViewCriteriaItemValueImpl vval = new ViewCriteriaItemValueImpl(vcitem ,vcitem.getIndex());
            vval.setValue(value);
            ArrayList<ViewCriteriaItemValue> valList = new ArrayList<ViewCriteriaItemValue>();
            ((ArrayList)valList).add(vval);
            vcitem.setValues(valList);
        } 
            }      
        else {
            throw new JboException(FlexCommonMsgBundle.class,
                                   "FND:::FND_FLEX_FILTER_OPER_NO_SUPPORT",
                                   new Object[] { fcitem.getOperator() });
        }
        return vcitem;
    }
    
    /**
     * Create Null Filter
     * @param viewObject
     * @param sin
     * @return
     * @throws Exception
     */
    public static OAViewObjectImpl createNullFilter(OAViewObjectImpl viewObject, Long sin, Long dsn) throws Exception 
    {
        // Builds a new subtype view object whose only criteria is "structure instance code equals
        // the code for sin", AND-ed and applied, and returns it instead of the view object passed
        // in. When no subtype exists for sin, or sin is null, the default subtype definition is
        // used and the code becomes null. For a partial key flexfield, a single-segment usage that
        // lacks flexfield attributes or a main labeled segment column returns null.
        if (viewObject == null) 
        {
          throw new IllegalArgumentException("View Object is null");
        }
        
        FlexfieldApplicationModuleImpl am = null;
        ViewDefImpl subTypeDef = null;
        String sic = null; 
        // Records that the default definition replaced the subtype for sin. In the partial branch
        // this forces the code to null even when a default value exists.
        boolean subTyeDefNull = Boolean.FALSE;
        
        if(viewObject instanceof KFFViewObjectImpl)
        {
            am = (KFFApplicationModuleImpl)((KFFViewObjectImpl)viewObject).getFlexfieldApplicationModule();            
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) 
            {
                AppsLogger.write(FilterManager.class, "Getting SubType Defn. for SIN " + sin, AppsLogger.FINEST);
            }            
            subTypeDef = am.getViewDefImpl(sin);            
            if(subTypeDef != null && sin != null)
            {
                // For a full key flexfield the code comes from the application module's lookup by
                // sin.
                sic = ((KFFApplicationModuleImpl)am).getStructureInstanceCode(sin);
            }
            else
            {
                subTyeDefNull = true;
                if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                    AppsLogger.write(FilterManager.class, "SubType Defn. is null for SIN " + sin, AppsLogger.FINEST);
                }                                
                // With no subtype for sin, the default definition is used and the code is set to
                // null, so the criteria compares against null.
                subTypeDef = am.getViewDefImpl(null);
                sic = null;               
            }
        }
        else if(viewObject instanceof KFFPViewObjectImpl)
        {
            KFFPViewObjectImpl kffpvo = (KFFPViewObjectImpl)viewObject;
            am = (KFFPApplicationModuleImpl)kffpvo.getFlexfieldApplicationModule();
            if (AppsLogger.isEnabled(AppsLogger.FINEST)) 
            {
            AppsLogger.write(FilterManager.class, "Getting SubType Defn. for SIN " + sin, AppsLogger.FINEST);
            }
            subTypeDef = am.getViewDefImpl(sin);                      
            if(subTypeDef == null || sin == null)
            {
                subTyeDefNull = true;
                if (AppsLogger.isEnabled(AppsLogger.FINEST)) 
                {
                    AppsLogger.write(FilterManager.class, "SubType Defn. is null for SIN " + sin, AppsLogger.FINEST);
                }
                subTypeDef = am.getViewDefImpl(null);
            }                        
            KFFPViewDefImpl partialDef = (KFFPViewDefImpl)subTypeDef;
            // Only single-segment usages are checked here; multi-segment definitions always
            // continue.
            if ((partialDef != null) && partialDef.isSingleSegmentUsage() && 
            ((partialDef.getFlexfieldAttributes().size() == 0) ||
            (partialDef.getMainLabeledSegmentColumn(am) == null)))
            {
                if (AppsLogger.isEnabled(AppsLogger.FINEST)) 
                {
                    AppsLogger.write(FilterManager.class,
                                     "Segment Label is missing for structure associated with this subtypeDef " + 
                                     subTypeDef.getName(),
                                         AppsLogger.FINEST);
                }
                return null; 
            }  
        
            KFFPViewObjectImpl kffp = (KFFPViewObjectImpl)viewObject;
            // For a partial key flexfield the code is the default value of the structure instance
            // code attribute on the caller's view object; without a default value it stays null.
            int index = kffp.getAttributeIndexOf("_FLEX_StructureInstanceCode");            
            AttributeDefImpl adef = (AttributeDefImpl)kffp.getAttributeDef(index);            
                if(adef.getDefaultValue() != null)
                {
                    if(true == subTyeDefNull)    
                    {    
                        sic = null;
                    }
                    else
                    {
                        sic = (String)adef.getDefaultValue();
                }           
            }
        }
        // The nanosecond clock value goes into the instance name, e.g. "SubType123456789VO", so
        // successive calls create differently named instances in the same application module.
        String dtStr =  Long.toString(System.nanoTime());
        OAViewObjectImpl stVO = (OAViewObjectImpl)am.createViewObject("SubType" + dtStr+ "VO", subTypeDef.getFullName());       
        // From here the method works only on the new instance; the caller's view object receives
        // no criteria.
        viewObject = stVO;       
        stVO.getAttributeDefs();
        ViewCriteria vc = viewObject.createViewCriteria();
        vc.useBindVarsOnly();
        vc.setName(FILTER_CRITERIA);
        // These properties put the criteria in advanced mode with conjunction override allowed,
        // the same set that processFilter uses.
        Hashtable properties = new Hashtable();
        properties.put ("displayOperators","InAdvancedMode");
        properties.put ("mode","Advanced");
        properties.put ("allowConjunctionOverride", "true");      
        vc.setProperties(properties);
        ViewCriteriaRow vcrow = vc.createViewCriteriaRow();

        // Plug in the structure instance code
        ViewCriteriaItem stvcitem = vcrow.ensureCriteriaItem(SIN_CODE);
        stvcitem.setOperator("=");
        stvcitem.setValue(sic);
        stvcitem.setConjunctionString("AND");        
        vc.add(vcrow);
        viewObject.applyViewCriteria(vc,true);
        return viewObject;
    }
    
    /**
     * Builds a HashMap, with attribute name to FilterCriteriaItemType as Key-Value Pair
     * @param fcitem
     * @param map
     * @return
     */
    private static HashMap<String, List<FilterCriteriaItemType>> prepareMap(FilterCriteriaItemType fcitem,
                                                                            HashMap<String, List<FilterCriteriaItemType>> map){
        // Groups filter items by attribute name. Items are appended to an existing list, so items
        // for the same attribute keep their document order, and a null map is replaced by a new
        // one. processFilter turns each list with more than one item into a compound criteria
        // item.
        if(map == null){
            map = new HashMap<String, List<FilterCriteriaItemType>>();
        }
        if(map.containsKey(fcitem.getAttributeName())){            
            List<FilterCriteriaItemType> list =  map.get(fcitem.getAttributeName());    
            list.add(fcitem);
            map.put(fcitem.getAttributeName(), list);
        }
        else{
            List<FilterCriteriaItemType> list = new ArrayList<FilterCriteriaItemType>();
            list.add(fcitem);
            map.put(fcitem.getAttributeName(), list);        
        }

    return map;
}

    /**
     * Process Filter definition
     * @param discriminatorValue
     * @param fullVOName
     * @param viewObject
     * @param fc
     * @return
     * @throws Exception
     */
    public static ViewObject processFilter(Object discriminatorValue,
                                           String fullVOName,
                                           ViewObject viewObject,
                                           FndFilterTypeImpl fc) throws Exception {

        // Builds view criteria from a parsed filter on a new subtype view object and returns that
        // object rather than the one passed in. The subtype is chosen by discriminatorValue,
        // falling back to the default definition. The items of every filter row are merged into
        // one criteria row, the structure instance code is pinned with AND before the first usable
        // item, and each item is dispatched by operator and data type.
        if (viewObject == null) {
            throw new IllegalArgumentException("View Object is null");
        }
        
        Boolean isPartialKFFFilter = Boolean.FALSE;
        
        // A missing filter, key flexfield part or structure instance code all end in the
        // IllegalArgumentException at the bottom.
        if(fc != null && fc.getKeyFlexFilter() != null && fc.getKeyFlexFilter().getStructureInstanceCode() != null){
            String structureCode = fc.getKeyFlexFilter().getStructureInstanceCode();
            FlexfieldApplicationModuleImpl am = null;
            ViewDefImpl subTypeDef = null;
            // Only full and partial key flexfield view objects are resolved; any other type leaves
            // am null.
            if(viewObject instanceof KFFViewObjectImpl){                
                am = ((KFFViewObjectImpl)viewObject).getFlexfieldApplicationModule();                
                 // An unknown discriminator value falls back to the application module's default
                 // subtype definition.
                 subTypeDef = am.getViewDefImpl(discriminatorValue);  
                if (subTypeDef == null) {
                    subTypeDef = am.getViewDefImpl(null);
                }
            }
            else if(viewObject instanceof KFFPViewObjectImpl){
                am = ((KFFPViewObjectImpl)viewObject).getFlexfieldApplicationModule();                
                subTypeDef = am.getViewDefImpl(discriminatorValue);
                if (subTypeDef == null) {
                    subTypeDef = am.getViewDefImpl(null);
                }
                isPartialKFFFilter = Boolean.TRUE;
            } 
            String dtStr =  Long.toString(System.nanoTime());
           
            // The instance is named with the nanosecond clock, as in createNullFilter, so each
            // call creates a fresh view object.
            ViewObject stVO=am.createViewObject("SubType"+dtStr+"VO",subTypeDef.getFullName());
            viewObject=stVO;
            ViewCriteria vc = viewObject.createViewCriteria();
            vc.setName(FILTER_CRITERIA);
            // Same advanced-mode properties as createNullFilter.
            java.util.Hashtable properties=new java.util.Hashtable();
            properties.put("displayOperators","InAdvancedMode");
            properties.put("mode","Advanced");
            properties.put("allowConjunctionOverride","true");      
            vc.setProperties(properties);
            // This single criteria row collects the items of all the filter rows below.
            ViewCriteriaRow vcrow = vc.createViewCriteriaRow();
            if(fc==null){
                return viewObject;
            }
            if (fc.getKeyFlexFilter().getFilterCriteriaRow() != null &&
                fc.getKeyFlexFilter().getFilterCriteriaRow().size() > 0) {
                List<FilterCriteriaRowType> fcrowlist =
                    fc.getKeyFlexFilter().getFilterCriteriaRow();
                int i = 0;
                // The counter i rises once per non-empty filter row and once per usable item, so
                // it equals 1 only after the first row starts and before that row's first item
                // with a known attribute.
                for (FilterCriteriaRowType fcrow : fcrowlist) {
                 if (fcrow.getFilterCriteriaItem() != null &&
                    fcrow.getFilterCriteriaItem().size() > 0) {
                     // Row conjunction: 1 = AND, 0 = OR
                     if (i == 0) {
                         // Only the first non-empty filter row sets the merged row's conjunction;
                         // later rows' conjunctions reach only their own items.
                         if (fcrow.getConjunction() != null &&
                             fcrow.getConjunction().equals(Conjunction.AND.toString())) {
                               vcrow.setConjunction(1);
                   }
                   else {
                            vcrow.setConjunction(0);
                       }
                    }
                 // assign row to item conjunction
                    String rowToItemHolderConjuntion = fcrow.getConjunction();
                    String rowToItemConjuntion = fcrow.getConjunction();
                    // A fresh map per filter row, so only items in the same row are combined into
                    // a compound item.
                    HashMap<String, List<FilterCriteriaItemType>> fitemMap = new HashMap<String, List<FilterCriteriaItemType>>();
                    i++;
                    List<FilterCriteriaItemType> fcitemList =
                            fcrow.getFilterCriteriaItem();
                        for (FilterCriteriaItemType fcitem : fcitemList) {                        
                            fitemMap = prepareMap(fcitem,fitemMap);                            
                        }
                      // HashMap key order is unspecified, so attributes are added to the criteria
                      // row in no particular order rather than in document order.
                      Iterator it = fitemMap.keySet().iterator();                        
                        while(it.hasNext()){
                            String attrName = (String)it.next();
                            List<FilterCriteriaItemType> listFcItems = fitemMap.get(attrName);
                            Boolean isCompoundItem = Boolean.FALSE;
                            ViewCriteriaItemCompoundImpl vcitemComp = null;
                            // Two or more items on one attribute become sub-items 0, 1, and so on
                            // of a single compound item; for example, two Segment1 conditions in
                            // one row share one compound item.
                            if(listFcItems.size()>1){
                                isCompoundItem = Boolean.TRUE;
                              vcitemComp =(ViewCriteriaItemCompoundImpl)(Object)vcrow.ensureCriteriaItem(attrName, 1);
                          }
                            int itemCounter = 0;
                            for(FilterCriteriaItemType fcitem:listFcItems){ 
                                // Items naming an attribute that the subtype view object lacks are
                                // skipped without error.
                                if (checkIfAttributeNameExistsinViewObject(viewObject,
                                                                           fcitem.getAttributeName())) {
                                    // viewCriteria item - set Attribute Name and
                                    // conjunction
                                    ViewCriteriaItemImpl vcitem = null;
                                    // Only the first usable item of the first row sees i equal to
                                    // 1, so the structure condition is added once, ahead of every
                                    // other item. The first row sets i to 1, this item pins the
                                    // code, and i then becomes 2.
                                    if (i == 1) {
                                        // Include Structure Code here
                                        ViewCriteriaItem stvcitem =
                                            vcrow.ensureCriteriaItem(SIN_CODE,
                                                                     0);
                                        stvcitem.setOperator("=");
                                        stvcitem.setValue(structureCode);
                                        stvcitem.setConjunctionString("AND");
                                        // When the first item targets the structure code attribute
                                        // itself, the SIN helper is skipped and the dispatch below
                                        // applies that item's own operator and value to the same
                                        // criteria item.
                                        if (!fcitem.getAttributeName().equals(SIN_CODE)) {
                                            vcitem =
                                                (ViewCriteriaItemImpl)vcrow.ensureCriteriaItem(SIN_CODE,
                                                                         0);
                                            vcitem = (ViewCriteriaItemImpl) processViewCriteriaItemForSIN(
                                                    structureCode, vcitem,
                                                    "AND");
                                        }
                                    }
                                    i++;
                                     // Drops the structure item so the dispatch below works on the
                                     // item for fcitem's attribute.
                                     vcitem=null;
                                   if(Boolean.TRUE.equals(isCompoundItem)){                                            
                                       vcitem = (ViewCriteriaItemImpl) vcitemComp.ensureItem(itemCounter);
                                        itemCounter++;                                                
                                   }
                                    else
                                    {
                                       vcitem =(ViewCriteriaItemImpl)vcrow.ensureCriteriaItem(fcitem.getAttributeName(),0);}                              
                                    
                                    // Set the operator
                                    if (fcitem.getOperator().equals(Operators.CUSTOM.toString())){
                                        vcitem = (ViewCriteriaItemImpl) processViewCriteriaItemForCO(stVO, vc, vcitem,
                                                                                   fcitem, rowToItemConjuntion);                                    
                                    }
                                    else if(fcitem.getValueDataType().equals(ValueDataType.STRING.toString())){
                                        vcitem = (ViewCriteriaItemImpl) processViewCriteriaItemForString(structureCode, vcitem,
                                                                                   fcitem, rowToItemConjuntion);
                                    }
                                    else if (fcitem.getValueDataType().equals(ValueDataType.NUMBER.toString())){
                                        vcitem = (ViewCriteriaItemImpl) processViewCriteriaItemForNumber(structureCode, vcitem, fcitem, rowToItemConjuntion);
                                    }
                                    else if (fcitem.getValueDataType().equals(ValueDataType.DATE.toString())){
                                        vcitem = (ViewCriteriaItemImpl) processViewCriteriaItemForDate(structureCode, vcitem, fcitem, rowToItemConjuntion);
                                    } else {
                                        throw new Exception("Operator " +
                                                            fcitem.getOperator() +
                                                            " does not match standard operator");
                                    }
                                 
                                  }
                                 // Only the first item handled in the row, whether or not its
                                 // attribute exists, receives the row conjunction; later items
                                 // fall back to their own conjunction.
                                 rowToItemConjuntion = null;
                              }//end of list item for
                              // The holder of a compound item uses the row's conjunction: "OR" in
                              // any letter case gives 0, and anything else, including null, gives
                              // 1.
                              if (vcitemComp!=null)
                                 vcitemComp.getItemHolder().setConjunction("OR".equalsIgnoreCase(rowToItemHolderConjuntion)?
                                                                          0:
                                                                           1);
                     }//end of item for
             }
         }
        // The merged row is added once, after all filter rows, and the criteria state is then
        // saved and applied.
        vc.add(vcrow);
        vc.saveState();
        viewObject.applyViewCriteria(vc, true);
       } else {
        // Without filter rows the criteria holds an empty row and no structure condition.
        vc.add(vcrow);
        vc.saveState();
        viewObject.applyViewCriteria(vc, true);
       }
     return viewObject;
        }else{
            throw new IllegalArgumentException("Structure Instance Code cannot be null in filter");
        }
           
    }

    /**
     * Print View Object
     * @param vo
     */
    @Deprecated
    public static void printViewObject(ViewObject vo) {
        // Runs the query and prints its SQL text to standard output.
        vo.executeQuery();
        System.out.println("Query: " + vo.getQuery());
    }
    
    /**
     * Builds filter XML for the structure identified by sin from a list of key flexfield criteria
     * items and returns it as a CLOB. Every failure, including the IllegalArgumentExceptions from
     * the argument checks, is logged at SEVERE level when enabled and rethrown as a JboException
     * with the original as its cause.
     */
    public static ClobDomain createFilterXML(KFFViewObjectImpl kffVO, List<KeyFlexFilterCriteriaItem> criteriaItems, 
                                            Long sin,Long dsn) 
    {
        try
        {
            // Validate input arguments
            validateNotNullArg("kffVO", kffVO);
            validateNotNullArg("criteriaItems", criteriaItems);
            validateNotNullArg("sin", sin);
            
            // Get FlexDef from VO
            FlexfieldViewDefImpl flexfieldViewDef = kffVO.getFlexfieldViewDef();
            validateNotNullArgWithErrorMsg("FlexfieldViewDef", flexfieldViewDef, "Internal Modeling Error: Not able to get Flexfield View Def");
            
            validateNotNullArgWithErrorMsg("DiscriminatorAttribute", 
                                           flexfieldViewDef.getDiscriminatorAttribute(), 
                                           "Internal Modeling Error: Not able to get Discriminator Attribute");
            // The discriminator attribute name keys the attribute list used to find the subtype
            // for sin.
            String sinAttrName = flexfieldViewDef.getDiscriminatorAttribute().getName();
            validateNotNullArgWithErrorMsg("sinAttrName", sinAttrName, "Internal Modeling Error: Not able to get sinAttrName");
            
            String keyFlexCode = flexfieldViewDef.getFlexfieldCode();
            validateNotNullArgWithErrorMsg("keyFlexCode", keyFlexCode, "Internal Modeling Error: Not able to get keyFlexCode");
            
            // Get ApplicationShortName from VO
            String appShortName = getAppShortName(kffVO);
            
            // Instantiate KFFViewDefImpl from SIN
            AttributeListImpl ali = new AttributeListImpl();
            // With SIN 101 the list holds "discriminator attribute = 101", and the view definition
            // matching that discriminator value is returned; no match fails the check below.
            ali.setAttribute(sinAttrName, sin);
            KFFViewDefImpl kffViewDef = (KFFViewDefImpl)kffVO.findViewDefFromDiscrVals(null, ali);
            validateNotNullArgWithErrorMsg("kffViewDef", kffViewDef, "Not able to get the subTypeVO. Please check the SIN");
            
            // Get Structure Instance Code from kffSubTypeVO
            String SIC = kffViewDef.getStructureInstanceCode();
            validateNotNullArgWithErrorMsg("SIC", SIC, "Internal Modeling Error: Not able to get SIC");

            // Generate JAXB FndFilterType FilterXML Object
            
            ObjectFactory of = new ObjectFactory();
            
            // set keyFlexfilter        
            FndFilterType.KeyFlexFilterType keyFlexfilter = of.createFndFilterTypeKeyFlexFilterType();        
            keyFlexfilter.setApplicationShortName(appShortName);
            keyFlexfilter.setKeyFlexfieldCode(keyFlexCode);
            keyFlexfilter.setStructureInstanceCode(SIC);           
            // The data set number is written only when dsn is given and is converted through its
            // text, so 42L becomes BigInteger 42.
            if (dsn != null)
                keyFlexfilter.setDataSetNumber(new BigInteger(dsn.toString()));
            
            // One FilterCriteriaRow per segment; criteria items referring to
            // the same segment are added to that segment's row.
            HashMap<String,FilterCriteriaRowType> segmentFilterRows = new HashMap<String,FilterCriteriaRowType>();  
            // Remembers each segment's attribute definition, because later items for the same
            // segment reuse it for the custom operator lookup.
            HashMap<String,AttributeDef> segmentAttributeDefs = new HashMap<String,AttributeDef>();
            FilterCriteriaRowType fcrow = null;
            FilterCriteriaItemType fcitem = null;      
            
            for (KeyFlexFilterCriteriaItem criteriaItem: criteriaItems)
            {                
                // Reuse the row already created for this segment, if any
                AttributeDef attrDef = null;
                String attrName = null;
                String colName = null;
                String valueDataType = null;                
                String segmentCode = criteriaItem.getSegmentCode();
                validateNotNullArgWithErrorMsg("itemSegmentCode", segmentCode, "None of the segmentCodes can be null. Please check your inputs");
                // Segments seen before reuse their row: items for segments A, B, A give two rows,
                // A with two items and B with one, in first-seen order.
                fcrow = segmentFilterRows.get(segmentCode);
                if (fcrow == null)
                {
                    // First item for this segment: the attribute, column and data type are
                    // resolved from the subtype definition.
                    attrDef = kffViewDef.getSegmentAttribute(segmentCode);
                    validateNotNullArgWithErrorMsg("attrDef", attrDef, "Could not find attribute for segmentCode-"+segmentCode+". Please check your inputs.");
                    attrName = attrDef.getName();
                    colName = attrDef.getColumnName();                    
                    validateNotNullArgWithErrorMsg("colName", colName, "Internal Modeling Error: Column Name is null for segmentCode-"+segmentCode);
                    
                    // Get valueDataType - STRING/NUMBER
                    if (String.class.isAssignableFrom(attrDef.getJavaType()))
                        valueDataType = FilterManager.ValueDataType.STRING.toString();
                    else if (Long.class.isAssignableFrom(attrDef.getJavaType()))
                        valueDataType = FilterManager.ValueDataType.NUMBER.toString();
                    else if (BigDecimal.class.isAssignableFrom(attrDef.getJavaType()))
                        valueDataType = FilterManager.ValueDataType.NUMBER.toString();
                    // A segment whose Java type is none of String, Long or BigDecimal, such as a
                    // date, fails here.
                    validateNotNullArgWithErrorMsg("valueDataType", valueDataType, "Internal Modeling Error: valueDataType is not of type String/Long/BigDecimal for segmentCode-"+segmentCode);
                }
                else
                {
                    // Later items copy the attribute name, column and data type from the row's
                    // first item.
                    FilterCriteriaItemType firstItemInExistingRow = (FilterCriteriaItemType)fcrow.getFilterCriteriaItem().get(0);
                    attrName = firstItemInExistingRow.getAttributeName();
                    colName = firstItemInExistingRow.getColumnName();
                    valueDataType = firstItemInExistingRow.getValueDataType();
                    attrDef = segmentAttributeDefs.get(segmentCode); 
                }
                fcitem = of.createFilterCriteriaItemType();
                fcitem.setAttributeName(attrName);
                fcitem.setColumnName(colName);
                fcitem.setValueDataType(valueDataType);
                // Items within a segment row are always OR-ed
                fcitem.setConjunction(Conjunction.OR.toString());  
                
                // Instantiate fcitem for the criteriaItem and load row datastructure to FilterXML object
                fcitem = processViewCriteriaItem(criteriaItem, of, fcitem, attrDef, kffVO);        
                // New rows are appended to the filter in the order their segments first appear.
                if (fcrow == null)
                {
                    fcrow = of.createFilterCriteriaRowType();
                    // Rows are AND-ed by default
                    fcrow.setConjunction(Conjunction.AND.toString());
                    fcrow.getFilterCriteriaItem().add(fcitem);
                    keyFlexfilter.getFilterCriteriaRow().add(fcrow);                    
                    segmentFilterRows.put(segmentCode,  fcrow);
                    segmentAttributeDefs.put(segmentCode, attrDef);
                }
                else
                {
                     fcrow.getFilterCriteriaItem().add(fcitem);
                }
            }
            
            // Generate the output XML
            // ------------------------------------------------------------------------------
            JAXBContext jaxbContext = JAXBContext.newInstance(JAXB_CONTEXT_PATH);
            FndFilter filter = of.createFndFilter();
            filter.setKeyFlexFilter(keyFlexfilter);
            Marshaller m = jaxbContext.createMarshaller();
            CharArrayWriter writer = new CharArrayWriter();
            // Formatted output only adds indentation and line breaks; the header and root tag must
            // still match the constants exactly for the replacements below.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(filter, writer);
            
            String xmlString =  writer.toString();            

            if (AppsLogger.isEnabled(AppsLogger.FINEST)) 
            {
                AppsLogger.write(FilterManager.class, "xmlString-"+xmlString, AppsLogger.FINEST);
            }

            //  Set root elements and properties
            xmlString = xmlString.replace(xmlHeader, repXmlHeader);
            xmlString = xmlString.replace(genRootElement, combFilterElementName );
            
            ClobDomain filterClob = new ClobDomain(xmlString);

            if (AppsLogger.isEnabled(AppsLogger.FINEST)) 
            {
                AppsLogger.write(FilterManager.class, "filterClob-"+filterClob, AppsLogger.FINEST);
            }
            
            return filterClob; 
        }
        catch(Exception e)
        {
            String errorMsg = "Error while creating FilterXML.";
            if (AppsLogger.isEnabled(AppsLogger.SEVERE))
            {
                AppsLogger.write(FilterManager.class, errorMsg, AppsLogger.SEVERE);
            }
            // The original exception is kept as the cause, so its detail survives the generic
            // message.
            JboException jbe = new JboException(errorMsg);
            jbe.initCause(e);
            throw jbe;
        }
    }
    
    /**
     * Fills one filter item from a criteria item. It maps the operator to its enum name and, for a
     * custom operator, finds the JboCompOper on the segment attribute and records its name,
     * description, value-substituted expression and cardinalities as properties. It then checks
     * the number of values against the operator and copies the values. Failures are logged and
     * rethrown as a JboException naming the segment code and operator.
     */
    private static FilterCriteriaItemType processViewCriteriaItem(KeyFlexFilterCriteriaItem criteriaItem, ObjectFactory of, 
                                                                  FilterCriteriaItemType fcitem, 
                                                                  AttributeDef attrDef, 
                                                                  KFFViewObjectImpl kffVO)
    {
        try
        {   
            String operator = criteriaItem.getOperator();
            validateNotNullArg("operator", operator);
            String enumOperator = getEnumOperator(operator);
            fcitem.setOperator(enumOperator);
            // Every operator takes one value unless a branch below changes the count; custom
            // operators keep 1.
            int valuesPermitted = 1;
            
            if (enumOperator.equals(Operators.CUSTOM.toString()))
            {
                // Find the matching custom operator on the attribute
                String custOperatorName = operator;
                // Each non-matching entry resets oper to null, so after the loop it is non-null
                // only when an entry's name matched exactly.
                ArrayList operList = ((AttributeDefImpl)attrDef).getCompOpers();                
                JboCompOper oper = null;
                for (Object operObj: operList)
                {
                    oper = (JboCompOper)operObj;
                    if (custOperatorName.equals(oper.getOper()))
                    {
                        break;
                    }                     
                    oper = null;
                }
                validateNotNullArgWithErrorMsg("oper", oper, "Not able to find operator-"+operator+" for segmentCode-"+
                                               criteriaItem.getSegmentCode()+". Please check your inputs.");
                String expression = oper.getExpression();
                validateNotNullArgWithErrorMsg("expression", expression, "Internal Modeling Error: Not able to get expression for operator-"+operator+".");                
                
                // Get custom operator description for current session locale.
                String operatorDescription = null;                
                // The description is taken for the session locale only when the root application
                // module and its locale context are available; otherwise no description property
                // is written.
                ApplicationModule am = ((OAViewObjectImpl)kffVO).getRootApplicationModule();                
                if (am != null) 
                {
                    LocaleContext context = am.getSession().getLocaleContext();
                    if (context != null)
                    {
                        operatorDescription = oper.getOperDescStr(context);                        
                    }
                }
                
                // Create custom operator elements and add to the FilterCriteriaItem so that the XML will have these values
                PropertiesType props=of.createPropertiesType();
                PropertyType propItemName = of.createPropertyType();
                propItemName.setName(FilterManager.CUSTOM_OPER_NAME);
                propItemName.setValue(custOperatorName);
                props.getProperty().add(propItemName);
                if (operatorDescription != null)
                {
                    PropertyType propItemDesc = of.createPropertyType();
                    propItemDesc.setName(FilterManager.CUSTOM_OPER_DESC);
                    propItemDesc.setValue(operatorDescription);
                    props.getProperty().add(propItemDesc);
                }                 
                PropertyType propItemExp = of.createPropertyType();
                propItemExp.setName(FilterManager.CUSTOM_OPER_EXPRESSION);
                // Only the first value feeds the expression; with no values array the substitution
                // uses an empty string.
                String custVal = "";
                if (criteriaItem.getValues() != null)
                    custVal = criteriaItem.getValues()[0].toString();
                // For NUMBER the text is parsed only to validate it: "12a" throws
                // NumberFormatException and the parsed value is discarded. Blank text skips the
                // check.
                if (ValueDataType.NUMBER.toString().equals(fcitem.getValueDataType()))
                {
                    if (!custVal.trim().isEmpty())
                        new BigDecimal(custVal.trim());
                }
                else
                {
                    // For text, single quotes are doubled, so O'Neil becomes O''Neil inside the
                    // expression.
                    custVal = custVal.replace("'", "''");
                }
                // The \Q...\E pattern matches the placeholder literally, and quoteReplacement
                // keeps any $ or \ in the value literal. For the expression "SEG = '" +
                // object.getValues().get(0).getSearchValue() + "'" and the value ABC, this gives
                // "SEG = 'ABC'", and the quote strip below then leaves SEG = 'ABC'.
                expression = expression.replaceAll("\\Q\" + object.getValues().get(0).getSearchValue() + \"\\E",
                                                   Matcher.quoteReplacement(custVal));
                
                // Strip off logical double quotes on begin and end of expression. 
                if (expression.startsWith("\"") && expression.endsWith("\""))
                {
                    // Exactly one character is removed from each end.
                    int length = expression.length();
                    expression = expression.substring(1, length - 1);
                }
                propItemExp.setValue(expression);
                props.getProperty().add(propItemExp);
                // Min and max cardinality of the custom operator
                PropertyType propItemMaxCard=of.createPropertyType();
                propItemMaxCard.setName(FilterManager.CUSTOM_OPER_MAXCARDINALITY);
                // Cardinalities are stored as decimal text, so 1 becomes "1".
                propItemMaxCard.setValue(new Integer(oper.getMaxCardinality()).toString());
                props.getProperty().add(propItemMaxCard);
                PropertyType propItemMinCard=of.createPropertyType();
                propItemMinCard.setName(FilterManager.CUSTOM_OPER_MINCARDINALITY);
                propItemMinCard.setValue(new Integer(oper.getMinCardinality()).toString());
                props.getProperty().add(propItemMinCard);
                fcitem.setProperties(props);
            }
            else if (operator.equals("ISBLANK") || operator.equals("ISNOTBLANK"))
            {
                // Null checks take no values
                valuesPermitted = 0;
            }
            else if (operator.equals("BETWEEN") || operator.equals("NOTBETWEEN"))
            {
                // Range operators need exactly a lower and an upper value.
                valuesPermitted = 2;
            }

            // The raw operator text sets the required count: ISBLANK and ISNOTBLANK need 0 values,
            // BETWEEN and NOTBETWEEN need 2, and all others need 1. BETWEEN with ["1"] therefore
            // fails with a "requires 2 values" message.
            if (valuesPermitted != criteriaItem.getValues().length)
            {
                throw new IllegalArgumentException("Operator-"+operator+"requires "+valuesPermitted+" values. "+
                                                   "Number of values passed in: "+criteriaItem.getValues().length+". "+
                                                   "Segment Code: "+criteriaItem.getSegmentCode());
            }
            
            // Load values array
            for (String value: criteriaItem.getValues())
                fcitem.getValue().add(value);
                   
            return fcitem;
        }
        catch (Exception e)
        {
            String errorMsg = "Error while creating FilterXML(processViewCriteriaItem): "+
                              "for segmentCode-"+criteriaItem.getSegmentCode()+", operator-"+criteriaItem.getOperator();
            if (AppsLogger.isEnabled(AppsLogger.SEVERE))
            {
                AppsLogger.write(FilterManager.class, errorMsg, AppsLogger.SEVERE);
            }
            JboException jbe = new JboException(errorMsg);
            jbe.initCause(e);
            throw jbe;
        } 
    }

    /**
     * Maps view criteria operator text to Operators names by exact, case-sensitive match. Anything
     * else, including LIKE or lowercase "between", returns CUSTOM, which processViewCriteriaItem
     * then looks up among the attribute's custom operators. A null operator throws
     * NullPointerException.
     */
    public static String getEnumOperator(String operator)
    {
        if (operator.equals("="))
            return Operators.EQUALTO.toString();
        else if (operator.equals("<>"))
            return Operators.NOTEQUALTO.toString();
        else if (operator.equals("ISBLANK"))
            return Operators.ISNULL.toString();
        else if (operator.equals("ISNOTBLANK"))
            return Operators.ISNOTNULL.toString();
        else if (operator.equals(">"))
            return Operators.GREATERTHAN.toString();
        else if (operator.equals(">="))
            return Operators.GREATERTHANEQUALTO.toString();
        else if (operator.equals("<"))
            return Operators.LESSTHAN.toString();
        else if (operator.equals("<="))
            return Operators.LESSTHANEQUALTO.toString();
        else if (operator.equals("NOTBETWEEN"))
            return Operators.NOTBETWEEN.toString();
        else if (operator.equals("BETWEEN"))
            return Operators.BETWEEN.toString();
        else if (operator.equals("DOESNOTCONTAIN"))
            return Operators.DOESNOTCONTAIN.toString();
        else if (operator.equals("CONTAINS"))
            return Operators.CONTAINS.toString();
        else if (operator.equals("STARTSWITH"))
            return Operators.STARTSWITH.toString();
        else if (operator.equals("ENDSWITH"))
            return Operators.ENDSWITH.toString();
        else
            return Operators.CUSTOM.toString();
    }
    
    /**
     * Returns the application short name for the view object, preferring the view object property.
     * Otherwise the flexfield's application ID is looked up through a temporary root application
     * module, which the finally block releases whenever one was created. A missing ID or short
     * name throws IllegalArgumentException.
     */
    private static String getAppShortName (KFFViewObjectImpl kffVO)
    {
        // First try to get from VO property.
        String appShortName = (String)kffVO.getProperties().get("FND_ACFF_ApplicationShortName");
        
        // If not set, try to get the application id from Flexfield def. 
        if (appShortName == null)
        {
            Long applicationId = kffVO.getFlexfieldViewDef().getApplicationID();
            validateNotNullArgWithErrorMsg("applicationId", applicationId, "Internal Modeling Error: Not able to get applicationId");
            
            ApplicationAMImpl aam = null;            
            try
            {
                aam = (ApplicationAMImpl)OAUtility.
                      createRootApplicationModule("oracle.apps.fnd.applcore.applications.applicationService.applicationModule.ApplicationAM", "ApplicationAM");
                if (aam != null)
                {                
                    // Get the application short name based on the application id
                    appShortName = aam.getApplicationShortName(applicationId);
                }
                validateNotNullArgWithErrorMsg("appShortName", appShortName, "Internal Modeling Error: Not able to get appShortName");
            }
            finally
            {
                if (aam != null)
                {
                OAUtility.releaseRootApplicationModule(aam, false);
            }
        }
        }
        return appShortName;
    }
    
    /**
     * Logs the message at SEVERE level when enabled and throws IllegalArgumentException; name
     * "sin" gives "sin argument cannot be null."
     */
    private static void validateNotNullArg(String name, Object value)
    {
        if (value == null)
        {
            String errorMsg = name+" argument cannot be null.";
            if (AppsLogger.isEnabled(AppsLogger.SEVERE))
            {
                AppsLogger.write(FilterManager.class, errorMsg, AppsLogger.SEVERE);
            }
            throw new IllegalArgumentException(errorMsg);
        }
    }
    
    /**
     * Works like validateNotNullArg but throws with the caller's full message; name does not
     * appear in that message.
     */
    private static void validateNotNullArgWithErrorMsg(String name, Object value, String errorMsg)
    {
        if (value == null)
        {       
            if (AppsLogger.isEnabled(AppsLogger.SEVERE))
            {
                AppsLogger.write(FilterManager.class, errorMsg, AppsLogger.SEVERE);
            }
            throw new IllegalArgumentException(errorMsg);
        }
    }
   
}
