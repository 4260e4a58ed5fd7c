/*
 * Turns an ADF view criteria into a flat list of filter entries that can be shown as text, then
 * lays those entries out for display. extractFilter walks every criteria row, replaces compound
 * items with their nested items, and keeps only items whose attribute display hint is "Display".
 * For each kept item it builds one KffFilterImpl holding the attribute name, label, conjunction, a
 * readable operator, the resolved values and two description strings. Before returning, it passes
 * the list to processFilter. That method makes one ordered pass that puts runs of consecutive
 * entries on the same attribute inside parentheses and fills the nest, prefix, suffix and display
 * fields.
 */
package oracle.apps.fnd.applcore.flex.runtime.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.apps.fnd.applcore.filter.FilterManager;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.JboCompOper;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.common.ViewCriteriaItemCompoundImpl;
import oracle.jbo.common.ViewCriteriaItemImpl;
import oracle.jbo.common.ViewCriteriaRowImpl;
import oracle.jbo.server.AttributeDefImpl;

public class FilterKffUtil {
    public static final String FILTER_CRITERIA = "FilterCriteria";
    
    public FilterKffUtil() {
        super();
    }
    /**
     * Returns true only when the attribute's display hint for the given locale equals "Display";
     * every other hint gives false. The item's attribute definition must be an AttributeDefImpl,
     * because it is cast without a check.
     */
    private static boolean isDisplayableCriteriaItem(ViewCriteriaItem vcitem, LocaleContext context) {
        boolean displayable = true;
        AttributeDefImpl adefimpl = (AttributeDefImpl)vcitem.getAttributeDef();
        if (adefimpl.getDisplayHint(context).equals("Display"))
            displayable = true;
        else
            displayable = false;
        return displayable;
    }
    
    /**
     * Returns null when fvc is null, and also when no row in range is a ViewCriteriaRowImpl.
     * Otherwise it returns a list, possibly empty, in the order rows and items were visited,
     * already laid out by processFilter. The session locale of am is used for display hints,
     * labels and operator descriptions, so am must be non-null whenever fvc is.
     */
    public static List<KffFilter> extractFilter(ViewCriteriaImpl fvc, ApplicationModule am) {
        ArrayList<KffFilter> filterList = null;
        if (fvc == null)
            return filterList;
        LocaleContext context = am.getSession().getLocaleContext();
        // Only the rows in the current range are read.
        Row[] rows = fvc.getAllRowsInRange();
        int length = rows.length;
        for (int index = 0; index < length; ++index) {
            Object ovcrow = rows[index];
            if (ovcrow instanceof ViewCriteriaRowImpl) {
                // One list collects the items of every ViewCriteriaRowImpl row.
                if (filterList == null)
                    filterList = new ArrayList<KffFilter>();
                ViewCriteriaRow vcrow = (ViewCriteriaRow)ovcrow;
                // A row with no criteria items adds no entries, but the list has already been
                // created, so the result is empty rather than null.
                if (vcrow == null || vcrow.getCriteriaItems() == null || vcrow.getCriteriaItems().size() <= 0)
                    continue;
                int size = vcrow.getCriteriaItems().size();
                int i = 0;
                for (Object ovcitem : vcrow.getCriteriaItems()) {
                    boolean displayable = false;
                    List<ViewCriteriaItem> vcitemList = null;
                    // A compound item gets no entry of its own. Only the items of its directly
                    // nested criteria rows are read, and those that pass the display check are
                    // collected in its place.
                    if (ovcitem instanceof ViewCriteriaItemCompound) {
                        ViewCriteriaItemCompoundImpl vcComp = (ViewCriteriaItemCompoundImpl)ovcitem;
                        String compundname = vcComp.getAttributeDef().getName();
                        List nestedList = vcComp.getItemHolder().getRows();
                        vcitemList = new ArrayList<ViewCriteriaItem>();
                        for (Object on : nestedList) {
                            if (on instanceof ViewCriteriaRow) {
                                ViewCriteriaRow vcr = (ViewCriteriaRow)on;
                                List vcrItems = vcr.getCriteriaItems();
                                for (Object ovcItem : vcrItems) {
                                    if (ovcItem instanceof ViewCriteriaItem) {
                                        ViewCriteriaItem vcitem = (ViewCriteriaItem)ovcItem;
                                        displayable =  isDisplayableCriteriaItem(vcitem, context);
                                        if (displayable){
                                            vcitemList.add(vcitem);
                                	        size++;
                                        }
                                    }
                                }

                            }
                        }
                    } else if (ovcitem instanceof ViewCriteriaItemImpl || ovcitem instanceof ViewCriteriaItem) {
                        displayable = isDisplayableCriteriaItem((ViewCriteriaItem)ovcitem, context);
                        vcitemList = new ArrayList<ViewCriteriaItem>();
                        vcitemList.add((ViewCriteriaItem)ovcitem);
                    }
                    if(!displayable)
                         size--;
                    
                    // Every collected item is display-checked here again, so a hidden plain item
                    // is dropped at this point.
                    for (Object o : vcitemList) {
                        if ((o instanceof ViewCriteriaItemImpl || o instanceof ViewCriteriaItem) && isDisplayableCriteriaItem((ViewCriteriaItem)o, context)) {
                            ViewCriteriaItem vcitem = (ViewCriteriaItem)o;
                            ++i;
                            String completeDescription = null;
                            String partialDescription = null;
                            KffFilterImpl fitem = new KffFilterImpl();
                            AttributeDef fdef = vcitem.getAttributeDef();
                            fitem.setAttributeName(fdef.getName());
                            // A conjunction value of 1 maps to AND; any other value maps to OR.
                            if (vcitem.getConjunction() == 1)
                                fitem.setConjunction("AND");
                            else
                                fitem.setConjunction("OR");
                            String label = null;
                            // The label is the UI helper's localized label when one exists,
                            // otherwise the attribute name. The complete description starts with
                            // this label.
                            if (vcitem.getAttributeDef().getUIHelper() != null && vcitem.getAttributeDef().getUIHelper().getLabel(context) != null) {
                                label = vcitem.getAttributeDef().getUIHelper().getLabel(context);
                                completeDescription = label;
                            } else {
                                label = vcitem.getAttributeDef().getName();
                                completeDescription = label;
                            }
                            fitem.setLabel(label);
                            // The partial description starts with a single space and never
                            // contains the label.
                            partialDescription = " ";
                            // The operator table is chosen by the attribute's Java type name.
                            // String attributes accept both symbol and word forms, for example ">"
                            // and "GREATERTHAN". Long and BigDecimal attributes use a shorter
                            // table. Any other type keeps the raw operator string.
                            if (vcitem.getAttributeDef().getJavaType().getName().equals("java.lang.String")) {
                                // A null operator leaves the entry's operator unset, so the text
                                // "null" is then appended to both descriptions.
                                if (vcitem.getOperator() != null) {
                                    if (vcitem.getOperator().equals("=")) {
                                        fitem.setOperator("Equal to");
                                    } else if (vcitem.getOperator().equals("<>")) {
                                        fitem.setOperator("Not Equal to");
                                    } else if (vcitem.getOperator().equals(">")) {
                                        fitem.setOperator("Greater than");
                                    } else if (vcitem.getOperator().equals("GREATERTHAN")) {
                                        fitem.setOperator("Greater than");
                                    } else if (vcitem.getOperator().trim().equals(">=")) {
                                        fitem.setOperator("Greater than equal to");
                                    } else if (vcitem.getOperator().equals("GREATERTHANEQUALTO")) {
                                        fitem.setOperator("Greater than equal to");
                                    } else if (vcitem.getOperator().equals("LESSTHAN")) {
                                        fitem.setOperator("Less than");
                                    } else if (vcitem.getOperator().equals("<")) {
                                        fitem.setOperator("Less than");
                                    } else if (vcitem.getOperator().equals("LESSTHANEQUALTO")) {
                                        fitem.setOperator("Less than equal to");
                                    } else if (vcitem.getOperator().equals("<=")) {
                                        fitem.setOperator("Less than equal to");
                                    } else if (vcitem.getOperator().equals("STARTSWITH")) {
                                        fitem.setOperator("Starts with");
                                    } else if (vcitem.getOperator().equals("ENDSWITH")) {
                                        fitem.setOperator("Ends with");
                                    } else if (vcitem.getOperator().equals("CONTAINS")) {
                                        fitem.setOperator("Contains");
                                    } else if (vcitem.getOperator().equals("DOESNOTCONTAIN")) {
                                        fitem.setOperator("Does Not Contain");
                                    } else if (vcitem.getOperator().equals("LIKE")) {
                                        fitem.setOperator("like");
                                    } else if (vcitem.getOperator().equals("ISNULL")) {
                                        fitem.setOperator("Is blank");
                                    } else if (vcitem.getOperator().equals("ISBLANK")) {
                                        fitem.setOperator("Is blank");
                                    } else if (vcitem.getOperator().equals("ISNOTBLANK")) {
                                        fitem.setOperator("Is not blank");
                                    } else if (vcitem.getOperator().equals("ISNOTNULL")) {
                                        fitem.setOperator("Is not blank");
                                    } else if (vcitem.getOperator().equals(FilterManager.Operators.BETWEEN.toString())) {
                                        fitem.setOperator("Between");
                                    } else if (vcitem.getOperator().equals(FilterManager.Operators.NOTBETWEEN.toString())) {
                                        fitem.setOperator("Not between");
                                    } else{
                                        vcitem.getOperator();
                                        // An operator missing from the table is read as a custom
                                        // operator. Its text comes from the JboCompOper,
                                        // preferring the locale-specific description and falling
                                        // back to getOperDesc when that is null. The CUSTOM marker
                                        // set just before is then replaced by that description.
                                        JboCompOper custOper = vcitem.getCompOper();
                                        String operatorDescription = null;
                                        operatorDescription = custOper.getOperDescStr(context);
                                        if(operatorDescription == null)
                                            operatorDescription = custOper.getOperDesc();
                                        
                                        fitem.setOperator(FilterManager.Operators.CUSTOM.toString());
                                        String expression = custOper.getExpression();
                                        fitem.setOperator(operatorDescription);
                                    }
                                }
                            } else if (vcitem.getAttributeDef().getJavaType().getName().equals("java.lang.Long") ||
                                       vcitem.getAttributeDef().getJavaType().getName().equals("java.math.BigDecimal")) {
                                if (vcitem.getOperator() != null) {
                                    if (vcitem.getOperator().equals("=")) {
                                        fitem.setOperator("Equal to");
                                    } else if (vcitem.getOperator().equals("<>")) {
                                        fitem.setOperator("Not equal to");
                                    } else if (vcitem.getOperator().equals(">")) {
                                        fitem.setOperator("Greater than");
                                    } else if (vcitem.getOperator().equals(">=")) {
                                        fitem.setOperator("Greater than equal to");
                                    } else if (vcitem.getOperator().equals("<")) {
                                        fitem.setOperator("Less than");
                                    } else if (vcitem.getOperator().equals("<=")) {
                                        fitem.setOperator("Less than equal to");
                                    } else if (vcitem.getOperator().equals(FilterManager.Operators.BETWEEN.toString())) {
                                        fitem.setOperator("Between");
                                    } else if (vcitem.getOperator().equals(FilterManager.Operators.NOTBETWEEN.toString())) {
                                        fitem.setOperator("Not between");
                                    } else if (vcitem.getOperator().equals("ISBLANK")) {
                                        fitem.setOperator("Is blank");
                                    } else if (vcitem.getOperator().equals("ISNOTBLANK")) {
                                        fitem.setOperator("Is not blank");
                                    } else {
                                        vcitem.getOperator();
                                        JboCompOper custOper = vcitem.getCompOper();
                                        String operatorDescription = null;
                                        operatorDescription = custOper.getOperDescStr(context);
                                        if(operatorDescription == null)
                                            operatorDescription = custOper.getOperDesc();
                                        
                                        fitem.setOperator(FilterManager.Operators.CUSTOM.toString());
                                        String expression = custOper.getExpression();
                                        fitem.setOperator(operatorDescription);
                                    }
                                }
                            } else {
                                // Types other than String, Long and BigDecimal get no mapping, so
                                // a symbol such as "=" is shown as it is.
                                fitem.setOperator(vcitem.getOperator());
                            }
                            // Both descriptions now carry the readable operator. For a String
                            // attribute labelled Account with "=", complete is "Account Equal to"
                            // and partial is "  Equal to".
                            completeDescription = completeDescription + " " + fitem.getOperator();
                            partialDescription = partialDescription + " " + fitem.getOperator();
                            // When the item has no values, setFilterValue is never called, so the
                            // entry's value list stays null.
                            if (vcitem.getValues() != null && vcitem.getValues().size() > 0) {
                                // The counter is 1-based. It tells the first bound of a between
                                // operator from the second.
                                int counter = 0;
                                ArrayList<Object> valueList = new ArrayList<Object>();
                                for (ViewCriteriaItemValue vcivalue : vcitem.getValues()) {
                                    ++counter;
                                    // For ISBLANK and ISNOTBLANK, every value is stored in the
                                    // value list as it is, and nothing is added to the
                                    // descriptions.
                                    if (vcitem.getOperator().equals("ISNOTBLANK") || vcitem.getOperator().equals("ISBLANK")) {
                                        valueList.add(vcivalue.getValue());
                                        continue;
                                    } else if ((!vcitem.getOperator().equals(FilterManager.Operators.BETWEEN.toString()) &&
                                                !vcitem.getOperator().equals(FilterManager.Operators.NOTBETWEEN.toString())) ||
                                               counter != 1) {
                                        // The second between bound is joined with " and ", or
                                        // written as " and blank" when it is null.
                                        if ((vcitem.getOperator().equals(FilterManager.Operators.BETWEEN.toString()) ||
                                             vcitem.getOperator().equals(FilterManager.Operators.NOTBETWEEN.toString())) &&
                                            counter == 2) {
                                            if (vcivalue.getValue() != null) {
                                                completeDescription = completeDescription + " and " + vcivalue.getValue();
                                                partialDescription = partialDescription + " and " + vcivalue.getValue();
                                            } else {
                                                completeDescription = completeDescription + " and blank";
                                                partialDescription = partialDescription + " and blank";
                                            }
                                        } else {
                                            boolean isBindValueVariable = Boolean.FALSE;
                                            String bindVarName = null;
                                            Object varValue = null;
                                            // A value whose text contains ":Bind" is read as a
                                            // bind-variable reference. Its first character is
                                            // dropped to get the name, so ":BindDept" becomes
                                            // "BindDept", and the value is then looked up in the
                                            // owning view criteria's variable manager.
                                            if (vcivalue.getValue() != null &&
                                                vcivalue.getValue().toString().contains(":Bind")) {
                                                isBindValueVariable = Boolean.TRUE;
                                                bindVarName = (String)vcivalue.getValue();
                                                bindVarName = bindVarName.substring(1);
                                            }
                                            if (isBindValueVariable) {
                                                VariableValueManager vmgr =
                                                    vcitem.getViewCriteria().ensureVariableManager();
                                                varValue = vmgr.getVariableValue(bindVarName);
                                            } else
                                                varValue = vcivalue.getValue();
                                            // The resolved value is stored, not the reference, and
                                            // a null value is stored too. In the text a null value
                                            // appears as "blank".
                                            valueList.add(varValue);
                                            if (varValue != null) {
                                                // The complete description puts two spaces before
                                                // the value and the partial description one. For
                                                // example, Account "=" 100 gives "Account Equal to
                                                // 100" and "  Equal to 100".
                                                completeDescription = completeDescription + "  " + varValue;
                                                partialDescription = partialDescription + " " + varValue;
                                                continue;
                                            }
                                            completeDescription = completeDescription + "  blank";
                                            partialDescription = partialDescription + " blank";
                                            continue;
                                        }
                                    } else if (vcivalue.getValue() != null) {
                                        completeDescription = completeDescription + " " + vcivalue.getValue();
                                        partialDescription = partialDescription + " " + vcivalue.getValue();
                                    } else {
                                        completeDescription = completeDescription + " blank";
                                        partialDescription = partialDescription + " blank";
                                    }
                                }
                                // The value list is attached even when it stays empty, which
                                // happens for between operators.
                                fitem.setFilterValue(valueList);
                            }
                            fitem.setCompleteDescription(completeDescription);
                            fitem.setPartialDescription(partialDescription);
                            // Each entry that passes the display check is appended, so list order
                            // follows row order and then item order.
                            filterList.add(fitem);
                        }
                    }
                }
            }
        }
        // processFilter accepts a null list, so this call also holds when fvc had no
        // ViewCriteriaRowImpl rows.
        processFilter(filterList);
        return filterList;
    }

    /**
     * Makes one pass with a lookahead of one entry. An entry opens a group when the next entry has
     * the same attribute name, and the group closes at the last consecutive entry with that name.
     * Grouping depends only on list order, so entries on one attribute that are not adjacent form
     * separate groups. Example: A "=1", A OR "=2", B AND "=3" gives " ( A Equal to  1", then "
     * OR A Equal to  2 ) ", then "AND B Equal to  3".
     */
    public static void processFilter( List<KffFilter> list) {
         // This guard is needed because the iter.next() call below throws NoSuchElementException
         // on an empty list.
         if ((list == null) || (list.size() == 0)) return;
         
         Iterator<KffFilter> iter = list.iterator();
         boolean first = true;
         boolean end = false;
         // The value is 0 while the current entry is at top level and 1 while it is inside an open
         // group.
         int nest = 0;
         KffFilter current = iter.next();
         KffFilter next = null;
         // This is the number of spaces put before each member of a group. It is set only by
         // top-level entries, so every member of a group uses the value chosen by the entry that
         // opened it.
         int indent = 0;
         
         while (!end) {
            // end becomes true when current is the last entry, so the loop body runs exactly once
            // per entry.
            if (iter.hasNext()) {
                next = iter.next();
            } else {
                next = null;
                end = true;
            }
             String currentString = current.getCompleteDescription();
             // The main display is always the bare complete description, with no conjunction,
             // parenthesis or indent.
             current.setMainDisplay(current.getCompleteDescription());
             if (nest == 0) {
                 // Both attribute names are compared, so every entry needs a non-null attribute
                 // name.
                 if (next != null && next.getAttributeName().equals(current.getAttributeName())) {
                     nest = 1;
                     current.setNestLevel(1);
                     currentString = " ( " + currentString;
                     current.setPrefix("( ");
                 }
                 // The first entry gets no conjunction prefix and an indent of 3, and its main
                 // conjunction stays null.
                 if (first) {
                     first = false;
                     indent = 3;
                 }
                 else {
                     // When a top-level entry also opens a group, the conjunction goes before the
                     // parenthesis, for example "AND  ( B Equal to  3".
                     current.setMainConjunction(current.getConjunction());
                     currentString = current.getConjunction() + " " + currentString;
                     // The case-insensitive "and" sets an indent of 6; any other conjunction sets
                     // 5.
                     if (current.getConjunction().equalsIgnoreCase("and"))
                         indent = 6;
                     else
                         indent = 5;
                 }
             }
             else {
                 // A group member uses its own conjunction as its prefix, and its main conjunction
                 // is never set.
                 current.setNestLevel(1);
                 current.setPrefix(current.getConjunction());
                 currentString = current.getConjunction() + " " + currentString;
                 for (int i = 0; i < indent; ++i) {
                     currentString = " " + currentString;
                 }
                 // The group closes when the next entry is missing or belongs to a different
                 // attribute. The closing member gets the suffix " )".
                 if ((next == null) || !next.getAttributeName().equals(current.getAttributeName())) {
                     nest = 0;
                     currentString = currentString + " ) ";
                     current.setSuffix(" )");
                 }
             }
             current.setFormattedDisplay(currentString);
             // After the last entry next is null, and end is already true, so the loop exits
             // without touching a null current.
             current = next;

         }
               
     }


}
