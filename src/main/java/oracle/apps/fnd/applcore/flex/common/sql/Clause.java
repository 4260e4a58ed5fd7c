package oracle.apps.fnd.applcore.flex.common.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class to represent a portion of a query. It holds the query
 * and a list of bind variables used within that query.
 */
public class Clause 
{
  /**
   * Invariant: sqlBuffers always holds one more buffer than bindVariables. Buffer i is the text
   * before variable i, and the last buffer is the text after the last variable.
   */
  Clause()
  {
    this.sqlBuffers.add(new StringBuilder());
    this.bindVariables = new ArrayList<BindVariable>();
    // Read-only view of the live list, so callers see later additions but cannot change it.
    this.externalBindVariables = Collections.unmodifiableList(this.bindVariables);
    this.bindCounter = 0;
  }
  
  /**
   * @return the SQL.
   */
  public String getSQL()
  {
    StringBuilder sb = new StringBuilder();
    Iterator<StringBuilder> sbIter = this.sqlBuffers.iterator();
    
    // Example: buffers "a = ", " and b = ", "" with two variables give "a = :flex_vst_bind1 and b
    // = :flex_vst_bind2".
    for (BindVariable var : this.bindVariables)
    {  
      sb.append(sbIter.next());
      sb.append(":").append(var.getPlaceholderName());
    }
    
    sb.append(sbIter.next());

    return sb.toString();
  }

  /**
   * @return a list of bind variables
   */
  public List<BindVariable> getBindVariables()
  {
    return this.externalBindVariables;
  }

  /**
   * @return getSQL()
   */
  public String toString()
  {
    return getSQL();
  }

  /**
   * Appends string representation to this Clause's SQL.
   * 
   * @param sql 
   * @return
   */
  Clause append(CharSequence sql)
  {
    // Text always goes into the buffer after the most recently added variable.
    int currBindOrder = this.bindVariables.size();
    StringBuilder sb = this.sqlBuffers.get(currBindOrder);

    sb.append(sql);

    return this;
  }

  /**
   * Adds a bind variable
   * 
   * @param bindVariable 
   * @return
   */
  Clause append(BindVariable bindVariable)
  {
    addBindVariable(bindVariable);
    // Opens the buffer for text following this variable, which keeps the buffer count one ahead.
    this.sqlBuffers.add(new StringBuilder());
    
    return this;
  }

  private void addBindVariable(BindVariable bindVariable)
  {
    // Pre-increment, so names start at flex_vst_bind1. The variable's placeholder is overwritten,
    // so an instance added to two clauses keeps the last name.
    String placeholderName = PLACEHOLDER_NAME_PREFIX + ++this.bindCounter;

    bindVariable.setPlaceholderName(placeholderName);
    this.bindVariables.add(bindVariable);
  }

  /**
   * Creates a clause, parsing the passed string for bind variables.
   * 
   * @param s 
   * @return
   * @throws BindVariableFormatException
   */
  public static Clause parseBindVariables(CharSequence s) throws BindVariableFormatException
  {
    Clause clause = new Clause();

    Matcher matcher = BIND_PATTERN.matcher(s);
    int endPrev = 0;

    // Comments and quoted literals match without group 1 and are skipped, so ":{...}" inside them
    // stays plain text.
    while (matcher.find())
    {
      String group = matcher.group(1);

      if (group != null)
      {
        int start = matcher.start(1);
        
        clause.append(s.subSequence(endPrev, start));
        
        BindVariable bindVariable = BindVariable.create(group);
        
        clause.append(bindVariable);        
        
        // Skipped comments and literals are not copied here; they go out with the next slice
        // starting at endPrev.
        endPrev = matcher.end(1);
      }
    }

    // Trailing text; with no variables this is the whole input.
    clause.append(s.subSequence(endPrev, s.length()));

    return clause;
  }

  // bind variable patterns are escaped with :{ and }
  // e.g. :{SEGMENT.SEGMENT1}
  private static String BIND_VARIABLE = ":\\{[^}]*}";
  
  private static String SINGLE_LINE_COMMENT = "(?m)--.*$(?-m)";
  private static String MULTI_LINE_COMMENT = "(?s)/\\*.*?\\*/(?-s)";
  private static String LITERAL = "'[^']*'";
  private static String COMMENT_OR_LITERAL =
    SINGLE_LINE_COMMENT 
      + "|" 
      + MULTI_LINE_COMMENT 
      + "|" 
      + LITERAL;
  
  // pattern used to match bind variables or ignore comments or literals. 
  private static Pattern BIND_PATTERN = Pattern.compile(COMMENT_OR_LITERAL + "|(" + BIND_VARIABLE + ")");

  // bind variable place holder names have the following prefix
  private static final String PLACEHOLDER_NAME_PREFIX = "flex_vst_bind";

  // there's almost always only one buffer but if there's bind variables there're
  // at least 2 or more.
  private List<StringBuilder> sqlBuffers = new ArrayList<StringBuilder>();

  private List<BindVariable> bindVariables;

  private List<BindVariable> externalBindVariables;

  private int bindCounter;
}
