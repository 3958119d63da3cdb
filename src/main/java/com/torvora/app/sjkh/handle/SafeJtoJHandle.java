/*
 * Forwards calls from a WebView page to a listener supplied by the host. Each static method takes
 * the WebView but never uses it. It either converts numeric string arguments with Integer.parseInt
 * or packs certificate and video arguments into a string map tagged with a "type" code, then calls
 * the matching listener method. Every method shares one static listener, which must be installed
 * through setWvClientClickListener before page calls arrive. Most methods skip the call when no
 * listener is set, while those without that check throw NullPointerException. jsCallNative handles
 * a JSON array of action objects in one call, and saveBranchInfo writes to BranchInfoStore without
 * touching the listener.
 */
package com.torvora.app.sjkh.handle;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.torvora.app.sjkh.common.BranchInfoStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; an instance is needed only to call setWvClientClickListener, and
 * everything else is static.
 */
public class SafeJtoJHandle {

	/**
	 * A single listener shared by every method and every instance. It is null until
	 * setWvClientClickListener runs, and each later call replaces it. Because the field is public,
	 * it can also be assigned directly.
	 */
	public static wvClientClickListener clickListener = null;
	
    /**
     * No callback name is passed here, unlike most methods in this class, so the listener gets no
     * target name from this call.
     */
    public static void getRegistMobileNo(WebView webview) {
		if (clickListener != null) {
			clickListener.getRegistMobileNo();
		}
	}
	
    public static void getMacAddress(WebView webview) {
		if (clickListener != null) {
			clickListener.getMacAddress();
		}
	}

	public static void checkAppVersion(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.checkAppVersion(callback);
		}
	}
	
	public static void updateApp(WebView webview, String url, String sdVersion) {
		if (clickListener != null) {
			clickListener.updateApp(url, sdVersion);
		}
	}
	
	public static void getDeviceInfo(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.getDeviceInfo(callback);
		}
	}
	
	public static void openInnerModule(WebView webview, int moduleCode) {
		if (clickListener != null) {
			clickListener.openInnerModule(moduleCode);
		}
	}
	
	/**
	 * This string overload parses the code and delegates to the int version, where the null check
	 * happens. Integer.parseInt throws NumberFormatException on null, empty or non-numeric input
	 * before the listener is consulted; for example, "12" becomes 12, but "a1" throws.
	 */
	public static void openInnerModule(WebView webview, String moduleCode) {
		int iModuleCode = Integer.parseInt(moduleCode);
		openInnerModule(webview, iModuleCode);
	}

	public static void openSDZKModule(WebView webview) {
		if (clickListener != null) {
			clickListener.openSDZKModule();
		}
	}

	public static void scanQRCode(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.scanQRCode(callback);
		}
	}
	
	public static void findClientId(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.findClientId(callback);
		}
	}
	
	/**
	 * Unlike its neighbours, this calls the listener without a null check, so it throws
	 * NullPointerException if no listener is installed.
	 */
	public static void getNetInfo(WebView webview, String callback) {
		clickListener.getNetInfo(callback);
	}
	
	public static void getNetworkSpeed(WebView webview, int type, String callback) {
		if (clickListener != null) {
			clickListener.getNetworkSpeed(type, callback);
		}
	}

	/**
	 * Parses type before delegating, so a non-numeric value such as "fast" throws
	 * NumberFormatException and the listener is never called.
	 */
	public static void getNetworkSpeed(WebView webview, String type, String callback) {
		int iType = Integer.parseInt(type);
		getNetworkSpeed(webview, iType, callback);
	}

	public static void stopGetNetwork(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.stopGetNetwork(callback);
		}
	}

	/**
	 * Requires an installed listener because there is no null check. It first logs a marker line
	 * to standard output, then passes all nine values through unchanged; callback is typed Object
	 * rather than String.
	 */
	public static void startSVideo(WebView webview, String veddaptersIp, int videoPort, int roomType, String MobelNo, String PassWord, String objectRoomId, String appGuid, String hands, Object callback) {
		System.out.println("------------------ 启动单向视频步骤 ---------------------------------");
		clickListener.startSVideo(veddaptersIp, videoPort, roomType, MobelNo, PassWord, objectRoomId, appGuid, hands, callback);
	}
	
	/**
	 * Parses port and room type before delegating; for example, videoPort "8080" and roomType "1"
	 * become 8080 and 1. A non-numeric value in either throws NumberFormatException, and nothing
	 * reaches the listener.
	 */
	public static void startSVideo(WebView webview, String veddaptersIp, String videoPort, String roomType, String MobelNo, String PassWord, String objectRoomId, String appGuid, String hands, Object callback) {
		int iVideoPort = Integer.parseInt(videoPort);
		int iRroomType = Integer.parseInt(roomType);
		startSVideo(webview, veddaptersIp, iVideoPort, iRroomType, MobelNo, PassWord, objectRoomId, appGuid, hands, callback);
	}
	
	public static void getType(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.getType(callback);
		}
	}
	
	/**
	 * This overload is for pages that give no callback. It forwards an empty string as the
	 * callback name, so the listener receives a non-null value through this path.
	 */
	public static void location(WebView webview) {
		location(webview, "");
	}
	
	public static void location(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.location(callback);
		}
	}
	
	public static void getPicture(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.getPicture(callback);
		}
	}
	
	public static void openSDURL(WebView webview, String url) {
		if (clickListener != null) {
			clickListener.openSDURL(url);
		}
	}
	
	public static void openSDURL(WebView webview, String url, String guid) {
		if (clickListener != null) {
			clickListener.openSDURL(url, guid);
		}
	}
	
	public static void checkCallPhonePermission(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.checkCallPhonePermission(callback);
		}
	}
	public static void checkCameraPermission(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.checkCameraPermission(callback);
		}
	}
	
	public static void checkReadExternalStoragePermission(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.checkReadExternalStoragePermission(callback);
		}
	}
	
	public static void checkWriteExternalStoragePermission(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.checkWriteExternalStoragePermission(callback);
		}
	}
	
	/**
	 * getProd, getUser and getAccountInfo pass the callback through to listener parameters with
	 * other names (prodCode, userTel, attr), and none of them checks for a null listener.
	 */
	public static void getProd(WebView webview, String callback) {
		clickListener.getProd(callback);
	}
	
	public static void getUser(WebView webview, String callback) {
		clickListener.getUser(callback);
	}
	/**
	 * removeCookie and clearCookie both end in the listener's clearCookie, so the two page names
	 * behave identically; neither checks for a null listener.
	 */
	public static void removeCookie(WebView webview) {
		clickListener.clearCookie();
	}
	public static void clearCookie(WebView webview) {
		clickListener.clearCookie();
	}
	
	public static void getAccountInfo(WebView webview, String callback) {
		clickListener.getAccountInfo(callback);
	}
	
	public static void getCurrentAccountStatus(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.getCurrentAccountStatus(callback);
		}
	}
	
	/**
	 * Parses type and delegates to the int overload, which forwards it to wvHasClickEnvent(int);
	 * the map-based methods below use the same listener name with a Map.
	 */
	public static void callFunction(WebView webview, String type) {
		int iType = Integer.parseInt(type);
		callFunction(webview, iType);
	}
	public static void callFunction(WebView webview, int type) {
		if (clickListener != null) {
			clickListener.wvHasClickEnvent(type);
		}
	}
	
	/**
	 * Builds a map with type "7" plus sn and cert. The "" + value concatenation turns a null
	 * argument into the text "null", not an empty value; for example, sn null and cert "abc" give
	 * sn "null" and cert "abc".
	 */
	public static void callFunctionCertSaveCert(WebView webview, String sn, String cert) {
		if (clickListener != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "7");
			params.put("sn", ""+sn);
			params.put("cert", ""+cert);
			clickListener.wvHasClickEnvent(params);
		}
	}
	
	/**
	 * Builds the same map as the three-argument overload with a callback entry added. Here a null
	 * callback becomes "", while sn and cert still go through concatenation, so a null there
	 * becomes "null".
	 */
	public static void callFunctionCertSaveCert(WebView webview, String sn, String cert, String callback) {
		if (clickListener != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "7");
			params.put("sn", ""+sn);
			params.put("cert", ""+cert);
			params.put("callback", callback==null ||"".equals(callback) ? "":callback);
			clickListener.wvHasClickEnvent(params);
		}
	}
	
	/**
	 * Tags the map with type "8" and stores data under the key "text". Each of text, sn and
	 * callback maps null to "", and an empty string stays empty, so the map never holds a null
	 * value.
	 */
	public static void callFunctionCertSign(WebView webview, String sn, String data, String callback) {
		if (clickListener != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "8");
			params.put("text", data==null ||"".equals(data) ? "":data);
			params.put("sn", sn==null ||"".equals(sn) ? "":sn);
			params.put("callback", callback==null ||"".equals(callback) ? "":callback);
			clickListener.wvHasClickEnvent(params);
		}
	}
	/**
	 * Sends a type "6" map whose "pass" entry carries errno as text; a null errno yields "null".
	 */
	public static void callFunctionCertPass(WebView webview, String errno) {
		if (clickListener != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "6");
			params.put("pass", ""+errno);
			clickListener.wvHasClickEnvent(params);
		}
	}
	/**
	 * Also sends type "6", but fills "pass" from the sn argument and adds a normalised callback
	 * entry. The listener therefore sees the keys of callFunctionCertPass plus "callback".
	 */
	public static void callbackCertPass(WebView webview , String sn, String callback) {
		if (clickListener != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "6");
			params.put("pass", ""+sn);
			params.put("callback", callback==null ||"".equals(callback) ? "":callback);
			clickListener.wvHasClickEnvent(params);
		}
	}
	
	/**
	 * Sends a type "9" map with sn and callback, each normalised so that null becomes "".
	 */
	public static void checkLocalSn(WebView webview,String sn, String callback) {
		if (clickListener != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "9");
			params.put("sn", sn==null||"".equals(sn) ? "":sn);
			params.put("callback", callback==null ||"".equals(callback) ? "":callback);
			clickListener.wvHasClickEnvent(params);
		}
	}
	
	public static void checkSJKHSDKVersion(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.checkSJKHSDKVersion(callback);
		}
	}
	
	public static void checkRecordAudioPermission(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.checkRecordAudioPermission(callback);
		}
	}
	
	public static void getBrokerCode(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.getBrokerCode(callback);
		}
	}
	
	/**
	 * The lint suppression does not change behaviour; the text is simply forwarded to the
	 * listener's copy method.
	 */
	@SuppressLint("NewApi")
	public static void copy2Clipboard(WebView webview, String text) {
		if (clickListener != null) {
			clickListener.copy(text);
		}
	}
	
	public static void witeMobile(WebView webview, String text) {
		if (clickListener != null) {
			clickListener.witeMobile(text);
		}
	}
	public static void callOtherLogin(WebView webview) {
		if (clickListener != null) {
			clickListener.callOtherLogin();
		}
	}
	/**
	 * Delegates to crhLoginOut, so both page names share one listener call and one null check.
	 */
	public static void callOtherLogout(WebView webview) {
		crhLoginOut(webview);
	}
	
	public static void crhLogin(WebView webview) {
		if (clickListener != null) {
			clickListener.crhLogin();
		}
	}
	
	public static void crhLoginOut(WebView webview) {
		if (clickListener != null) {
			clickListener.crhLoginOut();
		}
	}
	
	public static void crhLoginOutTime(WebView webview) {
		if (clickListener != null) {
			clickListener.crhLoginOutTime();
		}
	}
	
	public static void bankCardManagement(WebView webview) {
		if (clickListener != null) {
			clickListener.bankCardManagement();
		}
	}
	
	public static void closeAndClearCookie(WebView webview) {
		if (clickListener != null) {
			clickListener.closeAndClearCookie();
		}
	}
	
	public static void goServiceHall(WebView webview) {
		if (clickListener != null) {
			clickListener.goServiceHall();
		}
	}
	
	/**
	 * Calls closeBg on the listener without a null check, so it throws NullPointerException when
	 * no listener is set.
	 */
	public static void closeStartPage(WebView webview) {
		clickListener.closeBg();
	}
	
	public static void clearSessionCookie(WebView webview) {
		if (clickListener != null) {
			clickListener.clearSessionCookie();
		}
	}
	
	public static void aliPay(WebView webview, String orderno, String desc, String money) {
		if (clickListener != null) {
			clickListener.aliPay(orderno, desc, money);
		}
	}
	public static void wechatPay(WebView webview, String orderno, String desc, String money) {
		if (clickListener != null) {
			clickListener.wechatPay(orderno, desc, money);
		}
	}
	
	public static void closeLoading(WebView webview) {
		if (clickListener != null) {
			clickListener.closeLoading();
		}
	}
	
	public static void download(WebView webview, String url) {
		if (clickListener != null) {
			clickListener.download(url);
		}
	}
	
	public static void doEnter(WebView webview, String businessSn) {
		if (clickListener != null) {
			clickListener.doEnter(businessSn);
		}
	}
	
	/**
	 * Parses moduleCode before delegating; for example, "3" becomes 3, while a non-numeric code
	 * throws NumberFormatException.
	 */
	public static void openCamera(WebView webview, String moduleCode,String appGuid,String callback) {
		int iModuleCode = Integer.parseInt(moduleCode);
		openCamera(webview, iModuleCode,appGuid,callback);
	}
	
	public static void openCamera(WebView webview, int moduleCode,String appGuid,String callback) {
		if (clickListener != null) {
			clickListener.openCamera(moduleCode,appGuid,callback);
		}
	}
	
	public static void notifySyncCookie(WebView webview) {
		if (clickListener != null) {
			clickListener.notifySyncCookie();
		}
	}
	public static void uploadLog(WebView webview) {
		if (clickListener != null) {
			clickListener.uploadLog();
		}
	}
	/**
	 * Forwards all seven strings in declared order. Every one is a String, so reordering arguments
	 * here would shift values silently without a compile error.
	 */
	public static void syncOpenInfo(
			WebView webview, 
			String appGuid,
			String palceName, 
			String palceCode,
			String guideCode, 
			String serviceType,
			String peopleLimit,
			String homeType){
		
		if (clickListener != null) {
			clickListener.syncOpenInfo(
					appGuid,
					palceName, 
					palceCode, 
					guideCode, 
					serviceType, 
					peopleLimit,
					homeType
				);
		}
	}
	
	/**
	 * Parses the code and ends in the listener's toggle method, not reloadModelView.
	 */
	public static void reloadWebView(WebView webview, String moduleCode) {
		int iModuleCode = Integer.parseInt(moduleCode);
		reloadWebView(webview, iModuleCode);
	}
	
	public static void reloadWebView(WebView webview, int moduleCode) {
		if (clickListener != null) {
			clickListener.toggle(moduleCode);
		}
	}
	
	public static void reloadModelView(WebView webview, int moduleCode) {
		if (clickListener != null) {
			clickListener.reloadModelView(moduleCode);
		}
	}
	
	public static void closeSJKH(WebView webview) {
		if (clickListener != null) {
			clickListener.closeSJKH();
		}
	}
	
	public static void checkAccessFineLocation(WebView webview, String callback) {
		if (clickListener != null) {
			clickListener.checkAccessFineLocation(callback);
		}
	}
	
	/**
	 * Parses a batch of requests given as a JSON array of objects, each with an integer "action"
	 * and an optional "callback". Malformed JSON only prints a stack trace and leaves array null,
	 * so no action runs. For example, [{"action":1005,"callback":"cb"},{"action":1001}] calls
	 * checkAppVersion("cb") and then getRegistMobileNo().
	 */
	public static void jsCallNative(WebView webview, String string) {
		
		JSONArray array = null;
		try {
			array = new JSONArray(string);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (array != null) {
			// m caches the length once. Entries that are not objects come back null from
			// optJSONObject and are skipped.
			for (int i = 0, m=array.length(); i < m; i++){
				JSONObject obj = array.optJSONObject(i);
				if (obj == null) {
					continue;
				}
				// optInt returns 0 when "action" is absent or not numeric, and 0 matches no case;
				// optString returns "" for a missing callback.
				int action = obj.optInt("action");
				String callback = obj.optString("callback");
				
				// Only actions 1001, 1003, 1004 and 1005 reach the listener, and any other code is
				// ignored. Case 1003 continues into default, which only breaks, so the result is
				// the same as with a break.
				switch (action) {
				case 1001:
					if (clickListener != null) {
						clickListener.getRegistMobileNo();
					}
					break;
				case 1004:
					if (clickListener != null) {
						clickListener.getMacAddress();
					}
					break;
				case 1005:
					if (clickListener != null) {
						clickListener.checkAppVersion(callback);
					}
					break;
				case 1003:
					if (clickListener != null) {
						clickListener.getChnlExtInfo(callback);
					}
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Parses ownPageCode before delegating; a non-numeric value throws NumberFormatException.
	 */
	public static void openOwnPage(WebView webview, String ownPageCode, String appGuid) {
		int iOwnPageCode = Integer.parseInt(ownPageCode);
		openOwnPage(webview, iOwnPageCode, appGuid);
	}
	
	public static void openOwnPage(WebView webview, int ownPageCode, String appGuid) {
		if (clickListener != null) {
			clickListener.openOwnPage(ownPageCode, appGuid);
		}
	}
	
	/**
	 * Calls the listener without a null check, so it throws NullPointerException when none is
	 * installed.
	 */
	public static void openWebNatrue(WebView webview,String url){
		clickListener.openWebNatrue(url);
	}
	
	/**
	 * Parses type and builds the map in the int overload; a non-numeric type throws
	 * NumberFormatException first.
	 */
	public static void callFunctionWithP(WebView webview, String type, String userId, String cliTel, String videoServer, String videoPort, String videoId) {
		int iType = Integer.parseInt(type);
		callFunctionWithP(webview, iType, userId, cliTel, videoServer, videoPort, videoId);
	}
	/**
	 * Map keys differ from parameter names: cliTel is stored under "empNo" and videoId under
	 * "roomId". The parsed type is turned back into text, so type 3 gives "3", and videoPort keeps
	 * the caller's string. Null arguments become "null".
	 */
	public static void callFunctionWithP(WebView webview, int type, String userId, String cliTel, String videoServer, String videoPort, String videoId) {
		if (clickListener != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", ""+type);
			params.put("userId", ""+userId);
			params.put("empNo", ""+cliTel);
			params.put("videoServer", ""+videoServer);
			params.put("videoPort", ""+videoPort);
			params.put("roomId", ""+videoId);
			clickListener.wvHasClickEnvent(params);
		}
	}
	
	public static void callFunctionWithP(WebView webview, String type, String appGuid, String userId, String cliTel, String videoServer, String videoPort, String videoId) {
		int iType = Integer.parseInt(type);
		callFunctionWithP(webview, iType, appGuid, userId, cliTel, videoServer, videoPort, videoId);
	}
	/**
	 * Builds the same map as the six-argument variant plus "appGuid". The string overloads of
	 * callFunctionWithP are told apart only by argument count, since every argument is a String.
	 */
	public static void callFunctionWithP(WebView webview, int type, String appGuid, String userId, String cliTel, String videoServer, String videoPort, String videoId) {
		if (clickListener != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", ""+type);
			params.put("userId", ""+userId);
			params.put("empNo", ""+cliTel);
			params.put("videoServer", ""+videoServer);
			params.put("videoPort", ""+videoPort);
			params.put("roomId", ""+videoId);
			params.put("appGuid", ""+appGuid);
			clickListener.wvHasClickEnvent(params);
		}
	}
	public static void callFunctionWithP(WebView webview, String type, String userId, String cliTel) {
		int iType = Integer.parseInt(type);
		callFunctionWithP(webview, iType, userId, cliTel);
	}
	
	/**
	 * This shortest variant sends only type, userId and cliTel, with cliTel stored under "empNo".
	 */
	public static void callFunctionWithP(WebView webview, int type, String userId, String cliTel) {
		if (clickListener != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", ""+type);
			params.put("userId", ""+userId);
			params.put("empNo", ""+cliTel);
			clickListener.wvHasClickEnvent(params);
		}
	}
	
	/**
	 * Argument positions carry the meaning: empno, userId and appGuid land on listener parameters
	 * named businessSn, userTel and subBusinessSn.
	 */
	public static void pushUploadAddr(WebView webview, String empno, String userId, String appGuid, String callback) {
		if (clickListener != null) {
			clickListener.pushUploadAddr(empno, userId, appGuid, callback);
		}
	}
	public static void updateStatusBarColor(WebView webview, String colorCode) {
		if (clickListener != null) {
			clickListener.updateStatusBarColor(colorCode);
		}
	}
	
	/**
	 * Calls the listener without a null check.
	 */
	public static void saveUser(WebView webview, String cliTel, String custNo) {
		clickListener.saveUser(cliTel, custNo);
	}
	
	public static void share(WebView webview, String appId, String text, String pageUrl, String picUrl) {
		if (clickListener != null) {
			clickListener.share(appId, text, pageUrl, picUrl);
		}
	}
	
	public static void quickDial(WebView webview, String tel) {
		if (clickListener != null) {
			clickListener.quickDial(tel);
		}
	}
	
	public static void takeIdCard(WebView webview, int type, String callback) {
		if (clickListener != null) {
			clickListener.takeIdCard(type, callback);
		}
	}
	
	/**
	 * Parses type before delegating; for example, "1" becomes 1, while a non-numeric value throws
	 * NumberFormatException.
	 */
	public static void takeIdCard(WebView webview, String type, String callback) {
		int iType = Integer.parseInt(type);
		takeIdCard(webview, iType, callback);
	}
	
	/**
	 * The takePictures overloads are chosen by the number of arguments after photoCount. Each
	 * String overload parses photoCount (for example "2" becomes 2) and then calls its int
	 * counterpart.
	 */
	public static void takePictures(WebView webview, int photoCount, String videoId, String callback) {
		if (clickListener != null) {
			clickListener.takePictures(photoCount, videoId, callback);
		}
	}
	
	public static void takePictures(WebView webview, String photoCount, String videoId, String callback) {
		int iPhotoCount = Integer.parseInt(photoCount);
		takePictures(webview, iPhotoCount, videoId, callback);
	}
	
	public static void takePictures(WebView webview, int photoCount, String callback) {
		if (clickListener != null) {
			clickListener.takePictures(photoCount, callback);
		}
	}
	
	public static void takePictures(WebView webview, String photoCount, String callback) {
		int iPhotoCount = Integer.parseInt(photoCount);
		takePictures(webview, iPhotoCount, callback);
	}
	
	public static void takePictures(WebView webview, int photoCount, String fileName, String fileType, String videoId, String callback) {
		if (clickListener != null) {
			clickListener.takePictures(photoCount, fileName, fileType, videoId, callback);
		}
	}
	
	
	public static void takePictures(WebView webview, String photoCount, String fileName, String fileType, String videoId, String callback) {
		int iPhotoCount = Integer.parseInt(photoCount);
		takePictures(webview, iPhotoCount, fileName, fileType, videoId, callback);
	}
	
	/**
	 * Parses photoCount and delegates; a non-numeric count throws NumberFormatException before the
	 * listener is consulted.
	 */
	public static void takePictures2(WebView webview, String photoCount, String fileName, String callback) {
		int iPhotoCount = Integer.parseInt(photoCount);
		takePictures2(webview, iPhotoCount, fileName, callback);
	}
	
	public static void takePictures2(WebView webview, int photoCount, String fileName, String callback) {
		if (clickListener != null) {
			clickListener.takePictures2(photoCount, fileName, callback);
		}
	}
	
	
	
	public static void openExtraModule(WebView webview, String type) {
		if (clickListener != null) {
			clickListener.openExtraModule(type);
		}
	}
	
	public static void openPassGuard(WebView webview, String random, String keyname, String objectId) {
		if (clickListener != null) {
			clickListener.openPassGuard(random, keyname, objectId);
		}
	}
	
	/**
	 * Passes type, videoServer and videoID in order to listener parameters named inviteVideoId,
	 * videoId and appGuid; the order is kept even though the names differ.
	 */
	public static void openExtraModule(WebView webview, String type, String videoServer, String videoID) {
		if (clickListener != null) {
			clickListener.openExtraModule(type, videoServer, videoID);
		}
	}
	
	/**
	 * Calls the listener without a null check.
	 */
	public static void openPreviewVideo(WebView webview,String remoteView) {
		clickListener.openPreviewVideo(remoteView);
	}
	
	/**
	 * Parses count before delegating; for example, "4" becomes 4, while a non-numeric count throws
	 * NumberFormatException.
	 */
	public static void getNetworkDelay(WebView webview, String addr, String count, String callback) {
		int iCount = Integer.parseInt(count);
		getNetworkDelay(webview, addr, iCount, callback);
	}
	
	public static void getNetworkDelay(WebView webview, String addr, int count, String callback) {
		if (clickListener != null) {
			clickListener.getNetworkDelay(addr, count, callback);
		}
	}
	
	/**
	 * Writes straight to BranchInfoStore without the listener, so it works even before a listener
	 * is installed.
	 */
	public static void saveBranchInfo(WebView webview,String brokerCode,String branchNo) {
		BranchInfoStore.save(brokerCode,branchNo);
	}
	
	public static void switchPicture(WebView webview, int pictureType, String width, String height) {
		if (clickListener != null) {
			clickListener.switchPicture(pictureType, width, height);
		}
	}
	
	/**
	 * Only pictureType is parsed; width and height stay strings all the way to the listener.
	 */
	public static void switchPicture(WebView webview, String pictureType, String width, String height) {
		int iPictureType = Integer.parseInt(pictureType);
		switchPicture(webview, iPictureType, width, height);
	}
	
	/**
	 * This instance method writes the static field, so any instance replaces the listener for
	 * every caller. Passing null turns every null-checked method into a no-op.
	 */
	public void setWvClientClickListener(wvClientClickListener listener) {
		clickListener = listener;
	}
	
	/**
	 * The callback contract the host implements. Several bridge methods map onto a differently
	 * named member here, such as reloadWebView onto toggle, closeStartPage onto closeBg and
	 * copy2Clipboard onto copy.
	 */
	static public interface wvClientClickListener {
		public void getPicture(String callback);
		/**
		 * wvHasClickEnvent has two forms. The int form receives callFunction's type, and the map
		 * form receives the certificate and video maps, whose "type" entry is a string such as
		 * "7".
		 */
		public void wvHasClickEnvent(int type);
		/**
		 * The bridge passes its callback argument here despite the parameter name.
		 */
		public void getUser(String userTel);
		public void getProd(String prodCode);
		public void wvHasClickEnvent(Map<String, String> params);
		public void checkAccessFineLocation(String callback);
		public void checkCallPhonePermission(String callback);
		public void checkCameraPermission(String callback);
		public void checkReadExternalStoragePermission(String callback);
		public void checkWriteExternalStoragePermission(String callback);
		public void getType(String callback);
		public void getDeviceInfo(String callback);
		public void getRegistMobileNo();
		public void checkAppVersion(String callback);
		public void getChnlExtInfo(String callback);
		public void getBrokerCode(String callback);
		public void pushUploadAddr(String businessSn, String userTel, String subBusinessSn, String callback);
		public void wechatPay(String orderno, String desc, String money);
		/**
		 * getNetInfo, findClientId, scanQRCode and stopGetNetwork are each passed the page's
		 * callback string here, whatever the parameter is called.
		 */
		public void getNetInfo(String appVersion);
		public void closeLoading();
		public void updateApp(String url, String sdVersion);
		public void getAccountInfo(String attr);
		public void clearCookie();
		public void findClientId(String appVersion);
		public void openCamera(int type, String appGuid,String callback);
		public void scanQRCode(String appVersion);
		public void getMacAddress();
		public void callOtherLogin();
		public void crhLogin();
		public void crhLoginOut();
		public void crhLoginOutTime();
		public void closeBg();
		public void syncOpenInfo(
			String appGuid,
			String palceName, 
			String palceCode,
			String guideCode,
			String serviceType,
			String peopleLimit,
			String homeType
		);
		public void reloadModelView(int type);
		public void closeSJKH();
		/**
		 * Receives port and room type already parsed to int when the bridge's string overload is
		 * used.
		 */
		public void startSVideo(String veddaptersIp,int videoPort,int roomType,String MobelNo,String PassWord,String objectRoomId,String appGuid,String hands,Object callback);
		public void stopGetNetwork(String appVersion);
		
		public void closeAndClearCookie();

		public void location(String callback);
 
		public void witeMobile(String mobile);
		
		public void aliPay(String orderno, String desc, String money);

		public void bankCardManagement();

		public void copy(String content);
		
		public void download(String url);
		
		public void checkRecordAudioPermission(String callback);
		
		public void getCurrentAccountStatus(String callback);
		
		public void goServiceHall();
		
		public void checkSJKHSDKVersion(String callback);
		
		public void clearSessionCookie();
		
		public void uploadLog();
		
		/**
		 * Reached from reloadWebView with the module code.
		 */
		public void toggle(int type);
		
		public void share(String appId, String text, String pageUrl, String picUrl);
		
		public void saveUser(String cliTel, String custNo);
		
		public void notifySyncCookie();

		public void updateStatusBarColor(final String colorCode);

		public void quickDial(String tel);
		
		public void takeIdCard(int type, String callback);
		
		public void takePictures(int photoCount, String videoId, String callback);
		
		public void takePictures(int photoCount, String callback);

		public void takePictures(int photoCount, String fileName, String fileType, String videoId, String callback);
		
		public void takePictures2(int photoCount, String fileName, String callback);
		
		/**
		 * Receives openExtraModule's type string despite the parameter name.
		 */
		public void openExtraModule(String inviteVideoId);

		public void openExtraModule(String inviteVideoId, String videoId,String appGuid);
		
		public void openOwnPage(int ownPageCode, String appGuid);
		
		public void openInnerModule(int inviteVideoId);
		
		public void openPassGuard(String random, String keyname, String objectId);
		
		public void openSDURL(String url);
		
		public void openSDURL(String url, String guid);
		
		public void openSDZKModule();
		
		public void openPreviewVideo(String frVideoId);
		
		public void openWebNatrue(String picUrl);
		
		public void doEnter(String businessSn);
		
		public void getNetworkDelay(String addr, int count, String callback);
		
		public void getNetworkSpeed(int type, String callback);
		
		public void switchPicture(int pictureType, String width, String height);

	}
}
