/*
 * Immutable holder for a review's fields, all kept as strings.
 */
package app.zenmevo;

/**
 * One customer review row (RecordListAdapter type 1); the three ratings are 0 to 5.
 */
public final class CustomerReview {
    public final String id, customerName, image, overall, dealer, bike, reviewDate, comments;

    public CustomerReview(String id, String customerName, String image, String overall, String dealer,
                          String bike, String reviewDate, String comments) {
        this.id = id;
        this.customerName = customerName;
        this.image = image;
        // overall, dealer and bike are the three ratings as text; RecordListAdapter parses each
        // one with Float.parseFloat to draw its stars.
        this.overall = overall;
        this.dealer = dealer;
        this.bike = bike;
        this.reviewDate = reviewDate;
        this.comments = comments;
    }
}
