/*
 * Stand-in for FuncPtrCheck's native check of the engine's function pointers (libchecks.so),
 * which can't be had: on the JVM there are no native function tables to be hooked, so the check
 * finds nothing and returns, as the native one does on an intact process.
 */
package standin.caldefen;

import com.caldefen.android.internal.vguard.engine.checks.FuncPtrCheck;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FuncPtrCheck.class)
public class ShadowFuncPtrCheck {

    @Implementation
    protected void validateFunctionPointer() {
    }
}
