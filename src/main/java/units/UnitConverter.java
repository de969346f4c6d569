/*
 * toPx multiplies dp by the display density and truncates: 1.5dp at density 1.5 is 2.25, returned
 * as 2.
 */
package units;

import android.content.Context;
import android.util.TypedValue;

/** Converts dp values to pixels. */
public class UnitConverter {
    public static int toPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
