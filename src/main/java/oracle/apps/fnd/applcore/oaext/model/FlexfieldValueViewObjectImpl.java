/*
 * Adds a caller-supplied value selection clause to this view object's query. The clause arrives as
 * the Bind_ValueSelectionClause parameter. executeQueryForCollection finds it among the bind
 * parameters and caches it in a field. If the clause uses :Bind_ValidationDate and the caller did
 * not pass that bind, it adds one. buildWhereClause then ANDs the cached clause into the WHERE
 * text. The nested criteria manager widens ActiveValuesCriteria so that a null validation date
 * lets every value through.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.util.Map;

import oracle.jbo.CriteriaClauses;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.server.ViewCriteriaManagerImpl;

public class FlexfieldValueViewObjectImpl extends OAViewObjectImpl
{
  static public final String SELECTION_CRITERIA_NAME = "ValueSelectionCriteria";
  static public final String SELECTION_CLAUSE_VARIABLE_NAME = "Bind_ValueSelectionClause";
  // Cache the full-clause for using it in buildWhereClause() when executing the query.
  private String _valueSelectionClause = null;

  /**
   * Named bind values; getValidationDate reads its Bind_ValidationDate default from here.
   */
  private Map<String/*name*/, Object/*value*/> _valueSelectionParamValues;

  void queryChanged()
  {
    super.setQueryChanged(true);
  }

  void setValueSelectionParamValues(Map<String, Object> values)
  {
    _valueSelectionParamValues = values;
  }

  /**
   * Falls back to the current database date when no map is set or the entry is missing or null,
   * e.g. {"Bind_ValidationDate": null} yields the database date.
   */
  private Object getValidationDate()
  {
    if (_valueSelectionParamValues == null) return getCurrentDatabaseDate();
    Object value = _valueSelectionParamValues.get("Bind_ValidationDate");
    if (value == null) return getCurrentDatabaseDate();
    return value;
  }

  /**
   * Blank or whitespace-only clauses become null so buildWhereClause never appends an empty "()";
   * other text is kept untrimmed.
   */
  private static String parseExpression(String expr)
  {
    if (expr == null) return null;
    if (expr.trim().length() == 0) return null;
    return expr;
  }

  @Override
  public void executeQueryForCollection(Object qc, Object[] params, int noUserParams)
  {
    synchronized (getSyncLock())
    {
      try
      {
        // Reset before scanning so a clause from an earlier query cannot carry over; the finally
        // block clears it again, and the sync lock keeps concurrent executions from sharing the
        // field.
        _valueSelectionClause = null;
        Object[] newParams = params;
        int newNoUserParams = noUserParams;

        if ((params != null) && (params.length > 0))
        {
          ViewCriteria valueSelectionCriteria = getViewCriteria(SELECTION_CRITERIA_NAME);
          if (valueSelectionCriteria != null)
          {
            boolean vDateBindInParams = false;
            boolean vDateBindInVRules = false;

            for (Object obj : params)
            {
              // Each parameter is expected to be a {name, value} pair.
              Object[] param = (Object[])obj;
              if (SELECTION_CLAUSE_VARIABLE_NAME.equals(param[0]))
              {
                _valueSelectionClause = parseExpression((String)param[1]);

                criteriaChanged(valueSelectionCriteria);

                // The selection clause may refer to :Bind_ValidationDate, which then must be bound.
                if ((_valueSelectionClause != null) && (_valueSelectionClause.indexOf(":Bind_ValidationDate") >= 0))
                  vDateBindInVRules = true;
              }

              // Records whether the caller already bound the date, so it is not added twice.
              if ("Bind_ValidationDate".equals(param[0])) vDateBindInParams = true;
            }

            // Example: two parameters, one a clause containing :Bind_ValidationDate and neither
            // the date, become three, with noUserParams raised by one.
            if (vDateBindInVRules && !vDateBindInParams)
            {
              // Append the validation date bind with its default/current value.
              newParams = new Object[params.length + 1];
              for (int i = 0; i < params.length; i += 1) newParams[i] = params[i];
              newParams[params.length] = new Object[]{"Bind_ValidationDate", getValidationDate()};
              newNoUserParams = noUserParams + 1;
            }
          }
        }
        super.executeQueryForCollection(qc, newParams, newNoUserParams);
      }
      finally
      {
        _valueSelectionClause = null;
      }
    }
  }
  
  @Override
  protected boolean buildWhereClause(StringBuffer sqlBuffer, int noUserParams)
  {
    // Example: if super wrote "WHERE A=1", the result is "WHERE A=1 AND (clause)"; if super wrote
    // nothing, it is " WHERE (clause)". Either way a WHERE now exists, hence true.
    if (_valueSelectionClause != null)
    {
      boolean hasWhere = super.buildWhereClause(sqlBuffer, noUserParams);
      if (hasWhere)
        sqlBuffer.append(" AND ");
      else
        sqlBuffer.append(" WHERE ");

      // Append the value selection clause to the where clause.
      sqlBuffer.append("(").append(_valueSelectionClause).append(")");
      return true;
    }
    else
    {
      return super.buildWhereClause(sqlBuffer, noUserParams);
    }
  }

  @Override
  protected ViewCriteriaManagerImpl createViewCriteriaManagerImpl()
  {
    // Installs the manager below so ActiveValuesCriteria gets its null-date alternative.
    return new ActiveValuesCriteriaManagerImpl(this);
  }

  /**
   * View criteria manager that lets the active values criteria pass all values
   * when no validation date is bound.
   */
  static class ActiveValuesCriteriaManagerImpl extends OAViewCriteriaManagerImpl
  {
    public ActiveValuesCriteriaManagerImpl(ViewCriteriaManagerOwner owner)
    {
      super(owner);
    }

    /**
     * Builds a clause for a queriable view criteria.
     */
    @Override
    public CriteriaClauses buildViewCriteriaClauses(ViewCriteria criteria)
    {
      // Only ActiveValuesCriteria is rewritten, e.g. "X = 1" becomes "(X = 1) OR
      // :Bind_ValidationDate is null"; other criteria pass through unchanged.
      CriteriaClauses ccs = super.buildViewCriteriaClauses(criteria);

      // Add the Bind_ValidationDate null alternative to the active values criteria.
      if ("ActiveValuesCriteria".equals(criteria.getName()))
        ccs = new CriteriaClauses(null, "(" + ccs.getClauseForQuery() + ") OR :Bind_ValidationDate is null");

      return ccs;
    }
  }
}
