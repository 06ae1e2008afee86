package com.evvoro.myphotokeyboard.paris;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(9)
public class URLsearch {

	PackageManager pm;

	@TargetApi(9)
	/*
	 * server request to get list of urls for the given category and
	 * subcategory from ws_keyboarddictionary web service.
	 */
	public String[] get_url_as_asked(String category, String subCategory) {
		String[] mStringsmyurls = new String[0];
		if (Utils.isUpHoneycomb) {
			StrictMode.ThreadPolicy policy_strict = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy_strict);
		}
		String SOAP_ACTIONname = "ns_keyboarddictionary/get_url_as_asked";
		String METHOD_NAMEname = "get_url_as_asked";
		String NAMESPACE = "ns_keyboarddictionary";
		String URL = "http://dictionary-service.example/ws_keyboarddictionary.asmx?WSDL";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		PropertyInfo pi = new PropertyInfo();

		// soap parameter
		pi.setName("category");
		// value
		pi.setValue(category);
		request.addProperty(pi);

		pi = new PropertyInfo();
		// soap parameter
		pi.setName("subcategory");
		// value
		pi.setValue(subCategory);
		request.addProperty(pi);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			androidHttpTransport.call(SOAP_ACTIONname, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		SoapObject response = null;
		try {
			response = (SoapObject) envelope.getResponse();
			mStringsmyurls = new String[response.getPropertyCount()];

			for (int i = 0; i < response.getPropertyCount(); i++) {
				mStringsmyurls[i] = response.getProperty(i).toString();
			}
		} catch (SoapFault e2) {
			mStringsmyurls = new String[0];
		} catch (Exception e) {
			mStringsmyurls = new String[0];
		}

		return mStringsmyurls;
	}

	@TargetApi(9)
	/*
	 * server request to get names and package ids of recommended themes for
	 * the given timezone from ws_myphotokeyboard web service; themes whose
	 * app is already installed are skipped.
	 */
	public ArrayList<OnlineThemeModel> get_recommanded_as_asked(
			Activity mcontext, String timezone) {

		pm = mcontext.getPackageManager();
		ArrayList<OnlineThemeModel> list = new ArrayList<OnlineThemeModel>();
		OnlineThemeModel theme;
		String[] mProjectNameArray = new String[0];
		String[] mProjectIdArray = new String[0];
		if (Utils.isUpHoneycomb) {
			StrictMode.ThreadPolicy policy_strict = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy_strict);
		}
		String SOAP_ACTIONname = "ns_myphotokeyboard/get_name_by_timezone";
		String METHOD_NAMEname = "get_name_by_timezone";
		String NAMESPACE = "ns_myphotokeyboard";
		String URL = "http://theme-service.example/myphotokeyboard/ws_myphotokeyboard.asmx?WSDL";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		PropertyInfo pi = new PropertyInfo();
		// soap parameter
		pi.setName("packagename");
		// value
		pi.setValue(mcontext.getResources().getString(
				R.string.master_app_package));
		request.addProperty(pi);

		pi = new PropertyInfo();
		// soap parameter
		pi.setName("timezone");
		// value
		pi.setValue(timezone);
		request.addProperty(pi);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			androidHttpTransport.call(SOAP_ACTIONname, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		SoapObject response = null;
		try {
			response = (SoapObject) envelope.getResponse();

			mProjectNameArray = new String[response.getPropertyCount()];
			for (int i = 0; i < response.getPropertyCount(); i++) {
				mProjectNameArray[i] = response.getProperty(i).toString();
			}
		} catch (SoapFault e2) {
			mProjectNameArray = new String[0];
		} catch (NullPointerException e) {
			Log.e("main", "null pointer " + e);
			mProjectNameArray = new String[0];
		}

		SOAP_ACTIONname = "ns_myphotokeyboard/get_url_by_timezone";
		METHOD_NAMEname = "get_url_by_timezone";
		NAMESPACE = "ns_myphotokeyboard";
		URL = "http://theme-service.example/myphotokeyboard/ws_myphotokeyboard.asmx?WSDL";
		SoapObject request1 = new SoapObject(NAMESPACE, METHOD_NAMEname);
		SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		PropertyInfo pi1 = new PropertyInfo();
		// soap parameter
		pi1.setName("packagename");
		// value
		pi1.setValue(mcontext.getResources().getString(
				R.string.master_app_package));
		request1.addProperty(pi1);

		pi1 = new PropertyInfo();
		// soap parameter
		pi1.setName("timezone");
		// value
		pi1.setValue(timezone);
		request1.addProperty(pi1);
		envelope1.setOutputSoapObject(request1);
		envelope1.dotNet = true;
		HttpTransportSE androidHttpTransport1 = new HttpTransportSE(URL);
		try {
			androidHttpTransport1.call(SOAP_ACTIONname, envelope1);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		try {
			response = (SoapObject) envelope1.getResponse();

			mProjectIdArray = new String[response.getPropertyCount()];

			for (int i = 0; i < response.getPropertyCount(); i++) {
				mProjectIdArray[i] = response.getProperty(i).toString();
			}
		} catch (SoapFault e2) {
			mProjectIdArray = new String[0];
		} catch (NullPointerException e) {
			Log.e("main", "null pointer " + e);
			mProjectIdArray = new String[0];
		}

		try {

			for (int i = 0; i < mProjectIdArray.length; i++) {
				if (!isAppInsatlled(mProjectIdArray[i])) {
					theme = new OnlineThemeModel(mProjectNameArray[i],
							"http://theme-service.example/myphotokeyboard/"
									+ mProjectIdArray[i] + ".png",
							"http://play.google.com/store/apps/details?id="
									+ mProjectIdArray[i]);
					list.add(theme);
				}
			}
		} catch (Exception e) {
		}

		return list;
	}

	/*
	 * server request to get list of sc image urls for the given package from
	 * ws_myphotokeyboard web service.
	 */
	@TargetApi(9)
	public String[] get_url_as_asked(String packageName) {
		String[] mStringsmyurls = new String[0];
		if (Utils.isUpHoneycomb) {
			StrictMode.ThreadPolicy policy_strict = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy_strict);
		}
		String SOAP_ACTIONname = "ns_myphotokeyboard/get_sc_as_asked";
		String METHOD_NAMEname = "get_sc_as_asked";
		String NAMESPACE = "ns_myphotokeyboard";
		String URL = "http://www.theme-service.example/myphotokeyboard/ws_myphotokeyboard.asmx?WSDL";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		PropertyInfo pi = new PropertyInfo();

		// soap parameter
		pi.setName("packagename");
		// value
		pi.setValue(packageName);
		request.addProperty(pi);

		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			androidHttpTransport.call(SOAP_ACTIONname, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		SoapObject response = null;
		try {
			response = (SoapObject) envelope.getResponse();
			mStringsmyurls = new String[response.getPropertyCount()];

			for (int i = 0; i < response.getPropertyCount(); i++) {
				mStringsmyurls[i] = "http://theme-service.example/myphotokeyboard/sc/"
						+ response.getProperty(i).toString();
			}
		} catch (SoapFault e2) {
			mStringsmyurls = new String[0];
		} catch (Exception e) {
			mStringsmyurls = new String[0];
		}

		return mStringsmyurls;
	}

	/*
	 * server request to get names and package ids of themes from
	 * ws_myphotokeyboard web service; themes whose app is already installed
	 * are skipped.
	 */
	@TargetApi(9)
	public ArrayList<OnlineThemeModel> get_url_as_asked(Activity activity) {

		pm = activity.getPackageManager();

		ArrayList<OnlineThemeModel> list = new ArrayList<OnlineThemeModel>();
		OnlineThemeModel theme;
		String[] mProjectNameArray = new String[0];
		String[] mProjectIdArray = new String[0];
		if (Utils.isUpHoneycomb) {
			StrictMode.ThreadPolicy policy_strict = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy_strict);
		}
		String SOAP_ACTIONname = "ns_myphotokeyboard/get_name_as_asked";
		String METHOD_NAMEname = "get_name_as_asked";
		String NAMESPACE = "ns_myphotokeyboard";
		String URL = "http://theme-service.example/myphotokeyboard/ws_myphotokeyboard.asmx?WSDL";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		PropertyInfo pi = new PropertyInfo();
		// soap parameter
		pi.setName("packagename");
		// value
		pi.setValue(activity.getResources().getString(
				R.string.master_app_package));
		request.addProperty(pi);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try {
			androidHttpTransport.call(SOAP_ACTIONname, envelope);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		SoapObject response = null;
		try {
			response = (SoapObject) envelope.getResponse();

			mProjectNameArray = new String[response.getPropertyCount()];
			for (int i = 0; i < response.getPropertyCount(); i++) {
				mProjectNameArray[i] = response.getProperty(i).toString();
			}
		} catch (SoapFault e2) {
			mProjectNameArray = new String[0];
		} catch (NullPointerException e) {
			Log.e("main", "null pointer " + e);
			mProjectNameArray = new String[0];
		}

		SOAP_ACTIONname = "ns_myphotokeyboard/get_url_as_asked";
		METHOD_NAMEname = "get_url_as_asked";
		NAMESPACE = "ns_myphotokeyboard";
		URL = "http://theme-service.example/myphotokeyboard/ws_myphotokeyboard.asmx?WSDL";
		SoapObject request1 = new SoapObject(NAMESPACE, METHOD_NAMEname);
		SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		PropertyInfo pi1 = new PropertyInfo();
		// soap parameter
		pi1.setName("packagename");
		// value
		pi1.setValue(activity.getResources().getString(
				R.string.master_app_package));
		request1.addProperty(pi1);
		envelope1.setOutputSoapObject(request1);
		envelope1.dotNet = true;
		HttpTransportSE androidHttpTransport1 = new HttpTransportSE(URL);
		try {
			androidHttpTransport1.call(SOAP_ACTIONname, envelope1);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		try {
			response = (SoapObject) envelope1.getResponse();

			mProjectIdArray = new String[response.getPropertyCount()];

			for (int i = 0; i < response.getPropertyCount(); i++) {
				mProjectIdArray[i] = response.getProperty(i).toString();
			}
		} catch (SoapFault e2) {
			mProjectIdArray = new String[0];
		} catch (NullPointerException e) {
			Log.e("main", "null pointer " + e);
			mProjectIdArray = new String[0];
		}

		try {

			for (int i = 0; i < mProjectIdArray.length; i++) {
				if (!isAppInsatlled(mProjectIdArray[i])) {
					theme = new OnlineThemeModel(mProjectNameArray[i],
							"http://theme-service.example/myphotokeyboard/"
									+ mProjectIdArray[i] + ".png",
							"http://play.google.com/store/apps/details?id="
									+ mProjectIdArray[i]);
					list.add(theme);
				}
			}
		} catch (Exception e) {
		}

		return list;
	}

	private boolean isAppInsatlled(String packagename) {
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);

			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {

		}

		return app_installed;
	}
}
