/*
 * Client-side proxy for the FusionSearchAM interface: each method forwards its call by method name
 * through riInvokeExportedMethod to the exported application module method, passing parameter type
 * names and values as parallel arrays.
 */
package oracle.apps.fnd.applcore.search.suggest.applicationModule.client;

import java.util.List;

import oracle.apps.fnd.applcore.search.suggest.FusionSearchAM;
import oracle.apps.fnd.applcore.search.suggest.FusionSearchSuggestion;
import oracle.jbo.client.remote.ApplicationModuleImpl;

/**

 *  FusionSearch Application Module Client Object
 */
public class FusionSearchAMClient extends oracle.jbo.client.remote.ApplicationModuleImpl 
  implements FusionSearchAM{

  public FusionSearchAMClient() {
    super();
  }

  public List<FusionSearchSuggestion> getFusionSearchKeywordsForCurrentUser() {
     // Both arrays are null because the exported method takes no parameters.
     Object _ret =
    riInvokeExportedMethod(this, "getFusionSearchKeywordsForCurrentUser", null, null);
    return (List<FusionSearchSuggestion>) _ret;
  }

  public void upsertFusionSearchKeywordsForCurrentUser(String keywords, long resultCount) {
    // The type names must match the values' order; resultCount is boxed because an Object array
    // cannot hold a primitive long.
    riInvokeExportedMethod(this,
    "upsertFusionSearchKeywordsForCurrentUser",
    new String[] { "java.lang.String", "long" },
    new Object[] { keywords, new Long(resultCount) });
  }

}
