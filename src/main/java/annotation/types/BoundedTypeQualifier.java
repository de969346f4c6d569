/*
 * Declares a Checker Framework type qualifier that sits below TypeUseQualifier in its hierarchy.
 * It is applied by default to lower bounds and may be written explicitly only on lower and upper
 * bounds.
 */
package annotation.types;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@DefaultFor(TypeUseLocation.LOWER_BOUND)
@SubtypeOf(TypeUseQualifier.class)
@TargetLocations({ TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND })
public @interface BoundedTypeQualifier {
}
