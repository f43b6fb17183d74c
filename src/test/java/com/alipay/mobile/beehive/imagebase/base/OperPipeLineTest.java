/*
 * Checks that OperPipeLine runs submitted OperTasks one at a time, in submission order, on its own
 * thread named oper-pipeline, and that it skips null submissions and tasks whose isValid returns
 * false without stopping the tasks queued after them.
 */
package com.alipay.mobile.beehive.imagebase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OperPipeLineTest {

    @Test
    public void runsSubmittedTasksInOrderOnItsThreadAndRefusesInvalidOnes() throws Exception {
        OperPipeLine pipeLine = new OperPipeLine();
        // Synchronized because the pipeline thread appends to it while the test thread reads it.
        List<String> runs = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);

        pipeLine.submit(task("first", true, runs, null));
        pipeLine.submit(task("invalid", false, runs, null));
        // A null submission must neither throw nor block the tasks after it.
        pipeLine.submit(null);
        pipeLine.submit(task("second", true, runs, null));
        // Only the last task carries the latch. Tasks run in order, so once the latch opens every
        // earlier valid task has already run.
        pipeLine.submit(task("third", true, runs, done));

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Each entry ends with the running thread's name, which shows the tasks ran on the
        // pipeline's thread and not on the test thread.
        assertEquals(List.of("first@oper-pipeline", "second@oper-pipeline", "third@oper-pipeline"), runs);
        pipeLine.quit();
    }

    /**
     * Builds a task whose isValid returns the given flag. Its run records name@thread and counts
     * down the latch when one is given.
     */
    private static OperTask task(String name, boolean valid, List<String> runs, CountDownLatch done) {
        return new OperTask() {
            @Override
            public boolean isValid() {
                return valid;
            }

            @Override
            public void run() {
                runs.add(name + "@" + Thread.currentThread().getName());
                if (done != null) {
                    done.countDown();
                }
            }
        };
    }
}
