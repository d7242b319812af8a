/**
 * Stand-in for AndroidPicker's LinkagePicker (not served by any registry): two or three linked
 * columns whose lists come from a DataProvider; choosing in one column reloads the next ones.
 * Submit reports the selected texts (third null when only two columns).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class LinkagePicker extends WheelPicker {

    public interface DataProvider {

        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    public static abstract class OnStringPickListener {

        public abstract void onPicked(String first, String second, String third);
    }

    private final DataProvider mProvider;
    private final int[] mSelected = new int[3];
    private final WheelView[] mWheels = new WheelView[3];
    private OnStringPickListener mListener;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        mProvider = provider;
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        mListener = listener;
    }

    /** Out-of-range indexes are clamped to the lists when shown or submitted. */
    public void setSelectedIndex(int first, int second) {
        mSelected[0] = first;
        mSelected[1] = second;
        mSelected[2] = 0;
        reload(0);
    }

    private int columns() {
        return mProvider.isOnlyTwo() ? 2 : 3;
    }

    private List<String> data(int column) {
        if (column == 0) {
            return mProvider.provideFirstData();
        }
        int first = clamp(mSelected[0], mProvider.provideFirstData());
        if (column == 1) {
            return mProvider.provideSecondData(first);
        }
        return mProvider.provideThirdData(first, clamp(mSelected[1], mProvider.provideSecondData(first)));
    }

    private static int clamp(int index, List<String> list) {
        return list == null || list.isEmpty() ? 0 : Math.max(0, Math.min(index, list.size() - 1));
    }

    /** Refills the shown columns from {@code column} on. */
    private void reload(int column) {
        for (int c = column; c < columns(); c++) {
            if (mWheels[c] != null) {
                mWheels[c].setItems(data(c), mSelected[c]);
            }
        }
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(getContext());
        for (int c = 0; c < columns(); c++) {
            final int column = c;
            mWheels[c] = newWheel();
            mWheels[c].setOnItemSelectListener(index -> {
                mSelected[column] = index;
                for (int next = column + 1; next < 3; next++) {
                    mSelected[next] = 0;
                }
                reload(column + 1);
            });
            row.addView(mWheels[c], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        reload(0);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (mListener == null) {
            return;
        }
        String[] picked = new String[3];
        for (int c = 0; c < columns(); c++) {
            List<String> list = data(c);
            picked[c] = list == null || list.isEmpty() ? null : list.get(clamp(mSelected[c], list));
        }
        mListener.onPicked(picked[0], picked[1], picked[2]);
    }
}
