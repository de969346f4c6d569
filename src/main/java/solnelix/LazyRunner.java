/*
 * Builds the runner for one test class with AllDefaultPossibilitiesBuilder on the first getRunner
 * call and caches it for later calls. The one-argument constructor turns on suite-method support.
 */
package solnelix;

import org.junit.internal.builders.AllDefaultPossibilitiesBuilder;
import org.junit.runner.Request;
import org.junit.runner.Runner;

public class LazyRunner extends Request {
    private volatile Runner runner;
    private final Object lock= new Object();
    private final Class<?> testClass;
    private final boolean useSuiteMethod;

    public LazyRunner(Class<?> testClass, boolean useSuiteMethod) {
        this.testClass= testClass;
        this.useSuiteMethod= useSuiteMethod;
    }

    public LazyRunner(Class<?> testClass) {
        this(testClass, true);
    }

    @Override
    public Runner getRunner() {
        // Racy single-check idiom, works because runner is volatile.
        if (runner == null) {
            // Only one thread at a time can build the runner. A thread that waited on the lock
            // sees the volatile field already set and skips the build.
            synchronized (lock) {
                // Double-check is ok here because runner is volatile.
                if (runner == null) {
                    // safeRunnerForClass turns a failure to build into an error-reporting runner
                    // instead of throwing, so getRunner still returns a runner.
                    runner= new AllDefaultPossibilitiesBuilder(useSuiteMethod).safeRunnerForClass(testClass);
                }
            }
        }
        return runner;
    }

}
