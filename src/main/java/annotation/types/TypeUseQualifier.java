/*
 * Declares the middle Checker Framework qualifier, a subtype of DefaultTypeQualifier and the
 * supertype of BoundedTypeQualifier, allowed on type uses and type parameters.
 */
package annotation.types;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@SubtypeOf(DefaultTypeQualifier.class)
public @interface TypeUseQualifier {
}
