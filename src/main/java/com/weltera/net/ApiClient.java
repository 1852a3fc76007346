/*
 * Wraps server endpoints in static methods that build a JSON request body, post it through
 * AZJRestClient.post with a loopj JsonHttpResponseHandler, and report the outcome through
 * ClientCallback. Bodies are built key by key with org.json's JSONObject, or by serializing a
 * model object with fastjson, then wrapped in a UTF-8 StringEntity. Each handler forwards onStart
 * to the caller and turns a failure into a fixed error text. On success, almost every method
 * parses the response string with the matching Rsp type's static parse before passing it on. A few
 * methods also show a progress dialog from start to completion, and the class keeps no state
 * between calls beyond one constant.
 */
package com.weltera.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.weltera.data.model.FeedBackModel;
import com.weltera.data.model.QueryDestinationsModel;
import com.weltera.data.model.QueryEquipmentsModel;
import com.weltera.data.model.QueryLinesModel;
import com.weltera.data.model.RegisterModel;
import com.weltera.data.model.SearchActivitysModel;
import com.weltera.data.model.UserModel;
import com.weltera.data.rsp.AddCollectionRsp;
import com.weltera.data.rsp.AdsRsp;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.data.rsp.CheckVersionRsp;
import com.weltera.data.rsp.GetTravelNoteRsp;
import com.weltera.data.rsp.LoginRsp;
import com.weltera.data.rsp.QueryActivityDetailRsp;
import com.weltera.data.rsp.QueryActivityRsp;
import com.weltera.data.rsp.QueryCollectionRsp;
import com.weltera.data.rsp.QueryCommentRsp;
import com.weltera.data.rsp.QueryCouponsRsp;
import com.weltera.data.rsp.QueryDestinationDetailRsp;
import com.weltera.data.rsp.QueryDestinationRsp;
import com.weltera.data.rsp.QueryEquipmentDetailRsp;
import com.weltera.data.rsp.QueryEquipmentRsp;
import com.weltera.data.rsp.QueryFindRsp;
import com.weltera.data.rsp.QueryLineDetailRsp;
import com.weltera.data.rsp.QueryLineRsp;
import com.weltera.data.rsp.QueryRaiderDetailRsp;
import com.weltera.data.rsp.QueryRaiderRsp;
import com.weltera.data.rsp.QueryRecommendEquipmentsRsp;
import com.weltera.data.rsp.QueryTravelsRsp;
import com.weltera.data.rsp.VcodeRsp;
import com.weltera.ui.OfMyProgressDialog;
import com.weltera.utils.Utils;
import com.weltera.view.CommonLog;
import com.weltera.view.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责与服务器进行交互的请求
 */
public class ApiClient {
	/**
	 * Error text passed to onFailure by queryAds, login, loginForSocia, editPassword,
	 * resetPassword and bindingMobile; from getVcode onward the same text is written as a literal,
	 * so editing this constant changes only the methods that reference it by name.
	 */
	public static final String message_error = "服务器异常!";

	/**
	 * Listener shared by every request in this class: onStart fires when the handler starts, then
	 * onSuccess or onFailure reports the outcome; the callback is declared final in each method
	 * because the anonymous handler captures it.
	 */
	public static interface ClientCallback {
		/**
		 * Receives the parsed Rsp object for the endpoint, typed as Object, so the caller casts it
		 * back; changing a method's parse type changes what its callers must cast to, and update
		 * delivers a String instead.
		 */
		public void onSuccess(Object obj);

		/**
		 * Receives only a fixed human-readable text; the status code, headers, throwable and any
		 * JSON error body are not passed through.
		 */
		public void onFailure(String error);

		/**
		 * Called from the handler's onStart before any result; methods that also show a progress
		 * dialog place this call before or after OfMyProgressDialog.show, and the order differs
		 * between them.
		 */
		public void onStart();
	}

	/**
	 * 获取广告
	 * @param context
	 * @param code
	 * @param city
	 * @param callback
	 */
	public static void queryAds(Context context, String code, String city, final ClientCallback callback) {
		// Starts as null and is assigned only after every put and the entity constructor succeed;
		// if building throws, the stack trace is printed and the null reference is still handed to
		// post below.
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// org.json removes a key whose value is null instead of writing a JSON null, so a null
			// code or city reaches the server as a missing field.
			param.put("code", code);
			param.put("city", city);
			// UTF-8 is a charset every Java runtime must support, so the
			// UnsupportedEncodingException branch exists to satisfy the checked exception rather
			// than for a case that arises.
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The path string goes to AZJRestClient.post unchanged, together with the context and the
		// body; the anonymous handler below is the only place the outcome is seen.
		AZJRestClient.post(context, "/ad/query.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						// The library's own onStart runs first, then the caller is told that the
						// request has begun.
						super.onStart();
						callback.onStart();
					}

					// Only the JSONObject overloads of onFailure and onSuccess are overridden
					// here, so the caller hears about the responses the handler delivers as a JSON
					// object; statusCode, headers, throwable and errorResponse are all ignored.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure(message_error);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The JSONObject is turned back into text so AdsRsp.parse can read it with
						// its own parser; whatever the body says, including a result the server
						// reports as unsuccessful, arrives through onSuccess rather than
						// onFailure.
						AdsRsp baseRsp = AdsRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	
	/**
	 * 登录
	 * @param context
	 * @param uid
	 * @param upas
	 * @param mobile
	 * @param password
	 * @param callback
	 */
	public static void login(Context context, String uid,String upas,String mobile,String password,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// uid and upas come from the caller here, whereas most later methods fill them with
			// fixed string literals.
			param.put("uid", uid);
			param.put("upas", upas);
			param.put("mobile", mobile);
			// The password is sent as given in the JSON body; no hashing or encoding happens in
			// this method.
			param.put("password", password);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/user/login.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure(message_error);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as LoginRsp; getUser parses its result with the same type, so
						// callers of both receive a LoginRsp.
						LoginRsp baseRsp = LoginRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	
	/**
	 * 第三方登录
	 * @param context
	 * @param uid
	 * @param upas
	 * @param openId
	 * @param accessToken
	 * @param platform
	 * @param callback
	 */
	public static void loginForSocia(Context context, String uid,String upas,String openId,String accessToken,String platform,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			param.put("uid", uid);
			param.put("upas", upas);
			param.put("openId", openId);
			param.put("accessToken", accessToken);
			// platform is forwarded as a plain string alongside openId and accessToken; no mapping
			// between platform names happens here.
			param.put("platform", platform);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Writes uid, upas, openId and platform joined by "===" through CommonLog before the
		// request goes out; accessToken is left out of this line.
		new CommonLog().i(uid+"==="+upas+"==="+openId+"==="+platform+"===");
		AZJRestClient.post(context, "/user/loginForSocia.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure(message_error);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Logs the raw response text, then parses it as LoginRsp, the same type
						// that login returns.
						new CommonLog().i(response.toString());
						LoginRsp baseRsp = LoginRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}

	/**
	 * 编辑密码
	 * @param context
	 * @param uid
	 * @param upas
	 * @param userId
	 * @param userKey
	 * @param oldPassword
	 * @param newPassword
	 * @param callback
	 */
	public static void editPassword(Context context, String uid,String upas,String userId,String userKey,String oldPassword,String newPassword,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Six keys: the caller-supplied uid and upas, the userId and userKey pair, and both
			// the old and the new password.
			param.put("uid", uid);
			param.put("upas", upas);
			param.put("userId", userId);
			param.put("userKey", userKey);
			param.put("oldPassword", oldPassword);
			param.put("newPassword", newPassword);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/user/editPassword.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure(message_error);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Endpoints that only report success or failure are parsed with
						// BaseRsp.parse rather than a typed parse.
						BaseRsp baseRsp = BaseRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	/**
	 * 重置密码
	 * @param context
	 * @param mobile
	 * @param vcode
	 * @param vcodeKey
	 * @param newPassword
	 * @param callback
	 */
	public static void resetPassword(Context context, String mobile,String vcode,String vcodeKey,String newPassword,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// uid and upas are fixed literals here instead of parameters, so every call sends the
			// same pair regardless of which caller runs it.
			param.put("uid", "YOUR_API_UID");
			param.put("upas", "YOUR_API_UPAS");
			// No userId or userKey is sent; the account is identified only by mobile together with
			// vcode and vcodeKey.
			param.put("newPassword", newPassword);
			param.put("mobile", mobile);
			param.put("vcode", vcode);
			param.put("vcodeKey", vcodeKey);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/user/resetPassword.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure(message_error);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as BaseRsp, so the caller gets only the common response fields,
						// with no typed payload.
						BaseRsp baseRsp = BaseRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	/**
	 * 绑定手机号
	 * @param context
	 * @param userId
	 * @param userKey
	 * @param openId
	 * @param mobile
	 * @param vcode
	 * @param vcodeKey
	 * @param newPassword
	 * @param callback
	 */
	public static void bindingMobile(Context context,String userId,String userKey,String openId,String mobile,String vcode,String vcodeKey,String newPassword, final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Combines the fixed uid and upas with the user pair, the verification fields, a new
			// password and openId in one body of nine keys.
			param.put("uid", "YOUR_API_UID");
			param.put("upas", "YOUR_API_UPAS");
			param.put("userId", userId);
			param.put("userKey", userKey);
			param.put("newPassword", newPassword);
			param.put("mobile", mobile);
			param.put("vcode", vcode);
			param.put("vcodeKey", vcodeKey);
			// openId is put last, but key order in a JSONObject carries no meaning for the
			// resulting body.
			param.put("openId", openId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Posted to bindingMobile.do, and the result is handled exactly like resetPassword's,
		// parsed as BaseRsp.
		AZJRestClient.post(context, "/user/bindingMobile.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure(message_error);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						BaseRsp baseRsp = BaseRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	/**
	 * 获取验证码
	 * @param context
	 * @param uid
	 * @param upas
	 * @param mobile
	 * @param action
	 * @param callback
	 */
	public static void getVcode(Context context, String uid,String upas,String mobile,String action,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// uid and upas are caller-supplied here, as in login, rather than the fixed literals
			// used by bindingMobile.
			param.put("uid", uid);
			param.put("upas", upas);
			param.put("mobile", mobile);
			// action is sent unchanged; this method does not check it against any set of values.
			param.put("action", action);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/sms/getVcode.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Uses the literal text instead of message_error; the two strings are
						// currently identical.
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as VcodeRsp rather than BaseRsp, so callers cast the result to
						// that type.
						VcodeRsp rsp = VcodeRsp.parse(response.toString());
						callback.onSuccess(rsp);
					}
				});
	}
	/**
	 * 注册
	 * @param context
	 * @param registerModel
	 * @param callback
	 */
	public static void register(Context context, RegisterModel registerModel,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		// Only UnsupportedEncodingException is caught; a runtime exception thrown by fastjson
		// while serializing would propagate to the caller before any request is made.
		try {
			// The whole RegisterModel is serialized by fastjson, so the JSON keys come from its
			// bean properties; nothing is added here, not even uid or upas.
			jsonEntity = new StringEntity(JSON.toJSONString(registerModel), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/user/register.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						BaseRsp baseRsp = BaseRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	/**
	 * 编辑信息
	 * @param context
	 * @param userModel
	 * @param callback
	 */
	public static void update(Context context, UserModel userModel,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		try {
			// fastjson leaves out null properties by default, so an unset UserModel field is
			// omitted from the body rather than sent as null.
			jsonEntity = new StringEntity(JSON.toJSONString(userModel), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/user/update.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Unlike every other method, the raw response text is passed to onSuccess
						// unparsed, so callers receive a String and must parse it themselves.
						callback.onSuccess(response.toString());
					}
				});
	}
	/**
	 * 评论查询
	 * @param context
	 * @param pageNo
	 * @param infoId
	 * @param callback
	 */
	public static void querycomment(Context context, String pageNo,String infoId,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// pageNo travels as a string exactly as given; no lower bound, upper bound or numeric
			// check is applied here.
			param.put("pageNo", pageNo);
			param.put("infoId", infoId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/comment/query.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryCommentRsp; addComment below posts to the same comment
						// area but parses as BaseRsp.
						QueryCommentRsp baseRsp = QueryCommentRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	/**
	 * 添加评论
	 * @param infoId
	 * @param userId
	 * @param content
	 * @param userKey
	 * @param context
	 * @param callback
	 */
	public static void addComment(String infoId,String userId,String content,String userKey, final Context context, final ClientCallback callback) {
		// context is a later parameter here rather than the first, and it is final because the
		// handler uses it for the dialog and the toast.
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Fixed uid and upas accompany the user pair so the server receives both sets of
			// identifiers with the comment.
			param.put("uid", "YOUR_API_UID");
			param.put("upas", "YOUR_API_UPAS");
			param.put("userId", userId);
			param.put("infoId", infoId);
			param.put("content", content);
			param.put("userKey", userKey);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/comment/add.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						// The dialog is shown before the caller's onStart and closed before the
						// caller is notified in both outcomes; these UI calls depend on loopj
						// delivering callbacks on the thread that created the handler, which it
						// does by default when that thread has a looper.
						OfMyProgressDialog.show(context, "加载中...");
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Closing comes before onFailure so that any dialog the caller opens in
						// response is not covered by this one.
						OfMyProgressDialog.close();
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						OfMyProgressDialog.close();
						BaseRsp baseRsp = BaseRsp.parse(response.toString());
						// The server's msg is shown as a toast before the caller is notified, so
						// the message appears even if the caller ignores the result.
						ToastUtil.showMessage(context, baseRsp.msg);
						callback.onSuccess(baseRsp);
					}
				});
	}
	/**
	 * 注销
	 * @param context
	 * @param userId
	 * @param userKey
	 * @param callback
	 */
	public static void logout(Context context,String userId,String userKey,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Fixed uid and upas plus userId and userKey form the whole body; nothing else
			// identifies the session being ended.
			param.put("uid", "YOUR_API_UID");
			param.put("upas", "YOUR_API_UPAS");
			param.put("userId", userId);
			param.put("userKey", userKey);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/user/logout.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as BaseRsp; only the common response fields reach the caller.
						BaseRsp baseRsp = BaseRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	/**
	 * 获取用户信息
	 * @param context
	 * @param callback
	 */
	public static void getUser(Context context,String userId,String userKey,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Sends the same four keys as logout but to getUser.do, so only the path separates the
			// two requests.
			param.put("uid", "YOUR_API_UID");
			param.put("upas", "YOUR_API_UPAS");
			param.put("userId", userId);
			param.put("userKey", userKey);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/user/getUser.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as LoginRsp, the same type login and loginForSocia produce.
						LoginRsp baseRsp = LoginRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	
	/**
	 * 查询线路
	 * @param context
	 * @param model
	 * @param callback
	 */
	public static void queryLines(Context context, QueryLinesModel model,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		try {
			// The QueryLinesModel is serialized whole by fastjson, so any filter or paging field
			// it carries is sent without changes made here.
			jsonEntity = new StringEntity(JSON.toJSONString(model), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/queryLines.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// QueryLineRsp.parse receives the response re-serialized to text, as in
						// every other parsing handler.
						QueryLineRsp queryLineRsp = QueryLineRsp.parse(response.toString());
						callback.onSuccess(queryLineRsp);
					}
				});
	}
	/**
	 *  获取线路详情
	 * @param context
	 * @param infoId
	 * @param callback
	 */
	public static void getLineDetails(Context context, String infoId,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Only infoId is sent; getRaiderDetails, getDestinationDetails, getEquipmentDetails
			// and getActivityDetails build the same single-key body and differ only in path and
			// parse type.
			param.put("infoId", infoId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/getLineDetails.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryLineDetailRsp, a separate type from the list result of
						// queryLines.
						QueryLineDetailRsp queryLineDetailRsp = QueryLineDetailRsp.parse(response.toString());
						callback.onSuccess(queryLineDetailRsp);
					}
				});
	}
	
	/**
	 * 获取领队
	 * @param context
	 * @param model
	 * @param callback
	 */
	public static void qureyRaiders(Context context, QueryDestinationsModel model,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		try {
			// Serializes a QueryDestinationsModel, the same model type that queryDestinations
			// sends, but to qureyRaiders.do.
			jsonEntity = new StringEntity(JSON.toJSONString(model), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/qureyRaiders.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryRaiderRsp, so a change to raider list fields happens in
						// that class rather than here.
						QueryRaiderRsp queryRaiderRsp = QueryRaiderRsp.parse(response.toString());
						callback.onSuccess(queryRaiderRsp);
					}
				});
	}
	/**
	 * 获取领队详情
	 * @param context
	 * @param infoId
	 * @param callback
	 */
	public static void getRaiderDetails(Context context, String infoId,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// A null infoId is dropped from the body, leaving an empty JSON object {} to be
			// posted.
			param.put("infoId", infoId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/getRaiderDetails.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryRaiderDetailRsp.
						QueryRaiderDetailRsp raiderDetailsRsp = QueryRaiderDetailRsp.parse(response.toString());
						callback.onSuccess(raiderDetailsRsp);
					}
				});
	}
	/**
	 * 查询目的地
	 * @param context
	 * @param model
	 * @param callback
	 */
	public static void queryDestinations(Context context, QueryDestinationsModel model,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		try {
			// The same model type as qureyRaiders, posted to queryDestinations.do; a field added
			// to QueryDestinationsModel therefore reaches both endpoints.
			jsonEntity = new StringEntity(JSON.toJSONString(model), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/queryDestinations.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryDestinationRsp.
						QueryDestinationRsp queryDestinationRsp = QueryDestinationRsp.parse(response.toString());
						callback.onSuccess(queryDestinationRsp);
					}
				});
	}
	/**
	 * 获取目的地详情
	 * @param context
	 * @param infoId
	 * @param callback
	 */
	public static void getDestinationDetails(Context context, String infoId,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Single infoId key, as in the other detail requests.
			param.put("infoId", infoId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/getDestinationDetails.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryDestinationDetailRsp.
						QueryDestinationDetailRsp queryDestinationDetailRsp = QueryDestinationDetailRsp.parse(response.toString());
						callback.onSuccess(queryDestinationDetailRsp);
					}
				});
	}

	/**
	 * 查询装备
	 * @param context
	 * @param model
	 * @param callback
	 */
	public static void queryEquipments(Context context, QueryEquipmentsModel model,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		try {
			// QueryEquipmentsModel is serialized whole by fastjson, with null properties omitted
			// by default.
			jsonEntity = new StringEntity(JSON.toJSONString(model), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/queryEquipments.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryEquipmentRsp.
						QueryEquipmentRsp queryEquipmentRsp = QueryEquipmentRsp.parse(response.toString());
						callback.onSuccess(queryEquipmentRsp);
					}
				});
	}
	/**
	 * 查询装备详情
	 * @param context
	 * @param infoId
	 * @param callback
	 */
	public static void getEquipmentDetails(Context context, String infoId,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Single infoId key, the same body shape as the line and raider detail requests.
			param.put("infoId", infoId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/getEquipmentDetails.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryEquipmentDetailRsp.
						QueryEquipmentDetailRsp queryEquipmentDetailRsp = QueryEquipmentDetailRsp.parse(response.toString());
						callback.onSuccess(queryEquipmentDetailRsp);
					}
				});
	}
	
	/**
	 *  查询推荐装备
	 * @param context
	 * @param callback
	 */
	public static void getRecommendEquipments(Context context,final ClientCallback callback) {

		// No body is built here: null is passed as the entity, so no parameters are sent from this
		// method.
		AZJRestClient.post(context, "/info/recommendEquipments.do", null,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryRecommendEquipmentsRsp, which the local variable name
						// does not reflect.
						QueryRecommendEquipmentsRsp queryEquipmentDetailRsp = QueryRecommendEquipmentsRsp.parse(response.toString());
						callback.onSuccess(queryEquipmentDetailRsp);
					}
				});
	}

	/**
	 * 查询活动
	 * @param context
	 * @param callback
	 */
	public static void queryActivitys(Context context,String pageNo,String city,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// city and pageNo are both strings; a null city is dropped from the body, as any null
			// value is by org.json.
			param.put("city", city);
			param.put("pageNo", pageNo);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/queryActivitys.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// searchActivitys and querysignup parse into this same QueryActivityRsp,
						// so a change to that class affects all three results.
						QueryActivityRsp queryActivityRsp = QueryActivityRsp.parse(response.toString());
						callback.onSuccess(queryActivityRsp);
					}
				});
	}
	/**
	 * 获取活动详情
	 * @param context
	 * @param infoId
	 * @param callback
	 */
	public static void getActivityDetails(Context context, String infoId,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Single infoId key, as in the other detail requests.
			param.put("infoId", infoId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/getActivityDetails.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryActivityDetailRsp.
						QueryActivityDetailRsp activityDetailRsp = QueryActivityDetailRsp.parse(response.toString());
						callback.onSuccess(activityDetailRsp);
					}
				});
	}

	/**
	 * 发现
	 * @param context
	 * @param callback
	 */
	public static void queryFind(Context context,String city,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// city is the only key; with a null city the posted body is {}.
			param.put("city", city);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/queryFind.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryFindRsp.
						QueryFindRsp queryFindRsp = QueryFindRsp.parse(response.toString());
						callback.onSuccess(queryFindRsp);
					}
				});
	}
	/**
	 * 获取游记详情
	 * @param infold
	 * @param callback
	 */
	public static void queryTravelsNote(Context context,String infold,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// The parameter infold is written under the key "infoId", and the path is
			// getTravelDetails.do rather than one named after the method.
			param.put("infoId", infold);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/getTravelDetails.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as GetTravelNoteRsp.
						GetTravelNoteRsp rsp = GetTravelNoteRsp.parse(response.toString());
						callback.onSuccess(rsp);
					}
				});
	}
	
	/**
	 * 发现- 游记查询
	 * @param pageNo
	 * @param callback
	 */
	public static void queryTravels(Context context,String pageNo,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// pageNo is the only key; queryTravels sends no city, unlike queryActivitys.
			param.put("pageNo", pageNo);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/queryTravels.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryTravelsRsp.
						QueryTravelsRsp rsp = QueryTravelsRsp.parse(response.toString());
						callback.onSuccess(rsp);
					}
				});
	}
	
	
	/**
	 * 搜索活动
	 * @param context
	 * @param model
	 * @param callback
	 */
	public static void searchActivitys(Context context,SearchActivitysModel model,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		try {
			// SearchActivitysModel is serialized whole by fastjson, so the search keys are
			// whatever bean properties that model exposes.
			jsonEntity = new StringEntity(JSON.toJSONString(model), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/info/searchActivitys.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Search results share QueryActivityRsp with queryActivitys, so
						// list-handling code can treat both alike.
						QueryActivityRsp rsp = QueryActivityRsp.parse(response.toString());
						callback.onSuccess(rsp);
					}
				});
	}
	/**
	 * 添加收藏
	 * @param userId
	 * @param userKey
	 * @param infoId
	 * @param context
	 * @param callback
	 */
	public static void addCollection(String userId,String userKey, String infoId,final Context context, final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Fixed uid and upas together with the user pair and the infoId of the item being
			// collected.
			param.put("uid", "YOUR_API_UID");
			param.put("upas", "YOUR_API_UPAS");
			param.put("userId", userId);
			param.put("userKey", userKey);
			param.put("infoId", infoId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/collection/add.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
						// Here the dialog is shown after the caller's onStart and closed after the
						// caller's onSuccess or onFailure, the reverse of addComment, so the
						// caller's handlers run while the dialog is still visible.
						OfMyProgressDialog.show(context, "加载中...");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");
						OfMyProgressDialog.close();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as AddCollectionRsp rather than BaseRsp, and no toast is shown,
						// unlike addComment.
						AddCollectionRsp baseRsp = AddCollectionRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
						OfMyProgressDialog.close();
					}
				});
	}
	/**
	 * 查询收藏
	 * @param userId
	 * @param context
	 * @param callback
	 */
	public static void queryCollection(String userId,final Context context, final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Only userId is sent, without userKey or the uid and upas pair.
			param.put("userId", userId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/collection/query.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
						OfMyProgressDialog.show(context, "加载中...");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");
						OfMyProgressDialog.close();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// On success the dialog closes before parsing and notifying, whereas on
						// failure it closes after the caller is told; code in onSuccess therefore
						// runs with the dialog already gone.
						OfMyProgressDialog.close();
						QueryCollectionRsp baseRsp = QueryCollectionRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}

	/**
	 * 删除收藏
	 * @param context
	 * @param userId
	 * @param userKey
	 * @param collectionId
	 * @param callback
	 */
	public static void deleteCollection(Context context,String userId,String userKey,String collectionId,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			param.put("uid", "YOUR_API_UID");
			param.put("upas", "YOUR_API_UPAS");
			param.put("userId", userId);
			param.put("userKey", userKey);
			// collectionId picks the entry to remove; it is a different key from the infoId that
			// addCollection sends, so callers need the id returned for the collection itself.
			param.put("collectionId", collectionId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/collection/delete.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// No dialog is used for deletion; only the callback reports progress.
						BaseRsp baseRsp = BaseRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	
	/**
	 * 提交报名记录
	 * @param context
	 * @param userId
	 * @param userKey
	 * @param infoId
	 * @param tel
	 * @param remark
	 * @param name
	 * @param people
	 * @param coupons
	 * @param callback
	 */
	public static void addsignup(Context context,String userId,String userKey,String infoId,String tel,String remark,String name,String people,String coupons,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// The largest hand-built body: fixed uid and upas, the user pair, the activity infoId
			// and six sign-up fields.
			param.put("uid", "YOUR_API_UID");
			param.put("upas", "YOUR_API_UPAS");
			param.put("userId", userId);
			param.put("userKey", userKey);
			param.put("infoId", infoId);
			param.put("tel", tel);
			param.put("remark", remark);
			param.put("name", name);
			// people and coupons are strings like every other field; no number conversion or
			// validation happens here.
			param.put("people", people);
			param.put("coupons", coupons);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/activity/signup/add.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as BaseRsp, so the caller learns only the common result fields of
						// the sign-up.
						BaseRsp baseRsp = BaseRsp.parse(response.toString());
						callback.onSuccess(baseRsp);
					}
				});
	}
	/**
	 * 查询报名记录
	 * @param context
	 * @param callback
	 */
	public static void querysignup(Context context,String userId,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Only userId is sent; sign-up records are then parsed with the activity list type.
			param.put("userId", userId);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/activity/signup/query.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryActivityRsp, the same type the activity list uses, so
						// sign-up results reach callers shaped as an activity list.
						QueryActivityRsp rsp = QueryActivityRsp.parse(response.toString());
						callback.onSuccess(rsp);
					}
				});
	}
	/**
	 * 版本检查
	 * @param context
	 * @param callback
	 */
	public static void checkVersion(Context context,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// appcode is a fixed literal and version is whatever Utils.getVersion returns for this
			// context.
			param.put("appcode", "azjia_android");
			param.put("version", Utils.getVersion(context));
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/app/checkVersion.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as CheckVersionRsp; deciding whether to update is left to the
						// caller.
						CheckVersionRsp rsp = CheckVersionRsp.parse(response.toString());
						callback.onSuccess(rsp);
					}
				});
	}
	/**
	 * 反馈
	 * @param context
	 * @param model
	 * @param callback
	 */
	public static void feedback(final Context context,FeedBackModel model,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		try {
			// FeedBackModel is serialized whole by fastjson; no uid or upas is added here.
			jsonEntity = new StringEntity(JSON.toJSONString(model), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/app/feedback/add.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
						// The dialog follows the caller's onStart, and is closed after the caller
						// has been notified, the same order as addCollection.
						OfMyProgressDialog.show(context, "加载中...");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");
						OfMyProgressDialog.close();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						BaseRsp rsp = BaseRsp.parse(response.toString());
						// Parsed as BaseRsp; unlike addComment, no toast shows the server's msg.
						callback.onSuccess(rsp);
						OfMyProgressDialog.close();
					}
				});
	}
	/**
	 * 查询优惠券
	 * @param context
	 * @param userId
	 * @param userKey
	 * @param status
	 * @param callback
	 */
	public static void querycoupons(Context context,String userId,String userKey,String status,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// userId, userKey and status form the body; status is passed as given, with no check
			// on its value.
			param.put("userId", userId);
			param.put("userKey", userKey);
			param.put("status", status);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/coupons/query.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsed as QueryCouponsRsp, shared with queryForRulecoupons.
						QueryCouponsRsp rsp = QueryCouponsRsp.parse(response.toString());
						callback.onSuccess(rsp);
					}
				});
	}
	/**
	 * 查询可用优惠券
	 * @param context
	 * @param userId
	 * @param bizId
	 * @param people
	 * @param callback
	 */
	public static void queryForRulecoupons(Context context,String userId,String bizId,String people,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Sends userId with bizId and people but no userKey; people is a string, as in
			// addsignup.
			param.put("userId", userId);
			param.put("bizId", bizId);
			param.put("people", people);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/coupons/queryForRule.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Same QueryCouponsRsp type as querycoupons, so one list handler can serve
						// both results.
						QueryCouponsRsp rsp = QueryCouponsRsp.parse(response.toString());
						callback.onSuccess(rsp);
					}
				});
	}
	/**
	 * 领取优惠券
	 * @param context
	 * @param userId
	 * @param userKey
	 * @param code
	 * @param callback
	 */
	public static void receivecoupons(final Context context,String userId,String userKey,String code,final ClientCallback callback) {
		StringEntity jsonEntity = null;

		JSONObject param = new JSONObject();
		try {
			// Fixed uid and upas with the user pair and the coupon code to claim.
			param.put("uid", "YOUR_API_UID");
			param.put("upas", "YOUR_API_UPAS");
			param.put("userId", userId);
			param.put("userKey", userKey);
			param.put("code", code);
			jsonEntity = new StringEntity(param.toString(), "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		AZJRestClient.post(context, "/coupons/receive.do", jsonEntity,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						callback.onStart();
						// The dialog opens after the caller's onStart and closes only after the
						// caller's onSuccess or onFailure has run.
						OfMyProgressDialog.show(context, "加载中...");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						callback.onFailure("服务器异常!");
						OfMyProgressDialog.close();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						BaseRsp rsp = BaseRsp.parse(response.toString());
						// Parsed as BaseRsp; the claimed coupon itself is not returned through
						// this parse, so callers refresh it with querycoupons if they need it.
						callback.onSuccess(rsp);
						OfMyProgressDialog.close();
					}
				});
	}
	

}
