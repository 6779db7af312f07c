/*
 * Configures an AsyncHttpClient that sends the same identifying headers on each request: the
 * stored ticket and device id, OS version, phone model, app version and a fixed app title.
 */
package com.jalsaza.odoq.middle.ui.http;

import com.jalsaza.odoq.middle.MiddleApplication;
import com.jalsaza.odoq.middle.common.SPUtil;
import com.jalsaza.odoq.middle.common.Utils;
import com.loopj.android.http.AsyncHttpClient;

public class QuestionMiddleHttpClient extends AsyncHttpClient {

	protected MiddleApplication mApplication = MiddleApplication.getInstance();
	protected SPUtil mSpUtil = mApplication.getSpUtil();
	/**
	 * These values are computed once, when the class is loaded. The ticket and device id are read
	 * per instance in the constructor, so a client built before the ticket changes keeps the old
	 * value.
	 */
	static String os_ver = "android_" + Utils.getPhoneVersion();
	static String device_model = Utils.getPhoneType();
	static String app_ver = MiddleApplication.getInstance().getSpUtil().getVersionName();

	public QuestionMiddleHttpClient() {
		super();
		this.addHeader("ticket", mSpUtil.getTicket());
		this.addHeader("deviceid", mSpUtil.getDeviceId());
		this.addHeader("osver", os_ver);
		this.addHeader("devicemodel", device_model);
		this.addHeader("appver", app_ver);
		this.addHeader("apptitle", "middle");
	}

}
