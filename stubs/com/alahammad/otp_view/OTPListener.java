package com.alahammad.otp_view;

// Stand-in for the otp_view library, which no registry reached here serves.

public interface OTPListener {
    void otpFinished(String otp);
}
