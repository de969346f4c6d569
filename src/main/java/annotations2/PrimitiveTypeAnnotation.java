package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import q5.e0_2;
import q5.j0_2;
import q5.w_2;

/**
 * The e0_2 list names five primitive kinds: int, long, float, double and boolean. Char, byte and
 * short are not listed.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@e0_2({w_2.INT, w_2.LONG, w_2.FLOAT,
                 w_2.DOUBLE, w_2.BOOLEAN})
@j0_2(NumericTypeAnnotation.class)
public @interface PrimitiveTypeAnnotation {
}
