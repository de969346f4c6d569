/*
 * Checks by reflection how the qualifier annotations are declared, and that they survive to run
 * time. One test reads the annotations on the type argument of the field marked. Another checks
 * each qualifier's SubtypeOf parent, and that the three roots have no parent and are the defaults
 * of their hierarchy. The last checks default and target locations, literal kinds and
 * invisibility. TypeMarker, PrimitiveTypeAnnotation, BoundsAnnotation, ArrayTypeAnnotation and
 * NumericTypeAnnotation resolve from this package, and the others from annotation.types.
 */
package annotations2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedParameterizedType;
import java.util.List;

import annotation.types.BoundedTypeQualifier;
import annotation.types.DefaultTypeQualifier;
import annotation.types.TypeUseQualifier;
import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;
import org.junit.Test;

public class TypeQualifiersTest {

    /**
     * Exists only to be read by reflection; the three annotations sit on the String type argument,
     * not on the field or on List.
     */
    @SuppressWarnings("unused")
    private List<@TypeMarker @PrimitiveTypeAnnotation @TypeUseQualifier String> marked;

    @Test
    public void qualifiersAreVisibleOnATypeUseAtRunTime() throws Exception {
        AnnotatedParameterizedType type = (AnnotatedParameterizedType)
                getClass().getDeclaredField("marked").getAnnotatedType();
        // Index 0 is the single type argument, String; the three asserts after the count expect
        // the annotations in source order.
        Annotation[] onArgument = type.getAnnotatedActualTypeArguments()[0].getAnnotations();
        // A count of three needs every qualifier to have RUNTIME retention; one with CLASS or
        // SOURCE retention would be missing from this array.
        assertEquals(3, onArgument.length);
        assertEquals(TypeMarker.class, onArgument[0].annotationType());
        assertEquals(PrimitiveTypeAnnotation.class, onArgument[1].annotationType());
        assertEquals(TypeUseQualifier.class, onArgument[2].annotationType());
    }

    @Test
    public void subtypeOfNamesEachFilesSupertype() {
        // Three chains are checked: BoundsAnnotation under TypeMarker under ArrayTypeAnnotation;
        // PrimitiveTypeAnnotation under NumericTypeAnnotation; and BoundedTypeQualifier under
        // TypeUseQualifier under DefaultTypeQualifier. Each value() must hold exactly one parent.
        assertArrayEquals(new Class<?>[] {ArrayTypeAnnotation.class}, TypeMarker.class.getAnnotation(SubtypeOf.class).value());
        assertArrayEquals(new Class<?>[] {TypeMarker.class}, BoundsAnnotation.class.getAnnotation(SubtypeOf.class).value());
        assertArrayEquals(new Class<?>[] {NumericTypeAnnotation.class}, PrimitiveTypeAnnotation.class.getAnnotation(SubtypeOf.class).value());
        assertArrayEquals(new Class<?>[] {DefaultTypeQualifier.class}, TypeUseQualifier.class.getAnnotation(SubtypeOf.class).value());
        assertArrayEquals(new Class<?>[] {TypeUseQualifier.class}, BoundedTypeQualifier.class.getAnnotation(SubtypeOf.class).value());
        // Each root must declare SubtypeOf with an empty list; if getAnnotation returned null for
        // SubtypeOf, the test would end in a NullPointerException rather than an assertion
        // failure.
        for (Class<? extends Annotation> top : List.of(ArrayTypeAnnotation.class, NumericTypeAnnotation.class, DefaultTypeQualifier.class)) {
            assertEquals(0, top.getAnnotation(SubtypeOf.class).value().length);
            assertNotNull(top.getAnnotation(DefaultQualifierInHierarchy.class));
        }
    }

    @Test
    public void boundsLiteralsAndVisibilityMetaAnnotations() {
        for (Class<? extends Annotation> bound : List.of(BoundsAnnotation.class, BoundedTypeQualifier.class)) {
            // Both bound qualifiers are defaults only on lower bounds, yet may be written only on
            // explicit lower and upper bounds. assertArrayEquals also compares order, so the
            // declared order must match.
            assertArrayEquals(new TypeUseLocation[] {TypeUseLocation.LOWER_BOUND}, bound.getAnnotation(DefaultFor.class).value());
            assertArrayEquals(new TypeUseLocation[] {TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND},
                    bound.getAnnotation(TargetLocations.class).value());
        }
        // Order counts here too: INT, LONG, FLOAT, DOUBLE, BOOLEAN exactly as declared, with no
        // other literal kinds.
        assertArrayEquals(new LiteralKind[] {LiteralKind.INT, LiteralKind.LONG, LiteralKind.FLOAT, LiteralKind.DOUBLE, LiteralKind.BOOLEAN},
                PrimitiveTypeAnnotation.class.getAnnotation(QualifierForLiterals.class).value());
        // Only these two qualifiers are asserted to carry InvisibleQualifier.
        assertTrue(ArrayTypeAnnotation.class.isAnnotationPresent(InvisibleQualifier.class));
        assertTrue(NumericTypeAnnotation.class.isAnnotationPresent(InvisibleQualifier.class));
    }
}
