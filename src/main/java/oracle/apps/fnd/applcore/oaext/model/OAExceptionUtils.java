package oracle.apps.fnd.applcore.oaext.model;

import java.sql.CallableStatement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.applcore.messages.ApplcoreAttrValException;
import oracle.apps.fnd.applcore.messages.ApplcoreException;
import oracle.apps.fnd.applcore.messages.ApplcoreRowValException;
import oracle.jbo.AttrValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.ComponentObject;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.ViewObject;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.RowImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jdbc.OracleCallableStatement;

/**
 * Methods to get/process/format Fnd Exceptions
 */
public final class OAExceptionUtils {

    /**
     * Incomplete call prefix. It only becomes a full block once FND_MSG_PUB_GFIRST or the G_NEXT
     * suffix built in checkErrors is appended.
     */
    private static final String FND_MSG_PUB_BEGIN = "BEGIN :1 := FND_MSG_PUB.GET_DETAIL(";
    private static final String FND_MESSAGE_GET = "BEGIN :1 := FND_MESSAGE.GET(); END;";    
    private static final String FND_MESSAGE_GET_ENCODED = "BEGIN :1 := FND_MESSAGE.GET_ENCODED(); END;";
    /**
     * Length given when registering VARCHAR out parameters that receive message text or token
     * values.
     */
    private static final int MAX_VARCHAR_SIZE = 4000;
    private static final String FND_MSG_PUB_GFIRST =
        "p_msg_index => FND_MSG_PUB.G_FIRST); END;";
    private static final String FND_YES = "Y";
    /**
     * Code in app:::name form. It wraps plain message text under the token MESSAGE when no message
     * code is available.
     */
    private static final String FND_GENERIC_MESSAGE =
        "FND:::FND_GENERIC_MESSAGE";
    private static final String FND_ERROR_LOCATION_FIELD =
        "FND_ERROR_LOCATION_FIELD";
    private static final String FND_MESSAGE_TYPE = "FND_MESSAGE_TYPE";
    private static final int FND_MSG_STRING_SIZE = 128;
    /**
     * Joins the decoded text, error fields and message type in getMessageDetails. getException
     * splits on it again.
     */
    private static final String MESSAGE_BUFFER_SEPARATOR = "____";

    /**
     * Private constructor to prevent instantiation
     */
    private OAExceptionUtils() {
    }

    /** 
     * This method gets the FND Exceptions from the FND Stack 
     * and throws it as a JBOException, if need even Jbo Attr exception
     * or a JBO Row exception is thrown.
     * @param pTx
     */
    public static void checkErrors(DBTransaction pTx) {
        // With no row, every resulting exception is a plain ApplcoreException that carries no row
        // or attribute.
        checkErrors(pTx, (RowImpl)null);
    }

    /** 
    * This method gets the FND Exceptions from the FND Stack 
    * and throws it as a JBOException, if need even Jbo Attr exception
    * or a JBO Row exception is thrown.
     * @param pTx
     * @param row - used to set the row of AttrValException
    */
    public static void checkErrors(DBTransaction pTx, RowImpl row) {

        // The count on the stack decides the path: zero reads the single encoded FND_MESSAGE, more
        // walks FND_MSG_PUB.
        String sql = "BEGIN :1 := FND_MSG_PUB.COUNT_MSG(); END;";

        CallableStatement cStmt =
            pTx.createCallableStatement(sql, 1);

        try {

            cStmt.registerOutParameter(1, Types.INTEGER);
            cStmt.execute();

            int messageCount = cStmt.getInt(1);
            // call the other method
            checkErrors(pTx, messageCount, row);

        } catch (JboException e) {
            // Rethrown as is, so exceptions built from the stack are not wrapped again by the
            // generic catch below.
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        } finally {
            // An exception from close is wrapped and replaces any exception already leaving the
            // try block.
            try {
                cStmt.close();
            } catch (Exception e) {
                throw new JboException(e);
            }
        }
    }

    /** 
     * This method gets the FND Exceptions from the FND Stack, when the 
     * message count is already known, and throws it as a JBOException, 
     * if need even Jbo Attr exception or a JBO Row exception is thrown.
     * @param pTx
     * @param pMessageCount 
     */
    public static void checkErrors(DBTransaction pTx, int pMessageCount) {
        checkErrors(pTx, pMessageCount, (RowImpl)null);
    }
    
    /** 
     * This method gets the FND Exceptions from the FND Stack, when the 
     * message count is already known, and throws it as a JBOException, 
     * if need even Jbo Attr exception or a JBO Row exception is thrown.
     * @param pTx
     * @param pMessageCount
     * @param row - used to set the row of AttrValException
     */
    protected static void checkErrors(DBTransaction pTx, int pMessageCount, RowImpl row) {

        // First check if the Message Count == 0
        // if yes, then call decode message and get the exception thrown
        if(pMessageCount == 0) {
            //do FND_MESSAGE.Get_Encoded, decode it
            // and throw it as the corresponding exception
            List peerExceptions = new ArrayList();
            // With a zero count the message can only be the one set through FND_MESSAGE, so the
            // encoded form is read directly.
            String messageBuffer = null;
            String sql = FND_MESSAGE_GET_ENCODED;
            CallableStatement msgStmt =
                pTx.createCallableStatement(sql, 1);
            try {
                ((OracleCallableStatement)msgStmt).registerOutParameter(1, Types.VARCHAR);
                msgStmt.execute();
                messageBuffer = msgStmt.getString(1);
                // A null buffer means no message is set, and the method returns without throwing.
                if (messageBuffer != null){
                    //tokenize the buffer
                    String[] tokens = tokenizeEncodedMessage(messageBuffer);
                    // At least the application short name and the message name are needed to build
                    // the app:::name code.
                    if(tokens.length < 2) {
                        throw new JboException("Invalid state");
                    }
                    // the first token is the application short name
                    // the second token is the message name
                    // so the message code becomes appShortName:::mesgName 
                    String errCode = tokens[0] + ":::" + tokens[1]; 
                    
                    //the remainder of msgTokens should be like key1, value1 etc like in the Hashtable
                    Map<String, Object> msgTokens = new HashMap<String, Object>();
                    
                    // The remaining tokens are read as name/value pairs. An odd count leaves the
                    // last name with a null value, e.g. [APP, MSG, A, 1, B] gives {A=1, B=null}.
                    for (int j = 2; j < tokens.length; j += 2) {
                        String tokName = tokens[j];
                        String tokValue = null;
                        
                        if (j + 1 < tokens.length)
                            tokValue = tokens[j+1];
                        msgTokens.put(tokName, tokValue);
                    }
                    // Thrown inside the try, so it passes through the JboException catch unchanged
                    // and the finally still closes the statement.
                    throw getApplcoreException(errCode, msgTokens, row);
                }
            } catch (JboException e) {
                throw e;
            } catch (Exception e) {
                throw new JboException(e);
            } finally {
                try {
                    msgStmt.close();
                } catch (Exception e) {
                    throw new JboException(e);
                }
            }
            // Reached only when no encoded message was set.
            return;
        }
        List peerExceptions = new ArrayList();

        String messageBuffer = "";

        // Both statements are prepared before the loop. The first reads the G_FIRST entry and the
        // second steps with G_NEXT.
        String sql = FND_MSG_PUB_BEGIN + FND_MSG_PUB_GFIRST;
        CallableStatement cFirstStmt =
            pTx.createCallableStatement(sql, 1);

        sql = FND_MSG_PUB_BEGIN + "p_msg_index => FND_MSG_PUB.G_NEXT); END;";

        CallableStatement cNextStmt =
            pTx.createCallableStatement(sql, 1);

        try {
            ((OracleCallableStatement)cFirstStmt).registerOutParameter(1, Types.VARCHAR, 0,
                                              MAX_VARCHAR_SIZE);
            ((OracleCallableStatement)cNextStmt).registerOutParameter(1, Types.VARCHAR, 0,
                                              MAX_VARCHAR_SIZE);

            // Reads exactly pMessageCount entries in stack order: index 0 uses G_FIRST, every
            // later one G_NEXT. A negative count reads nothing and the method returns normally.
            for (int i = 0; i < pMessageCount; i++) {
                OracleCallableStatement cStmt = null;
                if (i == 0)
                    cStmt = (OracleCallableStatement)cFirstStmt;
                else
                    cStmt = (OracleCallableStatement)cNextStmt;

                cStmt.execute();

                messageBuffer = cStmt.getString(1);

                // performing tokenization of messageBuffer
                String[] tokens = tokenizeEncodedMessage(messageBuffer);
                if(tokens.length < 2) {
                    throw new JboException("Invalid state");
                }
                // the first token is the application short name
                // the second token is the message name
                // so the message code becomes appShortName:::mesgName 
                
                String errCode = tokens[0] + ":::"+ tokens[1]; 
                
                //the remainder of msgTokens should be like key1, value1 etc like in the Hashtable
                Map<String, Object> msgTokens = new HashMap<String, Object>();
                
                for (int j = 2; j < tokens.length; j += 2) {
                    String tokName = tokens[j];
                    String tokValue = null;
                    
                    if (j + 1 < tokens.length) {
                        tokValue = tokens[j+1];                        
                    }
                    msgTokens.put(tokName, tokValue);
                }
                
                // Collected rather than thrown, so all messages on the stack are reported
                // together.
                peerExceptions.add(getApplcoreException(errCode, msgTokens, row));
            }

        } catch (JboException e) {
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        } finally {
            try {
                cFirstStmt.close();
                cNextStmt.close();
            } catch (Exception e) {
                throw new JboException(e);
            }
        }

        //if only one message is present, throw it
        // else throw the peer exceptions with generic message
        if (peerExceptions.size() == 1)
            throw (JboException)peerExceptions.get(0);
        else if (peerExceptions.size() > 0) {
            // Two or more messages become peers of one FND_GENERIC_MULTI_MESSAGE exception with no
            // tokens. A single message is thrown on its own.
            Exception[] peers = new Exception[peerExceptions.size()];
            peerExceptions.toArray(peers);
            throw new ApplcoreException("FND:::FND_GENERIC_MULTI_MESSAGE",
                                   peers, new String[] { });
        }
    }


    /** 
     * This method looks at the return status return by a PL/SQL
     * api and decides to get the exception stack or just go 
     * ahead with the doDML
     * @param pTx
     * @param pMessageCount
     * @param pReturnStatus
     * @param pMessageData
     */
    public static void checkErrors(DBTransaction pTx, int pMessageCount,
                                   String pReturnStatus,
                                   String pMessageData) {
        checkErrors(pTx, pMessageCount, pReturnStatus, pMessageData, (RowImpl)null);
    }
    
    /** 
     * This method looks at the return status return by a PL/SQL
     * api and decides to get the exception stack or just go 
     * ahead with the doDML.
     * @param pTx
     * @param pMessageCount
     * @param pReturnStatus
     * @param pMessageData
     * @param row - used to set the row of AttrValException
     */
    protected static void checkErrors(DBTransaction pTx, int pMessageCount,
                                   String pReturnStatus,
                                   String pMessageData, RowImpl row) {


        // Any status other than "S", null included, is treated as failure.
        if (!"S".equals(pReturnStatus)) {

            // One message with data is read from the first stack entry and parsed from text. A
            // count below one re-queries the count. Larger counts walk the stack.
            if ((pMessageCount == 1) && (pMessageData != null))
                throw getException(getMessageDetails(pTx), row);
            else if (pMessageCount < 1)
                checkErrors(pTx, row);
            else
                checkErrors(pTx, pMessageCount, row);
        }

    }


    /** 
     * This method extracts the message, column list, severity etc
     * information using PL/SQl and returns a string buffer containing
     * all this information.
     * @param pTx
     * @return         
     */
    public static String getMessageDetails(DBTransaction pTx) {

        String messageBuffer = null;
        // Reads the first stack entry and loads it into FND_MESSAGE. The GET_TOKEN and GET calls
        // below read that currently set message, so setMessage has to come first.
        String sql = FND_MSG_PUB_BEGIN + FND_MSG_PUB_GFIRST;
        CallableStatement cStmt =
            pTx.createCallableStatement(sql, 1);
        try {
            ((OracleCallableStatement)cStmt).registerOutParameter(1, Types.VARCHAR, 0,
                                              MAX_VARCHAR_SIZE);
            cStmt.execute();

            messageBuffer = cStmt.getString(1);
            
            //call the FND_MESSAGE_SET_ENCODED passing in this buffer
            setMessage(messageBuffer, pTx);

            /* Tokens FND_ERROR_LOCATION_FIELD and FND_MESSAGE_TYPE can occur 
            * in any order in the encoded format; in the old encoded format they used to 
            * occur in this order FND_ERROR_LOCATION_FIELD and then FND_MESSAGE_TYPE
            * while in the new ENCODED format they occur sorted in alphabetical order
            * since we do not want to rely on the position of the tokens we get it via 
            * GET_TOKEN api ...
            */
            String errorFields = getToken(messageBuffer, FND_ERROR_LOCATION_FIELD, FND_YES, pTx);

            String messageType = getToken(messageBuffer, FND_MESSAGE_TYPE, FND_YES, pTx);
            
            // The token reads above pass FND_YES as the third argument and run before this GET.
            // The encoded buffer is replaced here by the decoded text.
            messageBuffer = decodeMessage(pTx);
            
            //build the messageBuffer..concartenating the above mesasages
            StringBuffer buf = new StringBuffer(FND_MSG_STRING_SIZE);

            // Result format is text____fields____type, e.g. "Value required____T.FIRST_NAME____E".
            // A null part is appended as the text "null".
            buf.append(messageBuffer).append(MESSAGE_BUFFER_SEPARATOR);

            buf.append(errorFields).append(MESSAGE_BUFFER_SEPARATOR);

            buf.append(messageType);

            messageBuffer = buf.toString();

        } catch (JboException e) {
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        } finally {
            try {
                cStmt.close();
            } catch (Exception e) {
                throw new JboException(e);
            }
        }

        return messageBuffer;


    }

    /** 
     * This method returns the decoded message currently set on
     * the FND Message stack.
     * @param pTx
     */
    public static String decodeMessage(DBTransaction pTx) {

        String messageBuffer = "";
        // Takes no argument and returns whatever message is currently set in FND_MESSAGE for this
        // transaction.
        String sql = "BEGIN :1 := FND_MESSAGE.GET;END;";
        CallableStatement cStmt =
            pTx.createCallableStatement(sql, 1);
        try {
            ((OracleCallableStatement)cStmt).registerOutParameter(1, Types.VARCHAR, 0,
                                              MAX_VARCHAR_SIZE);
            cStmt.execute();

            messageBuffer = cStmt.getString(1);
        } catch (JboException e) {
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        } finally {
            try {
                cStmt.close();
            } catch (Exception e) {
                throw new JboException(e);
            }
        }
        return messageBuffer;


    }

    
    /**
    * Function to set the message 
    * @param pMessageData
    * @param pTx
    */
   public static void setMessage(String pMessageData, DBTransaction pTx) {
       
       // Only loads the encoded message so later FND_MESSAGE calls on the same transaction read
       // it; nothing is returned.
       String sql = "BEGIN FND_MESSAGE.Set_Encoded(:1); END;";

       CallableStatement cStmt = pTx.createCallableStatement(sql, 1);

       try{
           cStmt.setString(1, pMessageData);
           cStmt.execute();
       } catch (Exception e) {
           throw new JboException(e);
       } finally {
           try {
               cStmt.close();
           } catch (Exception e) {
               throw new JboException(e);
           }
       }
   }
    

    /** 
     * This method is used to extract a token from a PL/SQL Message
     * api passing the message stack
     * @param pMessageData
     * @param pToken
     * @param pRemoveToken
     */
    public static String getToken(String pMessageData, String pToken,
                                  String pRemoveToken, DBTransaction pTx) {

        String messageBuffer = "";
        // Reads the named token from the message currently set, so setMessage has to run before
        // this.
        String sql = "BEGIN :1 := FND_MESSAGE.GET_TOKEN(:2,:3);END;";
        CallableStatement cStmt =
            pTx.createCallableStatement(sql, 1);
        try {

            cStmt.setString(2, pToken);
            cStmt.setString(3, pRemoveToken);
            ((OracleCallableStatement)cStmt).registerOutParameter(1, Types.VARCHAR, 0,
                                              MAX_VARCHAR_SIZE);

            cStmt.execute();

            messageBuffer = cStmt.getString(1);
        } catch (Exception e) {
            throw new JboException(e);
        } finally {
            try {
                cStmt.close();
            } catch (Exception e) {
                throw new JboException(e);
            }
        }

        return messageBuffer;


    }

    public static String unencodeMessage(String pMessageData, DBTransaction pTx){

        String messageBuffer = "";
        // Set and read happen in one block, so one round trip turns encoded text into the plain
        // message. Bind 2 is the output.
        String sql = "BEGIN FND_MESSAGE.Set_Encoded(:1); :2 := FND_MESSAGE.GET;END;";
        CallableStatement cStmt =
            pTx.createCallableStatement(sql, 1);
        try {

            cStmt.setString(1, pMessageData);
            ((OracleCallableStatement)cStmt).registerOutParameter(2, Types.VARCHAR, 0,
                                              MAX_VARCHAR_SIZE);

            cStmt.execute();

            messageBuffer = cStmt.getString(2);
        } catch (Exception e) {
            throw new JboException(e);
        } finally {
            try {
                cStmt.close();
            } catch (Exception e) {
                throw new JboException(e);
            }
        }

        return messageBuffer;
    }

    /** 
     * This returns an Exception object for the given errCode,
     *  Token List, Row on which exception is to be thrown.
     *  
     * @param errCode
     * @param msgTokens
     * @param row - used to set the row of AttrValException
     * @return
     */
    private static JboException getApplcoreException(String errCode, Map<String, Object> msgTokens, RowImpl row){

        // Column names come from the FND_ERROR_LOCATION_FIELD token and severity from
        // FND_MESSAGE_TYPE. Both default when the token is absent.
        String columnNames = null;
        int messageSeverity = 0;
        
        if (msgTokens.containsKey(FND_ERROR_LOCATION_FIELD))
            columnNames = (String)msgTokens.get(FND_ERROR_LOCATION_FIELD);
        
        if (msgTokens.containsKey(FND_MESSAGE_TYPE))
            messageSeverity = deriveMessageSeverity((String)msgTokens.get(FND_MESSAGE_TYPE));

        //now we may have a colum name such as X._EXTN'ID' etc
        //strip out the '.' and derive the bean name
        
        String columnName = null;
        // Starts with capacity 3 and grows by 2.
        List columnList = new Vector(3, 2);

        if (columnNames != null) {

            //derive the List of ColumnNames
            StringTokenizer st = new StringTokenizer(columnNames, ":");

            while (st.hasMoreElements()) {
                // Each colon-separated TABLE.COLUMN entry becomes an attribute name. Entries
                // without a dot are dropped, e.g. "T.FIRST_NAME:T.LAST_NAME" gives [FirstName,
                // LastName].
                columnName = deriveColumnName((String)st.nextElement());
                if (columnName != null)
                    columnList.add(columnName);

            }
        }

        // Without a row the column list is not used; only the code, tokens and severity are kept.
        if (row == null) {
            JboException ex =
                new ApplcoreException(errCode, msgTokens);
            ex.setSeverity(messageSeverity);
            return ex;
        }

        if (columnList == null)
           return createApplcoreException(errCode, msgTokens,messageSeverity, row, null);
        
        // Attribute-level only when exactly one column resolves to an attribute of the row.
        // Otherwise, including zero or several columns, the exception is row-level.
        if (columnList.size() > 1)
                //to throw a generic validation error, as there are more than 1 column
                columnName = null;
        else if ((columnList.size() == 1)) {
            //check with the jbo to findAttributeDef, if no Such attribute
            //then throw a validation exception

            if (findAttribute((String)columnList.get(0), row))
                columnName = (String)columnList.get(0);
            else columnName = null;
        } else
            columnName = null;
        
        return createApplcoreException(errCode, msgTokens, messageSeverity,  row, columnName);
    }
    
    /** 
     * This returns an Exception object for the given message buffer
     * , the Row on which exception is to be thrown.
     * @param pMessageBuffer
     * @param row - used to set the row of AttrValException
     * @return
     */
    private static JboException getException(String pMessageBuffer, RowImpl row) {
        // Splits the text____fields____type buffer; element 0 is the decoded message text.
        List messageDetails =
            tokenize(pMessageBuffer, MESSAGE_BUFFER_SEPARATOR);
        String messageBuffer = (String)messageDetails.get(0);

        String columnNames = null;
        int messageSeverity = 0;
        if (messageDetails.size() > 1)
            columnNames = (String)messageDetails.get(1);
        if (messageDetails.size() > 2)
            messageSeverity =
                    deriveMessageSeverity((String)messageDetails.get(2));

        //now we may have a colum name such as X._EXTN'ID' etc
        //strip out the '.' and derive the bean name
        
        String columnName = null;
        List columnList = new Vector(3, 2);

        if (columnNames != null) {

            //derive the List of ColumnNames
            StringTokenizer st = new StringTokenizer(columnNames, ":");

            while (st.hasMoreElements()) {
                columnName = deriveColumnName((String)st.nextElement());
                if (columnName != null)
                    columnList.add(columnName);

            }
        }

        // Without a row, the decoded message text is wrapped as the MESSAGE token of
        // FND_GENERIC_MESSAGE.
        if (row == null) {
            JboException ex =
                new ApplcoreException(FND_GENERIC_MESSAGE, new String[] {"MESSAGE",
                                                                    messageBuffer });
            ex.setSeverity(messageSeverity);
            return ex;
        }

        if (columnList == null)
            return createException(pMessageBuffer, messageSeverity, row, null);
        else if (columnList.size() > 1)
            //to throw a generic validation error, as there are more than 1 column
            columnName = null;
        else if ((columnList.size() == 1)) {
            //check with the jbo to findAttributeDef, if no Such attribute
            //then throw a validation exception

            if (findAttribute((String)columnList.get(0), row))
                columnName = (String)columnList.get(0);
            else columnName = null;
        } else
            columnName = null;
        
        // Only the decoded text part of the buffer is passed on here.
        return createException(messageBuffer, messageSeverity,  row, columnName);
    }


    /** 
     * This checks if the given attributeName is a valid attribute
     * for the Row on which the Exception is thrown
     * @param attributeName
     * @param row - used to set the row of AttrValException
     * @return true, if there exists such an attributeDef on the row, else return false
     */
    private static boolean findAttribute(String attributeName, RowImpl row) {
        // A NoDefException and a null definition both count as absent. Rows that are neither view
        // rows nor entities always give false.
        AttributeDef attribute = null;
        if (row instanceof ViewRowImpl) {
            ViewRowImpl viewRow = (ViewRowImpl)row;
            ViewObject vo = viewRow.getViewObject();
            try {
            attribute = vo.findAttributeDef(attributeName);
            } catch (NoDefException nde){
                return false;
            }
        } else if (row instanceof EntityImpl) {
            EntityImpl entity = (EntityImpl)row;
            EntityDefImpl entityDef =
                (EntityDefImpl)entity.getEntityCache().getEntityDef();
            try {
            attribute = (AttributeDef)entityDef.findAttributeDef(attributeName);
            } catch (NoDefException nde){
                return false;
            }
        }

        if (attribute == null)
            return false;
        else
            return true;
    }

    /** 
     * This method maps the message type - I, W, E and U to return
     * the right message severity
     * @param pMessageType
     * @return
     */
    private static int deriveMessageSeverity(String pMessageType) {

        int messageSeverity = 0;

        if ("I".equals(pMessageType))
            messageSeverity = 1;
        else if ("W".equals(pMessageType))
            messageSeverity = 1;
        else
            messageSeverity = 0;


        return messageSeverity;


    }

    /** 
     * This method converts the internal column names table.column name
     * to External beanCaseAttributeName
     * @param pColumnName
     */
    private static String deriveColumnName(String pColumnName) {

        // Only the part after the first dot is used; without a dot the result is null and the
        // caller drops the column.
        String tmp = null;
        if (pColumnName.indexOf(".") > -1)
            tmp =
                    pColumnName.substring(pColumnName.indexOf(".") + 1, pColumnName.length());


        if (tmp == null)
            return null;

        // Underscore-separated words are capitalised and joined, e.g. "EMP.FIRST_NAME" gives
        // "FirstName". StringTokenizer skips empty words, so "T.A__B" gives "AB".
        StringTokenizer st = new StringTokenizer(tmp, "_");
        String columnName = null;
        tmp = "";

        while (st.hasMoreElements()) {

            columnName = (String)st.nextElement();

            tmp +=
                    columnName.substring(0, 1).toUpperCase() + columnName.substring(1,
                                                                                    columnName.length()).toLowerCase();

        }
        return tmp;


    }

    /** 
     * This methods returns the Exception for the given attribute/
     * column name and the Row on which it is to be thrown
     * @param errCode
     * @param msgTokens
     * @param pMessageSeverity
     * @param row
     * @param attributeName - the attribute on which the exception is thrown
     * @return
     */
    private static JboException createApplcoreException(String errCode, Map<String, Object> msgTokens,
                                                        int pMessageSeverity,
                                                        RowImpl row,
                                                        String attributeName) {
        // 111 and 121 are the object types given to setRowKey for view rows and entity rows.
        Key key = null;
        int objType = 0;
        String objName = null;
        JboException ex = null;

        if (row instanceof ViewRowImpl) {
            ViewRowImpl viewRow = (ViewRowImpl)row;
            ViewObject vo = viewRow.getViewObject();
            objName = ((ComponentObject)vo).getName();
            key = viewRow.getKey();
            objType = 111; //Meaning View Object


        } else if (row instanceof EntityImpl) {
            EntityImpl entity = (EntityImpl)row;
            objName =
                    ((EntityDefImpl)entity.getEntityCache().getEntityDef()).getFullName();
            key = entity.getPrimaryKey();
            objType = 121; //Meaning Entity Object

        }
        // No key, from a null row, another row type or a null key, gives a plain exception. A key
        // without an attribute gives a row exception. Otherwise an attribute exception carries the
        // attribute's current value via String.valueOf, so null becomes "null".
        if (key == null)
            ex = new ApplcoreException(errCode, msgTokens);
        else if (attributeName == null)
            ex = new ApplcoreRowValException(errCode, objName, key, msgTokens);

        else {
            ex =
                    new ApplcoreAttrValException(errCode, objName, attributeName,
                                            String.valueOf(row.getAttribute(attributeName)), msgTokens);
            ((AttrValException)ex).setRowKey(objType, key);

        }
        ex.setSeverity(pMessageSeverity);


        return ex;

    }
    
    /** 
    * This methods returns the Exception for the given attribute/
    * column name and the Row on which it is to be thrown
    * @param pMessageBuffer
    * @param pMessageSeverity
    * @param row
    * @param attributeName - the attribute on which the exception is thrown
    * @return
    */
   private static JboException createException(String pMessageBuffer,
                                                       int pMessageSeverity,
                                                       RowImpl row,
                                                       String attributeName) {
       // Same choice as createApplcoreException, but always with FND_GENERIC_MESSAGE. Only the
       // keyless variant carries the message text.
       Key key = null;
       int objType = 0;
       String objName = null;
       JboException ex = null;

       if (row instanceof ViewRowImpl) {
           ViewRowImpl viewRow = (ViewRowImpl)row;
           ViewObject vo = viewRow.getViewObject();
           objName = ((ComponentObject)vo).getName();
           key = viewRow.getKey();
           objType = 111; //Meaning View Object


       } else if (row instanceof EntityImpl) {
           EntityImpl entity = (EntityImpl)row;
           objName =
                   ((EntityDefImpl)entity.getEntityCache().getEntityDef()).getFullName();
           key = entity.getPrimaryKey();
           objType = 121; //Meaning Entity Object

       }
       if (key == null)
           ex = new ApplcoreException(FND_GENERIC_MESSAGE,
                                                         new String[] { "MESSAGE", pMessageBuffer });
       else if (attributeName == null)
           ex =
                   new ApplcoreRowValException(FND_GENERIC_MESSAGE, objName,
                                          key);

       else {
           ex =
                   new ApplcoreAttrValException(FND_GENERIC_MESSAGE, objName, attributeName,
                                           String.valueOf(row.getAttribute(attributeName)));
           ((AttrValException)ex).setRowKey(objType, key);

       }
       ex.setSeverity(pMessageSeverity);


       return ex;

   }


    /** 
     * This method tokenzies the given message buffer and returns
     * a list of tokens as per the pattern
     * @param messageBuffer
     * @param messageBufferSeparator
     * @return
     */
    private static List tokenize(String messageBuffer,
                                 String messageBufferSeparator){

        // Splits on the literal separator and drops empty segments, e.g. "a____b________c" gives
        // [a, b, c]. An empty input gives an empty list.
        List v = new Vector();
            int start = 0;
            int end = messageBuffer.length();
            while(start < end)
            {
                String token;
                int separatorIndex = messageBuffer.indexOf(messageBufferSeparator, start);
                if(separatorIndex < 0)
                {
                    token = messageBuffer.substring(start);
                    if(!"".equals(token))
                        v.add(token);
                    start = end;
                } else
                {
                    token = messageBuffer.substring(start, separatorIndex);
                    if(!"".equals(token))
                        v.add(token);
                    start = separatorIndex + messageBufferSeparator.length();
                }
            }
            return v;
    }
    
    /**
     * A null buffer gives null.
     */
    private static String[] tokenizeEncodedMessage(String messageBuffer) {
        if (messageBuffer == null) {
            return null;
        }
        // encoded messages are separated by NUL characters
        char[] delim = new char[1];
        delim[0] = 0;
        // String.split drops trailing empty strings, so "APP\0MSG\0TOK\0" gives [APP, MSG, TOK]
        // and TOK then maps to null.
        return messageBuffer.split(new String(delim));
    }
   
}
