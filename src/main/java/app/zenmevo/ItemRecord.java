/*
 * Immutable holder for one notification's fields under RecordAdapter's names.
 */
package app.zenmevo;

/**
 * One notification row (RecordAdapter view type 2). The row's tag joins the notification type and
 * its two values, which say where tapping it leads.
 */
public final class ItemRecord {
    public final String id, subject, value, hint, tagPrefix, tagMiddle, tagSuffix, header;

    public ItemRecord(String id, String title, String message, String subTitle, String notifyType,
                      String value1, String value2, String notifyDate) {
        this.id = id;
        // subject holds the title, value the message, hint the sub-title and header the notify
        // date; BookingClickListener splits the row's tag on ";" back into type, value 1 and value
        // 2.
        this.subject = title;
        this.value = message;
        this.hint = subTitle;
        this.tagPrefix = notifyType;
        this.tagMiddle = value1;
        this.tagSuffix = value2;
        this.header = notifyDate;
    }
}
