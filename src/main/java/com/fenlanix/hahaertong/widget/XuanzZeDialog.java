/*
 * Builds a no-title dialog from a layout holding a title, a message and two buttons. The Builder
 * stores texts and listeners. create inflates the layout, fills in the text views and binds each
 * button, hiding any button whose text was never set.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

/**
 * 提示对话框：标题、内容、确认/取消两个按钮
 */
public class XuanzZeDialog extends Dialog {

    public XuanzZeDialog(Context context) {
        super(context);
    }

    /**
     * Each setter returns the builder, so calls chain before create.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public XuanzZeDialog create() {
            final XuanzZeDialog dialog = new XuanzZeDialog(context);
            // Must come before setContentView, since window features cannot be requested once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With a null root, the layout parameters on the layout's root element are not applied
            // here.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ((TextView) layout.findViewById(R.id.message)).setText(message);
            bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bind(final XuanzZeDialog dialog, Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button with GONE so it takes no space. For example, calling
            // only setPositiveButton leaves a single button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it; with
                    // none, a click just closes it.
                    if (listener != null) {
                        // The listener receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE,
                        // the same arguments a standard dialog click passes.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
