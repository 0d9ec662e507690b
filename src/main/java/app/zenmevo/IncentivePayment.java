/*
 * Immutable holder for one incentive payout's fields, kept as the server's text.
 */
package app.zenmevo;

/**
 * One loyalty and incentive row (RecordListAdapter type 0).
 */
public final class IncentivePayment {
    public final String reason, incentiveType, totalIncentive, deduction, finalIncentive, status, paymentMode,
            paymentDate, addedOn, comments;

    public IncentivePayment(String reason, String incentiveType, String totalIncentive, String deduction,
                            String finalIncentive, String status, String paymentMode, String paymentDate,
                            String addedOn, String comments) {
        this.reason = reason;
        this.incentiveType = incentiveType;
        // totalIncentive, deduction and finalIncentive hold bare amounts; RecordListAdapter puts
        // "Rs. " in front of each when binding, while paymentMode and paymentDate are shown as
        // given.
        this.totalIncentive = totalIncentive;
        this.deduction = deduction;
        this.finalIncentive = finalIncentive;
        this.status = status;
        this.paymentMode = paymentMode;
        this.paymentDate = paymentDate;
        this.addedOn = addedOn;
        this.comments = comments;
    }
}
