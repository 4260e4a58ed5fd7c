/*
 * Declares the typed view of a user session record, with a getter and setter for each field. The
 * fields hold identity, NLS settings, counters, limits and timeout, timestamps, product, industry
 * and territory context, and a role set key. Two raw lists hold the attributes and namespaces.
 */
package oracle.apps.fnd.applcore.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

public interface Session extends Serializable {
  String getSessionId();

  void setSessionId(String value);

  String getUserGuid();

  void setUserGuid(String value);

  String getUserName();

  void setUserName(String value);

  String getNlsLanguage();

  void setNlsLanguage(String value);

  String getNlsSort();

  void setNlsSort(String value);

  String getDisabledFlag();

  void setDisabledFlag(String value);

  /**
   * Counter, limits and timeout are BigDecimal rather than primitives, so they can be null.
   */
  BigDecimal getCounter();

  void setCounter(BigDecimal value);

  Timestamp getFirstConnect();

  void setFirstConnect(Timestamp value);

  Timestamp getLastConnect();

  void setLastConnect(Timestamp value);

  BigDecimal getLimitTime();

  void setLimitTime(BigDecimal value);

  BigDecimal getLimitConnects();

  void setLimitConnects(BigDecimal value);

  BigDecimal getTimeout();

  void setTimeout(BigDecimal value);

  String getSessionCookie();

  void setSessionCookie(String value);

  String getProductFamily();

  void setProductFamily(String value);

  String getProduct();

  void setProduct(String value);

  String getIndustry();

  void setIndustry(String value);

  String getTerritory();

  void setTerritory(String value);

  String getLanguageTag();

  void setLanguageTag(String value);

  Timestamp getLastUpdateDate();

  void setLastUpdateDate(Timestamp value);

  String getSessionRoleSetKey();

  void setSessionRoleSetKey(String value);

  /**
   * Both lists are raw, so callers must cast what they read from them.
   */
  List getSessionAttribute();

  void setSessionAttribute(List value);

  List getSessionNamespace();

  void setSessionNamespace(List value);
}
