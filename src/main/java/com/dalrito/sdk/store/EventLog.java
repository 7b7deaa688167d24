package com.dalrito.sdk.store;

import com.dalrito.sdk.LogLimits;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class EventLog {
	private final File file;
	private final File rotatedFile;
	private final LogLimits limits;
	private long size;
	private OutputStream stream;
	private final static byte[] separator = "||".getBytes();
	private final static String packageTag = computePackageTag();
	private static EventLog instance = null;
	private static List pending = new LinkedList();


	private static String computePackageTag() {
		String packageName;
		try {
			// Keep the package name up to its second dot, e.g. com.dalrito
			// If anything fails no tag is used
			packageName = EventLog.class.getPackage().getName();
			int dot1 = packageName.indexOf('.');
			if (dot1 != -1) {
				int dot2 = packageName.indexOf('.', dot1 + 1);
				if (dot2 != -1) {
					packageName = packageName.substring(0, dot2);
				}
			}
		}
		catch (Throwable t) {
			return null;
		}
		return packageName;
	}
	
	
	private EventLog(File f, LogLimits limits) {
		file = f;
		rotatedFile = new File(file.getAbsolutePath() + ".cl");
		this.limits = limits;
		openStream();
	}
	
	
	public static void init(File f, LogLimits logLimits) {
		instance = new EventLog(f, logLimits);
		if (pending != null) {
			for (Iterator it = pending.iterator(); it.hasNext(); ) {
				instance.writeRecord((String) it.next());
			}
			pending = null;
		}
	}
	
	
	public static EventLog getInstance() {
		return instance;
	}
	
	
	/*
	 * Format:
	 *    Record:= { EventRecord | ErrorRecord | ExceptionRecord }
	 *    EventRecord := < 0 Severity Eventid Param1 ... ParamN >
	 *    ErrorRecord := < 1 Severity ThrowableDetail >
	 *    ExceptionRecord := < 2 Severity ThrowableDetail Eventid Param1 ... ParamN >
	 */
	
	
	public static void logEvent(int severity, int eventId, Object... params) {
		Logger.info(severity, eventId, params);
		
		StringBuilder record = new StringBuilder();
		record.append(0).append('|').append(severity).append('|').append(eventId);
		for (Object param: params) {
			record.append('|').append(param);
		}
		enqueue(record.toString());
	}


	public static void logError(int severityId, Throwable t) {
		String message = t.getMessage();
		if (message != null) {
			Logger.error(severityId, 0, message);
		}
		
		StringBuilder record = new StringBuilder();
		record.append(1).append('|').append(severityId).append('|');
		appendTrace(t, record);
		enqueue(record.toString());
	}
	
	
	public static void logException(int severityId, Throwable t, int eventId, Object... params) {
		Logger.error(severityId, eventId, params);
		
		String message = t.getMessage();
		if (message != null) {
			Logger.error(severityId, 236, t.getClass().getName(), message);
		}
		else {
			Logger.error(severityId, 235, t.getClass().getName());
		}
		
		StringBuilder record = new StringBuilder();
		record.append(2).append('|').append(severityId).append('|');
		appendTrace(t, record);
		record.append('|').append(eventId);
		for (Object param: params) {
			record.append('|').append(param);
		}
		enqueue(record.toString());
	}
	
	
	public static void appendTrace(Throwable t, StringBuilder buffer) {
		boolean first = true;
		do {
			if (first) {
				first = false;
			}
			else {
				buffer.append("Caused by: ");
			}
			
			buffer.append(t.toString()).append('\n');
			boolean inProject = false;
			StackTraceElement[] elements = t.getStackTrace();
			for (int i = 0; i < elements.length; ++ i) {
				String element = elements[i].toString();
				buffer.append('\t').append(element).append('\n');
				if (packageTag != null && element.indexOf(packageTag) > -1) {
					inProject = true;
					
					// Keep the following frames of our own package, then cut the trace short
					for (++ i; i < elements.length; ++ i) {
						element = elements[i].toString();
						if (element.indexOf(packageTag) > -1) {
							buffer.append('\t').append(element).append('\n');
						}
						else {
							break;
						}
					}
					buffer.append("\t...");
					break;
				}
			}
			
			if (inProject) {
				break;
			}
		} while ((t = t.getCause()) != null);
	}
	
	
	public String readLog() {
		String log = null;
		
		EventLog.getInstance().rotate();
		if (rotatedFile.exists()) {
			try {
				FileInputStream is = new FileInputStream(rotatedFile);
				InputStream ds = is;
				try {
					ds = new DecryptingInputStream(is);
				}
				catch (Exception e) {
					// If decryption failed we'll try to read it as unencrypted
					Logger.error(31, 37, e.getMessage());
				}
				
				BufferedInputStream bs = new BufferedInputStream(ds);
				try {
					StringBuilder builder = new StringBuilder();
					final int bufSize = 10240;
					byte[] buf = new byte[bufSize];
					int n;
					while ((n = bs.read(buf)) != -1) {
						builder.append(new String(buf, 0, n));
					}
					log = builder.toString();
				}
				catch (IOException e) {
					Logger.error(31, 32, e.getMessage());
					log = "[32] " + e.getMessage();
				}
				finally {
					try {
						bs.close();
					}
					catch (IOException e) {
						Logger.error(31, 33, e.getMessage());
					}
				}
			}
			catch (IOException e) {
				Logger.error(31, 32, e.getMessage());
				log = "[32] " + e.getMessage();
			}
		}
		
		return log;
	}
	

	public void deleteLog() {
		if (rotatedFile.exists()) {
			rotatedFile.delete();
		}
	}

	
	private static void enqueue(String record) {
		if (instance == null) {
			if (pending != null) {
				pending.add(record);
			}
		}
		else {
			instance.writeRecord(record);
		}
	}
	
	
	private void openStream() {
		size = file.exists() ? file.length() : 0;
		stream = null;
		try {
			stream = new FileOutputStream(file, true);
		}
		catch (FileNotFoundException e) {
			Logger.error(31, 32, e.getMessage());
		}
		
		Exception failure = null;
		if (stream != null) {
			try {
				EncryptingOutputStream out = new EncryptingOutputStream(stream);
				out.writeZeros(size);
				stream = out;
			}
			catch (Exception e) {
				// If encryption initialisation fails we'll just leave the file unencrypted
				failure = e;
			}
		}
		
		if (stream != null) {
			stream = new BufferedOutputStream(stream);
		}
		
		if (failure != null) {
			logError(38, failure);
		}
	}
	
	
	private void rotate() {
		if (!rotatedFile.exists()) {
			try {
				if (stream != null) {
					stream.close();
				}
			}
			catch (IOException e) {
				Logger.error(31, 35, e.getMessage());
			}
			
			file.renameTo(rotatedFile);
			
			openStream();
		}
	}
	
	
	private void writeRecord(String record) {
		long lastLogSize = 0;
		if (size >= limits.getValue()) {
			if (rotatedFile.exists()) {
				lastLogSize = rotatedFile.length();
				rotatedFile.delete();
			}
			rotate();
		}
		
		try {
			if (stream != null) {
				if (lastLogSize > 0) {
					EventLog.logEvent(31, 104, lastLogSize);
				}
				stream.write(separator);
				size += separator.length;
				
				String timestamp = Long.toString(System.currentTimeMillis());
				stream.write(timestamp.getBytes());
				size += timestamp.length();
				
				stream.write('|');
				++ size;
				
				byte[] bytes = record.getBytes();
				stream.write(bytes);
				size += bytes.length;

				stream.flush();
			}
		}
		catch (IOException e) {
			Logger.error(31, 36, e.getMessage());
		}
	}

}
