/*
 * Wraps another JUnit request and sorts the runner it builds with the given Description comparator
 * before returning it.
 */
package solnelix;

import java.util.Comparator;

import org.junit.runner.Description;
import org.junit.runner.Request;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Sorter;

public class SortedRunner extends Request {
    private final Request delegate;
    private final Comparator<Description> comparator;

    public SortedRunner(Request delegate, Comparator<Description> comparator) {
        super();
        this.delegate= delegate;
        this.comparator= comparator;
    }

    @Override
    public Runner getRunner() {
        Runner runner= delegate.getRunner();
        // Sorter.apply reorders the runner's children in place, so the delegate's runner itself is
        // returned.
        new Sorter(comparator).apply(runner);
        return runner;
    }
}
