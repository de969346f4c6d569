/*
 * Declares a run-time-retained qualifier for type uses and type parameters. Its only SubtypeOf
 * parent is ArrayTypeAnnotation, which puts it one level below that default qualifier.
 */
package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(ArrayTypeAnnotation.class)
public @interface TypeMarker {
}
