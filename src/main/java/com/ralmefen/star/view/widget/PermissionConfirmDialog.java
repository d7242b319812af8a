/*
 * A modal dialog built from dialog_permission_confirm that shows a message with OK and Cancel
 * buttons and reports the choice through Callback. Both buttons dismiss the dialog and then notify
 * the callback. A system cancel, such as back, reaches onCancel through the OnCancelListener set
 * in initViews. The callback may be null, in which case choices are dropped.
 */
package com.ralmefen.star.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmefen.star.R;

public class PermissionConfirmDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onOk();

        void onCancel();
    }

    TextView mTvMessage;
    Button mBtnCancel, mBtnOk;
    Context mContext;
    Callback mCallback;

    public PermissionConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // The content must be set before initViews, because findViewById only finds views once the
        // layout is attached.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_permission_confirm, null));
        initViews(context);
    }

    void initViews(Context context) {
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mTvMessage = (TextView) findViewById(R.id.tv_message);

        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // Covers cancellation by the system. The buttons call dismiss(), which does not fire this
        // listener, so onCancel is not reported twice.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setMessage(String message) {
        if (mTvMessage != null) {
            mTvMessage.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Dismisses before notifying, so the callback may open another dialog without this
                // one still showing.
                dismiss();
                if (mCallback != null) {
                    mCallback.onOk();
                }
                break;

            case R.id.btn_cancel:
                dismiss();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                break;
        }
    }
}
