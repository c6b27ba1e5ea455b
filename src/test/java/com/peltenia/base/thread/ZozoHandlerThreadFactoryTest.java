/*
 * Posts one task each to the business, database and network handler threads and records the thread
 * name each ran on. Business and database work both run on the thread named BusinessThread, while
 * network work runs off the test thread.
 */
package com.peltenia.base.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZozoHandlerThreadFactoryTest {
	@Test
	public void workPostedToBusinessDatabaseAndNetworkThreadsRuns() throws Exception {
		// Three counts, one per task; the await gives them up to 10 seconds.
		CountDownLatch done = new CountDownLatch(3);
		// A concurrent map, because the tasks write from different threads.
		Map<String, String> ranOn = new ConcurrentHashMap<>();
		ZozoHandlerThreadFactory.getBusinessThread().post(() -> { ranOn.put("business", Thread.currentThread().getName()); done.countDown(); });
		ZozoHandlerThreadFactory.getDataBaseThread().post(() -> { ranOn.put("database", Thread.currentThread().getName()); done.countDown(); });
		ZozoHandlerThreadFactory.getNetworkThread().post(() -> { ranOn.put("network", Thread.currentThread().getName()); done.countDown(); });
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(ZozoHandlerThreadFactory.BusinessThread, ranOn.get("business"));
		assertEquals(ZozoHandlerThreadFactory.BusinessThread, ranOn.get("database"));
		assertTrue(!ranOn.get("network").equals(Thread.currentThread().getName()));
	}
}
