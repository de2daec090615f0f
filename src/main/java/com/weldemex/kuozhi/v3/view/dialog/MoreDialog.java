/*
 * init builds a vertical list of three text rows in code: the caller's text, then two fixed rows.
 * Each row sends its click, with the tapped view and this dialog, to its own MoreCallBack method.
 * init must run before show(), because the constructor sets no content.
 */
package com.weldemex.kuozhi.v3.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row's "more" actions: the given action, share and cancel.
 */
public class MoreDialog extends Dialog {

    public MoreDialog(Context context) {
        super(context);
    }

    /**
     * Calling init again replaces the content with a new layout and new listeners.
     */
    public MoreDialog init(String moveText, MoreCallBack callBack) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        addItem(layout, moveText).setOnClickListener(v -> callBack.onMoveClick(v, this));
        addItem(layout, "分享").setOnClickListener(v -> callBack.onShareClick(v, this));
        addItem(layout, "取消").setOnClickListener(v -> callBack.onCancelClick(v, this));
        setContentView(layout);
        return this;
    }

    /**
     * setPadding takes raw pixels in the order left, top, right, bottom, so each row gets 48
     * pixels at the sides and 32 above and below.
     */
    private TextView addItem(LinearLayout layout, String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setPadding(48, 32, 48, 32);
        layout.addView(item);
        return item;
    }

    /**
     * No row dismisses the dialog; closing it is left to the callback, which receives the dialog.
     */
    public interface MoreCallBack {
        void onMoveClick(View v, Dialog dialog);

        void onShareClick(View v, Dialog dialog);

        void onCancelClick(View v, Dialog dialog);
    }
}
