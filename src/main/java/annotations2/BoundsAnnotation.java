package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import q5.j0_2;
import q5.k0_2;
import q5.m0_2;

/**
 * Usable on type uses and type parameters, and retained at runtime. The q5 meta-annotations attach
 * LOWER_BOUND and both explicit bound kinds.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@q5.e_2(m0_2.LOWER_BOUND)
@j0_2(TypeMarker.class)
@k0_2({m0_2.EXPLICIT_LOWER_BOUND, m0_2.EXPLICIT_UPPER_BOUND})
public @interface BoundsAnnotation {
}
