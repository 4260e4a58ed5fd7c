package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import oracle.apps.fnd.applcore.oaext.osn.OsnSendRouter;
import oracle.jbo.AttributeDef;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.Entity;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Maps OSN-enabled attributes between the entity object and its view
 * objects, works out which dependent view attributes other entities track,
 * and performs secondary sends of entity changes to OSN.
 */
public class OAEntityImpl extends EntityImpl {

  /** Holds our OSN message router. */
  private OsnSendRouter osnSendRouter = null;

  /** Extract the attributes in the view object for secondary sends
   * This method iterates through the attributes of the view object
   * and finds all the attributes which the OSN_ENABLED_ATTR_CUST bit
   * set to true. For those attribute it finds the corresponding attribute
   * from the entity object and maintains a 1:1 mapping using a key value
   * pair where the key is the entity object attribute and the value is the
   * view object attribute.
   * If a VO attribute is not mapped to an EO attribute and it is a
   * calculated non-persistent attribute mapped to the same VO then these
   * attributes will be returned in with the key of the Map
   * "osn:vo:transient:attributes"
   *
   * If in addition to secondary sends into the corresponding entity from
   * the VO we must also update other entities that use the attributes then
   * this information must also be extracted. If the trackingEntities map
   * is not null then it will be populated with any attributes of other entities
   * which link to particular attributes of these entities.
   *
   * Parameters are defined as:
   * @param ed - the entity object against which these view object attributes
   * are specified
   * @param vo - the view object containing the OSN enabled attributes
   * @param includeVoTransients - should we also include in a special key the
   *        VO transient attributes which have no EO attribute
   * @param attrMap - The map returned which contains the 1:1 mapping of
   * entity object to view object attributes. The map is cleared at the start
   * of this method.
   * @param trackingEntities - The map which holds information as to whether
   * this entity is required for processing for other entities. The returned
   * map is a 1:m relationship where the key is the other entity where this
   * entity is required to be updated. The value is a string array representing
   * one or more of the attributes in this entity which may need to be updated
   * for the other entity. If the value contains 1 or more items then subject
   * to other restraints as interrogated by the client it is likely that
   * this entity must be used for secondary processing and included in the OSN
   * message.
   * @param excludeEO - what EO do we want to exclude for tracking purposes
   */
    private void extractOsnEoToVoMappings(EntityDefImpl ed, ViewObject vo,
                                          boolean includeVoTransients,
                                          Map<String, Object> attrMap,
                                          Map<String, String[]> trackingEntities,
                                          String excludeEO) {
        // Assertions only run when enabled; otherwise a null attrMap fails at clear() and a null
        // vo fails at the loop.
        assert ed != null;
        assert vo != null;
        assert attrMap != null;
    // First get the attributes from the view object
        Set<String> voTransientAttributes = new HashSet<String>();
    // Holds the other entities we should track for processing if applicable
        Map<String, List<String>> osnAttrsForOtherEOs =
            (trackingEntities == null ? null : new HashMap<String,
                                                           List<String>>());
        // The output map is emptied on every call, so earlier contents never survive, even when
        // the view object has no OSN enabled attributes.
        attrMap.clear();
        final String strTrue = Boolean.TRUE.toString();
    // We need to process all attributes for this particular view object
        for (AttributeDef attrDef : vo.getAttributeDefs()) {
      // Determine if this attribute is OSN enabled
      // We will ignore OSN attributes flagged as sensitive
            Object attrEnabled = attrDef.getProperty("fnd:OSN_ENABLED_ATTR_CUST");
            Object attrSensitive = attrDef.getProperty("fnd:OSN_SENSITIVE");
            // An attribute counts only when its enabled property is exactly the string "true" and
            // its sensitive property is anything else, including absent; a Boolean object or
            // "TRUE" would not match.
            boolean isOsnEnabledField =
                strTrue.toString().equals(attrEnabled) &&
                !strTrue.equals(attrSensitive);
      // Why do we restrict this here to a ViewAttributeDefImpl?
      // The reason is when DB FK attributes are marked as calculated
      // the ViewAttributeDefImpl marks them as readonly, or transient.
      // For the purposes of generating the OSN message we will only
      // include non-calculated attributes.
            if (isOsnEnabledField && attrDef instanceof ViewAttributeDefImpl) {
                String voAttrName = attrDef.getName();
                ViewAttributeDefImpl vaDefImpl =
                    (ViewAttributeDefImpl)attrDef;
                // This is null for view attributes with no entity behind them, which is what the
                // transient branch below tests for.
                EntityDefImpl voAttrEDImpl = vaDefImpl.getEntityDef();
        // We need to see if the attribute is defined against this EO
        // and if it is part of this view object. If this is the case
        // then add its details to the map with a key of the entity
        // attribute name and a value of the view object attribute name.
                if (ed.equals(voAttrEDImpl)) {
                    String entityAttrName =
                        vaDefImpl.getEntityAttributeDef().getName();
                    // If two view attributes resolve to the same entity attribute, the later one
                    // in view order overwrites the earlier, keeping the mapping 1:1.
                    attrMap.put(entityAttrName, voAttrName);
                } else if (includeVoTransients &&
                   voAttrEDImpl == null &&
                   (vaDefImpl.getAttributeKind() == 3 ||
                    vaDefImpl.getAttributeKind() == 1)) {
                    // VO-only attribute of kind 3 or 1 with no entity behind it
                    voTransientAttributes.add(voAttrName);
                } else if (voAttrEDImpl != null &&
                           osnAttrsForOtherEOs != null) {
                    // If the attribute is not for this EO it may
                    // be for another EO which this EO needs to update
                    // when it is used for secondary processing
                    // Ensure we don't include the attribute we add for
                    // tracking purposes
                    if (!(voAttrEDImpl.getName().equals(excludeEO))) {
                        // Reached only when the other entity's name differs from excludeEO; a null
                        // excludeEO excludes nothing. Names are grouped per other entity in view
                        // attribute order.
                        List<String> eoAttributes =
                            osnAttrsForOtherEOs.get(voAttrEDImpl.getName());
                        if (eoAttributes == null) {
                            eoAttributes = new ArrayList<String>();
                            osnAttrsForOtherEOs.put(voAttrEDImpl.getName(),
                                                    eoAttributes);
                        }
                        // Note this is the VO attribute name which we
                        // will have to map to the other EO when the time comes
                        eoAttributes.add(attrDef.getName());
                    }
                }
            }
        }
        // Whilst we want as many attributes included in the OSN
        // message as possible, we will add all the transient attributes
        // as we never know if some of them have been manipulated in the
        // view layer.  We will however if we have any put them
        // in an internal key so we know whether we should use them
        // or exclude them if the method deems it appropriate
        // However ensure the includeVoTransients is TRUE
        if (includeVoTransients && voTransientAttributes.size() > 0) {
            // This key shares the map with the entity-to-view entries, so its value is a Set of
            // view attribute names while every other value is a String; read this key before
            // casting values.
            attrMap.put("osn:vo:transient:attributes",
                        voTransientAttributes);
            if (Diagnostic.isOn()) {
                Diagnostic.println(String.format("extractOsnEoToVoMappings " +
                                                 "transient attributes %1$s",
                                                 voTransientAttributes));
            }
        }
        if (Diagnostic.isOn()) {
            Diagnostic.println(String.format("extractOsnEoToVoMappings entity " +
                                             "(%1$s) has the following " +
                                             "attributes as OSN enabled %2$s",
                                             ed.getName(),
                                             attrMap.keySet()));
        }
        // Finally populate the entities and their OSN attributes in the output map
        // if required for this ED
        if (trackingEntities != null &&
            osnAttrsForOtherEOs != null &&
            osnAttrsForOtherEOs.size() > 0) {
            // Clear the current contents
            trackingEntities.clear();
            // Only add entries if there is an entity with OSN dependent attributes
            for (Map.Entry<String, List<String>> mapEntry :
                 osnAttrsForOtherEOs.entrySet()) {
                List<String> valueAttributes = mapEntry.getValue();
                // The array is sized to the list, so it holds exactly the collected names in the
                // same order.
                String[] valueAttributesArray =
                    valueAttributes.toArray(new String[valueAttributes.size()]);
                trackingEntities.put(mapEntry.getKey(), valueAttributesArray);
                if (Diagnostic.isOn()) {
                    Diagnostic.println(String.format("extractOsnEoToVoMappings: %1$s: Other EO: %2$s is tracking %3$s",
                                                     ed.getName(),
                                                     mapEntry.getKey(),
                                                     Arrays.toString(valueAttributesArray)));
                }
            }
        }
    }
  
  /** Extract the attributes of the EO that are used in other EOs
   * This method performs a comprehensive search of all the attributes
   * of the entity provided which are included in other entities.
   * It does this by inspecting the associations of the entity and
   * the attributes in those associations.
   *
   * The parameters are defined as:
   * @param srcEntity - the entity we want to interrogate
   * @param trackingEntities - if empty use this as a quick way to determine
   * that the other entities cannot be used in the processing before
   * doing any expensive processing
   * @param trackingAttributes - the returned map of EO attribute name to
   * the name of the other entity it is tracked for
   */
    private void extractOsnDependentVoAttributes(EntityDefImpl srcEntity,
                                                 Map<String,String[]> trackingEntities,
                                                 Map<String,String> trackingAttributes) {
        assert srcEntity != null;
        assert trackingAttributes != null;
        assert trackingEntities != null;
        trackingAttributes.clear();
        // An empty tracking map skips the association scan and leaves trackingAttributes empty
        // from the clear above.
        if (trackingEntities.size() == 0) {
            if (Diagnostic.isOn()) {
                Diagnostic.println(String.format("extractOsnDependentVoAttributes: %1$s no associated entities which have OSN enabled attributes", srcEntity.getName()));
            }
        } else {
            // So we know that we have associated entities which have OSN
            // dependent attributes.  We can now get the entity defs which are
            // associated and process the correct accessors
            AssociationDefImpl[] eoAssocs =
                srcEntity.getAssociationDefImpls();
            for (AssociationDefImpl assocDef : eoAssocs) {
                String accessorEoName =
                    assocDef.getOtherAssociationEnd().getOwner().getName();
                // Matching is by entity name, so the keys of trackingEntities must be entity
                // definition names, as extractOsnEoToVoMappings produces.
                boolean interrogateAccessor =
                    trackingEntities.containsKey(accessorEoName);
                if (Diagnostic.isOn()) {
                    Diagnostic.println(String.format("extractOsnDependentVoAttributes: %1$s: Interrogate accessor %2$s: %3$b",
                                                     srcEntity.getName(),
                                                     accessorEoName,
                                                     interrogateAccessor));
                }
                if (interrogateAccessor) {
                    AttributeDefImpl[] eoAttributes =
                        assocDef.getAssociationEnd().getAttributeDefImpls();
                    for (AttributeDefImpl attrDef : eoAttributes) {
                        String eoAttributeName = attrDef.getName();
                        // Keyed by attribute name, so an attribute on associations to several
                        // tracked entities keeps only the last entity seen.
                        trackingAttributes.put(eoAttributeName,
                                               accessorEoName);
                        if (Diagnostic.isOn()) {
                            Diagnostic.println(String.format("extractOsnDependentVoAttributes: %1$s: EO Attribute: %2$s is tracked for %3$s",
                                                             srcEntity.getName(),
                                                             eoAttributeName,
                                                             accessorEoName));
                        }
                    }
                }
            }
        }
    }

    private String[]
         getAllOsnVOAttributes(final ViewObject voToUse) {
        // Stays null, not an empty array, when the view object is null or has no OSN enabled,
        // non-sensitive attributes.
        String[]  osnAttributes = null;
        if (voToUse != null) {
            List<String> attributesList = new ArrayList<String>();
            final String strTrue = Boolean.TRUE.toString();
            // We need to process all attributes for this particular view object
            for (AttributeDef attrDef : voToUse.getAttributeDefs()) {
                // Determine if this attribute is OSN enabled
                // We will ignore OSN attributes flagged as sensitive
                Object attrEnabled = attrDef.getProperty("fnd:OSN_ENABLED_ATTR_CUST");
                Object attrSensitive = attrDef.getProperty("fnd:OSN_SENSITIVE");
                boolean isOsnEnabledField =
                    strTrue.toString().equals(attrEnabled) &&
                    !strTrue.equals(attrSensitive);
                // Unlike extractOsnEoToVoMappings, there is no ViewAttributeDefImpl check here, so
                // calculated and transient attributes are included too.
                if (isOsnEnabledField) {
                    String voAttrName = attrDef.getName();
                    attributesList.add(voAttrName);
                }
            }
            if (attributesList.size() > 0) {
                osnAttributes = 
                    attributesList.toArray(new String[attributesList.size()]);
            }
        }
        return osnAttributes;
    }
    
    /** Small helper to allow EOs to initiate a secondary OSN send.
     *
     * This method will ensure that an entity attempting to perform
     * a secondary send is done correctly. This means that we must
     * verify that the object provided is not null and that it is
     * an OAEntityImpl. If these are true then we invoke the secondary
     * send on it.
     * @param secondarySend - the instance which is to perform secondary send
     * @return always true
     */
    public static boolean secondaryEOSendToOSN(Entity secondarySend) {
        boolean isEONull = secondarySend == null;
        // instanceof is already false for null; isEONull is kept so the diagnostic below can avoid
        // dereferencing a null entity.
        boolean isEOOABased = !isEONull && secondarySend instanceof OAEntityImpl;
        if (Diagnostic.isOn()) {
            // The null check guards getStructureDef, which would otherwise throw for a null
            // entity.
            Diagnostic.println(String.format("secondaryEOSendToOSN: EO %1$s is attempting to do a secondary send. null=%2$b oa=%3$b",
                                             isEONull ? "null" : secondarySend.getStructureDef().getName(),
                                             isEONull,
                                             isEOOABased));
        }
        if (isEOOABased) {
            OAEntityImpl eoOAImpl = (OAEntityImpl)secondarySend;
            if (eoOAImpl.osnSendRouter != null) {
                // The router gets both the entity state and the post state so it can tell what
                // kind of change is being sent.
                eoOAImpl.osnSendRouter.sendToOsn(eoOAImpl, eoOAImpl.getEntityState(), eoOAImpl.getPostState());                
            } else {
                // Without a router the request is dropped, and only the diagnostic records it.
                if (Diagnostic.isOn()) {
                    Diagnostic.println(String.format("secondaryEOSendToOSN: No OSN router defined for %1$s so ignoring request",
                                                     eoOAImpl.getEntityDef().getName()));
                }

            }
        }
        // True is returned whether or not anything was sent, so callers cannot use the result to
        // detect a skipped send.
        return true;
    }

}
