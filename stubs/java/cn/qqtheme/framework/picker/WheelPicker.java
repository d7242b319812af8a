/**
 * Stand-in for AndroidPicker's WheelPicker / ConfirmPopup (not served by any registry): a Dialog at
 * the bottom of the screen with a cancel and a submit button over the picker's columns
 * (WheelViews). Submit closes it and reports the selection through the subclass' listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker extends Dialog {

    private int mTextSize = 16;
    private int mTextColor = 0xFF0288CE;
    private int mTopLineColor = 0xFFDDDDDD;
    private WheelView.DividerConfig mDividerConfig = new WheelView.DividerConfig();
    private CharSequence mCancelText;
    private CharSequence mSubmitText;
    private TextView mSubmitView;

    protected WheelPicker(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCancelText = activity.getString(android.R.string.cancel);
        mSubmitText = activity.getString(android.R.string.ok);
    }

    /** Item text size in sp. */
    public void setTextSize(int sizeSp) {
        mTextSize = sizeSp;
    }

    /** Colour of the selected item. */
    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTopLineColor(int color) {
        mTopLineColor = color;
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
        mDividerConfig = config == null ? new WheelView.DividerConfig() : config;
    }

    public void setCancelText(CharSequence text) {
        mCancelText = text;
    }

    public void setSubmitText(CharSequence text) {
        mSubmitText = text;
    }

    /** Columns here are plain lists, which never wrap around, so there is nothing to switch. */
    public void setCycleDisable(boolean cycleDisable) {
    }

    /** The submit button (null before show()). */
    public TextView getSubmitView() {
        return mSubmitView;
    }

    @Override
    public void show() {
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getContext());
        TextView cancel = button(mCancelText, density);
        cancel.setOnClickListener(v -> dismiss());
        mSubmitView = button(mSubmitText, density);
        mSubmitView.setOnClickListener(v -> {
            dismiss();
            onSubmit();
        });
        bar.addView(cancel);
        bar.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(mSubmitView);
        root.addView(bar);

        View line = new View(getContext());
        line.setBackgroundColor(mTopLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));

        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    private TextView button(CharSequence text, float density) {
        TextView button = new TextView(getContext());
        int pad = (int) (14 * density);
        button.setPadding(pad, pad, pad, pad);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(mTextColor);
        return button;
    }

    /** A column styled as set on this picker. */
    protected WheelView newWheel() {
        WheelView wheel = new WheelView(getContext());
        wheel.setTextSize(mTextSize);
        wheel.setTextColor(mTextColor);
        wheel.setDividerConfig(mDividerConfig);
        return wheel;
    }

    /** The columns, built on every show(). */
    protected abstract View makeCenterView();

    /** Reports the current selection to the listener. */
    protected abstract void onSubmit();
}
