/*
 * Stores app-wide strings, two counters and one flag in a private preference file named after the
 * package, with a getter and a setter for each key. Setters use apply(), so disk writes happen
 * asynchronously. Getters return an empty string, 0 or false when a key was never written.
 * Settings1 reads the interstitial and native ad ids from here.
 */
package com.peldanor.app;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefernceUtility {
    /**
     * Android hands back one shared preferences object per file name within a process, so separate
     * instances of this class see the same data.
     */
    SharedPreferences sharedpref;


    /**
     * Any Context works: the file name comes from getPackageName, so every instance opens the same
     * file.
     */
    public SharedPrefernceUtility(Context context){
         sharedpref = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);

    }

    public void setData(String data){
        // Each setter creates and applies its own editor, so calling several setters schedules one
        // write per call.
        sharedpref.edit().putString("data",data).apply();
    }
    public String getData(){
        return sharedpref.getString("data","");
    }

    public void setUrl(String url){
        sharedpref.edit().putString("url",url).apply();
    }

    public String getUrl(){
        return sharedpref.getString("url","");
    }

    public void setbannerid(String bannerid){
        sharedpref.edit().putString("bannerid",bannerid).apply();
    }

    public String getbannerid(){
        return sharedpref.getString("bannerid","");
    }

    public void setintertialid(String intertialid){
        sharedpref.edit().putString("intertialid",intertialid).apply();
    }

    /**
     * Read by Settings1 to create its interstitial ad.
     */
    public String getintertialid(){
        return sharedpref.getString("intertialid","");
    }

    public void setnativeid(String nativeid){
        sharedpref.edit().putString("nativeid",nativeid).apply();
    }

    /**
     * Read by Settings1 for the native ad placed in the settings layout.
     */
    public String getnativeid(){
        return sharedpref.getString("nativeid","");
    }

    public void setAdsStaus(String AdsStaus){
        sharedpref.edit().putString("AdsStaus",AdsStaus).apply();
    }

    public String getAdsStaus(){
        return sharedpref.getString("AdsStaus","");
    }

    public void setClick(String click){
        sharedpref.edit().putString("Click",click).apply();
    }

    public String getClick(){
        return sharedpref.getString("Click","");
    }

    public void setImpression(String Impression){
        sharedpref.edit().putString("Impression",Impression).apply();
    }

    public String getImpression(){
        return sharedpref.getString("Impression","");
    }

    public void setAppid(String appid){
        sharedpref.edit().putString("Appid",appid).apply();
    }

    public String getAppid(){
        return sharedpref.getString("Appid","");
    }

    /**
     * Counts are stored as ints and read back as 0 when unset.
     */
    public void setTot_Apps(int tot_Apps){
        sharedpref.edit().putInt("Tot_Apps",tot_Apps).apply();
    }

    public int getTot_Apps(){
        return sharedpref.getInt("Tot_Apps",0);
    }

    public void setNew_Apps(int new_Apps){
        sharedpref.edit().putInt("New_Apps",new_Apps).apply();
    }

    public int getNew_Apps(){
        return sharedpref.getInt("New_Apps",0);
    }

    public void setClickTimer(String clicktimer){
        sharedpref.edit().putString("clicktimer",clicktimer).apply();
    }

    public String getClickTimer(){
        return sharedpref.getString("clicktimer","");
    }

    public void setImpreTimer(String impreTimer){
        sharedpref.edit().putString("ImpreTimer",impreTimer).apply();
    }

    public String getImpreTimer(){
        return sharedpref.getString("ImpreTimer","");
    }

    public void setCurTask(String curtask){
        sharedpref.edit().putString("curtask",curtask).apply();
    }

    public String getCurTask(){
        return sharedpref.getString("curtask","");
    }

    /**
     * Reads the same isfromApp key that setisfromApp writes, defaulting to false.
     */
    public boolean getisformApp(){
        return sharedpref.getBoolean("isfromApp",false);
    }

    public void setisfromApp(boolean isfromApp){
        sharedpref.edit().putBoolean("isfromApp",isfromApp).apply();
    }
}
