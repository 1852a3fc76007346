/* Stand-in for the coupon QR-code scanner (it needs a camera, which is not here): the code printed
 * on the coupon is typed in instead of scanned, then claimed as a scanned code would be. */
package com.weltera.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.weltera.R;
import com.weltera.eventbus.Event;
import com.weltera.utils.Contents;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		final EditText code = (EditText) findViewById(R.id.edittxt_result);
		findViewById(R.id.return_scan_result).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Event.postreceivecoupons(CaptureActivity.this, Contents.user.id, Contents.user.key,
						code.getText().toString().trim());
			}
		});
	}
}
