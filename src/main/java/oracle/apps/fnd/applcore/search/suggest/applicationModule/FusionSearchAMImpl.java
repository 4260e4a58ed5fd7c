/*
 * Records each user's search keywords and reads them back through two view objects.
 * upsertFusionSearchKeywordsForCurrentUser looks up the row for the session user and keyword
 * through an alternate key on the update view object. If a row exists it bumps the search count
 * and replaces the result count; otherwise it inserts a new row, and either way it then commits.
 * getFusionSearchKeywordsForCurrentUser binds the same user name to the read view object and turns
 * each row's first two attributes into a FusionSearchSuggestion with a null id. Both methods log
 * and swallow any exception, so callers see a silent no-op or an empty or partial list.
 */
package oracle.apps.fnd.applcore.search.suggest.applicationModule;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.fnd.applcore.common.ApplSessionUtil;
import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.model.OAApplicationModuleImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.apps.fnd.applcore.search.suggest.FusionSearchAM;
import oracle.apps.fnd.applcore.search.suggest.FusionSearchSuggestion;
import oracle.apps.fnd.applcore.search.suggest.view.FusionSearchKeywordsUpdateVORowImpl;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;

public class FusionSearchAMImpl extends OAApplicationModuleImpl implements FusionSearchAM {
   
    public OAViewObjectImpl getFusionSearchKeywordsUpdate() {
        return (OAViewObjectImpl)findViewObject("FusionSearchKeywordsUpdate");
    }
    public OAViewObjectImpl getFusionSearchKeywords() {
        return (OAViewObjectImpl)findViewObject("FusionSearchKeywords");
    }
    public FusionSearchAMImpl() {
    }
    
    public void upsertFusionSearchKeywordsForCurrentUser(String keywords, long resultCount) {
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                   AppsLogger.write(this, "Entering upsertFusionSearchKeywordsForCurrentUser.",AppsLogger.FINEST);
                   
               }
               // Whitespace-only keywords count as empty, but other keywords are stored untrimmed,
               // so " foo" and "foo" end up as separate rows.
               if (keywords == null || keywords.trim().equals("")) {
                   if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                           AppsLogger.write(this, "upsertFusionSearchKeywordsForCurrentUser passed empty keywords, exiting.",AppsLogger.INFO);
                   }
                   return;
               }
               // Zero is accepted; only negative counts are rejected.
               if (resultCount < 0) {
                   if (AppsLogger.isEnabled(AppsLogger.INFO)) {
                           AppsLogger.write(this, "upsertFusionSearchKeywordsForCurrentUser passed negative result count, exiting.",AppsLogger.INFO);
                   }
                 return;  
               }
                
                
               // Declared outside the try so the catch and finally log lines can print it; it
               // stays null if the session lookup throws.
               String userId=null;
               try {
                     userId = ApplSessionUtil.getSession().getUserName();
                   
                   
                  OAViewObjectImpl vo =  getFusionSearchKeywordsUpdate();
                   // The values are in user-then-keywords order and are matched by position
                   // against the attributes of the FndFusionSearchKeywordsKey alternate key.
                   Key appKey = new Key(new Object[] { userId, keywords });
                   FusionSearchKeywordsUpdateVORowImpl r = null;
                   // Asks for at most one matching row, since user and keywords together identify
                   // a single record.
                   RowIterator appRows = vo.findByAltKey("FndFusionSearchKeywordsKey",appKey, 1, false);
                  
                   
                   if (appRows !=null)
                     {
                       r =
                               (FusionSearchKeywordsUpdateVORowImpl)appRows.first();            
                     } 
                   if (r != null) {
                       // For example, a stored count of 4 becomes 5, while the result count is
                       // overwritten with this search's value rather than added; a null stored
                       // count throws here and is handled by the catch.
                       Long count = r.getSearchCount();
                       r.setSearchCount(new Long (count.longValue()+1));
                       r.setResultCount(new Long (resultCount));   
                   } else {
                       // A new row gets only keywords, user and result count; its search count is
                       // the entity's default, 1.
                       Row row = vo.createRow();
                       row.setAttribute("Keywords", keywords);
                       row.setAttribute("UserId", userId);
                       row.setAttribute("ResultCount", new Long (resultCount));
                       vo.insertRow(row);
                       vo.setCurrentRow(row);
                   }
                   // One commit covers either the update or the insert; if an earlier step throws,
                   // this commit is skipped and the catch does not roll back, so the changes stay
                   // pending in the module's transaction.
                   getTransaction().commit();
               } catch (Exception e) {
                   if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                       AppsLogger.write(this,"upsertFusionSearchKeywordsForCurrentUser: cannot upsert Search keywords for " + userId,AppsLogger.SEVERE);
                       AppsLogger.write(this,e,AppsLogger.SEVERE);
                   }
               } finally {                        
                   if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                       AppsLogger.write(this,"Exiting upsertFusionSearchKeywordsForCurrentUser " + userId + " with \"" + keywords + "\" keywords.",AppsLogger.FINEST);
                   }
               }
    }
    public List<FusionSearchSuggestion> getFusionSearchKeywordsForCurrentUser() {
        
        if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                   AppsLogger.write(this, "Entering getFusionSearchKeywordsForCurrentUser.",AppsLogger.FINEST);
               }
               List<FusionSearchSuggestion> ret = new ArrayList<FusionSearchSuggestion>();
               
               String userId=null;
               try {
                     userId = ApplSessionUtil.getSession().getUserName();
                   OAViewObjectImpl vo =  getFusionSearchKeywords();
                   // Binds the session user name to the view object's userId bind variable, so
                   // only that user's rows are returned, in whatever order the view object's query
                   // defines.
                   vo.setNamedWhereClauseParam("userId",userId);
                   vo.executeQuery();
                   
                   while (vo.hasNext()) {
                       Row resource = vo.next();
                       // Attributes are read by position: index 0 must hold the keyword String and
                       // index 1 a Number count, or a ClassCastException ends the loop and the
                       // rows added so far are still returned.
                       String keyword = (String)resource.getAttribute(0);
                       Number count =(Number)resource.getAttribute(1);
                       ret.add(new FusionSearchSuggestion(null,keyword,count));                         
                   }
                   
               } catch (Exception e) {
                   if (AppsLogger.isEnabled(AppsLogger.SEVERE)) {
                       AppsLogger.write(this,"getFusionSearchKeywordsForCurrentUser: cannot get Search keywords for " + userId,AppsLogger.SEVERE);
                       AppsLogger.write(this,e,AppsLogger.SEVERE);
                   }
               } finally {                        
                   if (AppsLogger.isEnabled(AppsLogger.FINEST)) {
                       AppsLogger.write(this,"Exiting getFusionSearchKeywordsForCurrentUser " + userId + " with " + ret.size() + " keywords.",AppsLogger.FINEST);
                   }
               }
               // The method never returns null: when the user has no keywords or the query fails,
               // the list is empty.
               return ret;
    }
}
