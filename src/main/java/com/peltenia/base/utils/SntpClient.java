/*
 * Asks an NTP server for the time in one UDP round trip. The result is kept together with the
 * monotonic clock reading at the reply, so a caller can add the ticks elapsed since then to get
 * the current server time. requestTime returns false on any error or timeout and then leaves the
 * earlier results as they were.
 */
package com.peltenia.base.utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * One SNTP (RFC 4330) exchange. No logging here: LogUtil asks DateUtil for the time, which uses this.
 */
public class SntpClient {
	/**
	 * Seconds between NTP's 1900 epoch and Java's 1970 epoch.
	 */
	private static final long SECONDS_1900_TO_1970 = 2208988800L;
	private long ntpTime;
	private long ntpTimeReference;

	public boolean requestTime(String host, int timeoutMs) {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(timeoutMs);
			byte[] buffer = new byte[48];
			// LI 0, version 3, mode 3 (client)
			buffer[0] = 0x1b;
			long requestTime = System.currentTimeMillis();
			long requestTicks = System.nanoTime() / 1000000;
			writeTime(buffer, 40, requestTime);
			socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), 123));
			socket.receive(new DatagramPacket(buffer, buffer.length));
			long responseTicks = System.nanoTime() / 1000000;
			// The reply time comes from the monotonic clock, so a wall-clock change during the
			// exchange does not skew it.
			long responseTime = requestTime + responseTicks - requestTicks;
			// The offset is the mean of (server receive minus send) and (server transmit minus
			// reply). Example: sent 1000, reply 1100, server 1550 and 1560 gives (550 + 460) / 2 =
			// 505, so ntpTime is 1605.
			long offset = (readTime(buffer, 32) - requestTime + readTime(buffer, 40) - responseTime) / 2;
			ntpTime = responseTime + offset;
			ntpTimeReference = responseTicks;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Server time in ms at the reply. */
	public long getNtpTime() {
		return ntpTime;
	}

	/** System.nanoTime() / 1000000 (ms) taken at the reply. */
	public long getNtpTimeReference() {
		return ntpTimeReference;
	}

	private static long readTime(byte[] buffer, int offset) {
		ByteBuffer b = ByteBuffer.wrap(buffer);
		long seconds = b.getInt(offset) & 0xffffffffL;
		long fraction = b.getInt(offset + 4) & 0xffffffffL;
		// Both words are read unsigned. The fraction times 1000 divided by 2^32 gives
		// milliseconds, so 0x80000000 gives 500.
		return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
	}

	private static void writeTime(byte[] buffer, int offset, long time) {
		// The int casts keep the low 32 bits, which fill the two NTP fields.
		ByteBuffer.wrap(buffer).putInt(offset, (int) (time / 1000 + SECONDS_1900_TO_1970))
				.putInt(offset + 4, (int) (time % 1000 * 0x100000000L / 1000));
	}
}
