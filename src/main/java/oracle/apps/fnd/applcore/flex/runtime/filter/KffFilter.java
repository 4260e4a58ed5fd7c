/*
 * Describes one filter condition as a set of get/set pairs. FilterKffUtil fills the raw condition
 * fields first, and the layout pass then fills the nest, prefix, suffix and display fields.
 */
package oracle.apps.fnd.applcore.flex.runtime.filter;

import java.util.List;

public interface KffFilter {
    public String getAttributeName();

    public void setAttributeName(String name);

    public String getLabel();

    public void setLabel(String l);

    public String getOperator();

    public void setOperator(String oper);

    /**
     * As filled by extractFilter, this holds the resolved operand values, and it stays null when
     * the criteria item had no values.
     */
    public List<Object> getFilterValue();

    public void setFilterValue(List<Object> vals);

    public String getConjunction();

    public void setConjunction(String con);
    
    public String getCompleteDescription();
    public void setCompleteDescription(String description);
    
    public String getPartialDescription();
    public void setPartialDescription(String description);
    
    /**
     * processFilter sets 1 on every member of a parenthesized group of same-attribute entries.
     */
    public int getNestLevel();
    
    public void setNestLevel(int level);
    
    public String getFormattedDisplay();
    
    public void setFormattedDisplay(String display);
    
    public String getPrefix();
    
    public void setPrefix(String prefix);

    public String getSuffix();
    
    public void setSuffix(String suffix);
    
    /**
     * This is set only for top-level entries after the first, never for group members.
     */
    public String getMainConjunction();
    
    public void setMainConjunction(String mainConjuntion);
    
    public void setMainDisplay(String mainDisplay);
    
    public String getMainDisplay();
    
    
}
