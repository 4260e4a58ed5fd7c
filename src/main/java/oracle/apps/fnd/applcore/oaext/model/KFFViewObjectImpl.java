package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.apps.fnd.applcore.messages.FndMessagesUtil;
import oracle.jbo.AttrSetValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.CreateRowPrivilegeException;
import oracle.jbo.JboException;
import oracle.jbo.ValidationException;
import oracle.jbo.server.ViewCriteriaManagerImpl;

/**
 * Key flexfield view object that can narrow the combination query with an extra WHERE clause and a
 * data security clause, and can check segment values on a scratch row without keeping it.
 */
public class KFFViewObjectImpl extends FlexfieldViewObjectImpl
{

  /**
   * An optional SQL where clause that represents an extra criteria for which combination 
   * to be displayed.
   */
  private String _comboExtraWhereClause = null;
  
  /**
   * The ExtraWhereClause object that describes its bind parameters and the SQL 
   * where clause.  
   */
  private ExtraWhereClause _comboExtraWhereClauseObj = null;

  /**
   * A mapping of the combination extra WHERE clause bound values.  The map is modifiable 
   * while the number and names of the bind parameter keys should be fixed after 
   * #setExtraWhereClause() is invoked.
   */
  private Map<String, Object> _cecBoundValues = Collections.EMPTY_MAP;

  /**
   * The list of flexfield validation rules to be enforced in addition to 
   * the cvr validation rules that are associated with the VO attributes. 
   */
  private List<String> _vRuleList;

  /**
   * A flag that indicates whether custom data security policy is disabled.
   */
  private boolean _securityDisabled = false;
  
  /**
   * buildWhereClause reads this flag on every build, so it only affects SQL built after the call.
   */
  void disableDataSecurity()
  {
    _securityDisabled = true;
  }

  void enableDataSecurity()
  {
    _securityDisabled = false;
  }
  
  void queryChanged()
  {
    super.setQueryChanged(true);
  }

  /**
   * Validates a user-entered key combination without creating an entity row.
   * Caller can display the messages contained in the returned exceptions to
   * report segment-level validation errors.
   * 
   * @param segmentValues a mapping of the segment names and values
   * @return a mapping of the segment names and exceptions for validation errors
   */
  public Map<String, ValidationException> validateSegments(Map<String,Object> segmentValues)
  {
    // The row exists only to run attribute validation and is removed in the finally block on every
    // exit path. A missing create privilege is rethrown unchecked because nothing can be validated
    // without a row.
    KFFViewRowImpl kffRow = null; 
    try 
    { 
      kffRow = (KFFViewRowImpl)createRow();
    } 
    catch (CreateRowPrivilegeException e1) 
    {
      throw new UnsupportedOperationException(e1);
    }

    // Both settings are changed inside the loop, so they are captured here and restored in the
    // finally block, even when a set throws.
    boolean isBundledExceptionMode = getDBTransaction().isBundledExceptionMode();
    boolean throwOnListBindingMismatch = throwOnListBindingMismatch();

    try
    {
      // Without this, setAttributeInternal throws read-only for an updatable entity, and for a
      // read-only entity it only buffers the value, so validation would never run.
      kffRow.setAttributeUpdateAllowed(true);

      List<AttributeDef> flexAttrs = getFlexfieldViewDef().getFlexfieldAttributes();
      Map<String,ValidationException> errors = new HashMap<String,ValidationException>(flexAttrs.size());
      
      for (AttributeDef flexAttr : flexAttrs)
      {
        Object value = segmentValues.get(flexAttr.getName());
        // Segments absent from the map or mapped to null are never set, so they never appear in
        // the returned errors.
        if (value != null) // only non-null values are set
        {
          try 
          {
            // Bundled mode is off so each failing set throws at once and the error can be keyed to
            // this segment. List binding mismatches are made to throw so a value outside the list
            // surfaces as an exception. Both are set again for every segment.
            getDBTransaction().setBundledExceptionMode(false);
            setThrowOnListBindingMismatch(true); 
            kffRow.setAttributeValues(Arrays.asList(new String[] { flexAttr.getName() }), 
                                      Arrays.asList(value));
          }
          catch (AttrSetValException e)
          {
            errors.put(flexAttr.getName(), e);
          }
          catch (JboException e)
          {
            // This error code is turned into an AttrSetValException carrying the value-not-in-list
            // message, with the original as cause.
            if ("25072".equals(e.getErrorCode())) // JBO-25072
            {
              AttrSetValException asve = 
                new AttrSetValException(111, 
                  FndMessagesUtil.getFndMapResourceBundleDef(), "FND:::FND_VS_VAL_NOT_IN_LIST",
                                        getName() , flexAttr.getName(), value, "setAttributeValues");
              asve.initCause(e);
              errors.put(flexAttr.getName(), asve);
            }
            else
            {
              // Any other JBO failure is still recorded under the segment name instead of aborting
              // the loop.
              ValidationException ve = new ValidationException(e.getMessage());
              ve.initCause(e);
              errors.put(flexAttr.getName(), ve); // still flag an error
            }
          }
          catch (RuntimeException e)
          {
            throw new UnsupportedOperationException(e);
          }
        }
      }
      // An empty map means every non-null segment value was accepted.
      return errors;
    }
    finally
    {
      kffRow.remove();
      setThrowOnListBindingMismatch(throwOnListBindingMismatch);
      getDBTransaction().setBundledExceptionMode(isBundledExceptionMode);
    }    
  }

  /**
   * Sets the list of additional validation rule (VR) IDs to be enforced for the attributes 
   * in this VO.
   * 
   * @param rules an ordered list of VR IDs to be applied
   */
  void setValidationRules(List<String> rules)
  {
    // May be set only once. A null list is stored as an empty list, so a second call still fails.
    if (_vRuleList != null)
      throw new IllegalStateException("The list of validation rules has already been set.");

    if (rules == null)
      _vRuleList = Collections.EMPTY_LIST;
    else
      _vRuleList = rules;
  }
  
  /**
   * Gets the validation rule identifiers for this VO.
   * @return a list of VR ID's
   */
  public final List<String> getValidationRules()
  {
    // Returns an empty list while unset, so callers never receive null.
    if (_vRuleList == null)
      return Collections.EMPTY_LIST;
    return _vRuleList;
  }


  /**
   * Gets the validation expression for the given segment.
   * @param attrName the segment name
   * @return a SQL expression to validate the attribute, or null
   */
  public String getSegmentValidationExpression(String attrName)
  {
    KFFViewDefImpl viewDef = (KFFViewDefImpl)getViewDef();
    return viewDef.getSegmentValidationExpression(attrName, getValidationRules());
  }

  /**
   * Sets the extra where clause to limit the combinations returned from the 
   * database.  Also, prepares the necessary data structures to validate and
   * execute a SQL statement.
   * 
   * Optionally, the ${COMBINATION_TABLE} token can be used to represent the view
   * object entity usage name that maps to the combination table.
   * 
   * @param clause a valid SQL where clause expression
   */
  void setExtraWhereClause(String clause)
  {
    // One-time setup: the clause is parsed once here. Bound values are reset, so they must be
    // supplied afterwards through setExtraWhereClauseParams.
    if (_comboExtraWhereClause != null) 
      throw new IllegalStateException("The extra where clause has already been set.");
    if (clause == null) 
      throw new IllegalArgumentException("Invalid extra where clause: null.");
    if (clause.trim().length() == 0) 
      throw new IllegalArgumentException("Invalid extra where clause: the clause is empty.");

    _comboExtraWhereClause = clause;

    // Needed only when the clause contains ${COMBINATION_TABLE}. Parsing throws if the token is
    // present and this property is missing.
    String mainEntityUsageName = (String)getProperty("FND_ACFF_MainEntityUsageName"); 
    _comboExtraWhereClauseObj = parseExtraWhereClause(clause, mainEntityUsageName);
    _cecBoundValues = Collections.EMPTY_MAP;
  } 

  /**
   * Sets the map of bound values to be used when the get combinations query is executed.
   * The caller should specify a bound value for each bind parameter (or column) listed
   * in the extra where clause.
   *  
   * Note that "Bind_ValidationDate" is a reserved name used to determine whether the
   * extra where clause is valid on the current date or a past/future date.  If not 
   * specified <em>then the current date in the database is used</em>.
   * 
   * @param boundValues a non-null map of the extra where clause bound values
   */
  void setExtraWhereClauseParams(Map<String, Object> boundValues)
  {
    // Ignored when no extra clause has been set, so this must be called after setExtraWhereClause.
    if (_comboExtraWhereClauseObj == null)
      return;

    if (boundValues == null) 
      throw new IllegalArgumentException("Invalid bound value map: null.");
    
    // Only names parsed from the clause are kept. Extra entries are dropped, and missing ones are
    // bound as null.
    _cecBoundValues = new HashMap<String, Object>(boundValues.size());
    
    for (String bindVar : _comboExtraWhereClauseObj.bindVariables)
    {
      _cecBoundValues.put(bindVar, boundValues.get(bindVar));
    }

    // Applies only when the clause references :Bind_ValidationDate and the caller gave no value
    // for it.
    if (_cecBoundValues.containsKey("Bind_ValidationDate") && 
        _cecBoundValues.get("Bind_ValidationDate") == null)
    {
      _cecBoundValues.put("Bind_ValidationDate", getCurrentDatabaseDate());
    }
  }

  /**
   * Extends the base implementation to append the extra WHERE clause related to
   * the list of valid combinations criteria, if any.  Template for the extra WHERE
   * clause clause: "(<sql_where_clause_criteria>)" 
   * 
   * @param sqlBuf the SQL statement under construction (in/out)
   * @param hasBindVars the number of bind variables excluding the extra where clause
   */
  @Override
  protected boolean buildWhereClause(StringBuffer sqlBuf, int hasBindVars)
  {
    // Each added clause is wrapped in parentheses and joined with AND, so an OR inside it cannot
    // widen the base criteria. For example, "WHERE A=1" plus "X=1 OR Y=2" gives "WHERE A=1 AND
    // (X=1 OR Y=2)".
    boolean hasWhere = super.buildWhereClause(sqlBuf, hasBindVars);

    if (_comboExtraWhereClauseObj != null)
    {
      if (!hasWhere)
      {
        sqlBuf.append(" WHERE ");
      }
      else
      {
        sqlBuf.append(" AND ");
      }

      sqlBuf.append("(").append(_comboExtraWhereClauseObj.whereClause).append(")");
      hasWhere = true;
    }
    
    KFFViewDefImpl viewDef = (KFFViewDefImpl)getViewDef();
    // The security clause is left out while disableDataSecurity is in effect.
    if (viewDef.isDataSecured() && !_securityDisabled)
    {
      if (!hasWhere)
      {
        sqlBuf.append(" WHERE ");
      }
      else
      {
        sqlBuf.append(" AND ");
      }

      sqlBuf.append("(").append(viewDef.getSecurityWhereClause(this)).append(")");
      hasWhere = true;
    }
    
    return hasWhere;
  }

  /**
   * This method is called by the framework during query execution.  The base implement
   * is extended to support the combination extra where clause.
   * 
   * @param qc the query collection
   * @param params an array of Object/string array pairs; may be null
   * @param noUserParams the number of user-service params
   */
  @Override
  public void executeQueryForCollection(Object qc, Object[] params, 
                                        int noUserParams)
  {
    // The extra clause's bind variables are appended after the caller's params as name/value
    // pairs, and the user param count grows by the same amount. For example, 2 params and 3 bind
    // variables give 5 entries and noUserParams + 3.
    if (_comboExtraWhereClauseObj != null)
    {
      List<Object> newParams = new ArrayList<Object>();
      if (params != null)
      {
        for (int i = 0; i < params.length; ++i)
        {
          newParams.add(params[i]);
        }
      }
      int index = 0;
      for (String bindVar : _comboExtraWhereClauseObj.bindVariables)
      {
        newParams.add(new Object[] { bindVar, _cecBoundValues.get(bindVar) });
        ++index;
      }
      Object[] newParamArray = new Object[newParams.size()];
      super.executeQueryForCollection(qc, newParams.toArray(newParamArray), noUserParams + _comboExtraWhereClauseObj.bindVariables.length);
    }
    else
    {
      super.executeQueryForCollection(qc, params, noUserParams);
    }
  }

  /**
   * Returns a view criteria manager object that restricts the query to active values.
   * @return the criteria manager
   */
  @Override
  protected ViewCriteriaManagerImpl createViewCriteriaManagerImpl()
  {
    // Every criteria manager created for this view object restricts results to active values.
    return new FlexfieldValueViewObjectImpl.ActiveValuesCriteriaManagerImpl(this);
  }

  /** 
   * A reg exp to match a single combination extra where clause bind parameter.
   * Please note that the ${COMBINATION_TABLE} is case sensitive.
   * 
   * The default bind parameter token is ":BindVar0", ":BindVar1" and so on.
   */
  private static final Pattern BIND_VAR_PATTERN = Pattern.compile("\\Q:BindVar\\E\\d+");
  private static final int BIND_VAR_NAME_START_INDEX = 1;
  private static final int BIND_VAR_NAME_END_OFFSET = 0;

  private static final String ENTITY_TOKEN = "${COMBINATION_TABLE}";

  /**
   * Replaces the entity token and collects bind variable names. The check for a missing usage name
   * comes before the replace, so the token is never left in the SQL.
   */
  private static ExtraWhereClause parseExtraWhereClause(String whereClause, 
                                                        String entityUsageName)
  {
    if (whereClause == null) return null;
    
    // every occurrence of ${COMBINATION_TABLE} is replaced by the 
    // flexfield entity usage name.  
    
    // any other ${TOKEN} references are ignored.
    if (whereClause.indexOf("${COMBINATION_TABLE}") >= 0 && entityUsageName == null)
    {
      throw new FlexfieldJboException(
        "${COMBINATION_TABLE} is used in the extra where clause but FND_ACFF_MainEntityUsageName is not defined.");
    }
        
    // String.replace substitutes every occurrence, not just the first.
    String input = entityUsageName == null ? whereClause : whereClause.replace(ENTITY_TOKEN, entityUsageName);
    
    Matcher matcher = BIND_VAR_PATTERN.matcher(input);
    
    int lastEnd = 0;
    String delim = null;
    String match = null;
    Map<String, Boolean> varMap = new HashMap<String,Boolean>(10);
    int index = 0;
    
    // Names are stored without the leading colon. A map is used, so a variable that appears twice
    // is bound once.
    while (matcher.find())
    {
      delim = input.subSequence(lastEnd, matcher.start()).toString();
      match = matcher.group();
      // Start index 1 drops the colon and an end offset of 0 keeps the digits, so ":BindVar13"
      // becomes "BindVar13".
      String varName = match.substring(BIND_VAR_NAME_START_INDEX, match.length() - BIND_VAR_NAME_END_OFFSET);
      varMap.put(varName, true);
      ++index;
      lastEnd = matcher.end();
    }
    if (lastEnd < input.length())
    {
      delim = input.subSequence(lastEnd, input.length()).toString();
    }
    // The validation date variable is found by a plain substring search, not by BIND_VAR_PATTERN.
    Boolean rt = input.indexOf(":Bind_ValidationDate") >= 0;
    
    if (rt)
    {
      varMap.put("Bind_ValidationDate", true);
    }
    ExtraWhereClause extraWhereClause = new ExtraWhereClause();
    
    // The array follows HashMap key order, not position in the clause. executeQueryForCollection
    // pairs each entry with its own name.
    extraWhereClause.bindVariables = new String[varMap.size()];
    extraWhereClause.bindVariables = varMap.keySet().toArray(extraWhereClause.bindVariables);
    extraWhereClause.whereClause = input;
    
    return extraWhereClause;
  }

  /**
   * Holds the SQL after token substitution and the bind variable names found in it.
   */
  private static class ExtraWhereClause
  {
    String whereClause;
    String[] bindVariables;
  }

}
