package com.weltera.net;

import com.weltera.AppTestBase;
import com.weltera.data.model.UserModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class ApiClientTest extends AppTestBase {
	@Test
	public void registersWithTheIssuedCodeThenLogsIn() throws Exception {
		UserModel user = loginNewUser("13800000001", "secret1");
		assertNotNull(user.id);
		assertNotNull(user.key);
		assertEquals("13800000001", user.mobile);
	}
}
