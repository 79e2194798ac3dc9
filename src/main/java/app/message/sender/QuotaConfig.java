/*
 * Holds per-account message and voice limits in a preference store named after the account. Every
 * getter reads the store on each call, so a setter's value is seen by MessageSender's next check.
 */
package app.message.sender;

import app.util2.Prefs;

public class QuotaConfig {
    protected Prefs prefs;
    private String accountName;
    public QuotaConfig(String accountName) {
        // The account name prefixes the store name, so each account has its own store.
        this.prefs = new Prefs(accountName+"com.bratedex.kirisun.privateconfig");
        this.accountName = accountName;
    }


    public String getAccountName(){
        return accountName;
    }

    public void setSmsCount(int val){
        prefs.putInt("SmsCount",val);
    }

    public void setDbMode(boolean val){
        // The flag is stored inverted: true saves 0 and false saves 1.
        prefs.putInt("DbMode",val?0:1);
    }

    public int getSmsCount(){
        int smsCount = prefs.getInt("SmsCount", Integer.MAX_VALUE);
        return smsCount;
    }
    public void setSmsMonth(int val){
        prefs.putInt("SmsMonth",val);
    }
    public int getSmsMonth(){
        return prefs.getInt("SmsMonth",1);
    }
    public void setVoiceCount(int val){
        prefs.putInt("VoiceCount",val);
    }
    public int getVoiceCount(){
        return prefs.getInt("VoiceCount",1000);
    }
    public void setVoiceMonth(int val){
        prefs.putInt("VoiceMonth",val);
    }
    public int getVoiceMonth(){
        return prefs.getInt("VoiceMonth",1);
    }
    public boolean isDbMode(){
        // With nothing saved the stored value is 0, so DB mode defaults to true. After
        // setDbMode(false) it reads 1 and returns false.
        return prefs.getInt("DbMode",0)==0;
    }
}
