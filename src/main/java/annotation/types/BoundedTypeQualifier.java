package annotation.types;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import q5.e_2;
import q5.j0_2;
import q5.k0_2;
import q5.m0_2;

/**
 * Meta-annotated with LOWER_BOUND, explicit lower and upper bounds, and TypeUseQualifier, so both
 * bound kinds are recognised.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@e_2(m0_2.LOWER_BOUND)
@j0_2(TypeUseQualifier.class)
@k0_2({ m0_2.EXPLICIT_LOWER_BOUND, m0_2.EXPLICIT_UPPER_BOUND })
public @interface BoundedTypeQualifier {
}
