package annotation.types;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import q5.j0_2;

/**
 * Retained at runtime and usable on type uses and type parameters; the meta-annotation refers to
 * DefaultTypeQualifier.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@j0_2(DefaultTypeQualifier.class)
public @interface TypeUseQualifier {
}
