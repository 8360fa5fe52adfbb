// Stand-in for the GWS service host's PermissionAnnotation: the host is not part of this project.
package com.alnolix.gws.spi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the permission class that guards a service's calls in the host.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PermissionAnnotation {

  String classname();
}
