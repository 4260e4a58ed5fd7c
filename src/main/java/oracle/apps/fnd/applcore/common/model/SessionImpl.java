/*
 * Implements Session on an SDO data object. Each getter and setter pair reads or writes one fixed
 * property index, in the order the interface declares them, from session id at 0 to session
 * namespace list at 21.
 */
package oracle.apps.fnd.applcore.common.model;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import org.eclipse.persistence.sdo.SDODataObject;

public class SessionImpl extends SDODataObject implements Session {
  public static final int START_PROPERTY_INDEX = 0;
  /**
   * END_PROPERTY_INDEX 21 is the last index used, so the range 0 to 21 covers 22 properties, one
   * per getter and setter pair.
   */
  public static final int END_PROPERTY_INDEX = 21;

  public SessionImpl() {
    super();
  }

  public String getSessionId() {
    return getString(0);
  }

  /**
   * Setters pass the value straight to set at the matching index, with no checks.
   */
  public void setSessionId(String value) {
    set(0, value);
  }

  public String getUserGuid() {
    return getString(1);
  }

  public void setUserGuid(String value) {
    set(1, value);
  }

  public String getUserName() {
    return getString(2);
  }

  public void setUserName(String value) {
    set(2, value);
  }

  public String getNlsLanguage() {
    return getString(3);
  }

  public void setNlsLanguage(String value) {
    set(3, value);
  }

  public String getNlsSort() {
    return getString(4);
  }

  public void setNlsSort(String value) {
    set(4, value);
  }

  public String getDisabledFlag() {
    return getString(5);
  }

  public void setDisabledFlag(String value) {
    set(5, value);
  }

  /**
   * Numeric properties are read with getBigDecimal: counter at 6, time limit at 9, connect limit
   * at 10 and timeout at 11.
   */
  public BigDecimal getCounter() {
    return getBigDecimal(6);
  }

  public void setCounter(BigDecimal value) {
    set(6, value);
  }

  public Timestamp getFirstConnect() {
    // Timestamps at 7, 8 and 18 are read with the untyped get and cast, so a value of another type
    // stored there throws ClassCastException when read.
    return (Timestamp) get(7);
  }

  public void setFirstConnect(Timestamp value) {
    set(7, value);
  }

  public Timestamp getLastConnect() {
    return (Timestamp) get(8);
  }

  public void setLastConnect(Timestamp value) {
    set(8, value);
  }

  public BigDecimal getLimitTime() {
    return getBigDecimal(9);
  }

  public void setLimitTime(BigDecimal value) {
    set(9, value);
  }

  public BigDecimal getLimitConnects() {
    return getBigDecimal(10);
  }

  public void setLimitConnects(BigDecimal value) {
    set(10, value);
  }

  public BigDecimal getTimeout() {
    return getBigDecimal(11);
  }

  public void setTimeout(BigDecimal value) {
    set(11, value);
  }

  public String getSessionCookie() {
    return getString(12);
  }

  public void setSessionCookie(String value) {
    set(12, value);
  }

  public String getProductFamily() {
    return getString(13);
  }

  public void setProductFamily(String value) {
    set(13, value);
  }

  public String getProduct() {
    return getString(14);
  }

  public void setProduct(String value) {
    set(14, value);
  }

  public String getIndustry() {
    return getString(15);
  }

  public void setIndustry(String value) {
    set(15, value);
  }

  public String getTerritory() {
    return getString(16);
  }

  public void setTerritory(String value) {
    set(16, value);
  }

  public String getLanguageTag() {
    return getString(17);
  }

  public void setLanguageTag(String value) {
    set(17, value);
  }

  public Timestamp getLastUpdateDate() {
    return (Timestamp) get(18);
  }

  public void setLastUpdateDate(Timestamp value) {
    set(18, value);
  }

  public String getSessionRoleSetKey() {
    return getString(19);
  }

  public void setSessionRoleSetKey(String value) {
    set(19, value);
  }

  /**
   * The list properties at 20 and 21 are read with getList.
   */
  public List getSessionAttribute() {
    return getList(20);
  }

  public void setSessionAttribute(List value) {
    set(20, value);
  }

  public List getSessionNamespace() {
    return getList(21);
  }

  public void setSessionNamespace(List value) {
    set(21, value);
  }
}
