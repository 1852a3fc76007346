package com.weltera.ui;

import android.support.v4.view.ViewPager;

/**
 * Implementations receive the bound pager's page-change callbacks, because the interface extends
 * OnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 将viewpagers绑定到一个指示器，你应该将ViewPager Adapter调用notifyDataSetChanged方法
     * 
     * <pre>
     * public class SomeActivity extends Activity {
     *   PageIndicator mIndicator;
     * 
     *   public void onCreate(Bundle savedInstanceState) {
     *       ViewPager pager = (ViewPager)findViewById(R.id.pager);
     *       pager.setAdapter(new SomeAdapter());
     * 
     *       PageIndicator mIndicator = (PageIndicator)findViewById(R.id.tabs);
     *       mIndicator.setViewPager(pager);
     *   }
     * }
     * </pre>
     *
     * @param view 绑定到一个viewpager上面
     */
    void setViewPager(ViewPager view);

    /**
     * 将viewpagers绑定到一个指示器，你应该将ViewPager的Adapter调用notifyDataSetChanged方法，并进入初始页面
     * 
     * @param view         绑定到一个viewpager
     * @param initialPosition 初始页面
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 设置当前页
     */
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    /**
     * Call this after the adapter's data changes so the indicator matches the pager's current page
     * count.
     */
    void notifyDataSetChanged();

}
