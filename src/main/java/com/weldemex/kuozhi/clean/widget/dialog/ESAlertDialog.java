/*
 * Keeps the dialog's four texts in the fragment's arguments Bundle, which newInstance fills and
 * onCreateDialog reads back. The framework keeps arguments when it recreates a fragment, while the
 * two listeners are plain fields set by chained setters after newInstance. A button click passes
 * this fragment, not the inner AlertDialog, to its listener.
 */
package com.weldemex.kuozhi.clean.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A title, a message and two buttons; each button hands the dialog to its listener.
 */
public class ESAlertDialog extends DialogFragment {

    private DialogButtonClickListener mConfirmListener;
    private DialogButtonClickListener mCancelListener;

    /**
     * The keys written here must match the ones onCreateDialog reads.
     */
    public static ESAlertDialog newInstance(String title, String message, String confirm, String cancel) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("confirm", confirm);
        args.putString("cancel", cancel);
        ESAlertDialog dialog = new ESAlertDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so both setters can chain on newInstance before show().
     */
    public ESAlertDialog setConfirmListener(DialogButtonClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public ESAlertDialog setCancelListener(DialogButtonClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was made without newInstance, because then no
        // Bundle was set.
        Bundle args = requireArguments();
        // Each lambda ignores the inner dialog and the button index and hands over the fragment.
        // The AlertDialog dismisses itself after either button is clicked.
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("confirm"), (d, which) -> mConfirmListener.onClick(this))
                .setNegativeButton(args.getString("cancel"), (d, which) -> mCancelListener.onClick(this))
                .create();
    }

    /**
     * Receives the DialogFragment, so listener code can call fragment methods such as dismiss().
     */
    public interface DialogButtonClickListener {
        void onClick(DialogFragment dialog);
    }
}
