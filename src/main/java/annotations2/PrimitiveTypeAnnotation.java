package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.LiteralKind;

/**
 * The QualifierForLiterals list names five primitive kinds: int, long, float, double and boolean. Char, byte and
 * short are not listed.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@QualifierForLiterals({LiteralKind.INT, LiteralKind.LONG, LiteralKind.FLOAT,
                 LiteralKind.DOUBLE, LiteralKind.BOOLEAN})
@SubtypeOf(NumericTypeAnnotation.class)
public @interface PrimitiveTypeAnnotation {
}
