package oracle.apps.fnd.applcore.common.model.validation;

import java.util.HashMap;
import java.util.Map;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.messages.ApplcoreAttrValException;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAEntityImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.rules.JboValidatorContext;
import oracle.jbo.rules.JboValidatorInterface;

/**
 *
 * Validation rule to check that the value does not start with the prefix ORA_ (which is Oracle reserved).
 * The check is skipped in seed data mode.
 *
 */
public class OracleReservedPrefixValidationRuleImpl implements JboValidatorInterface
{
    public OracleReservedPrefixValidationRuleImpl() {
        super();
    }

  /**
   * Checks whether the value begins with the reserved prefix.
   * @return false if the value starts with ORA_, true otherwise (also for null).
   * @param value The string value to validate.
   */
  public boolean validateValue(Object value)
  {
    // null counts as valid, so an empty attribute never fails this rule. The prefix test is
    // case-sensitive: "ora_x" passes.
    boolean valid = true; //Is value OK or not
    if (value != null)
    {
      // A non-String value fails this cast with ClassCastException.
      String val = (String)value;
      if (val.startsWith("ORA_")) valid = false;
    }
    return valid;
  }

    /* This method implements JboValidatorInterface. Will be called during validation*/
    public void validate(JboValidatorContext ctx) {
        OAEntityImpl eo = (OAEntityImpl)ctx.getSource();
        ApplicationModule rootAM = eo.getDBTransaction().getRootApplicationModule();
        // When the root module is not an OAApplicationModuleImpl, no check is made at all.
        if(rootAM instanceof OAApplicationModuleImpl){
            OAApplicationModuleImpl am = (OAApplicationModuleImpl)rootAM;
            if(!oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl.isSeedDataMode()){
                String userName = null;
                // A failure to read the user name is ignored. userName then stays null, which does
                // not equal the seed user name, so the check still runs.
                try {
                    userName = ApplSessionUtil.getUserName();
                } catch (JboException jboex) {
                } 
                if(!"SEED_DATA_FROM_APPLICATION".equals(userName)){
                    Object value = ctx.getNewValue();
                    if (!validateValue(value)) {
                        Map<String,Object> params = new HashMap<String,Object>();
                        params.put("VALUE", value);
                        // VALUE is passed in params so the message can show the rejected value.
                        throw new ApplcoreAttrValException("FND:::FND_RESERVED_CODE_PREFIX", 
                                                           eo.getEntityDef().getFullName(), ctx.getAttributeName(), 
                                                           value, params);
                    }
                }
            }
        }
    }
    
  /**
   * @return the description of this validation rule
   */
  public String getDescription()
  {
    return description;
  }
  
  public void setDescription(String value)
  {
    this.description = value;
  }

  private String description = 
    "This validation rule ensures that the value does not begin with an Oracle reserved prefix";
}
