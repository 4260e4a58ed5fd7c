package oracle.apps.fnd.applcore.search.plugin.attachments;

import java.util.List;

import oracle.apps.fnd.applcore.search.plugin.utils.FndSearchUtils;

/**
 * Public interface entity for interaction between attachment engines and the search indexes.
 */
public class FndSearchAttachment 
{
  private String _documentId = null;
  private String _datatypeCode = null;
  private String _title = null;
  private String _description = null;
  private String _fileName = null;

  /**
   * @param documentId required, must not be null
   * @param datatypeCode
   * @param title
   * @param description
   * @param fileName
   */
  public FndSearchAttachment(String documentId, 
          String datatypeCode, 
          String title, 
          String description, 
          String fileName)
  {
    // documentId is the only required value and the only one that equals() and hashCode() use.
    if (documentId == null)
      throw new NullPointerException("Require a documentId.");
    
    _documentId = documentId;
    _datatypeCode = datatypeCode;
    _title = title;
    _description = description;
    _fileName = fileName;
  }
  
  /**
   * Return XML representation of this attachment.
   * @return an Attachment element
   */
  public String toXML()
  {
    // Null and empty optional values are both omitted, and documentId always comes first. With
    // only a file name set, the output is <Attachment documentId="…" fileName="…" />, with a space
    // before the closing />.
    StringBuilder sb = new StringBuilder();
    sb.append("<Attachment ");

    // Always put a document id
    sb.append("documentId=\"" + FndSearchUtils.toXMLAttr(_documentId) + "\" ");

    // If we have these values, output them
    if (_datatypeCode != null && !"".equals(_datatypeCode))
      sb.append("datatypeCode=\"" + FndSearchUtils.toXMLAttr(_datatypeCode) + "\" ");
    
    if (_title != null && !"".equals(_title))
      sb.append("title=\"" + FndSearchUtils.toXMLAttr(_title) + "\" ");
    
    if (_description != null && !"".equals(_description))
      sb.append("description=\"" + FndSearchUtils.toXMLAttr(_description) + "\" ");

    if (_fileName != null && !"".equals(_fileName))
      sb.append("fileName=\"" + FndSearchUtils.toXMLAttr(_fileName) + "\" ");
    
    sb.append("/>");
    

    return sb.toString();
  }
  
  /**
   * Return the specified list as XML.
   * @param attachments list of FndSearchAttachment objects
   * @return an Attachments element containing each attachment
   */
  public static String toXML(List<FndSearchAttachment> attachments)
  {
    // An empty list gives <Attachments></Attachments>. A null list or a null element throws
    // NullPointerException.
    StringBuilder sb = new StringBuilder();
    sb.append("<Attachments>");
    for (FndSearchAttachment att : attachments)
    {
      sb.append(att.toXML());
    }
    
    sb.append("</Attachments>");
    
    return sb.toString();
  }

  public String getDocumentId()
  {
    return _documentId;
  }

  public String getDatatypeCode()
  {
    return _datatypeCode;
  }

  public String getTitle()
  {
    return _title;
  }

  public String getDescription()
  {
    return _description;
  }

  public String getFileName()
  {
    return _fileName;
  }
  
  public boolean equals(Object object)
  {
    // Equality uses only the document id, so attachments that differ just in title or file name
    // are equal. hashCode() hashes the same field to stay consistent.
    if (this == object) return true;
        
    if (!(object instanceof FndSearchAttachment))
      return false;

    FndSearchAttachment other = (FndSearchAttachment)object;
        
    if (_documentId == null ? other._documentId != null
        : !_documentId.equals(other._documentId))
      return false;

    return true;
  }
  
  public int hashCode()
  {
    final int PRIME = 37;
    int result = 1;
    result = PRIME * result + ((_documentId == null) ? 0 : _documentId.hashCode());
    return result;
  }
}
