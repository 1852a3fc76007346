/*
 * Static helpers that each start one ApiClient request and turn its ClientCallback result into a
 * message on the default greenrobot EventBus. Most cast the result object to a response class and
 * post it wrapped in an event class, often with a caller-supplied type int, because EventBus
 * delivers by the posted object's class. Some post a raw response, a UserModel or a list instead.
 * Most loaders pair OfMyProgressDialog.show in onStart with close in both onSuccess and onFailure.
 * The user-related methods also rewrite the shared Contents.user and save it as JSON under the
 * "userinfo" preference. Several methods cast the Context to Activity, so callers must pass an
 * Activity.
 */
package com.weltera.eventbus;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.weltera.R;
import com.weltera.data.model.ActivityModel;
import com.weltera.data.model.QueryDestinationsModel;
import com.weltera.data.model.QueryEquipmentsModel;
import com.weltera.data.model.QueryLinesModel;
import com.weltera.data.model.RegisterModel;
import com.weltera.data.model.SearchActivitysModel;
import com.weltera.data.model.UserModel;
import com.weltera.data.rsp.AdsRsp;
import com.weltera.data.rsp.BaseRsp;
import com.weltera.data.rsp.GetTravelNoteRsp;
import com.weltera.data.rsp.LoginRsp;
import com.weltera.data.rsp.QueryActivityDetailRsp;
import com.weltera.data.rsp.QueryActivityRsp;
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
import com.weltera.net.ApiClient;
import com.weltera.net.ApiClient.ClientCallback;
import com.weltera.ui.OfMyProgressDialog;
import com.weltera.utils.Contents;
import com.weltera.utils.Utils;
import com.weltera.view.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class Event {

	/**
	 * Posts QueryDestionEvent only when destinations is non-null; a null list posts nothing, so
	 * the subscriber gets no event at all. The type value is passed through unchanged so a
	 * subscriber can tell which caller or list mode the result belongs to.
	 */
	public static void postQueryDestions(
			final QueryDestinationsModel destinationsModel, final int type,
			final Context context) {
		ApiClient.queryDestinations(context, destinationsModel,
				new ClientCallback() {
					@Override
					public void onSuccess(Object object) {
						// The cast relies on ApiClient handing this callback a
						// QueryDestinationRsp; any other class would throw ClassCastException
						// here.
						QueryDestinationRsp queryDestinationRsp = (QueryDestinationRsp) object;
						// Closing comes before the null check, so the dialog is dismissed even
						// when no event is posted.
						OfMyProgressDialog.close();
						if (queryDestinationRsp.destinations != null) {
							EventBus.getDefault().post(
									new QueryDestionEvent(queryDestinationRsp,
											type));
						}
					}

					@Override
					public void onStart() {
						OfMyProgressDialog.show(context, "加载中...");
					}

					@Override
					public void onFailure(String failureMessage) {
						OfMyProgressDialog.close();
					}
				});
	}

	/**
	 * The "azjfind" key goes to queryAds as given. postGetClubAds and postGetClubPicAds call the
	 * same endpoint with other keys, and each wraps the AdsRsp in its own event class so their
	 * subscribers do not receive each other's ads.
	 */
	public static void postGetFindAds(String city, final Context context) {
		ApiClient.queryAds(context, "azjfind", city, new ClientCallback() {
			// No dialog is shown. A failure is dropped silently with no event, so the screen just
			// keeps its previous content.
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object object) {
				AdsRsp adsRsp = (AdsRsp) object;
				EventBus.getDefault().post(new GetFindAdsEvent(adsRsp));
			}

			@Override
			public void onFailure(String failureMessage) {

			}
		});
	}

	public static void postGetFindList(String city, final Context context) {
		ApiClient.queryFind(context, city, new ClientCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object object) {
				QueryFindRsp findRsp = (QueryFindRsp) object;
				EventBus.getDefault().post(new GetFindListEvent(findRsp));
			}

			@Override
			public void onFailure(String failureMessage) {

			}
		});
	}

	/**
	 * Uses the same dialog pairing as postQueryDestions, but it posts on every success with no
	 * null check on the response's contents.
	 */
	public static void postGetRaiderList(
			QueryDestinationsModel destinationsModel, final int type,
			final Context context) {
		ApiClient.qureyRaiders(context, destinationsModel, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryRaiderRsp queryRaiderRsp = (QueryRaiderRsp) object;
				EventBus.getDefault().post(
						new GetRaiderListEvent(queryRaiderRsp,
								type));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}
		});
	}

	/**
	 * The type int is carried into GetLineEvent unchanged so one subscriber can serve several list
	 * modes.
	 */
	public static void postGetLineList(QueryLinesModel linesModel,
			final int type, final Context context) {
		ApiClient.queryLines(context, linesModel, new ClientCallback() {
			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryLineRsp queryLineRsp = (QueryLineRsp) object;
				EventBus.getDefault().post(
						new GetLineEvent(queryLineRsp, type));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}
		});
	}

	/**
	 * Same flow as the other list loaders. Failures only close the dialog and post nothing.
	 */
	public static void postGetEqumentList(
			QueryEquipmentsModel equipmentsModel, final int type,
			final Context context) {
		ApiClient.queryEquipments(context, equipmentsModel, new ClientCallback() {
			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryEquipmentRsp equipmentRsp = (QueryEquipmentRsp) object;
				EventBus.getDefault().post(
						new GetEqumentListEvent(equipmentRsp, type));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}
		});
	}

	/**
	 * Recommended equipment arrives as QueryRecommendEquipmentsRsp, not AdsRsp, yet it is wrapped
	 * in GetEquipmentsAdsEvent. Subscribers therefore read it through that event class.
	 */
	public static void postEquipmentsAds(final Context context) {
		ApiClient.getRecommendEquipments(context, new ClientCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object object) {
				QueryRecommendEquipmentsRsp adsRsp = (QueryRecommendEquipmentsRsp) object;
				EventBus.getDefault().post(new GetEquipmentsAdsEvent(adsRsp));
			}

			@Override
			public void onFailure(String failureMessage) {

			}
		});
	}

	/**
	 * Detail loaders like this one also call initView on failure, so a screen containing a
	 * net_fail image shows it and lets the user leave.
	 */
	public static void postGetDestiondDetail(String code,
			final Context context) {
		ApiClient.getDestinationDetails(context, code, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryDestinationDetailRsp destinationDetailRsp = (QueryDestinationDetailRsp) object;
				EventBus.getDefault().post(
						new GetDestionDestailEvent(destinationDetailRsp));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
				initView(context);
			}
		});
	}

	/**
	 * Same flow as postGetDestiondDetail: success posts GetRaiderDetailEvent, and failure reveals
	 * the net_fail image.
	 */
	public static void postGetRaiderDetail(String code, final Context context) {
		ApiClient.getRaiderDetails(context, code, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryRaiderDetailRsp queryRaiderDetailRsp = (QueryRaiderDetailRsp) object;
				EventBus.getDefault().post(
						new GetRaiderDetailEvent(queryRaiderDetailRsp));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
				initView(context);
			}
		});
	}

	/**
	 * infoId is passed to getLineDetails unchanged. Failure handling matches the other detail
	 * loaders.
	 */
	public static void postGetLineDetail(String infoId,
			final Context context) {
		ApiClient.getLineDetails(context, infoId, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryLineDetailRsp queryLineDetailRsp = (QueryLineDetailRsp) object;
				EventBus.getDefault().post(
						new GetLineDetailEvent(queryLineDetailRsp));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
				initView(context);
			}
		});
	}

	/**
	 * It wraps the travel note in GetTravelNoteEvent. postTravelsDetail calls the same endpoint
	 * but posts the bare response.
	 */
	public static void postQueryTravelsNote(String code, final Context context) {
		ApiClient.queryTravelsNote(context, code, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				GetTravelNoteRsp travelNoteRsp = (GetTravelNoteRsp) object;
				EventBus.getDefault().post(new GetTravelNoteEvent(travelNoteRsp));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}
		});
	}

	/**
	 * No dialog is used, presumably for paging. A result is posted only when code equals "0" and
	 * travels is non-null. With pageNo "2", a response with code "1" returns early and posts
	 * nothing.
	 */
	public static void postQueryTravels(String pageNo, final int type,
			final Context context) {
		ApiClient.queryTravels(context, pageNo, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				QueryTravelsRsp travelsRsp = (QueryTravelsRsp) object;
				// The code is compared as a string, so only the exact text "0" counts as success.
				if (!travelsRsp.code.equals("0")) {
					return;
				}
				if (travelsRsp.travels != null) {
					EventBus.getDefault().post(new GetTravelsEvent(travelsRsp, type));
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String failureMessage) {

			}
		});
	}

	/**
	 * The response is QueryEquipmentDetailRsp despite the variable name. It is posted as
	 * GetEqumentDetailEvent, and failure shows the net_fail image.
	 */
	public static void postGetEqumentDetail(String infoId,
			final Context context) {
		ApiClient.getEquipmentDetails(context, infoId, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryEquipmentDetailRsp destinationDetailRsp = (QueryEquipmentDetailRsp) object;
				EventBus.getDefault().post(
						new GetEqumentDetailEvent(destinationDetailRsp));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
				initView(context);
			}
		});
	}

	/**
	 * The "azjactivity" slot result is posted as GetClubAdsEvent, which keeps it apart from the
	 * find-page ads and the topic ads.
	 */
	public static void postGetClubAds(final Context context, String city) {
		ApiClient.queryAds(context, "azjactivity", city, new ClientCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object object) {
				AdsRsp adsRsp = (AdsRsp) object;
				EventBus.getDefault().post(new GetClubAdsEvent(adsRsp));
			}

			@Override
			public void onFailure(String failureMessage) {

			}
		});
	}

	/**
	 * The "azjactivitytopic" slot result is posted as GetClubPicAdsEvent.
	 */
	public static void postGetClubPicAds(final Context context, String city) {
		ApiClient.queryAds(context, "azjactivitytopic", city, new ClientCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object object) {
				AdsRsp adsRsp = (AdsRsp) object;
				EventBus.getDefault().post(new GetClubPicAdsEvent(adsRsp));
			}

			@Override
			public void onFailure(String failureMessage) {

			}
		});
	}

	/**
	 * pageNo and city go to queryActivitys as given. type rides along in GetClubListEvent so a
	 * subscriber can decide whether to replace or extend its list.
	 */
	public static void postGetClubList(final Context context, String pageNo, String city, final int type) {
		ApiClient.queryActivitys(context, pageNo,city, new ClientCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object object) {
				QueryActivityRsp activityRsp = (QueryActivityRsp) object;
				EventBus.getDefault().post(new GetClubListEvent(activityRsp,type));
			}

			@Override
			public void onFailure(String failureMessage) {

			}
		});
	}

	/**
	 * Follows the detail-loader pattern: the dialog wraps the call, success posts
	 * GetClubDestailEvent, and failure runs initView.
	 */
	public static void postGetClubDestail(String code, final Context context) {
		ApiClient.getActivityDetails(context, code, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryActivityDetailRsp activityRsp = (QueryActivityDetailRsp) object;
				EventBus.getDefault().post(new GetClubDestailEvent(activityRsp));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
				initView(context);
			}
		});
	}

	/**
	 * The search result shares QueryActivityRsp with the club list but is posted as
	 * SearchActivitysEvent, so list and search subscribers stay separate.
	 */
	public static void postSearchActivitysDetail(SearchActivitysModel model, final int type, final Context context) {
		ApiClient.searchActivitys(context, model, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryActivityRsp queryActivityRsp = (QueryActivityRsp) object;
				EventBus.getDefault().post(
						new SearchActivitysEvent(queryActivityRsp, type));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}
		});
	}

	/**
	 * This uses the same queryTravelsNote call as postQueryTravelsNote but posts the
	 * GetTravelNoteRsp itself. Only subscribers taking that response class receive it, not
	 * GetTravelNoteEvent ones. Failure also shows the net_fail image.
	 */
	public static void postTravelsDetail(String code, final Context context) {
		ApiClient.queryTravelsNote(context, code, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				GetTravelNoteRsp travelsDetailRsp = (GetTravelNoteRsp) object;
				EventBus.getDefault().post(travelsDetailRsp);
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
				initView(context);
			}
		});
	}

	/**
	 * Only the MD5 digest from Utils.md5 is handed to ApiClient, never the plain password. The
	 * server's msg is toasted on every success, while LoginRsp is posted only when code is "0", so
	 * failed logins produce a toast but no event.
	 */
	public static void postLogin(final String mobile, final String password,
			final Context context) {
		ApiClient.login(context, "YOUR_APP_ID", "1430360780981", mobile,
				Utils.md5(password), new ClientCallback() {
					@Override
					public void onSuccess(Object object) {
						OfMyProgressDialog.close();
						LoginRsp loginRsp = (LoginRsp) object;
						ToastUtil.showMessage(context, loginRsp.msg);
						if (loginRsp.code.equals("0")) {
							EventBus.getDefault().post(loginRsp);
						}
					}

					@Override
					public void onStart() {
						OfMyProgressDialog.show(context, "登录中...");
					}

					@Override
					public void onFailure(String failureMessage) {
						OfMyProgressDialog.close();
					}
				});
	}

	/**
	 * Follows the same flow as postLogin, with a social openId, accessToken and platform instead
	 * of credentials. It passes the same two fixed strings as postLogin.
	 */
	public static void postloginForSocia(String openId, String accessToken,
			String platform, final Context context) {
		ApiClient.loginForSocia(context, "YOUR_APP_ID", "1430360780981",
				openId, accessToken, platform, new ClientCallback() {
					@Override
					public void onSuccess(Object object) {
						OfMyProgressDialog.close();
						LoginRsp loginRsp = (LoginRsp) object;
						ToastUtil.showMessage(context, loginRsp.msg);
						if (loginRsp.code.equals("0")) {
							EventBus.getDefault().post(loginRsp);
						}
					}

					@Override
					public void onStart() {
						OfMyProgressDialog.show(context, "登录中...");
					}

					@Override
					public void onFailure(String failureMessage) {
						OfMyProgressDialog.close();
					}
				});
	}

	/**
	 * openId is read before Contents.user is replaced, because the server's user object overwrites
	 * it. On code "0" the old openId is restored and islogin, id and key are filled from the
	 * arguments. Any other code resets to an empty UserModel. Either way the result is saved and
	 * posted. For example, a stored openId of "abc" survives a successful refresh even when the
	 * server user lacks it.
	 */
	public static void getUser(final String userId, final String userKey,
			final Context context) {
		ApiClient.getUser(context, userId, userKey, new ClientCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object object) {
				LoginRsp loginRsp = (LoginRsp) object;
				String  openId = Contents.user.openId;
				// From this line on, Contents.user points at the response's user object, not a
				// copy of the earlier one.
				Contents.user = loginRsp.user;
				if (!loginRsp.code.equals("0")) {
					Contents.user = new UserModel();
				} else {
					Contents.user.islogin = true;
					Contents.user.id = userId;
					Contents.user.key = userKey;
					Contents.user.openId = openId;
				}
				Utils.savePreferences(context, "userinfo",
						JSON.toJSON(Contents.user).toString());
				// type is set after saving, so the stored JSON keeps the earlier type and only the
				// in-memory user gets 0.
				Contents.user.type = 0;
				EventBus.getDefault().post(Contents.user);
			}

			@Override
			public void onFailure(String failureMessage) {

			}
		});
	}

	/**
	 * The response is cast to BaseRsp and posted on every success regardless of its code, so the
	 * subscriber must check code itself.
	 */
	public static void postRegister(RegisterModel registerModel,
			final Context context) {
		ApiClient.register(context, registerModel, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				BaseRsp loginRsp = (BaseRsp) object;
				EventBus.getDefault().post(new GetRegisterEvent(loginRsp));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}
		});
	}

	/**
	 * The request carries the current Contents.user id and key plus the new header, nick and sex.
	 * The response is parsed from object.toString() as a LoginRsp rather than cast. A returned
	 * header is copied even when code is not "0", while sex and nick are copied only on "0".
	 * Nothing is saved to preferences here.
	 */
	public static void postRegisterDetails(String img, final String name,
			final String sex, final Context context) {
		UserModel userModel = new UserModel();
		userModel.userId = Contents.user.id;
		userModel.userKey = Contents.user.key;
		userModel.header = img;
		userModel.nick = name;
		userModel.sex = sex;
		ApiClient.update(context, userModel, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				LoginRsp loginRsp = LoginRsp.parse(object.toString());
				UserModel model = loginRsp.user;
				if(model != null) {
					if(model.header != null) {
						Contents.user.header = model.header;
					}
				}
				if (loginRsp.code.equals("0")) {
					Contents.user.sex = sex;
					Contents.user.nick = name;
				}
				// GetRegisterDetailsEvent is posted on every success, so subscribers must check
				// loginRsp.code.
				EventBus.getDefault().post(new GetRegisterDetailsEvent(loginRsp));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}
		});
	}

	/**
	 * userModel.type selects the single field copied into Contents.user: 1 the header from the
	 * response, 2 sex, 3 nick and 4 city. Any other type copies nothing but still saves and posts.
	 * All of this happens only when code is "0", and the caller's own userModel is posted.
	 */
	public static void postUpdate(final UserModel userModel,
			final Context context) {
		ApiClient.update(context, userModel, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				// The response is first parsed as BaseRsp just to read code. It is parsed again as
				// LoginRsp only in case 1, where the server's header is needed.
				BaseRsp loginRsp = BaseRsp.parse(object.toString());
				if (loginRsp.code.equals("0")) {
					switch (userModel.type) {
					case 1:
						LoginRsp rsp = LoginRsp.parse(object.toString());
						UserModel model = rsp.user;
						if(model != null) {
							if(model.header != null) {
								// The header is written both into the posted userModel and into
								// Contents.user, so subscribers see the server's header value.
								userModel.header = model.header;
								Contents.user.header = model.header;
							}
						}

						break;
					case 2:
						Contents.user.sex = userModel.sex;
						break;
					case 3:
						Contents.user.nick = userModel.nick;
						break;
					case 4:
						Contents.user.city = userModel.city;
						break;
					}
					Utils.savePreferences(context, "userinfo",
							JSON.toJSON(Contents.user).toString());
					EventBus.getDefault().post(userModel);
				}
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}
		});
	}

	/**
	 * This sends registerModel through ApiClient.register and posts GetRegisterEvent, exactly like
	 * postRegister. Any GetRegisterEvent subscriber receives results from both methods.
	 */
	public static void postEditPassword(RegisterModel registerModel,
			final Context context) {
		ApiClient.register(context, registerModel, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				BaseRsp loginRsp = (BaseRsp) object;
				EventBus.getDefault().post(new GetRegisterEvent(loginRsp));
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}
		});
	}

	/**
	 * On code "0" the shared user is replaced with an empty UserModel and saved, its type is set
	 * to 0, and it is posted. The calling Activity is then finished. Other codes only toast the
	 * server's msg.
	 */
	public static void postLogout(final String userId, final String userKey,
			final Context context) {
		ApiClient.logout(context, userId, userKey, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				BaseRsp loginRsp = (BaseRsp) object;
				if (loginRsp.code.equals("0")) {
					Contents.user = new UserModel();
					// 保存用户信息到本地
					Utils.savePreferences(context, "userinfo",
							JSON.toJSON(Contents.user).toString());
					Contents.user.type = 0;
					// The post comes before finish, so subscribers react while this Activity is
					// still alive.
					EventBus.getDefault().post(Contents.user);
					((Activity) context).finish();
				} else {
					ToastUtil.showMessage(context, loginRsp.msg);
				}
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}
		});
	}

	/**
	 * type is stored on the response itself and the QueryCommentRsp is posted directly, not
	 * wrapped. A code of "0" with null comments posts nothing. Any other code toasts msg.
	 */
	public static void postQuerycomment(String pageNo, final String infoId,
			final int type, final Context context) {
		ApiClient.querycomment(context, pageNo, infoId, new ClientCallback() {
			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryCommentRsp queryCommentRsp = (QueryCommentRsp) object;
				if (queryCommentRsp.code.equals("0")) {
					if (queryCommentRsp.comments != null) {
						queryCommentRsp.type = type;
						EventBus.getDefault().post(queryCommentRsp);
					}
				} else {
					ToastUtil.showMessage(context, queryCommentRsp.msg);
				}
			}

			@Override
			public void onStart() {

				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
			}

		});
	}

	/**
	 * On code "0" with a non-empty list, the raw ArrayList<ActivityModel> is posted, so
	 * subscribers match it by the ArrayList class. An empty list, an error code or a request
	 * failure all call initView instead.
	 */
	public static void postQuerysignup(final String userId,
			final Context context) {
		ApiClient.querysignup(context, userId, new ClientCallback() {

			@Override
			public void onSuccess(Object object) {
				OfMyProgressDialog.close();
				QueryActivityRsp queryActivityRsp = (QueryActivityRsp) object;
				if (queryActivityRsp.code.equals("0")) {
					if (queryActivityRsp.activitys.size() > 0) {
						ArrayList<ActivityModel> activitys = queryActivityRsp.activitys;
						EventBus.getDefault().post(activitys);
					} else {
						// 没有数据时显示失败视图
						initView(context);
					}

				} else {
					ToastUtil.showMessage(context, queryActivityRsp.msg);
					initView(context);
				}
			}

			@Override
			public void onStart() {
				OfMyProgressDialog.show(context, "加载中...");
			}

			@Override
			public void onFailure(String failureMessage) {
				OfMyProgressDialog.close();
				initView(context);
			}
		});
	}

	/**
	 * status is echoed into QueryCouponsEvent so a subscriber showing several coupon tabs knows
	 * which list arrived.
	 */
	public static void postquerycoupons(final Context context,
			final String userId, final String userKey, final String status) {
		ApiClient.querycoupons(context, userId, userKey, status,
				new ClientCallback() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(Object object) {
						QueryCouponsRsp couponsRsp = (QueryCouponsRsp) object;
						EventBus.getDefault().post(
								new QueryCouponsEvent(couponsRsp, status));
					}

					@Override
					public void onFailure(String failureMessage) {

					}
				});
	}

	/**
	 * The empty status string marks these rule-filtered coupons apart from the status-based lists
	 * of postquerycoupons.
	 */
	public static void postqueryForRulecoupons(final Context context,
			final String userId, String bizId, String people) {
		ApiClient.queryForRulecoupons(context, userId, bizId, people,
				new ClientCallback() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(Object object) {
						QueryCouponsRsp couponsRsp = (QueryCouponsRsp) object;
						EventBus.getDefault().post(
								new QueryCouponsEvent(couponsRsp, ""));
					}

					@Override
					public void onFailure(String failureMessage) {

					}
				});
	}

	/**
	 * On a successful request the server msg is toasted and the Activity is always finished,
	 * whatever the code. Only code "0" also sets RESULT_OK and requests a fresh "notused" coupon
	 * list. A failed request does nothing, and the screen stays open.
	 */
	public static void postreceivecoupons(final Context context,
			final String userId, final String userKey, String code) {

		ApiClient.receivecoupons(context, userId, userKey, code,
				new ClientCallback() {

					@Override
					public void onSuccess(Object object) {
						BaseRsp rsp = (BaseRsp) object;
						ToastUtil.showMessage(context, rsp.msg);
						if (rsp.code.equals("0")) {
							// The refresh posts a QueryCouponsEvent with status "notused" once its
							// request succeeds.
							postquerycoupons(context, userId, userKey,
									"notused");
							((Activity) context).setResult(Activity.RESULT_OK);
						}
						((Activity) context).finish();
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(String failureMessage) {

					}
				});
	}

	// 显示网络失败图片，点击后通知销毁并关闭当前页面
	public static void initView(final Context context) {
		// The cast needs an Activity. If the current layout has no net_fail view, findViewById
		// returns null and the method does nothing.
		ImageView imageView = (ImageView) ((Activity) context)
				.findViewById(R.id.net_fail);
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// IsDestroyEvent is posted before finish, so subscribers are told about the
					// close while the Activity still exists.
					EventBus.getDefault().post(new IsDestroyEvent(true));
					((Activity) context).finish();
				}
			});
		}
	}
}
