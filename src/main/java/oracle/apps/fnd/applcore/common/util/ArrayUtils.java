package oracle.apps.fnd.applcore.common.util;

/**
 * String lookups in an array that ignore case.
 */
public class ArrayUtils
{

  /**
  * Find string in array
  * 
  * @param    String            string to find
  * @param    String[]          array to search in
  * @return   int               index in array, -1 if not found
  */
  public static int  findStringInArray(String  pStringToFind,
                                       String[] pStringToFindInArraysa
                                       ) 
  {
    // pStringToFind must be non-null unless it matches a null element before any non-null one.
    for (int i=0;i<pStringToFindInArraysa.length;i++ )
    {        
      // The identity check lets a null element match a null pStringToFind.
      if (pStringToFind == pStringToFindInArraysa[i] ) 
      {
        return i;
      }
      else 
        
      {
        if (pStringToFind.equalsIgnoreCase(pStringToFindInArraysa[i]))
         { 
          return i;
        }
      }
    }
    return -1;
  }
  
  /**
  * Check if a value is in array
  * 
  * @param    String            string to find
  * @param    String[]          array to search in 
  * @return   boolean           true - found, false otherwise
  */
    public static boolean  isStringInArray(String  pStringToFind,
                                          String[] pStringToFindInArraysa
                                          ) 
  {
    // A null array counts as not found and does not throw.
    if (pStringToFindInArraysa != null)
    {
      int ind = findStringInArray(pStringToFind, pStringToFindInArraysa);
      return ind >= 0 ? true : false;      
    }
    return false;      
  }

}
