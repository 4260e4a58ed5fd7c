package oracle.apps.fnd.applcore.customization;

import oracle.mds.cust.CustomizationClass;

/**
 * The site customization layer: customizations that apply to every user of the deployment.
 */
public class SiteCC extends CustomizationClass
{
  public SiteCC()
  {
  }

  public String getName()
  {
    return "site";
  }
}
