/*
 * Holds one HTML attribute: its value, the delimiter it was quoted with, and, for the
 * three-argument form, a lower-cased name; the two-argument form leaves the name null.
 */
package oracle.apps.fnd.security;

class HTMLAttr
  {
    HTMLAttr(String val, String delim)
    {
      this.val = val;
      this.delim = delim;
    }
  
    HTMLAttr(String name, String val, String delim)
    {
      this.name = name.toLowerCase();
      this.val = val;
      this.delim = delim;
    }
  
    public String getName()
    {
      return name;
    }
  
    public String getValue()
    {
      return val;
    }
  
    public String getDelim()
    {
      return delim;
    }
  
    private String name;
    private String val;
    private String delim;
  }
