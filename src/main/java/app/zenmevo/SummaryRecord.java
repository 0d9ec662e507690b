/*
 * Immutable holder for one payment's fields under RecordAdapter's names.
 */
package app.zenmevo;

/**
 * One payment row (RecordAdapter view type 3); its button's tag is the receipt link.
 */
public final class SummaryRecord {
    public final String time, room, price, status, label, date, actionTag;

    public SummaryRecord(String txnId, String bookings, String amount, String status, String mode,
                         String paymentDate, String viewReceipt) {
        // time holds the transaction id, room the bookings text, price the amount, label the
        // payment mode and date the payment date.
        this.time = txnId;
        this.room = bookings;
        this.price = amount;
        this.status = status;
        this.label = mode;
        this.date = paymentDate;
        this.actionTag = viewReceipt;
    }
}
