package oracle.apps.fnd.applcore.oaext.model;

public class FlexfieldViewDefNotFoundException extends FlexfieldJboException
{
  /**
   * @param discrValue Discriminator value for which no view definition was found.
   */
  FlexfieldViewDefNotFoundException(Object discrValue)
  {
    // The discriminator value is shown as given; null appears as "null".
    super("Unable to find the view definition for discriminator value: " + discrValue);
  }
}
