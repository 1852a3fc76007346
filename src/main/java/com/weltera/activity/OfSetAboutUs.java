/*
 * Shows the about-us screen: after views are bound it sets the title text, inflates the
 * back-button stub and makes that button finish the activity.
 */
package com.weltera.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltera.R;
import com.weltera.app.BaseActivity;
import com.weltera.utils.OfViewUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_aboutus)
public class OfSetAboutUs extends BaseActivity {
	@ViewById(R.id.tv_title_bar)
    TextView tv_title_bar;

    @AfterViews
    void afterViews() {
        // 设置标题栏
        OfViewUtil.bindView(tv_title_bar, "关于我们");
        // 设置后退按钮
        ViewStub backstub = (ViewStub) findViewById(R.id.stub_back);
        // Until the stub is inflated, the stubTree_back layout is not in the view hierarchy, so
        // the lookup below would find nothing.
        backstub.inflate();
        RelativeLayout back = (RelativeLayout) findViewById(R.id.stubTree_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

}
