/* Stand-in for the metadata store host (oracle.mds); not the real library. */
package oracle.mds.config;

import oracle.mds.cust.CustClassList;

/** Maps documents (by name pattern, or element namespace and local name) to a customization class list. */
public class CustClassListMapping {
  private final String mNamePattern;
  private final String mNamespace;
  private final String mLocalName;
  private final CustClassList mCustClassList;

  public CustClassListMapping(String namePattern, String namespace, String localName,
                              CustClassList custClassList) {
    mNamePattern = namePattern;
    mNamespace = namespace;
    mLocalName = localName;
    mCustClassList = custClassList;
  }

  public String getNamePattern() {
    return mNamePattern;
  }

  public String getNamespace() {
    return mNamespace;
  }

  public String getLocalName() {
    return mLocalName;
  }

  public CustClassList getCustClassList() {
    return mCustClassList;
  }
}
