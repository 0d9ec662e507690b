/*
 * Holds one vehicle's listing fields as immutable strings, copied straight from the constructor
 * arguments with no parsing or checks.
 */
package app.zenmevo;

/**
 * One vehicle row of the my-vehicles list (RecordAdapter view type 0). The six amounts are the
 * rates per hour, per day, per week, per month, weekend per hour and weekend per day.
 */
public final class BikeRecord {
    public final String title, imageUrl, status, approval, note;
    public final String amount1, amount2, amount3, amount4, amount5, amount6;
    public final String date, productType;

    public BikeRecord(String title, String imageUrl, String status, String approval, String rcNumber,
                      String perHour, String perDay, String weekly, String monthly, String weekendPerHour,
                      String weekendPerDay, String addedOn, String productType) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.status = status;
        this.approval = approval;
        // note carries the RC number and date the added-on value; all amounts stay as the server's
        // text, so any number formatting is left to whoever shows the row.
        this.note = rcNumber;
        this.amount1 = perHour;
        this.amount2 = perDay;
        this.amount3 = weekly;
        this.amount4 = monthly;
        this.amount5 = weekendPerHour;
        this.amount6 = weekendPerDay;
        this.date = addedOn;
        this.productType = productType;
    }
}
