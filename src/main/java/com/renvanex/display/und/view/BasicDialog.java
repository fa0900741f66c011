/*
 * A dialog built from a fixed layout with a title, content text, a close button and two buttons,
 * filled in by setParams from a plain DialogParams holder. Each of the three buttons runs its
 * optional listener and then dismisses the dialog. Touching outside does not cancel it. setParams
 * returns the dialog so calls can be chained.
 */
package com.renvanex.display.und.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;

public class BasicDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private ImageButton closeButton;
    private Button leftButton, rightButton;

    public BasicDialog(Context context) {
        this(context, ResourceIds.Style.can_und_basic_dialog);
    }

    public BasicDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    private void initViews() {
        // The layout must be set before the lookups below, or findViewById would find nothing.
        setContentView(ResourceIds.Layout.dialog_basic);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(ResourceIds.Id.tv_title);
        contentView = findViewById(ResourceIds.Id.tv_content);
        closeButton = findViewById(ResourceIds.Id.btn_close);
        leftButton = findViewById(ResourceIds.Id.btn_left);
        rightButton = findViewById(ResourceIds.Id.btn_right);
    }

    public BasicDialog setParams(final DialogParams params) {
        // A null params leaves texts and click handlers unset, so the buttons do nothing when
        // pressed.
        if (params != null) {
            // A null or empty title falls back to a string resource; the other texts are used as
            // given.
            titleView.setText(TextUtils.isEmpty(params.title) ? getContext().getString(ResourceIds.StringRes.can_und_hint) : params.title);
            contentView.setText(params.content);
            leftButton.setText(params.leftText);
            rightButton.setText(params.rightText);
            leftButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // The listener runs before dismiss, while the dialog is still showing, and
                    // dismiss happens even when no listener is set.
                    if (params.leftListener != null) {
                        params.leftListener.onClick(v);
                    }
                    dismiss();
                }
            });
            rightButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (params.rightListener != null) {
                        params.rightListener.onClick(v);
                    }
                    dismiss();
                }
            });
            closeButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (params.closeListener != null) {
                        params.closeListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }
        return this;
    }

    /**
     * The click handlers read the listener fields at click time, so listeners changed after
     * setParams take effect, while texts changed later do not.
     */
    public static class DialogParams {
        public String title;
        public String content;
        public String leftText;
        public String rightText;
        public View.OnClickListener leftListener;
        public View.OnClickListener rightListener;
        public View.OnClickListener closeListener;
    }
}
