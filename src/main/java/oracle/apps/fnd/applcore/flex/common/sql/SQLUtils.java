package oracle.apps.fnd.applcore.flex.common.sql;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ViewObject;

/**
 * Various SQL related utilities.
 */
public class SQLUtils 
{
  /**
   * Validates a SQL SELECT statement by processing a runtime VO
   * 
   * @param sql 
   * @param am
   */
  public static void validateSQLSelectStatement(String sql, ApplicationModule am)
  {    
    ViewObject vo = null;
    
    try
    {
      // the SQL is wrapped in a subquery that returns no rows;
      // every bind variable is set to null
      String validationSql = "select *\n" 
                             + "from (" + sql + ")\n" 
                             + "where 1 = 2";
      
      // Every bind below is set to null, so only the syntax and the referenced objects are
      // checked.
      vo = am.createViewObjectFromQueryStmt("SQLValidationVO", validationSql);

      // Each occurrence counts separately. "a = :x or b = :x" needs two positional parameters, not
      // one.
      int bindCount = getBindCount(validationSql);

      for (int i = 0; i < bindCount; i++)
      {
        vo.setWhereClauseParam(i, null);        
      }

      vo.executeQuery();
    }  
    finally
    {         
      // The view object is removed even when creation or execution throws; the exception still
      // propagates.
      if (vo != null)
      {
        vo.remove(); 
      }    
    }
  }

  private static int getBindCount(String sql)
  {
    int bindCount = 0;

    Matcher matcher = BIND_PATTERN.matcher(sql);

    while (matcher.find())
    {
      String group = matcher.group(1);

      if (group != null)
      {
        bindCount++;
      }
    }

    return bindCount;    
  }  

  /**
   * Only named binds such as ":x" or ":a_1$" are counted. Colons inside literals like '12:30' and
   * inside comments are skipped by the alternation.
   */
  private static String BIND_VARIABLE = ":[a-zA-Z0-9_$#]+" ;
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
  private static Pattern BIND_PATTERN = 
    Pattern.compile(COMMENT_OR_LITERAL + "|(" + BIND_VARIABLE + ")");  
}
