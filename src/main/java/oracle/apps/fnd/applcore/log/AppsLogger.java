package oracle.apps.fnd.applcore.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.apps.fnd.applcore.messages.messageService.MessageVORow;

/**
 * Level-filtered logging for the applications code: a thin facade over
 * java.util.logging. Messages go to a logger named after the class of the
 * source (an object, a Class, or a String used as the name).
 */
public class AppsLogger {
    public static final Level SEVERE = Level.SEVERE;
    public static final Level WARNING = Level.WARNING;
    public static final Level INFO = Level.INFO;
    public static final Level FINE = Level.FINE;
    public static final Level FINER = Level.FINER;
    public static final Level FINEST = Level.FINEST;

    private static final String ROOT = "oracle.apps.fnd.applcore";
    private static final Map<String, Logger> sLoggers = new ConcurrentHashMap<String, Logger>();

    private AppsLogger() {
    }

    public static boolean isEnabled(Level level) {
        return getLogger(ROOT).isLoggable(level);
    }

    public static void write(Object source, String message, Level level) {
        getLogger(nameOf(source)).log(level, message);
    }

    public static void write(Object source, Throwable t, Level level) {
        getLogger(nameOf(source)).log(level, t == null ? null : t.toString(), t);
    }

    /**
     * Whether a message of the dictionary is to be logged: it must exist, have logging enabled
     * ("Y"), and the level of its type (ERROR severe, WARNING warning, else info) must be on.
     */
    public static boolean isEnabled(MessageVORow message) {
        return message != null && "Y".equals(message.getLoggingEnabled()) && isEnabled(levelOf(message));
    }

    /**
     * Logs a message of the dictionary at the level of its type: "APP:::NAME: text" with the named
     * tokens filled from the map, and the exception.
     */
    public static void write(Object source, MessageVORow message, Map<String, Object> tokens, Exception e) {
        if (message == null)
            return;
        String text = message.getApplicationShortName() + ":::" + message.getMessageName() + ": " +
            message.getMessageText(tokens);
        getLogger(nameOf(source)).log(levelOf(message), text, e);
    }

    private static Level levelOf(MessageVORow message) {
        String type = message.getMessageType();
        if ("ERROR".equals(type))
            return SEVERE;
        if ("WARNING".equals(type))
            return WARNING;
        return INFO;
    }

    /** Frees the loggers kept for the callers. */
    public static void releaseAppsLogger() {
        sLoggers.clear();
    }

    /** Frees the loggers kept for the callers of one session. */
    public static void releaseAppsLogger(String sessionId) {
        releaseAppsLogger();
    }

    private static String nameOf(Object source) {
        if (source == null)
            return ROOT;
        if (source instanceof Class)
            return ((Class<?>)source).getName();
        if (source instanceof String)
            return (String)source;
        return source.getClass().getName();
    }

    private static Logger getLogger(String name) {
        return sLoggers.computeIfAbsent(name, Logger::getLogger);
    }
}
