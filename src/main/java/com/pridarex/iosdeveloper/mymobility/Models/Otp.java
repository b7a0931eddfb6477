/*
 * Holds two Otp strings, one for ticket removal and one for discount, each paired with a boolean
 * used flag; setting a flag does not clear or alter its string.
 */
package com.pridarex.iosdeveloper.mymobility.Models;

public class Otp {
    /**
     * Fields start with capitals while constructor and setter parameters start lowercase; Java is
     * case-sensitive, so the unqualified assignments target the fields without needing this.
     */
    private String TicketRemovalOtp;
    private boolean TicketRemovalOtpIsUsed;
    private String DiscountOtp;
    private boolean DiscountOtpIsUsed;

    /**
     * Leaves both strings null and both flags false.
     */
    public Otp() {
    }

    public Otp(String ticketRemovalOtp, boolean ticketRemovalOtpIsUsed, String discountOtp, boolean discountOtpIsUsed) {
        TicketRemovalOtp = ticketRemovalOtp;
        TicketRemovalOtpIsUsed = ticketRemovalOtpIsUsed;
        DiscountOtp = discountOtp;
        DiscountOtpIsUsed = discountOtpIsUsed;
    }

    public String getTicketRemovalOtp() {
        return TicketRemovalOtp;
    }

    public void setTicketRemovalOtp(String ticketRemovalOtp) {
        TicketRemovalOtp = ticketRemovalOtp;
    }

    public boolean isTicketRemovalOtpIsUsed() {
        return TicketRemovalOtpIsUsed;
    }

    public void setTicketRemovalOtpIsUsed(boolean ticketRemovalOtpIsUsed) {
        TicketRemovalOtpIsUsed = ticketRemovalOtpIsUsed;
    }

    public String getDiscountOtp() {
        return DiscountOtp;
    }

    public void setDiscountOtp(String discountOtp) {
        DiscountOtp = discountOtp;
    }

    public boolean isDiscountOtpIsUsed() {
        return DiscountOtpIsUsed;
    }

    public void setDiscountOtpIsUsed(boolean discountOtpIsUsed) {
        DiscountOtpIsUsed = discountOtpIsUsed;
    }
}
