package com.melrerel.iticket1;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

/**
 * The strip draws every tab of an IconTabProvider as an icon. Here each tab whose icon id is 0
 * shows its page title instead, styled like the strip's own text tabs.
 */
public class TitledTabStrip extends PagerSlidingTabStrip {
    private ViewPager pager;

    public TitledTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        PagerAdapter adapter = pager.getAdapter();
        if (!(adapter instanceof IconTabProvider))
            return;
        LinearLayout tabs = (LinearLayout) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((IconTabProvider) adapter).getPageIconResId(i) != 0)
                continue;
            final int position = i;
            View icon = tabs.getChildAt(i);
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(icon.getPaddingLeft(), 0, icon.getPaddingRight(), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.removeViewAt(i);
            tabs.addView(tab, i, icon.getLayoutParams());
        }
        // a style setter restyles the strip's text tabs, these among them
        setTextSize(getTextSize());
    }
}
