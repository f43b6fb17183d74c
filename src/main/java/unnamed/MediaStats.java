/*
 * A plain holder whose public fields callers set directly; isSegmentStats reports which of the two
 * sets of counts the snapshot carries.
 */
package unnamed;

/**
 * A snapshot of a media stream's stats. Segment stats count frames and size; the others count
 * the primary and secondary sizes and the elapsed time.
 */
public class MediaStats {
    public boolean segmentStats;
    public long frameCount;
    public long size;
    public double totalTime;
    public long primarySize;
    public long secondarySize;
    public long elapsedTime;

    public boolean isSegmentStats() {
        return segmentStats;
    }
}
