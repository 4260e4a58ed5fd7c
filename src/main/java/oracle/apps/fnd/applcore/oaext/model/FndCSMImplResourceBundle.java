/*
 * Supplies English display labels for named objects and attributes from the security, flexfield,
 * lookup, message and document areas, as a ListResourceBundle. Lookups go through the standard
 * ResourceBundle methods, which read the key and label pairs returned by getContents.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.util.ListResourceBundle;

/**
 * Keys are matched exactly as written, so a caller must use the same spelling and case to get a
 * label; an unknown key makes getString throw MissingResourceException.
 */
public class FndCSMImplResourceBundle extends ListResourceBundle
{
  /**
   * Each inner array is one key and label pair. Different keys may share a label, as LookupType
   * and StandardLookupType both map to "Standard Lookup Type", and Lookup and LookupCode both map
   * to "Standard Lookup Code". The array is package-visible and static, so every bundle instance
   * and every class in the package see the same pairs.
   */
  static final Object[][] contents =
        {
         {"FndFormFunctions","Actions"},
         {"FunctionName","Action"},
         {"FndObjects","Database Resources"},
         {"ObjName","Object Name"},
         {"FndGrants","Policies"},
         {"GrantGuid","Policy Id"},
         {"FndObjectInstanceSets","Conditions"},
         {"InstanceSetName","Condition Name"},
         {"FndMenus","Action Set"},
         {"MenuName","Action Set Name"},
         {"FndMenuEntries","Action Set Entries"},
         {"DescriptiveFlexfield","Descriptive Flexfield"},
         {"ApplicationId","Application Id"},
         {"DescriptiveFlexfieldCode","Descriptive Flexfield Code"},
         {"FlexfieldUsage","Flexfield Usage"},
         {"FlexfieldType","Flexfield Type"},
         {"FlexfieldUsageCode","Flexfield Usage Code"},
         {"TableUsage","Table Usage"},
         {"TableName","Table Name"},
         {"TableUsageCode","Table Usage Code"},
         {"ColumnUsage","Column Usage"},
         {"ColumnName","Column Name"},
         {"EntityUsage","Entity Usage"},
         {"EntityObject","Entity Object"},
         {"EffGroupName","EFF Group Name"},
         {"Context","Context"},
         {"ContextCode","Context Code"},
         {"Segment","Segment"},
         {"SegmentCode","Segment Code"},
         {"ContextSegment","Context Segment"},
         {"GlobalSegment","Global Segment"},
         {"KeyFlexfield","Key Flexfield"},
         {"KeyFlexfieldCode","Key Flexfield Code"},
         {"Label","Label"},
         {"SegmentLabel","Segment Label"},
         {"SegmentLabelCode","Segment Label Code"},
         {"Structure","Structure"},
         {"StructureCode","Structure Code"},
         {"StructureInstance","Structure Instance"},
         {"StructureInstanceCode","Structure Instance Code"},
         {"SegmentInstance","Segment Instance"},
         {"ExtensibleFlexfieldUiPage","Extensible Flexfield UI Page"},
         {"PageCode","Page Code"},
         {"CategoryCode","Category Code"},
         {"ExtensibleFlexfieldUiPageTaskFlow","Extensible Flexfield UI Page Task Flow"},
         {"ExtensibleFlexfieldCategory","Extensible Flexfield Category"},
         {"Parameter","Parameter"},
         {"ParameterCode","Parameter Code"},
         {"CommonLookupType","Common Lookup Type"},
         {"LookupType","Standard Lookup Type"},
         {"CommonLookup","Common Lookup Code"},
         {"LookupCode","Standard Lookup Code"},
         {"StandardLookupType","Standard Lookup Type"},
         {"Lookup","Standard Lookup Code"},
         {"SetId","Set Id"},
         {"MessageName","Message Name"},
         {"MessageToken","Message Token"},
         {"TokenName","Message Token Name"},
         {"ValueSet"," Value Set"},
         {"IndependentValue","Independent Value"},
         {"ValidationTable","Validation Table"},
         {"FndDocumentEntitiesVL","Document Entities"},
         {"DataObjectCode","Entity Name"},
         {"FndDocumentCategoriesVL","  Document Categories"},
         {"CategoryName","Category Name"},
         {"FndDocCategoriesToEntitiesVL","Document Category to Entity Mapping"}
        };

  /**
   * Returns contents of the resource bundle.
   * @return contents of the resource bundle
   */
  @Override
  protected Object[][] getContents()
  {
    // Returns the shared array itself rather than a copy; the base class reads it when it first
    // builds its key lookup table.
    return contents;
  }
}
