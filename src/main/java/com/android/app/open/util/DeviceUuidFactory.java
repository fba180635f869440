/*
 * Finds or creates a device identifier and keeps it, with the stored account and signed key, in
 * two places: private shared preferences and an encoded record file on external storage. The
 * constructor looks in preferences first, then in the record file, and only generates a new id
 * when both are missing. A value restored from the file is copied back into preferences. Every
 * later write goes through persist, which rewrites both stores with all three values together. The
 * init flag lives only in preferences.
 */
package com.android.app.open.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 
 * Generates a device id by trying 1.IMEI 2.a name-based UUID from the
 * Android_ID 3.random UUID, and stores it in the preferences and in an
 * encoded record file on external storage.
 * 
 * 
 */
public class DeviceUuidFactory {
	/**
	 * Name of the record file inside the directory that resetPath builds.
	 */
	public static final String FILE_RECORD = "record";
	/**
	 * 数据存储文件
	 */
	public static final String PREFS_FILE = "BooKMall";

	protected static final String PREFS_DEVICE_ID = "device_id";
	/**
	 * 用户名
	 */
	protected static final String PREFS_ACCOUNT = "account";
	/**
	 * 登录唯一密钥
	 */
	protected static final String PREFS_SIGNEDKEY = "signedKey";
	/**
	 * 是否初始化
	 */
	protected static final String PREFS_INITED = "inited";

	/**
	 * Set only by the fallback branch of generateUID; it stays null when the id came from
	 * telephony, preferences or the record file.
	 */
	protected UUID uuid;

	/**
	 * Built lazily by resetPath; every method that touches the record file checks it for null
	 * first.
	 */
	private String path;

	private String deviceId;

	private String account;

	private String signedKey;

	private boolean isInited;

	/**
	 * Kept for the lifetime of the factory and used for every preferences, telephony and
	 * package-name lookup.
	 */
	private Context context;

	/**
	 * All lookup work, including storage I/O and possibly a telephony query, happens here, so
	 * every getter is ready as soon as construction returns.
	 */
	public DeviceUuidFactory(Context context) {
		this.context = context;
		init();
	}

	/**
	 * The order matters: preferences, then the record file, then generation. An id therefore
	 * survives cleared app data as long as the external file remains.
	 */
	private void init() {
		if (getFromPreferences())
			return;
		if (getFromPath())
			return;
		generateUID();

	}

	/**
	 * Account, signed key and init flag are loaded even when this returns false. getFromPath
	 * overwrites account and signed key only if the file parses.
	 */
	private boolean getFromPreferences() {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_FILE, Context.MODE_PRIVATE);
		deviceId = prefs.getString(PREFS_DEVICE_ID, null);
		account = prefs.getString(PREFS_ACCOUNT, null);
		signedKey = prefs.getString(PREFS_SIGNEDKEY, null);
		isInited = prefs.getBoolean(PREFS_INITED, false);
		return deviceId != null;
	}

	/**
	 * The telephony id is used unless it is null, shorter than 8 characters after trimming, or
	 * equal to the listed constant. Otherwise the id is a UUID derived from the Android ID, or a
	 * random UUID.
	 */
	private void generateUID() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String telephonyDeviceId = tm.getDeviceId();
		if (telephonyDeviceId == null || telephonyDeviceId.trim().length() < 8
				|| telephonyDeviceId.equals("_000000000000000")) {

			final String androidId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);

			try {
				if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				}
			} catch (UnsupportedEncodingException e) {
				uuid = UUID.randomUUID();
			}
			// missing or known-broken Android ID: fall back to a random UUID
			if (uuid == null) {
				uuid = UUID.randomUUID();
			}
			deviceId = uuid.toString();
			// UUID.toString is always 36 characters, so this always runs and drops the last 4 hex
			// digits, keeping the hyphens.
			if (deviceId.length() > 32) {
				deviceId = deviceId.substring(0, 32);
			}
		} else {
			deviceId = telephonyDeviceId;

		}

		OpenLog.d("generaterUID", "deviceId->" + telephonyDeviceId);
		// Account and signed key here are whatever getFromPreferences loaded, possibly null; null
		// values become "00" in the file.
		persist(deviceId, getAccount(), getSignedKey());
	}

	/**
	 * Returns false when the file is missing or does not split into exactly three ";;"-separated
	 * fields. For example, a decoded "id;;00;;key" gives account null and signedKey "key".
	 */
	private boolean getFromPath() {
		if (path == null) {
			resetPath();
		}
		File file = new File(path, FILE_RECORD);
		String data = OpenFileUtils.readFile(file);
		if (data == null)
			return false;
		byte[] bt = SplitUtils.decodeBytes(data.getBytes());
		String[] datas = new String(bt).split(";;");
		if (datas.length != 3)
			return false;
		deviceId = datas[0];
		account = StringUtils.equals(datas[1], "00") ? null : datas[1];
		signedKey = StringUtils.equals(datas[2], "00") ? null : datas[2];
		OpenLog.d("From Path->", deviceId + ",account->" + account
				+ ",signedKey->" + signedKey);
		// Copies the restored values into preferences so the next start succeeds at the first
		// step.
		persistPreference();
		return true;
	}

	/**
	 * Writes the three strings but not the init flag.
	 */
	private void persistPreference() {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_FILE, Context.MODE_PRIVATE);
		prefs.edit().putString(PREFS_DEVICE_ID, deviceId)
				.putString(PREFS_ACCOUNT, account)
				.putString(PREFS_SIGNEDKEY, signedKey).commit();
	}

	/**
	 * Uses the last segment of the package name. For "com.a.b" the path becomes external root +
	 * "data/b/". The parent "data/" directory is created before the package directory.
	 */
	private void resetPath() {
		String pack = context.getPackageName();
		pack = pack.substring(pack.lastIndexOf(".") + 1);
		File fl = new File(OpenFileUtils.getExternalRoot() + "data/");
		if (!fl.exists())
			fl.mkdirs();
		path = OpenFileUtils.getExternalRoot() + "data/" + pack + "/";
		fl = new File(path);
		if (!fl.exists())
			fl.mkdirs();
		OpenLog.d("existed", fl.exists() + "");
	}

	/**
	 * After init, deviceId is normally set. The uuid branch only matters if deviceId were null
	 * while uuid was set.
	 */
	public String getDeviceId() {
		if (deviceId != null) {
			return deviceId;
		} else if (uuid != null) {
			String sUUID = uuid.toString();
			if (sUUID.length() > 36)
				sUUID = sUUID.substring(0, 36);
			return sUUID;
		} else {
			return null;
		}

	}

	public String getAccount() {
		return account;
	}

	public String getSignedKey() {
		return signedKey;
	}

	/**
	 * Updates only the two stores, not the fields. The parameter reassignments below are local, so
	 * the write* methods set the field themselves before calling this.
	 */
	public void persist(String deviceId, String account, String signedKey) {
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_FILE, Context.MODE_PRIVATE);
		prefs.edit().putString(PREFS_DEVICE_ID, deviceId)
				.putString(PREFS_ACCOUNT, account)
				.putString(PREFS_SIGNEDKEY, signedKey).commit();
		if (signedKey == null) {
			prefs.edit().remove(PREFS_SIGNEDKEY);
		}

		StringBuffer buf = new StringBuffer();
		// "00" stands for null and is the same sentinel getFromPath turns back into null.
		account = account == null ? "00" : account;
		signedKey = signedKey == null ? "00" : signedKey;
		buf.append(deviceId).append(";;" + account).append(";;" + signedKey);
		byte[] bt = SplitUtils.decodeBytes(buf.toString().getBytes());
		String value = new String(bt);
		if (path == null)
			resetPath();
		File fl = new File(path);
		File recordFile = new File(fl, FILE_RECORD);
		OpenFileUtils.writeToFile(recordFile, value, false);

	}

	/**
	 * Clears account and signed key in memory, in preferences and in the file, but keeps the
	 * device id. The init flag is not touched.
	 */
	public void clear() {
		this.account = null;
		this.signedKey = null;
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_FILE, Context.MODE_PRIVATE);
		prefs.edit().remove(PREFS_ACCOUNT).remove(PREFS_SIGNEDKEY).commit();
		StringBuffer buf = new StringBuffer();
		String account = "00";
		String signedKey = "00";
		buf.append(getDeviceId()).append(";;" + account)
				.append(";;" + signedKey);
		byte[] bt = SplitUtils.decodeBytes(buf.toString().getBytes());
		String value = new String(bt);
		if (path == null)
			resetPath();
		File recordFile = new File(path, FILE_RECORD);
		OpenFileUtils.writeToFile(recordFile, value, false);
	}
	
	/**
	 * Each write* method sets one field and then rewrites all three values, so preferences and the
	 * file stay in step.
	 */
	public void writeSignedKey(String signedKey){
		this.signedKey = signedKey;
		persist(getDeviceId(), getAccount(), signedKey);
	}
	
	public void writeDeviceId(String deviceId){
		this.deviceId = deviceId;
		persist(deviceId, getAccount(),
				getSignedKey());
	}
	
	public void writeAccount(String account){
		this.account = account;
		persist(getDeviceId(), account,
				getSignedKey());
		
	}
	
	/**
	 * The flag goes to preferences only, so it is not restored from the record file.
	 */
	public void setInited(boolean inited) {
		this.isInited = inited;
		final SharedPreferences prefs = context.getSharedPreferences(
				PREFS_FILE, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(PREFS_INITED, inited).commit();
	}
	
	public boolean isInited(){
		return this.isInited;
	}

}
