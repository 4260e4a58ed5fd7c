/*
 * Serializable bean holding one filter entry. Each setter stores its argument in the matching
 * field and each getter returns that field, with no checks. An instance can be serialized only if
 * every object in its value list is serializable too.
 */
package oracle.apps.fnd.applcore.flex.runtime.filter;

import java.io.Serializable;
import java.util.List;

public class KffFilterImpl implements KffFilter, Serializable {
    private String operator;
    /**
     * This is the list reference passed to setFilterValue, not a copy, so later changes to that
     * list show through this entry.
     */
    private List<Object> values;
    private String conjunction;
    private String completeDescription;
    /**
     * This description leaves out the label, unlike completeDescription.
     */
    private String partialDescription;
    private String label;
    private String attrName;
    /**
     * The field stays 0 unless the layout pass places the entry inside a group.
     */
    private int nestLevel = 0;
    private String formattedDisplay;
    /**
     * The field holds "( " for a group opener, the conjunction for a group member, and null for an
     * ungrouped entry.
     */
    private String prefix;
    /**
     * The field holds " )" only on the last member of a group, and null on every other entry.
     */
    private String suffix;
    /**
     * The field holds the conjunction only for top-level entries after the first.
     */
    private String mainConjunction;
    /**
     * The field holds a copy of the complete description without any layout text.
     */
    private String mainDisplay;

    @Override
    public String getAttributeName() {
        return attrName;
    }

    @Override
    public void setAttributeName(String name) {
        attrName = name;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void setLabel(String l) {
        label = l;
    }
    
    @Override
    public String getCompleteDescription(){
        return completeDescription;
    }
    
    @Override
    public void setCompleteDescription(String description){
        completeDescription = description;
    }
    
    @Override
    public String getPartialDescription(){
        return partialDescription;
    }
    
    @Override
    public void setPartialDescription(String description){
        partialDescription = description;
    }

    @Override
    public String getOperator() {
        return operator;
    }

    @Override
    public void setOperator(String oper) {
        operator = oper;
    }

    @Override
    public List<Object> getFilterValue() {
        return values;
    }

    @Override
    public void setFilterValue(List<Object> vals) {
        values = vals;
    }

    @Override
    public String getConjunction() {
        return conjunction;
    }

    @Override
    public void setConjunction(String con) {
        conjunction = con;
    }

    @Override
    public int getNestLevel() {
        return nestLevel;
    }

    @Override
    public void setNestLevel(int level) {
        this.nestLevel = level;
    }

    @Override
    public String getFormattedDisplay() {
        return formattedDisplay;
    }

    @Override
    public void setFormattedDisplay(String display) {
        formattedDisplay = display;
    }

    @Override
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    @Override
    public void setMainConjunction(String mainConjuntion) {
        this.mainConjunction = mainConjuntion;
    }

    @Override
    public String getMainConjunction() {
        return mainConjunction;
    }

    @Override
    public void setMainDisplay(String mainDisplay){
        this.mainDisplay = mainDisplay;
    }
    
    @Override
    public String getMainDisplay(){
        return mainDisplay;
    }
}
