/*
 * Builds OsnFieldValueConverter instances from a name and an optional parameter string.
 * getConverterInstance resolves the name to a Class through getConverterClass, which checks a
 * static name-to-class cache, then Class.forName, then the thread context class loader, and caches
 * any class it finds. The class is then checked against OsnFieldValueConverter, created through
 * its no-argument constructor and passed to applyParameterValues, which splits the parameters with
 * OsnValueSplitter and sets each one through its JavaBeans setter. The cache is the only shared
 * state, and every access to it synchronizes on the map itself. Exceptions during lookup or
 * creation are logged through logToBoth and give a null result, while a parameter that cannot be
 * applied is logged and skipped and the converter is still returned.
 */
package oracle.apps.fnd.applcore.oaext.osn.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.apps.fnd.applcore.log.AppsLogger;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.OsnFieldValueConverter;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.bool.OsnBooleanConverter;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.lookup.OsnAttributeLookupLovConverter;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.lookup.OsnAttributeLookupValueConverter;
import oracle.apps.fnd.applcore.oaext.osn.publicutil.converter.percent.OsnZeroToOnePercentageConverter;
import oracle.jbo.common.Diagnostic;

/** The OsnConverterFactory class is responsible for constructing instances
 * of custom OsnFieldValueConverters.
 */
public final class OsnConverterFactory
{
    /**
     * Separates a property name from its value inside each parameter; String.split reads it as a
     * regular expression, in which '=' has no special meaning.
     */
    private static final String NAME_VALUE_SEPARATOR = "=";
    /**
     * Maps a lookup key to a converter class. The four standard converters are keyed by their
     * getName() value, and classes found by getConverterClass are keyed by the exact name they
     * were requested with, so one class can sit under two keys. Entries are never removed.
     */
    private static Map<String,Class> _cachedConverterDefns = new HashMap<String,Class>(4);
    // Add the standard OsnFieldValueConverters to the cached list.
    static
    {
        // Holds the cache lock while registering, matching the locking in getConverterClass;
        // addConverterToCache does no locking of its own, so it must only be called inside such a
        // block.
        synchronized( _cachedConverterDefns )
        {
            addConverterToCache( new OsnBooleanConverter(), true );
            addConverterToCache( new OsnZeroToOnePercentageConverter(), true );
            addConverterToCache( new OsnAttributeLookupValueConverter(), true );
            addConverterToCache( new OsnAttributeLookupLovConverter(), true );
            //TODO: make a list of known "critical" converters that must be present and check the cache.
        }
    }
    /**
     * Reads only the key and the class from the passed instance and caches the Class, so
     * getConverterInstance later builds a fresh instance on every call.
     */
    private static final void addConverterToCache( OsnFieldValueConverter converter, boolean nameIsKey )
    {
        // With nameIsKey true the key is the converter's own getName() value, so callers can ask
        // for a standard converter by that name; with false it is the fully qualified class name,
        // the same key a Class.forName lookup would store. Each current call passes true.
        String cacheKey = nameIsKey ? converter.getName() : converter.getClass().getName();
        _cachedConverterDefns.put(cacheKey, converter.getClass() );
    }

    /**
     * Create an OsnFieldValueConverter instance.
     * @param name The class name that implements the OsnFieldValueConverter interface.
     * @param parameters The parameters to apply to the newly created converter defined
     * in the syntax name-value[;name-value]* or null if no name value pairs are
     * needed. All parameter values will need to be defined as a String.
     * @return The new converter instance, or null if an error occurred during creation.
     */
    public static OsnFieldValueConverter getConverterInstance( String name,
                                                               String parameters )
    {
        if( AppsLogger.isEnabled( AppsLogger.FINEST ) )
        {
            AppsLogger.write( OsnConverterFactory.class,
                              String.format( "entering getConverterInstance(%1$s, %2$s)",
                                             name,
                                             parameters
                              ),
                              AppsLogger.FINEST );
        }
        // Stays null unless a class is found, is an OsnFieldValueConverter and constructs without
        // an exception; the finally block logs whatever value it ends with.
        OsnFieldValueConverter converter = null;
        try
        {
            Class converterClass = getConverterClass( name );
            if( converterClass != null )
            {
                // Guards the cast below: a name that resolves to some other class, such as
                // java.lang.String, is logged and yields null instead of a ClassCastException.
                if( OsnFieldValueConverter.class.isAssignableFrom( converterClass ) )
                {
                    // Class.newInstance needs an accessible no-argument constructor, otherwise its
                    // exception falls to the catch below. A new instance per call means parameters
                    // set on one converter never reach another.
                    converter = (OsnFieldValueConverter)converterClass.newInstance();
                    // Parameter problems are logged inside applyParameterValues and never reach
                    // this method. A null parameters string makes the splitter throw
                    // NullPointerException there, so the converter comes back with no property
                    // set.
                    applyParameterValues( converter, parameters );
                }
                else
                {
                    logToBoth( String.format( "getConverterInstance. Class %1$s is not a type of OsnFieldValueConverter",
                                              name ),
                               AppsLogger.INFO,
                               null );
                }
            }
            else
            {
                logToBoth( String.format( "getConverterInstance. Unable to find a class definition for: %1$s",
                                          name ),
                           AppsLogger.INFO,
                           null );
            }
        }
        catch( Exception ex )
        {
            // Only Exception is caught; converter keeps the value it had, which is null when
            // newInstance itself throws.
            logToBoth( String.format( "getConverterInstance. An exception occurred whilst processing (%1$s, %2$s): %3$s",
                                      name,
                                      parameters,
                                      ex.getMessage() ),
                       AppsLogger.INFO,
                       ex );
        }
        finally
        {
            // Runs both on success and after a caught exception, so the exit trace pairs with the
            // entry trace above.
            if( AppsLogger.isEnabled( AppsLogger.FINEST ) )
            {
                AppsLogger.write( OsnConverterFactory.class,
                                  String.format( "exiting getConverterInstance=%1$s",
                                                 converter
                                  ),
                                  AppsLogger.FINEST );
            }
        }
        return converter;
    }
    /**
     * Resolves a name to a Class and returns null for a null name, for an unknown class or for any
     * other Exception, logging each case. Only successful lookups are cached, so an unknown name
     * repeats both Class.forName attempts on every call.
     */
    private static Class getConverterClass( String name )
    {
        if( AppsLogger.isEnabled( AppsLogger.FINEST ) )
        {
            AppsLogger.write( OsnConverterFactory.class,
                              String.format( "entering getConverterClass(%1$s)",
                                             name
                              ),
                              AppsLogger.FINEST );
        }
        Class converterClass = null;
        try
        {
            if( name != null )
            {
                // check if we already have a cached value.
                synchronized( _cachedConverterDefns )
                {
                    converterClass = _cachedConverterDefns.get( name );
                }
                if( converterClass == null )
                {
                    // try using Class.forName.
                    try
                    {
                        // The one-argument Class.forName searches the loader that loaded
                        // OsnConverterFactory and initializes the class; a converter visible only
                        // to the context class loader is not found here, so that loader is tried
                        // next.
                        converterClass = Class.forName( name );
                    }
                    catch( ClassNotFoundException cnfe )
                    {
                        if( AppsLogger.isEnabled( AppsLogger.FINEST ) )
                        {
                            AppsLogger.write( OsnConverterFactory.class,
                                              String.format( "getConverterClass. Got class not found exception using Class.forName(). Try again using Thread class loader.",
                                                             converterClass
                                              ),
                                              AppsLogger.FINEST );
                        }
                        converterClass = null;
                    }
                    // A ClassNotFoundException from this second attempt is not caught locally; it
                    // goes to the outer catch, which logs it and returns null.
                    if( converterClass == null )
                    {
                        // now try the thread context class loader.
                        converterClass = Class.forName( name,
                                                        true,
                                                        Thread.currentThread()
                                                            .getContextClassLoader() );
                    }
                    // if we find it using either of these methods, add to the cache.
                    if( converterClass != null )
                    {
                        synchronized( _cachedConverterDefns )
                        {
                            // Class.forName ran outside the lock, so another thread may have
                            // stored this name in the meantime; the class stored first is kept and
                            // is not overwritten.
                            if( !_cachedConverterDefns.containsKey( name ) )
                            {
                                _cachedConverterDefns.put( name, converterClass );
                            }
                        }
                    }
                }

            }
            else
            {
                logToBoth( "getConverterClass. Unable to create a null converter.",
                           AppsLogger.INFO,
                           null );
            }
        }
        catch( ClassNotFoundException cnfe )
        {
            logToBoth( String.format( "getConverterClass. Unable to find a class called: %1$s",
                                      name ),
                       AppsLogger.INFO,
                       cnfe );
        }
        catch( Exception ex )
        {
            logToBoth( String.format( "getConverterClass. An exception occurred whilst processing (%1$s): %2$s",
                                      name,
                                      ex.getMessage() ),
                       AppsLogger.INFO,
                       ex );
        }
        finally
        {
            if( AppsLogger.isEnabled( AppsLogger.FINEST ) )
            {
                AppsLogger.write( OsnConverterFactory.class,
                                  String.format( "exiting getConverterClass=%1$s",
                                                 converterClass
                                  ),
                                  AppsLogger.FINEST );
            }
        }
        return converterClass;
    }
    /** Parses the name=value[;name=value]* string looking for
     * properties on the converter that need to be initialized.
     * @param converter The converter implementation. This value can not be null,
     * doing so with throw a NullPointerException.
     * @param parameters The list of parameters. This can be null.
     */
    private static void applyParameterValues( OsnFieldValueConverter converter,
                                              String parameters )
    {
        if( AppsLogger.isEnabled( AppsLogger.FINEST ) )
        {
            AppsLogger.write( OsnConverterFactory.class,
                              "entering applyParameterValues",
                              AppsLogger.FINEST );
        }
        try
        {
            // Semicolons separate parameters, single quotes protect values that contain
            // semicolons, and a doubled quote gives a literal quote: for example "a='x;y';b=2"
            // splits into "a=x;y" and "b=2".
            OsnValueSplitter paramSplitter = OsnValueSplitter.createSemiColonSplitter();
            // Throws NullPointerException for null and IllegalArgumentException for an unbalanced
            // quote; both land in the outer catch, so no property is set. An empty string yields
            // one empty token, which is logged as invalid.
            String[] individualParams = paramSplitter.split( parameters );
            Class converterClass = converter.getClass();
            for( String param : individualParams )
            {
                // The limit of 2 splits only at the first '=', so "pattern=a=b" gives the name
                // "pattern" and the value "a=b". Neither part is trimmed, so spaces around '='
                // stay in the name or the value.
                String[] nvParam = param.split( NAME_VALUE_SEPARATOR, 2 );
                // A token without '=', including the empty token after a trailing ';', gives a
                // one-element array and is logged as invalid below.
                if( nvParam.length == 2 )
                {
                    // Each parameter has its own try, so one bad name or value is logged and the
                    // remaining parameters are still applied.
                    try
                    {
                        // Follows JavaBeans naming on the runtime class: the name "lookupType" is
                        // resolved to accessors such as getLookupType and setLookupType, and an
                        // IntrospectionException is thrown when they are not found.
                        PropertyDescriptor paramSetterDescriptor =
                            new PropertyDescriptor( nvParam[0],
                                                    converterClass );
                        Method paramSetter = paramSetterDescriptor.getWriteMethod();
                        // The value is passed as the raw String, so the setter must accept a
                        // String; a setter taking another type makes invoke throw
                        // IllegalArgumentException, which the general catch below logs.
                        if (paramSetter != null)
                          paramSetter.invoke( converter,
                                                nvParam[1] );
                        else
                          AppsLogger.write( OsnConverterFactory.class,
                                            String.format(
                                              "applyParameterValues: unable to find parameter property (null) %1$s on %2$s",
                                              nvParam[0],
                                              converterClass ),
                                            AppsLogger.INFO );
                    }
                    catch( IntrospectionException iex )
                    {
                        AppsLogger.write( OsnConverterFactory.class,
                                          String.format(
                                              "applyParameterValues: unable to find parameter property %1$s on %2$s",
                                              nvParam[0],
                                              converterClass ),
                                          AppsLogger.INFO );
                    }
                    catch( Exception ex )
                    {
                        AppsLogger.write( OsnConverterFactory.class,
                                          String.format(
                                              "applyParameterValues: exception while trying to set parameter: %1$s: %2$s",
                                              param,
                                              ex.getMessage() ),
                                          AppsLogger.INFO );
                        AppsLogger.write( OsnConverterFactory.class,
                                          ex,
                                          AppsLogger.INFO );
                    }
                }
                else
                {
                    AppsLogger.write( OsnConverterFactory.class,
                                      String.format(
                                          "applyParameterValues: Invalid parameter separation: %1$s",
                                          param ),
                                      AppsLogger.INFO );
                }
            }
        }
        catch( Exception ex )
        {
            logToBoth( String.format( "applyParameterValues. An exception occurred whilst processing (%1$s, %2$s): %3$s",
                                      converter.getName(),
                                      parameters,
                                      ex.getMessage() ),
                       AppsLogger.INFO,
                       ex );
        }
        finally
        {
            if( AppsLogger.isEnabled( AppsLogger.FINEST ) )
            {
                AppsLogger.write( OsnConverterFactory.class,
                                  String.format( "exiting applyParameterValues=%1$s",
                                                 converter
                                  ),
                                  AppsLogger.FINEST );
            }
        }
    }
    /**
     * Sends one message to two independent outputs, AppsLogger when logLevel is enabled there and
     * Diagnostic when it is switched on, so either, both or neither may receive it; the stack
     * trace is added to each only when th is non-null.
     */
    private static void logToBoth( String message, Level logLevel, Throwable th )
    {
        if( AppsLogger.isEnabled( logLevel ) )
        {
            AppsLogger.write( OsnConverterFactory.class,
                              message,
                              logLevel );
            if( th != null )
            {
                AppsLogger.write( OsnConverterFactory.class,th,logLevel );
            }
        }
        if( Diagnostic.isOn() )
        {
            Diagnostic.println( message );
            if( th != null )
            {
                Diagnostic.printStackTrace( th );
            }
        }
    }
}
