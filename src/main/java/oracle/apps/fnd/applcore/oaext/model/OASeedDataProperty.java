/*
 * Keeps seed-data flags for each thread in one shared instance: extract mode, upload mode and a
 * validate mode. Each flag lives in an InheritableThreadLocal, so a value set on one thread
 * applies to that thread and to threads it starts afterwards, while other threads keep the
 * defaults false, false and FULL. Callers reach the flags only through getInstance.
 */
package oracle.apps.fnd.applcore.oaext.model;

import oracle.apps.fnd.applcore.log.AppsLogger;

public class OASeedDataProperty {

    public static enum SeedValidateMode {
        FULL,
        PARTIAL
    }

    /**
     * Built once when the class loads; the private constructor keeps this the only instance.
     */
    private static OASeedDataProperty sSeedDataProperty =
        new OASeedDataProperty();

    private ThreadLocal<Boolean> seedDataExtractMode =
        new InheritableThreadLocal<Boolean>() {
            @Override
            protected Boolean initialValue() {
                return false;
            }
        };

    private ThreadLocal<Boolean> seedDataUploadMode =
        new InheritableThreadLocal<Boolean>() {
            @Override
            protected Boolean initialValue() {
                return false;
            }
        };


    private ThreadLocal<SeedValidateMode> seedDataValidateMode =
        new InheritableThreadLocal<SeedValidateMode>() {
            @Override
            protected SeedValidateMode initialValue() {
                return SeedValidateMode.FULL;
            }
        };


    private OASeedDataProperty() {
        if (AppsLogger.isEnabled(AppsLogger.FINEST))
            AppsLogger.write(this, "constructing OASeedDataProperty",
                             AppsLogger.FINEST);
    }

    /**
     * initialValue makes this false on any thread that has not called the setter.
     */
    public boolean getSeedDataExtractMode() {
        return seedDataExtractMode.get();
    }

    public void setSeedDataExtractMode(boolean flag) {
        seedDataExtractMode.set(flag);
    }
    
    public boolean getSeedDataUploadMode() {
        return seedDataUploadMode.get();
    }

    public void setSeedDataUploadMode(boolean flag) {
        seedDataUploadMode.set(flag);
    }
    
    
    public SeedValidateMode getSeedDataValidateMode() {
        return seedDataValidateMode.get();
    }
    
    public void setSeedDataValidateMode(SeedValidateMode mode) {
        seedDataValidateMode.set(mode);
    }
    
    public boolean isSeedDataValidateFullMode() {
        return isSeedValidateModeSet(SeedValidateMode.FULL);
    }
    
    public boolean isSeedDataValidatePartialMode() {
        return isSeedValidateModeSet(SeedValidateMode.PARTIAL);
    }
    
    /**
     * Checks only the calling thread's mode; for example, after PARTIAL is set on this thread, the
     * partial check returns true and the full check returns false.
     */
    private boolean isSeedValidateModeSet(SeedValidateMode mode) {
        SeedValidateMode curmode = getSeedDataValidateMode();        
        return curmode.equals(mode);
    }
    
    public static OASeedDataProperty getInstance() {
        return sSeedDataProperty;
    }
}
