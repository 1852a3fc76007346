package com.weltera.net;

import com.weltera.AppTestCase;
import com.weltera.data.model.RegisterModel;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.data.rsp.LoginRsp;
import com.weltera.data.rsp.VcodeRsp;
import com.weltera.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ApiClientTest extends AppTestCase {
	private Object answer;

	private ApiClient.ClientCallback keep() {
		answer = null;
		return new ApiClient.ClientCallback() {
			public void onSuccess(Object obj) {
				answer = obj;
			}

			public void onFailure(String error) {
				answer = error;
			}

			public void onStart() {
			}
		};
	}

	private Object await() throws Exception {
		waitFor(() -> answer != null);
		return answer;
	}

	@Test
	public void registersWithTheIssuedCodeThenLogsIn() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		ApiClient.getVcode(context, "uid", "upas", "13800000001", "register", keep());
		VcodeRsp vcode = (VcodeRsp) await();
		assertEquals("0", vcode.code);

		RegisterModel model = new RegisterModel();
		model.mobile = "13800000001";
		model.password = Utils.md5("secret1");
		model.vcode = server.smsCode("13800000001", "register");
		model.vcodeKey = vcode.sms.vkey;
		ApiClient.register(context, model, keep());
		assertEquals("0", ((BaseRsp) await()).code);

		ApiClient.login(context, "uid", "upas", "13800000001", Utils.md5("secret1"), keep());
		LoginRsp login = (LoginRsp) await();
		assertEquals("0", login.code);
		assertNotNull(login.user.id);
		assertNotNull(login.user.key);
	}
}
