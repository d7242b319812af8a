/*
 * Binds the hour and minute text fields of EditLocateTimerActivity and routes taps on those two
 * fields and on the operate button to the activity's single onClick, through debouncing listeners.
 * The two-argument constructor looks every view up under the given root, and the one-argument form
 * uses the activity window's decor view as that root. unbind reverses the work exactly once: it
 * clears the activity fields, detaches the three listeners, and then lets the base binding clear
 * its own views.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class EditLocateTimerActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
    private EditLocateTimerActivity target;

    /**
     * Kept only so unbind can detach the listeners set in the constructor.
     */
    private View view2131230977;
    private View view2131230978;
    private View view2131230814;

    public EditLocateTimerActivity_ViewBinding(EditLocateTimerActivity target){
        this(target, target.getWindow().getDecorView());
    }

    public EditLocateTimerActivity_ViewBinding(final EditLocateTimerActivity target, View source){
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is absent from the layout,
        // so a layout change that drops a view breaks binding here.
        view = Utils.findRequiredView(source, R.id.et_hour, "field 'mEtHour' and method 'onClick'");
        target.mEtHour = Utils.castView(view, R.id.et_hour, "field 'mEtHour'", EditText.class);
        view2131230977 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_minute, "field 'mEtMinute' and method 'onClick'");
        target.mEtMinute = Utils.castView(view, R.id.et_minute, "field 'mEtMinute'", EditText.class);
        view2131230978 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The button gets a listener but no activity field, so unbind has no field to clear for
        // it.
        view = Utils.findRequiredView(source, R.id.btn_operate, "method 'onClick'");
        view2131230814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(){
        EditLocateTimerActivity target = this.target;
        // target doubles as the bound flag: nulling it first makes a second unbind throw here
        // instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtHour = null;
        target.mEtMinute = null;

        view2131230977.setOnClickListener(null);
        view2131230977 = null;
        view2131230978.setOnClickListener(null);
        view2131230978 = null;
        view2131230814.setOnClickListener(null);
        view2131230814 = null;

        // The base bindings are released last, after this class has dropped its own references.
        super.unbind();
    }

}
