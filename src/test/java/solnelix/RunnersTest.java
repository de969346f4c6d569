/*
 * Checks three runner wrappers from this package against small nested JUnit classes. LazyRunner
 * must build its runner once and by default honour a class's static suite(). FilteredRunner must
 * narrow tests with a Filter and turn an empty result into a runner that fails. SortedRunner must
 * reorder tests by a Description comparator. Test names are read back through methodNames, which
 * walks each runner's Description tree.
 */
package solnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import junit.framework.JUnit4TestAdapter;
import org.junit.Test;
import org.junit.internal.runners.ErrorReportingRunner;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.NoTestsRemainException;

public class RunnersTest {

    /**
     * The methods are declared out of name order, so sorting has a visible effect.
     */
    public static class Sample {
        @Test public void beta() { }
        @Test public void alpha() { }
        @Test public void gamma() { }
    }

    /** A class whose static suite() holds only one of its two tests. */
    public static class WithSuite {
        @Test public void inSuite() { }
        @Test public void notInSuite() { }

        /**
         * LazyRunner uses this method unless it is built with false as its second argument.
         */
        public static junit.framework.Test suite() {
            JUnit4TestAdapter adapter = new JUnit4TestAdapter(WithSuite.class);
            try {
                adapter.filter(Filter.matchMethodDescription(
                        Description.createTestDescription(WithSuite.class, "inSuite")));
            } catch (NoTestsRemainException e) {
                // The filter names a method that exists, so this branch only guards a broken
                // setup.
                throw new AssertionError(e);
            }
            return adapter;
        }
    }

    private static List<String> methodNames(Runner runner) {
        List<String> names = new ArrayList<>();
        collect(runner.getDescription(), names);
        return names;
    }

    private static void collect(Description d, List<String> names) {
        // Class and suite descriptions are not tests, so only leaves are collected, depth first in
        // getChildren() order.
        if (d.isTest()) {
            names.add(d.getMethodName());
        }
        for (Description child : d.getChildren()) {
            collect(child, names);
        }
    }

    @Test
    public void lazyRunnerBuildsOnceAndHonoursSuiteMethod() {
        LazyRunner lazy = new LazyRunner(Sample.class);
        Runner first = lazy.getRunner();
        // A second call must give back the same runner instance, not build a new one.
        assertSame(first, lazy.getRunner());
        assertEquals(3, first.testCount());

        assertEquals(1, new LazyRunner(WithSuite.class).getRunner().testCount());
        // With false, suite() is ignored and both declared tests count.
        assertEquals(2, new LazyRunner(WithSuite.class, false).getRunner().testCount());
    }

    @Test
    public void filteredRunnerKeepsMatchingTestsAndReportsWhenNoneRemain() {
        Filter onlyAlpha = Filter.matchMethodDescription(
                Description.createTestDescription(Sample.class, "alpha"));
        Runner filtered = new FilteredRunner(new LazyRunner(Sample.class), onlyAlpha).getRunner();
        assertEquals(List.of("alpha"), methodNames(filtered));

        Filter none = Filter.matchMethodDescription(
                Description.createTestDescription(Sample.class, "missing"));
        Runner empty = new FilteredRunner(new LazyRunner(Sample.class), none).getRunner();
        // Nothing is thrown when the runner is built; the empty match becomes a runner that
        // reports the failure when run.
        assertTrue(empty instanceof ErrorReportingRunner);
        Result result = new JUnitCore().run(Request.runner(empty));
        assertEquals(1, result.getFailureCount());
        assertTrue(result.getFailures().get(0).getMessage().startsWith("No tests found matching"));
    }

    @Test
    public void sortedRunnerOrdersTests() {
        // Orders by method name, so the declared order beta, alpha, gamma becomes alpha, beta,
        // gamma.
        Comparator<Description> byName = Comparator.comparing(Description::getMethodName);
        Runner sorted = new SortedRunner(new LazyRunner(Sample.class), byName).getRunner();
        assertEquals(List.of("alpha", "beta", "gamma"), methodNames(sorted));
        assertEquals(List.of("gamma", "beta", "alpha"),
                methodNames(new SortedRunner(new LazyRunner(Sample.class), byName.reversed()).getRunner()));
    }
}
