/*
 * Shows a full-width, focusable popup at the bottom of an activity with two action buttons and a
 * cancel button, and passes taps on the two action buttons to the caller's listener. The
 * constructor inflates the layout and wires each button and the root view to this object. setTexts
 * labels the buttons, show anchors the popup to the activity's content, and onClick and onTouch
 * dismiss it.
 */
package com.ralmefen.star.view.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ralmefen.star.R;

public class BottomMenu implements View.OnClickListener, View.OnTouchListener{
    private View mMenuView;
    private Button mBtnMenuFirst,mBtnMenuSecond,mBtnCancel;
    private PopupWindow popupWindow;
    /**
     * Only clicks on the two action buttons reach this listener; the cancel button never does.
     */
    private View.OnClickListener mOnclickListener;
    private Activity mContext;
    public BottomMenu(Activity context, View.OnClickListener listener) {
        this.mOnclickListener=listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        mContext=context;
        mMenuView = inflater.inflate(R.layout.layout_bottom_menu,null);

        mBtnMenuFirst = (Button) mMenuView.findViewById(R.id.btn_menu_first);
        mBtnMenuSecond = (Button) mMenuView.findViewById(R.id.btn_menu_second);
        mBtnCancel = (Button) mMenuView.findViewById(R.id.btn_cancel);


        //取消按钮
        mBtnCancel.setOnClickListener(this);
        //第一个
        mBtnMenuFirst.setOnClickListener(this);
        ////第2个
        mBtnMenuSecond.setOnClickListener(this);
        //实例化PopupWindow
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

        popupWindow.setAnimationStyle(R.style.ppwindow_anim_style);
        // The mask colour fills the popup's whole background, including any space above
        // pop_layout, which onTouch treats as outside the menu.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask)));
        mMenuView.setOnTouchListener(this);
    }


    /**
     * Each label is skipped if its button was not found in the layout.
     */
    public void setTexts(String firstTxt, String secondTxt) {
        if (mBtnMenuFirst != null) {
            this.mBtnMenuFirst.setText(firstTxt);
        }
        if (mBtnMenuSecond != null) {
            this.mBtnMenuSecond.setText(secondTxt);
        }
    }

    public void show() {
        // The anchor is the first child of the activity's content frame, so the activity must
        // already have set its content view.
        ViewGroup localView = (ViewGroup) mContext.findViewById(android.R.id.content);
        View pview = localView.getChildAt(0);
        popupWindow.showAtLocation(pview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses the popup first; the caller then tells the two action buttons
        // apart by view id.
        popupWindow.dismiss();
        int id=v.getId();
        if (id!=R.id.btn_cancel){
            mOnclickListener.onClick(v);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getTop is measured from pop_layout's parent while event y is measured from the root
        // view, so a release above the panel dismisses; with top 300, a release at y 120 closes
        // the popup.
        int top = mMenuView.findViewById(R.id.pop_layout).getTop();
        int y=(int) event.getY();
        if(event.getAction()== MotionEvent.ACTION_UP){
            if(y<top){
                popupWindow.dismiss();
            }
        }
        // Returning true consumes every touch on the root, so none passes through to the views
        // beneath.
        return true;
    }
}
