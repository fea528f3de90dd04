// Stand-in for com.frmanba.dingdingcalendarview.DingCalendarViewDialogFragment (a missing module; no registry
// serves it): a dialog at the bottom of the screen to pick a day and a half day. It shows the month of the
// given date (arrows move by months), the day grid (Sunday first), 上午 / 下午, and 取消 / 确定. 确定 closes it and
// calls OnSelTimeListener.selTimeCallBack("yyyy年MM月dd日", half) with half 0 for 上午 and 1 for 下午. Its views
// are built in code.
package com.frmanba.dingdingcalendarview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

public class DingCalendarViewDialogFragment extends DialogFragment {

    public interface OnSelTimeListener {
        void selTimeCallBack(String selTime, int typePam);
    }

    private static final int ACCENT = Color.parseColor("#3296FA");
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private Calendar mSelected = Calendar.getInstance();
    private Calendar mShownMonth;
    private int mTypePm;
    private OnSelTimeListener mListener;

    private TextView mTitle;
    private LinearLayout mGrid;
    private TextView mAm;
    private TextView mPm;

    /** The day selected when the dialog opens. */
    public void setSelectedCalender(Calendar calendar) {
        mSelected = (Calendar) calendar.clone();
    }

    /** 0: 上午 (morning), 1: 下午 (afternoon). */
    public void setTypePm(int typePm) {
        mTypePm = typePm;
    }

    public void setSelTimeListener(OnSelTimeListener listener) {
        mListener = listener;
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mShownMonth = (Calendar) mSelected.clone();
        mShownMonth.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) dp(12);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = text("<", Color.DKGRAY, 18);
        TextView next = text(">", Color.DKGRAY, 18);
        mTitle = text("", Color.BLACK, 17);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(prev, new LinearLayout.LayoutParams((int) dp(48), (int) dp(40)));
        header.addView(mTitle, new LinearLayout.LayoutParams(0, (int) dp(40), 1));
        header.addView(next, new LinearLayout.LayoutParams((int) dp(48), (int) dp(40)));
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShownMonth.add(Calendar.MONTH, -1);
                renderMonth();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShownMonth.add(Calendar.MONTH, 1);
                renderMonth();
            }
        });
        root.addView(header);

        LinearLayout week = new LinearLayout(getContext());
        for (String name : WEEK_NAMES) {
            week.addView(text(name, Color.GRAY, 13), new LinearLayout.LayoutParams(0, (int) dp(30), 1));
        }
        root.addView(week);

        mGrid = new LinearLayout(getContext());
        mGrid.setOrientation(LinearLayout.VERTICAL);
        root.addView(mGrid);

        LinearLayout half = new LinearLayout(getContext());
        half.setPadding(0, pad, 0, pad);
        mAm = text("上午", Color.DKGRAY, 15);
        mPm = text("下午", Color.DKGRAY, 15);
        half.addView(mAm, new LinearLayout.LayoutParams(0, (int) dp(40), 1));
        half.addView(mPm, new LinearLayout.LayoutParams(0, (int) dp(40), 1));
        mAm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypePm = 0;
                renderHalf();
            }
        });
        mPm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypePm = 1;
                renderHalf();
            }
        });
        root.addView(half);

        LinearLayout buttons = new LinearLayout(getContext());
        TextView cancel = text("取消", Color.DKGRAY, 16);
        TextView ok = text("确定", Color.WHITE, 16);
        GradientDrawable okBg = new GradientDrawable();
        okBg.setColor(ACCENT);
        okBg.setCornerRadius(dp(4));
        ok.setBackground(okBg);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, (int) dp(44), 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, (int) dp(44), 1));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selTime = String.format(Locale.CHINA, "%04d年%02d月%02d日", mSelected.get(Calendar.YEAR),
                        mSelected.get(Calendar.MONTH) + 1, mSelected.get(Calendar.DAY_OF_MONTH));
                dismiss();
                if (mListener != null) {
                    mListener.selTimeCallBack(selTime, mTypePm);
                }
            }
        });
        root.addView(buttons);

        renderMonth();
        renderHalf();
        return root;
    }

    private TextView text(String s, int color, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void renderMonth() {
        mTitle.setText(String.format(Locale.CHINA, "%04d年%02d月", mShownMonth.get(Calendar.YEAR),
                mShownMonth.get(Calendar.MONTH) + 1));
        mGrid.removeAllViews();
        Calendar day = (Calendar) mShownMonth.clone();
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - 1));
        int month = mShownMonth.get(Calendar.MONTH);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                final Calendar date = (Calendar) day.clone();
                boolean inMonth = date.get(Calendar.MONTH) == month;
                boolean selected = sameDay(date, mSelected);
                TextView cell = text(String.valueOf(date.get(Calendar.DAY_OF_MONTH)),
                        selected ? Color.WHITE : inMonth ? Color.BLACK : Color.LTGRAY, 15);
                if (selected) {
                    GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.OVAL);
                    bg.setColor(ACCENT);
                    cell.setBackground(bg);
                }
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelected = date;
                        if (date.get(Calendar.MONTH) != mShownMonth.get(Calendar.MONTH)) {
                            mShownMonth = (Calendar) date.clone();
                            mShownMonth.set(Calendar.DAY_OF_MONTH, 1);
                        }
                        renderMonth();
                    }
                });
                line.addView(cell, new LinearLayout.LayoutParams(0, (int) dp(40), 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            mGrid.addView(line);
        }
    }

    private void renderHalf() {
        for (TextView tv : new TextView[]{mAm, mPm}) {
            boolean on = (tv == mPm) == (mTypePm == 1);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(4));
            bg.setColor(on ? ACCENT : Color.parseColor("#F2F2F2"));
            tv.setBackground(bg);
            tv.setTextColor(on ? Color.WHITE : Color.DKGRAY);
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
