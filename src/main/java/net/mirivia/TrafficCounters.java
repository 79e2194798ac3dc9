/*
 * Process-wide byte, packet and error tallies, held in public static fields.
 */
package net.mirivia;

public class TrafficCounters {
    public static long sentBytes = 0;
    public static long recvBytes = 0;
    public static long sentPackets = 0;
    public static long recvPackets = 0;
    public static long errorCount = 0;

}
