/*
 * Static key-value settings store over Android SharedPreferences. Reads go straight to the named
 * preference file, while every write goes through ConfigEditor, which turns a commit into an
 * asynchronous apply on API 9 and later. Most accessors come in pairs: one takes a file name, and
 * the other defaults to the zozo_setting file. The *4Uin methods pick a per-account file from a
 * numeric id instead. The typed helpers near the end bind the fixed keys in Constants to their
 * default values, and each put opens its own editor and commits at once.
 */
package com.peltenia.base.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;

import com.peltenia.base.app.App;

import java.util.Set;

public class LocalConfig {
	public static final String PREFS_NAME_ZOZO_SETTING = "zozo_setting";
	public static final String PREFS_TRAFFIC = "prefs_traffic_";
	private static final String PREFS_NAME_4_UIN_DEFAULT = "preference";
	/**
	 * Read once at class load and used to choose the open mode for every named file.
	 */
	private static final int sdkLevel = Build.VERSION.SDK_INT;
	/**
	 * Resolves the context through App's singleton on every call, so App must be initialised
	 * before any method here runs.
	 */
	private static Context getContext(){
		return App.getInstance().getBaseContext();
	}
	
	@SuppressLint("InlinedApi") private static SharedPreferences getPreferences(String PREFS_NAME)
	{
		// From API 11, MODE_MULTI_PROCESS makes each getSharedPreferences call reload the file, so
		// values written by another process are seen. Older devices fall back to plain private
		// mode.
		return getContext().getSharedPreferences(PREFS_NAME, sdkLevel >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences getPreferences()
	{
		return getPreferences(PREFS_NAME_ZOZO_SETTING);
	}
	
	/**
	 * Forwards each put, remove and clear to the wrapped platform editor and returns itself, so
	 * chained calls stay on the wrapper and end in its own commit.
	 */
	private static class ConfigEditor implements Editor 
	{

		private Editor mEditor;

		public ConfigEditor(Editor editor) {
			this.mEditor = editor;
		}

		@Override
		public void apply() {
			// Delegates to commit, so apply and commit follow the same SDK split.
			this.commit();
		}

		@Override
		public Editor clear() {
			mEditor.clear();
			return this;
		}

		@Override
		@SuppressLint("NewApi")
		public boolean commit() {
			// On API 9 and later the write is handed to apply and runs asynchronously, so the
			// result stays true whatever happens on disk. Only below API 9 is the synchronous
			// commit result returned.
			boolean result = true;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				result = mEditor.commit();
			} else {
				mEditor.apply();
			}
			return result;
		}

		@Override
		public Editor putBoolean(String key, boolean value) {
			mEditor.putBoolean(key, value);
			return this;
		}

		@Override
		public Editor putFloat(String key, float value) {
			mEditor.putFloat(key, value);
			return this;
		}

		@Override
		public Editor putInt(String key, int value) {
			mEditor.putInt(key, value);
			return this;
		}

		@Override
		public Editor putLong(String key, long value) {
			mEditor.putLong(key, value);
			return this;
		}

		@Override
		public Editor putString(String key, String value) {
			mEditor.putString(key, value);
			return this;
		}

		@Override
		@SuppressLint("NewApi")
		public Editor putStringSet(String key, Set<String> values) {
			// String sets need API 11. On older versions the call does nothing and the key keeps
			// its previous value.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mEditor.putStringSet(key, values);
			}

			return this;
		}

		@Override
		public Editor remove(String key) {
			mEditor.remove(key);
			return this;
		}
	}
	private static SharedPreferences.Editor edit()
	{
		return edit(PREFS_NAME_ZOZO_SETTING);
	}
	/**
	 * A new editor is made on each call, so changes from separate put calls are never batched into
	 * one write.
	 */
	private static Editor edit(String prefName){
		return new ConfigEditor(getPreferences(prefName).edit());
	}
	
	public static void putBool(String prefName,String key, boolean value){
		Editor edit = edit(prefName);
		edit.putBoolean(key, value);

		edit.commit();
	}
	public static void putBool(String key, boolean value){
		putBool(PREFS_NAME_ZOZO_SETTING, key, value);
	}
	/**
	 * The third argument is the value returned when the key is absent from the file.
	 */
	public static boolean getBool(String prefName,String key, boolean value){
		SharedPreferences prefs = getPreferences(prefName);
		return prefs.getBoolean(key, value);
	}
	public static boolean getBool(String key, boolean value){
		return getBool(PREFS_NAME_ZOZO_SETTING, key, value);
	}
	
	public static void putInt(String prefName,String key, int value){
		Editor edit = edit(prefName);
		edit.putInt(key, value);

		edit.commit();
	}
	public static void putInt(String key, int value){
		putInt(PREFS_NAME_ZOZO_SETTING, key, value);
	}
	
	public static int getInt(String prefName,String key, int value){
		SharedPreferences prefs = getPreferences(prefName);
		return prefs.getInt(key, value);
	}
	
	public static int getInt(String key, int value){
		return getInt(PREFS_NAME_ZOZO_SETTING, key, value);
	}

	public static void putLong(String Name, String key, long value) {
		Editor edit = edit(Name);
		edit.putLong(key, value);
		edit.commit();
		
	}
	
	public static void putLong(String key, long value) {
		putLong(PREFS_NAME_ZOZO_SETTING, key, value);
	}

	public static long getLong(String prefName,String key, long value) {
		SharedPreferences prefs = getPreferences(prefName);
		return prefs.getLong(key, value);
	}
	
	public static long getLong(String key, long value) {
		return getLong(PREFS_NAME_ZOZO_SETTING, key, value);
	}
	
	public static void putString(String prefName,String key, String value){
		Editor edit = edit(prefName);
		
		edit.putString(key, value);
		edit.commit();
	}
	
	public static void putString(String key, String value) {
		putString(PREFS_NAME_ZOZO_SETTING, key, value);
	}
	
	public static String getString(String prefName,String key, String value) {
		SharedPreferences prefs = getPreferences(prefName);
		return prefs.getString(key, value);
	}
	
	public static String getString(String key, String value) {
		return getString(PREFS_NAME_ZOZO_SETTING, key, value);
	}

	/**
	 * 删除一个配置项
	 * @param key
	 */
	public static void remove(String key) {
		// remove, removeAll, contains and the listener methods work only on the default
		// zozo_setting file, never on a named or per-account file.
		Editor edit = edit();
		edit.remove(key);
		edit.commit();
	}
	
	/**
	 * 删除一组配置项
	 * @param keys 删除数据的Key
	 */
	public static void removeAll(String[] keys) {
		// A null or empty array returns before an editor is opened, so nothing is written.
		if(keys == null || keys.length == 0) return;
		
		// All removals share one editor and one commit, so they land in a single write.
		Editor edit = edit();
		for (int i = 0; i < keys.length; i++) {
			edit.remove(keys[i]);
		}
		edit.commit();
	}
	
	/**
	 * 是否存在某个配置项
	 * @param key
	 * @return
	 */
	public static boolean contains(String key) {
		SharedPreferences preferences = getPreferences();
		return preferences.contains(key);
	}
	
	/**
	 * 注册一个配置文件改变通知
	 * @param listener
	 */
	public static void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		// Only changes to the default zozo_setting file reach this listener.
		getPreferences().registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * 注销一个配置文件改变通知
	 * @param listener
	 */
	public static void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
	}
	
	/**
	 * For uin 0 the default file is used, so values written before the id is known stay in
	 * zozo_setting and are not copied when a real id arrives.
	 */
	private static SharedPreferences getPreferences4Uin(long uin)
	{
		SharedPreferences preferences;
    	// Each non-zero uin has its own file, e.g. "10001_preference". It is opened with MODE_PRIVATE
    	// rather than the multi-process mode used by the other files.
    	if (0 == uin) {
    		preferences = getPreferences();  // uin未知时，先用默认配置保存
    	}else {
    		String pref_name = uin + "_" + PREFS_NAME_4_UIN_DEFAULT;
    		preferences = getContext().getSharedPreferences(pref_name, Context.MODE_PRIVATE);
    	}
		return preferences;
	}
	
	private static Editor edit4Uin(long uin) {
		return new ConfigEditor(getPreferences4Uin(uin).edit());
	}
	
	/**
	 * Example: putInt4Uin("k", 5, 0) writes to zozo_setting, while the same call with uin 10001
	 * writes to that account's own file.
	 */
	public static void putInt4Uin(String key, int value, long uin)
	{
		Editor edit = edit4Uin(uin);
		edit.putInt(key, value);

		edit.commit();
	}
	
	public static int getInt4Uin(String key, int value, long uin)
	{
		SharedPreferences prefs = getPreferences4Uin(uin);
		return prefs.getInt(key, value);
	}
	
	public static void putString4Uin(String key, String value, long uin)
	{
		Editor edit = edit4Uin(uin);
		edit.putString(key, value);

		edit.commit();
	}
	
	public static String getString4Uin(String key, String value, long uin)
	{
		SharedPreferences prefs = getPreferences4Uin(uin);
		return prefs.getString(key, value);
	}

	public static void putLong4Uin(String key, long value,  long uin)
	{
		Editor edit = edit4Uin(uin);
		edit.putLong(key, value);

		edit.commit();
	}
	
	public static long getLong4Uin(String key, long value, long uin)
	{
		SharedPreferences prefs = getPreferences4Uin(uin);
		return prefs.getLong(key, value);
	}

	/**
	 * 删除一个配置项
	 * @param key
	 */
	public static void remove4Uin(String key,  long uin) {
		Editor edit = edit4Uin(uin);
		edit.remove(key);
		edit.commit();
	}
	
	/**
	 * 删除一组配置项
	 * @param keys 删除数据的Key
	 */
	public static void removeAll4Uin(String[] keys,  long uin) {
		if(keys == null || keys.length == 0) return;
		
		Editor edit = edit4Uin(uin);
		for (int i = 0; i < keys.length; i++) {
			edit.remove(keys[i]);
		}
		edit.commit();
	}
	
	/**
	 * Key names stored in the default file; the typed accessors below read and write several of
	 * them.
	 */
	public interface Constants{
		String USERID = "zozo_userid";
		String USERPASSWD = "zozo_password";
		String FIRST_LOGIN ="firstlogin";
		String FIRST_ACTION ="first_action";
		// 收信广播通知开关
		String MESSAGE_RING = "message_ring";
		String APP_IP = "zozo_appip";
		String APP_USE_IP = "zozo_app_use";
		String APP_US_IP = "zozo_app_us";
		String LOADING_CACHE ="zozo_loading_img";
	}
	

	public static void setFirstLogin(boolean isLogin){
		putBool(Constants.FIRST_LOGIN, isLogin);
	}
	
	public static  boolean getFirstLogin(){
		// Returns false until setFirstLogin has stored a value.
		return getBool(Constants.FIRST_LOGIN, false);
	}
	
	public static void setMessageRing(boolean enabled){
		putBool(Constants.MESSAGE_RING, enabled);
	}
	
	public static  boolean getMessageRing(){
		// The ring setting counts as enabled until it is explicitly saved as false.
		return getBool(Constants.MESSAGE_RING, true);
	}
	
	public static void setFirstAction(boolean isFirst){
		putBool(Constants.FIRST_ACTION, isFirst);
	}
	
	public static  boolean getFirstAction(){
		// Returns true until setFirstAction stores false.
		return getBool(Constants.FIRST_ACTION, true);
	}
	
	public static void saveClearLoadingTime(long loadingTime){
		putLong(Constants.LOADING_CACHE, loadingTime);
	}
	
	public static  long getClearLoadingTime(){
		// Returns 0 when no clear time has been saved.
		return getLong(Constants.LOADING_CACHE, 0);
	}
	
	public static void saveAPPIP(String appIP){
		putString(Constants.APP_IP, appIP);
	}
	
	public static  String getAPPIP(){
		// A fixed host is returned until saveAPPIP stores a value.
		return getString(Constants.APP_IP, "www.appserver.example");
	}
	
	public static void saveAPPUSE(String app_use){
		putString(Constants.APP_USE_IP, app_use);
	}
	
	public static  String getAPPUSE(){
		// The default is rebuilt on each call from the yuevoice.server system property, or a fixed
		// address when the property is unset, with the manual path appended.
		return getString(Constants.APP_USE_IP, System.getProperty("yuevoice.server", "http://203.0.113.10") + "/public/manual");
	}
	
	public static void saveAPUS(String app_us){
		putString(Constants.APP_US_IP, app_us);
	}
	
	public static  String getAPPUS(){
		// Same default rule as getAPPUSE, but with the about-us path appended.
		return getString(Constants.APP_US_IP, System.getProperty("yuevoice.server", "http://203.0.113.10") + "/public/aboutus");
	}
}
