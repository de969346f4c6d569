/*
 * Wraps another JUnit request and narrows the runner it builds with a filter before returning it.
 * If the filter leaves no tests, the caller gets an error-reporting runner whose message names the
 * filter and the wrapped request.
 */
package solnelix;

import org.junit.internal.runners.ErrorReportingRunner;
import org.junit.runner.Request;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.NoTestsRemainException;

public final class FilteredRunner extends Request {
    private final Request delegate;

    private final Filter filter;

    public FilteredRunner(Request delegate, Filter filter) {
        super();
        this.delegate= delegate;
        this.filter= filter;
    }

    @Override
    public Runner getRunner() {
        try {
            Runner runner= delegate.getRunner();
            // Filter.apply removes non-matching children from the runner in place, so the same
            // runner object is returned. It throws NoTestsRemainException when nothing matches.
            filter.apply(runner);
            return runner;
        } catch (NoTestsRemainException e) {
            String reason= String.format("No tests found matching %s from %s",
                    filter.describe(),
                    delegate.toString());
            return new ErrorReportingRunner(Filter.class, new Exception(reason));
        }
    }
}
