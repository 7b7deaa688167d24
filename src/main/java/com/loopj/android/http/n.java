/*
 * Makes threads whose names carry a running counter and the creation time, each set up with this
 * factory's group, stack size, priority and uncaught-exception handler.
 */
package com.loopj.android.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread factory that creates named threads.
 */
public class n implements ThreadFactory
{
	/**
	 * %d takes the counter; %tF and %<tT both format the one timestamp argument, as date then
	 * time.
	 */
	String nameFormat = "LiveRail-thread-%d %tF %<tT";

	ThreadGroup threadGroup;

	long stackSize;

	Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

	int priority;

	// set once a thread has been created; never read
	private boolean threadCreated;

	protected final AtomicLong f = new AtomicLong();

	public n() {
		// Threads inherit the constructing thread's priority.
		priority = Thread.currentThread().getPriority();
	}

	protected String a()
	{
		// The atomic increment keeps numbers unique across concurrent calls, starting at 1.
		return String.format(nameFormat, f.incrementAndGet(), System.currentTimeMillis());
	}

	public Thread newThread(Runnable r)
	{
		threadCreated = true;
		// A stack size of zero lets the JVM choose its default.
		Thread newThread = new Thread(threadGroup, r, a(), stackSize);
		newThread.setPriority(priority);
		newThread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
		return newThread;
	}
}
