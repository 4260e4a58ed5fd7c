package oracle.apps.fnd.applcore.oaext.osn;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oracle.apps.fnd.applcore.oaext.model.OAEntityImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewObjectImpl;
import oracle.apps.fnd.applcore.oaext.model.OAViewRowImpl;
import oracle.apps.fnd.applcore.oaext.model.OsnSendHelper;
import oracle.jbo.common.Diagnostic;

/**
 * The router implementation to determine valid EOs eligible to
 * perform an OSN send on the middle tier. This router ensures
 * that OSN sends are consolidated at the top-most or primary EO
 *
 * Secondary EOs can send to OSN only when no other entity
 * in the hierarchy can send or the secondary is the only entity
 * that wants to send to OSN
 *
 */
public class OsnSendRouter
{
  /**
   * This creates a new OsnSendRouter
   * @param primaryEO
   */
  public OsnSendRouter(OAEntityImpl primaryEO)
  {
    // A null primary is rejected here, so every later method can use _primaryEO without checking
    // it.
    if (primaryEO == null)
      throw new IllegalArgumentException("Primary EO should not be null in the router"); // throw an exception for error
    else
      _primaryEO = primaryEO;
  }

  /**
   * Adds a secondary EO.
   * @param secondaryEO
   */
  public void addSecondaryEO(OAEntityImpl secondaryEO)
  {
    // Registering a secondary, or registering the same one again, sets its flag to true, so its
    // next call through sendToOsn may send.
    _secondaryEOs.put(secondaryEO, Boolean.TRUE);
  }
  
  /**
   * @param triggeringEntity
   * @param preCommitEntityState
   * @param preCommitPostState
   */
  public synchronized void sendToOsn(OAEntityImpl triggeringEntity, 
                                     byte preCommitEntityState,
                                     byte preCommitPostState)
  {
    // Entities are matched with equals, both against the primary and as keys of the secondary map.
    boolean isTargetPrimary = _primaryEO.equals(triggeringEntity);
    boolean performSendViaPrimary = false;
    boolean isPrimaryDirty = false;
    
    // When the primary is the trigger, its dirtiness comes from the state passed in from before
    // the commit. For any other trigger it is read from the primary's current state.
    if (isTargetPrimary)
    {
      isPrimaryDirty = (preCommitEntityState != OAEntityImpl.STATUS_UNMODIFIED);
    }
    else
    {
      isPrimaryDirty = (_primaryEO.getEntityState() != OAEntityImpl.STATUS_UNMODIFIED);
    }
    
    if (Diagnostic.isOn())
    {
      String message = 
        String.format(
          "sendToOsn: entity %1$s is wanting to send to OSN. entity=%2$d post=%3$d isprimary=%4$b isdirty=%5$b", 
          triggeringEntity.getEntityDef().getName(), preCommitEntityState, preCommitPostState, isTargetPrimary, isPrimaryDirty);
      Diagnostic.println(message);
    }

    if (isTargetPrimary)   // check if the triggering entity is the primary
    {
      // The primary sends only when it is dirty and its flag is set. The flag goes back to true
      // either way, so one suppression skips exactly one primary call.
      performSendViaPrimary = isPrimaryDirty && _canPrimaryEOTriggerSend;
      // Reset the flag used by the primary to indicate that the primary
      // can initiate a send.
      _canPrimaryEOTriggerSend = Boolean.TRUE;
    }
    else if (_secondaryEOs.containsKey(triggeringEntity)) // check if this is for one of the secondary
    {
      // The stored flag decides this call and is then set back to true, so a suppressed secondary
      // also skips only one call. Unregistered entities fall through and never send.
      performSendViaPrimary = _secondaryEOs.get(triggeringEntity).booleanValue();
      _secondaryEOs.put(triggeringEntity, Boolean.TRUE);
    }
    else
    {
      if (Diagnostic.isOn()) 
      {
        String message = 
          String.format(
            "sendToOsn: entity %1$s made an attempt to send to OSN via the router but is not a registered primary/secondary EO", 
            triggeringEntity.getEntityDef().getName());
        Diagnostic.println(message);
      }
    }

    if (performSendViaPrimary == true)
    {
      if (Diagnostic.isOn()) 
      {
        String message = 
          String.format(
            "sendToOsn: performing send via primary %1$s triggered by %2$s", 
            _primaryEO.getEntityDef().getName(), triggeringEntity.getEntityDef().getName());
        Diagnostic.println(message);
      }
      
      // The primary may trigger the next send unless a secondary triggered
      // this one while the primary was still dirty.
      _canPrimaryEOTriggerSend = ((isTargetPrimary == true) || (isPrimaryDirty == false));

      // Recompute which secondaries may trigger the next send
      Set<Map.Entry<OAEntityImpl, Boolean>> allSecondaries = _secondaryEOs.entrySet();
      // Example: A is the trigger, B is dirty and C is clean. Afterwards A and C map to true and B
      // to false, so B's next call is skipped. Putting a value for an existing key is not a
      // structural change, so the iteration is not broken.
      for (Map.Entry<OAEntityImpl, Boolean> secondaryEOEntry : allSecondaries)
      {
        OAEntityImpl secondaryEO = secondaryEOEntry.getKey();
        byte secondaryEOState = secondaryEO.getEntityState();
        boolean isSecondaryEOClean = (secondaryEOState == OAEntityImpl.STATUS_UNMODIFIED);
        // A secondary may send later if it is clean or is the triggering entity.
        boolean isTargetThisSecondary = triggeringEntity.equals(secondaryEO);
        Boolean canSecondarySend = (isSecondaryEOClean == true) || (isTargetThisSecondary == true);
        _secondaryEOs.put(secondaryEO, canSecondarySend);
      }
      
      // The flags are updated before the send, so a send that throws still counts as done. The
      // exception is only logged, and only when diagnostics are on.
      try
      {
        Map<String, Object> params = new HashMap<String, Object>(2);
        // Pass the entity states as they were determined before the commit.
        params.put("osn:preEntityState", preCommitEntityState);
        params.put("osn:prePostState", preCommitPostState);
        _primaryEO.performSendToOsn(params);
      }
      catch (Exception ex)
      {
        if (Diagnostic.isOn()) 
        {
          String message = 
            String.format(
              "sendToOsn: cannot send to OSN for %1$s due to an exception", 
              triggeringEntity.getEntityDef().getName());
          Diagnostic.println(message);
          Diagnostic.printStackTrace(ex);
        }
      }
    }
    else
    {
      if (Diagnostic.isOn()) 
      {
        String message = 
          String.format(
            "sendToOsn: not performing a send for %1$s", 
            triggeringEntity.getEntityDef().getName());
        Diagnostic.println(message);
      }
    }
  }
  
  /**
   * Builds an OSN delete adapter for the primary EO.
   * @param osnVo the view object that is OSN-aware definition
   * @param osnRow the provided RowImpl of this delete adapter
   */
  public void buildOsnDeleteAdapter(OAViewObjectImpl osnVo, OAViewRowImpl osnRow)
  {
    if (Diagnostic.isOn()) 
    {
      Diagnostic.println("buildOsnDeleteAdapter entering");
    }

    // The adapter is always built for the primary EO.
    OsnSendHelper.buildOsnEntityDeleteAdapter(_primaryEO, osnVo, osnRow);
  }
  
  // The primary EO is the top-most EO in a given hierarchy.
  private OAEntityImpl _primaryEO;
  // Flag to indicate that the primary can trigger a send to OSN.
  private boolean _canPrimaryEOTriggerSend = true;
  // Secondary EOs mapped to whether each may trigger a send through the primary.
  private Map<OAEntityImpl, Boolean> _secondaryEOs = new LinkedHashMap<OAEntityImpl, Boolean>();
}
