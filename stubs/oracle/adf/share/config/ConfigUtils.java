/* Stand-in for the ADF share host (oracle.adf.share.config); not the real library. */
package oracle.adf.share.config;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.SessionOptionsFactory;

/** Keeps the metadata session options factory registered on each context. */
public class ConfigUtils {
  private static final Map<ADFContext, SessionOptionsFactory> sFactories =
    Collections.synchronizedMap(new WeakHashMap<ADFContext, SessionOptionsFactory>());

  public static void setSessionOptionsFactory(ADFContext ctx, SessionOptionsFactory factory) {
    sFactories.put(ctx, factory);
  }

  /** The factory set on the context, or null. */
  public static SessionOptionsFactory findSessionOptionsFactory(ADFContext ctx) {
    return sFactories.get(ctx);
  }
}
