package com.alahammad.otp_view;

// Stand-in for the otp_view library, which no registry reached here serves: a 4-digit entry that
// hands the digits to its listener once the last one is entered.

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {

    private static final int DIGITS = 4;

    private OTPListener mListener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789"), new InputFilter.LengthFilter(DIGITS)});
        setEms(DIGITS);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == DIGITS && mListener != null) {
                    mListener.otpFinished(s.toString());
                }
            }
        });
    }

    public void setOnOtpFinished(OTPListener listener) {
        mListener = listener;
    }
}
