/*
 * After a successful MDS flush, advances the sandbox OVN counter. The counter is held in the
 * current ApplSession as the FND$SESSION attribute FND_SBOX_OVN_ID. The new value is copied into
 * the HTTP session scope as FND_HS_SBOX_OVN_ID. A failed flush changes nothing. The counter moves
 * only when the attribute already holds a parseable integer, so this listener never starts a
 * counter.
 */
package oracle.apps.fnd.applcore.common;

import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;

import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransResetListenerImpl;

public class ApplSessionSBoxMDSListener extends MDSTransResetListenerImpl
{
  /**
   * The arguments are ignored and no state is kept. The session is looked up through
   * ApplSessionUtil each time a flush succeeds.
   */
  ApplSessionSBoxMDSListener(ServletRequest servletRequest, 
                             ServletResponse servletResponse, 
                             HttpSession session, ApplSession appSession)
  {
  }

  /**
   * A failed flush leaves both copies of the counter as they were.
   */
  public void postFlushException(MDSTransContext mdsTransContext)
  {
  }

  // Increments the sandbox OVN id in the ApplSession and the HTTP session
  public void postSuccessfulFlush(MDSTransContext mdsTransContext)
  {
    ApplSession sess = ApplSessionUtil.getSession();
    if (sess != null)
    {
      String sboxOVNId =
        sess.getNamespaceAttribute("FND$SESSION", 
                                   "FND_SBOX_OVN_ID");
      // A missing attribute is not created here, so a session without one is left alone.
      if (sboxOVNId != null)
      {
        int ovn = 0;
        try
        {

          // A non-numeric value throws NumberFormatException, which is caught below, and neither
          // store is updated.
          ovn = Integer.parseInt(sboxOVNId);
          if (ApplSession.isLogEnabled(Level.FINEST))
          {
            ApplSession.log(Level.FINEST, "in  postSuccessfulFlush. session id is " + 
                            sess.getSessionID() + " sandbox ovn id is " + 
                            ovn + " sandbox id is " + 
                            sess.getSandboxID());
          }

          // For example "4" becomes 5, and both stores receive "5". At Integer.MAX_VALUE the
          // addition wraps to Integer.MIN_VALUE.
          ovn = ovn + 1;

          sess.setNamespaceAttribute("FND$SESSION", 
                                     "FND_SBOX_OVN_ID", 
                                     String.valueOf(ovn));

          // The ApplSession has already been updated, so when there is no current ADF context only
          // the HTTP session copy misses the new value.
          ADFContext ctx = ADFContext.getCurrent();
          if (ctx != null)
          {
            Map sessMap = ctx.getSessionScope();
            sessMap.put("FND_HS_SBOX_OVN_ID", 
                        String.valueOf(ovn));
            if (ApplSession.isLogEnabled(Level.FINEST))
            {
              ApplSession.log(Level.FINEST, "in  postSuccessfulFlush. session id is " + 
                              sess.getSessionID() + 
                              " updating sandbox ovn id in applsession and httpsession to " + 
                              ovn + " sandbox id is " + 
                              sess.getSandboxID());
            }
          }
        }
        catch (Exception e)
        {
          // Every exception is swallowed and only logged at FINEST. That includes one raised after
          // the ApplSession update, which leaves the two copies differing.
          if (ApplSession.isLogEnabled(Level.FINEST))
          {
            ApplSession.log(Level.FINEST, "Exception raised in  postSuccessfulFlush. session id is " + 
                            sess.getSessionID() + " sandbox ovn id is " + 
                            sboxOVNId + " sandbox id is " + 
                            sess.getSandboxID());
          }
        }
      }
    }
  }

}
