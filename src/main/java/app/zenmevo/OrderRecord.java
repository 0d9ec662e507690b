/*
 * Immutable holder for one booking's fields under RecordAdapter's field names, which differ from
 * the constructor's parameter names.
 */
package app.zenmevo;

/**
 * One customer booking row (RecordAdapter view type 1). The row's tag joins reference (the booking
 * id) and amount (the booked vehicle's product id), which open the booking's details.
 */
public final class OrderRecord {
    public final String reference, title, name, bike, date, price, location, contact, duration;
    public final String charge1, charge2, charge3, code, charge4, status, note, amount;
    public final int id;

    public OrderRecord(String bookingId, String customer, String item, String fromDate, String fromTime,
                       String toDate, String toTime, String duration, String bookingAmount, String evdazaAmount,
                       String netAmount, String paidStatus, String payableAmount, String status,
                       String bookingDate, String productId, int id, String typeName) {
        this.reference = bookingId;
        // title takes the last argument, typeName, not a title.
        this.title = typeName;
        this.name = customer;
        this.bike = item;
        // date, price, location and contact hold the from date, from time, to date and to time in
        // that order. charge1 to charge4 hold the four amounts in parameter order, code holds the
        // paid status and note the booking date.
        this.date = fromDate;
        this.price = fromTime;
        this.location = toDate;
        this.contact = toTime;
        this.duration = duration;
        this.charge1 = bookingAmount;
        this.charge2 = evdazaAmount;
        this.charge3 = netAmount;
        this.code = paidStatus;
        this.charge4 = payableAmount;
        this.status = status;
        this.note = bookingDate;
        this.amount = productId;
        this.id = id;
    }
}
