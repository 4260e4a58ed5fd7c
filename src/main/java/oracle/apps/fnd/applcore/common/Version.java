package oracle.apps.fnd.applcore.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps the value readable by reflection; it applies only to types.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
@Version("$Header: $")
@Copyright(value = "Copyright (c) 2007, Oracle. All rights reserved.")
public @interface Version {

	/**
	 * Source document revision number.
	 * 
	 * @return A string representing the version of this source file.
	 */
	public String value();

}
