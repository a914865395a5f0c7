/*
 * Stores the analytics SDK's persistent state in one private SharedPreferences file reached
 * through a lazily created shared instance: per-event tracking times and end flags, install and
 * last-communication times, the logged-in user and that user's property JSON, the API keys, the
 * enable flags and a JSON list of disabled events. Every method first checks that the preferences
 * object exists. If App42API.appContext was null when the instance was built, reads return "",
 * false or an empty JSONObject and writes do nothing. Event writes keep the last-tracked values in
 * step, and user properties are merged key by key or cleared when a different user logs in.
 */
package com.beltenor.app42.paas.sdk.android.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.beltenor.app42.paas.sdk.android.App42API;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App42Preferences {

	/**
	 * Built on the first instance() call and reused afterwards, so every caller shares one
	 * preferences handle.
	 */
	private static App42Preferences mInstance = null;
	private final String PrefName = "app42Analytics";
	private final String LastCommincateOn = "app42LastCommunicatiOn";
	private final String LastEventTracked = "lastEventTracked";
	private final String IntalledOn = "app42AppInstallOn";
	private final String IsInstalled = "app42IsInsalled";
	private final String UserProperties = "app42UserProperties";
	private final String EventEnd = "End";
	private final String App42User="app42User";
	private final String App42ApiKey="app42ApiKey";
	private final String App42SecretKey="app42SecretKey";
	private final String IsAnalyticsEnable="isAnalyticsEnable";
	private final String IsAppAliveTrackEnable="isUnInstallEnable";
	private final String DisabledEventInfo="disabledEventInfo";
	/**
	 * Stays null when no app context existed at construction; the cached instance never retries,
	 * so it keeps returning defaults even if the context is set later.
	 */
	private SharedPreferences mApp42Preference;

	private App42Preferences() {
		if(App42API.appContext!=null)
		{
			mApp42Preference = App42API.appContext.getSharedPreferences(PrefName,Context.MODE_PRIVATE);
		}
	}
	public static App42Preferences instance() {
		if (mInstance == null) {
			mInstance = new App42Preferences();
		}
		return mInstance;
	}

	/**
	 * Looks up the key saved by saveLastEventTime, the upper-cased name, so "login" and "Login"
	 * read the same entry; returns "" when nothing was stored.
	 */
	public String getLastEventTime(String name) {
		if(mApp42Preference!=null)
		{
            return mApp42Preference.getString(name.toUpperCase(),"");
		}
        return "";
	}
	String getLastCommunicationTime(){
		if(mApp42Preference!=null)
		{
            return mApp42Preference.getString(LastCommincateOn,"");
		}
        return "";
	}

  	String getInstallationTime(){
		if(mApp42Preference!=null)
		{
            return mApp42Preference.getString(IntalledOn,"");
		}
        return "";
	}
    String getLastTrackedEvent(){
		if(mApp42Preference!=null)
		{
            return mApp42Preference.getString(LastEventTracked,"");
		}
        return "";
	}
	/**
	 * Writes three values in one commit: the time under the upper-cased name, the same time as the
	 * last communication, and the last tracked event. For example, name "Login" with ended "stop"
	 * stores "Login-stop", and with ended null stores just "Login".
	 */
	void saveLastEventTime(String name, String timeOfTracking,String ended) {
		if(mApp42Preference!=null)
		{
			//Editor instance of shared preference
			Editor localEditor = mApp42Preference.edit();
			//Saving Last Time the event was tracked
			localEditor.putString(name.toUpperCase(),
					timeOfTracking);
			//Saving Time of last event trigger
			localEditor.putString(LastCommincateOn,
					timeOfTracking);
			//Last Tracked Event Info
			if(ended!=null)
			{
				localEditor.putString(LastEventTracked,
						name+"-"+ended);
			}
			else{
				localEditor.putString(LastEventTracked,
						name);
			}
			//Committing the pref values
			localEditor.commit();
			//In case of INSTALL event save the installation time
			if(name.equalsIgnoreCase("INSTALL")){
				// Runs as a second commit after the first; it writes the last-communication time
				// again with the same value and also sets the installed flag.
				saveInstallationTime(timeOfTracking);
			}
		}
	}
	/**
	 * Key is the upper-cased name followed by EventEnd, so "login" and "LOGIN" share one flag.
	 */
	void saveEventEnd(String name,boolean eventEndLogging){
		if(mApp42Preference!=null)
		{
			Editor localEditor = mApp42Preference.edit();
			//Saving event end status
			localEditor.putBoolean(name.toUpperCase()+EventEnd, eventEndLogging);
			localEditor.commit();
		}
	}
	
	boolean isEventEnd(String name){
		if(mApp42Preference!=null)
		{
			return mApp42Preference.getBoolean(name.toUpperCase()+EventEnd, false);
		}
		return false;
	}
	
	/**
	 * Also resets the last-communication time to the install time and marks the install as seen,
	 * which isInstallEventOccurs reads.
	 */
	void saveInstallationTime(String timeOfInstalaltion) {
		if(mApp42Preference!=null)
		{
			Editor localEditor = mApp42Preference.edit();
			localEditor.putString(IntalledOn,
					timeOfInstalaltion);
			localEditor.putString(LastCommincateOn,
					timeOfInstalaltion);
			localEditor.putBoolean(IsInstalled, true);
			localEditor.commit();
		}
	}
	boolean isInstallEventOccurs(){
		if(mApp42Preference!=null)
		{
			return mApp42Preference.getBoolean(IsInstalled, false);
		}
		return false;
	}
	/**
	 * Replaces the whole stored JSON text, unlike updateUserProperties, which merges into it.
	 */
	void saveUserProperties(JSONObject userProfile) {
		if(mApp42Preference!=null)
		{
			Editor localEditor = mApp42Preference.edit();
			localEditor.putString(UserProperties,
					userProfile.toString());
			localEditor.commit();
		}
	}
	void saveUserPropsUpadteTime(String timeOfUpadation) {
		if(mApp42Preference!=null)
		{
			Editor localEditor = mApp42Preference.edit();
			localEditor.putString("app42_userUpdatedOn",
					timeOfUpadation);
			localEditor.commit();
		}
	}
	String getUserPropsUpadteTime(){
		if(mApp42Preference!=null)
		{
          return mApp42Preference.getString("app42_userUpdatedOn","");
		}
		return "";
	}
	/**
	 * Returns a new empty object when preferences are missing, nothing is stored, or the stored
	 * text does not parse as a JSON object, such as the "" that clearUserProps writes.
	 */
	JSONObject getUserOldProperties(){
		JSONObject object;
		if(mApp42Preference!=null)
		{
          String userProps= mApp42Preference.getString(UserProperties,null);
          if(userProps==null){
				object=new JSONObject();
          }
           else{
        	  try{
                   object=new JSONObject(userProps);
        	  }
        	  catch (JSONException e) {
        		  object=new JSONObject();
			}
           }
		}
		else{
            object=new JSONObject();
		}
		return object;
	}
  /**
   * Compares ignoring case. A null or different stored user counts as new and wipes the stored
   * properties and update time; the new name is not saved here, so saveLoggedInUser must follow.
   * Without preferences it returns true and clears nothing.
   */
  public boolean isNewLoggedInUser(String userName){
	  boolean isNewUSer=true;
	  if(mApp42Preference!=null)
	  {
        String earlierUser=mApp42Preference.getString(App42User, null);
        if(earlierUser!=null && earlierUser.equalsIgnoreCase(userName)){
        	isNewUSer=false;	
        }
        else{
        	clearUserProps();
        }        
	  }
	return isNewUSer;  
	}
  public void saveLoggedInUser(String userName){
	  if(mApp42Preference!=null)
		{
			Editor localEditor = mApp42Preference.edit();
			localEditor.putString(App42User, userName);
			localEditor.commit();
		}
  }
 /**
  * Writes "" instead of removing the keys, so later reads see "" and getUserOldProperties falls
  * back to an empty object.
  */
 private void clearUserProps(){
	 if(mApp42Preference!=null){
		 Editor localEditor = mApp42Preference.edit();
		  localEditor.putString("app42_userUpdatedOn","");
		  localEditor.putString(UserProperties,"");
		  localEditor.commit();
	 }
 }
	/**
	 * Merges into what is stored; when the merge returns null because the stored text fails to
	 * parse, nothing is written and the old text stays.
	 */
	void updateUserProperties(JSONObject newUserProperties) {
				
		if(mApp42Preference!=null)
		{
			String oldUserProperties=mApp42Preference.getString(UserProperties,null);
				String updatedProperties=getUpdatedProperties(newUserProperties,oldUserProperties);
				if(updatedProperties!=null){
			      Editor localEditor = mApp42Preference.edit();
			      localEditor.putString(UserProperties,
					updatedProperties);
			      localEditor.commit();
				}
			}
		
	}
	 /**
	  * Starts from the stored JSON (or an empty object for null or "") and copies every new key
	  * over it, so new values win and other old keys stay. Example: old {"a":1,"b":2} with new
	  * {"b":3} gives {"a":1,"b":3}.
	  */
	 private String getUpdatedProperties(JSONObject newUserProperties, String oldUserProperties) {
		 JSONObject updatedUserProperties;
		 try {
				if(oldUserProperties!=null && !oldUserProperties.equalsIgnoreCase(""))
				{
					updatedUserProperties=new JSONObject(oldUserProperties);
				}
				else
				{
					updatedUserProperties=new JSONObject();
				}
				Iterator<String> iterator=newUserProperties.keys();
				while (iterator.hasNext()) {
					String key =iterator.next();
					updatedUserProperties.put(key, newUserProperties.get(key));
				}	
				return updatedUserProperties.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		 return null;
	}
	/**
	 * Read back by resetApp42API to restore App42API's keys.
	 */
	public void saveApiSecretKey(String apiKey, String secretKey) {
		if(mApp42Preference!=null)
		{
			Editor localEditor = mApp42Preference.edit();
		 	localEditor.putString(App42ApiKey, apiKey);
		 	localEditor.putString(App42SecretKey, secretKey);
	     	localEditor.commit();
		}
	}
    /**
     * Read back by resetApp42API into App42API.isEventServiceEnable.
     */
    public void saveAnalyticsEnableStatus(boolean enable) {
    	if(mApp42Preference!=null)
    	{
    		Editor localEditor = mApp42Preference.edit();
    		localEditor.putBoolean(IsAnalyticsEnable, enable);
    		localEditor.commit();
    	}
		
	}
    /**
     * Stored under IsAppAliveTrackEnable, which both resetApp42API and isAppAliveTrackEnable read.
     */
    public void saveUnInstallTrackStatus(boolean enable) {
    	if(mApp42Preference!=null)
    	{
    		Editor localEditor = mApp42Preference.edit();
    		localEditor.putBoolean(IsAppAliveTrackEnable, enable);
    		localEditor.commit();
    	}
		
	}
    /**
     * Copies the stored keys and both enable flags back into App42API. Missing values become ""
     * and false; without preferences App42API is left as it is.
     */
    public void resetApp42API(Context context) {
    	if(mApp42Preference!=null)
    	{
    		App42API.appApiKey=mApp42Preference.getString(App42ApiKey,"");
    		App42API.appSecretKey=mApp42Preference.getString(App42SecretKey,"");
    		App42API.isEventServiceEnable=mApp42Preference.getBoolean(IsAnalyticsEnable,false);
    		App42API.isUnInstallTrackEnable=mApp42Preference.getBoolean(IsAppAliveTrackEnable,false);
    	}
    }
    
    public boolean isAppAliveTrackEnable() {
    	if(mApp42Preference!=null)
    	{
    		return mApp42Preference.getBoolean(IsAppAliveTrackEnable,false);	
    	}
        return false;
	}
    /**
     * Returns the result of commit, so false means the write failed or there were no preferences.
     */
    public boolean saveDisabledEvents(JSONArray disableEvents) {
    	if(mApp42Preference!=null)
    	{
    		Editor localEditor = mApp42Preference.edit();
    		localEditor.putString(DisabledEventInfo, disableEvents.toString());
    		return localEditor.commit();	
    	}
    	return false;
		
	}    
    /**
     * Returns true only when some array element equals eventName exactly, so unlike the event-time
     * keys this match is case-sensitive and a non-string element never matches. An empty stored
     * value, or text that does not parse as an array, counts as not disabled.
     */
    public boolean isEventDisabled(String eventName) {
    	if(mApp42Preference!=null)
    	{
    		String disableEventString=mApp42Preference.getString(DisabledEventInfo, "");
    		if(!disableEventString.equalsIgnoreCase(""))
    		 {
    		      try {
						JSONArray disabledJsonArray=new JSONArray(disableEventString);
							for(int i=0;i<disabledJsonArray.length();i++)
							{
								if(disabledJsonArray.get(i).equals(eventName))
								{
									return true;
								}
							}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		   }
    		}
		return false;
    }
}
