/*
 * Immutable holder for a blocked vehicle's display fields, with the block period kept as separate
 * date and time strings.
 */
package app.zenmevo;

/**
 * One blocked vehicle row; id is the block's id, which unblocking sends.
 */
public final class BlockedBike {
    public final String title, image, rcNumber, fromDate, fromTime, toDate, toTime, comments;
    public final int id;

    public BlockedBike(String title, String image, String rcNumber, String fromDate, String fromTime,
                       String toDate, String toTime, String comments, int id) {
        this.title = title;
        this.image = image;
        this.rcNumber = rcNumber;
        this.fromDate = fromDate;
        this.fromTime = fromTime;
        this.toDate = toDate;
        this.toTime = toTime;
        this.comments = comments;
        // id is the only int field; UnblockBikeAdapter copies it into selectedId when the row's
        // button is tapped.
        this.id = id;
    }
}
