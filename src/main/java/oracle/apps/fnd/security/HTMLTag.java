/*
 * Holds one parsed HTML tag: the raw tag text, whose length length() returns, the tag name
 * lower-cased at construction, the attribute Vector as passed, and a start-tag flag.
 */
package oracle.apps.fnd.security;

import java.util.Vector;

class HTMLTag
  {
    HTMLTag(String t, String tagname, Vector attrs, boolean isStartTag)
    {
      tag = t;
      tname = tagname.toLowerCase();
      this.attrs = attrs;
      isStart = isStartTag;
    }

    public int length()
    {
      return tag.length();
    }

    public String getTagName()
    {
      return tname;
    }

    public String getTag()
    {
      return tag;
    }

    public boolean isStartTag()
    {
      return isStart;
    }

    public Vector getAttrs()
    {
      return attrs;
    }

    private String tag;
    private String tname;
    private Vector attrs;
    private boolean isStart;
  }
