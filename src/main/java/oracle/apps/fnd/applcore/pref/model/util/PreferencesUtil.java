package oracle.apps.fnd.applcore.pref.model.util;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.security.idm.IdentityStore;
import oracle.security.idm.User;
import oracle.security.idm.UserProfile;
import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.service.idstore.IdentityStoreService;

/**
 * User preferences: the user's profile in the identity store, the defaults of a locale, and the
 * parameters an API proxy may set on a session. Nothing here throws a checked exception.
 */
public class PreferencesUtil
{
  /**
   * The session preferences an API proxy may pass for the user it acts for (the display and
   * formatting preferences a session takes from the user's profile). Identity, tenant and
   * security attributes are not among them.
   */
  private static final Set<String> PROXY_PARAMETERS =
    Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(new String[]
      { "LANGUAGE", "TERRITORY", "DISPLAY_NAME_LANGUAGE", "TIMEZONE", "CLIENT_ENCODING", "CURRENCY",
        "DATE_FORMAT", "TIME_FORMAT", "NUMBER_FORMAT", "ACCESSIBILITY_MODE", "COLOR_CONTRAST",
        "FONT_SIZE", "EMBEDDED_HELP_ENABLED", "ANIMATION_ENABLED" })));

  private PreferencesUtil()
  {
  }

  /**
   * The profile of the user of that login name in the identity store, or null when the store is
   * not available, the user is not found or the lookup fails.
   */
  public static UserProfile getUserProfile(String userName)
  {
    return getUserProfile(userName, null);
  }

  /**
   * As getUserProfile(userName); attributes names the profile properties the caller reads (null
   * for all). The store hands back the whole profile, which holds them.
   */
  public static UserProfile getUserProfile(String userName, Set<String> attributes)
  {
    if (userName == null || userName.length() == 0)
      return null;
    IdentityStore store = null;
    try
    {
      store = getIdentityStore();
      if (store == null)
        return null;
      User user = store.searchUser(userName);
      return (user != null) ? user.getUserProfile() : null;
    }
    catch (Exception e)
    {
      if (AppsLogger.isEnabled(AppsLogger.FINE))
        AppsLogger.write(PreferencesUtil.class, "getUserProfile(" + userName + ", " + attributes +
                         ") raised " + e, AppsLogger.FINE);
      return null;
    }
    finally
    {
      if (store != null)
      {
        try
        {
          store.close();
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  /**
   * The preferences a user of that locale has when the profile sets none: orclCurrency (the
   * currency of the locale's country; absent without a country), orclDateFormat (the locale's
   * short date pattern with a four-digit year), orclTimeFormat (the short time pattern) and
   * orclNumberFormat (a number pattern followed by the grouping and decimal separators in
   * brackets, e.g. "#,##0.###[,.]"). A null locale means the default locale.
   */
  public static HashMap<String, String> getDefaultLocaleAttributes(Locale locale)
  {
    if (locale == null)
      locale = Locale.getDefault();
    HashMap<String, String> attrs = new HashMap<String, String>();

    if (locale.getCountry().length() > 0)
    {
      try
      {
        Currency currency = Currency.getInstance(locale);
        if (currency != null)
          attrs.put("orclCurrency", currency.getCurrencyCode());
      }
      catch (IllegalArgumentException e)
      {
        // a country without a currency of its own
      }
    }

    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
    if (df instanceof SimpleDateFormat)
    {
      String pattern = ((SimpleDateFormat)df).toPattern();
      if (pattern.indexOf("yyyy") < 0)
        pattern = pattern.replaceAll("y+", "yyyy");
      attrs.put("orclDateFormat", pattern);
    }
    DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
    if (tf instanceof SimpleDateFormat)
      attrs.put("orclTimeFormat", ((SimpleDateFormat)tf).toPattern());

    DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
    attrs.put("orclNumberFormat", "#,##0.###[" + symbols.getGroupingSeparator() +
              symbols.getDecimalSeparator() + "]");
    return attrs;
  }

  /** Whether an API proxy may set the session attribute of that name (see PROXY_PARAMETERS). */
  public static boolean isValidProxyParameter(String parameterName)
  {
    return parameterName != null && PROXY_PARAMETERS.contains(parameterName);
  }

  private static IdentityStore getIdentityStore() throws Exception
  {
    JpsContextFactory factory = JpsContextFactory.getContextFactory();
    if (factory == null)
      return null;
    JpsContext context = factory.getContext();
    IdentityStoreService service = context.getServiceInstance(IdentityStoreService.class);
    return (service != null) ? service.getIdmStore() : null;
  }
}
