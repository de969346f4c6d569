package annotation.types;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import q5.i_2;
import q5.j0_2;

/**
 * The empty array passed to j0_2 gives this qualifier no referenced qualifier, unlike the other
 * two.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@i_2
@j0_2({})
public @interface DefaultTypeQualifier {
}
