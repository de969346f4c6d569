package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import q5.i_2;
import q5.j0_2;
import q5.u_2;

/**
 * Its j0_2 value is an empty list, unlike TypeMarker, which names this type there.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@i_2
@j0_2({})
@u_2
public @interface ArrayTypeAnnotation {
}
