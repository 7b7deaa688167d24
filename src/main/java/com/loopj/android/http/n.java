package com.loopj.android.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A thread factory that creates named threads.
 */
public class n implements ThreadFactory
{
	String b = "LiveRail-thread-%d %tF %<tT";

	ThreadGroup c;

	long a;

	Thread.UncaughtExceptionHandler e;

	int d;

	// set once a thread has been created; never read
	private boolean g;

	protected final AtomicLong f = new AtomicLong();

	public n() {
		d = Thread.currentThread().getPriority();
	}

	protected String a()
	{
		return (String.format(b, Long.valueOf(f.incrementAndGet()), System.currentTimeMillis()));
	}

	public Thread newThread(Runnable r)
	{
		g = true;
		Thread newThread = new Thread(c, r, a(), a);
		newThread.setPriority(d);
		newThread.setUncaughtExceptionHandler(e);
		return newThread;
	}
}
