/*
 * Parses jump strings of the form jumpPage;target;params, where params is a list of key=value
 * pairs joined by &, and opens the matching screen. jumpTo splits the string on semicolons, picks
 * the activity by the middle part and reads extras from the last part through getValueByKey. The
 * other helpers cut a string at its first = or ? for callers that pass other formats.
 */
package com.pririvex.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pririvex.app.activity.BackPackActivity;
import com.pririvex.app.activity.BeHomeWebActivity;
import com.pririvex.app.activity.CardActivity;
import com.pririvex.app.activity.MyExperienceInfoActivity;
import com.pririvex.app.activity.WebViewActivity;
import com.pririvex.beans.MyExperience;

public class UrlJump {
    /**
     * Target names matched against the second semicolon-separated part in jumpTo.
     */
    public static final String GOTOHOME = "gotoHome";
    public static final String MYEXPERIENCECONT = "myExperienceCont";
    public static final String BEYOUHOME = "beyouHome";
    public static final String MYPACKAGE = "myPackage";
    public static final String MYCOUPON = "myCoupon";
    public static final String HTMLURL = "htmlUrl";

    /**
     * Takes everything after the first = as an integer, e.g. id=42 gives 42; no = or a null input
     * gives 0, and a non-numeric tail throws NumberFormatException.
     */
    public static int getJumpID(String jumpUrl){
        int id = 0;
        int startcount = 0;
        int endcount = 0;
        if(jumpUrl!=null){
            startcount = jumpUrl.indexOf("=");
            endcount = jumpUrl.length();
            if(startcount!=-1&&endcount!=-1&&endcount>=startcount){
                id = Integer.valueOf(jumpUrl.substring(startcount+1,endcount));
            }
        }
        return id;
    }

    public static String getJumpHttpUrl(String jumpUrl){
        String httpUrl = "";
        int startcount = 0;
        int endcount = 0;
        if(jumpUrl!=null){
            startcount = jumpUrl.indexOf("=");
            endcount = jumpUrl.length();
            if(startcount!=-1&&endcount!=-1&&endcount>=startcount){
                httpUrl = jumpUrl.substring(startcount+1,endcount);
            }
        }
        return httpUrl;
    }

    /**
     * Returns the part before the first ?, e.g. page/a?x=1 gives page/a; without a ? it returns an
     * empty string.
     */
    public static String getJumpUrl(String jumpUrl){
        String httpUrl = "";
        int startcount = 0;
        int endcount = 0;
        if(jumpUrl!=null){
            startcount = 0;
            endcount = jumpUrl.indexOf("?");
            if(startcount!=-1&&endcount!=-1&&endcount>=startcount){
                httpUrl = jumpUrl.substring(startcount,endcount);
            }
        }
        return httpUrl;
    }

    /**
     * Returns the part after the first ?, e.g. page/a?x=1 gives x=1, or an empty string when there
     * is no ?.
     */
    public static String getJumpEndUrl(String jumpUrl){
        String httpUrl = "";
        int startcount = 0;
        int endcount = 0;
        if(jumpUrl!=null){
            startcount = jumpUrl.indexOf("?");
            endcount = jumpUrl.length();
            if(startcount!=-1&&endcount!=-1&&endcount>=startcount){
                httpUrl = jumpUrl.substring(startcount+1,endcount);
            }
        }
        return httpUrl;
    }


    /**
     * Returns the value of the first pair that starts with Key, skipping one separator character
     * after it, e.g. ProductID=5&diamonds=3 with diamonds gives 3; empty input or no match gives
     * an empty string.
     */
    public static String getValueByKey(String jumpUrl,String Key){
        if(!TextUtils.isEmpty(jumpUrl)){
            String[] strings = jumpUrl.split("&");
            for (String value : strings) {
                if(value.startsWith(Key)){
                    return value.substring(Key.length()+1,value.length());
                }
            }
            return "";
        }
        return "";
    }
    /**
     * An empty string yields one empty part rather than a zero-length array.
     */
    public static String[] getValue(String jumpUrl){
        if(jumpUrl.equals("")){
            return new String[]{""};
        }
        return jumpUrl.split(";");
    }

    /**
     * These accessors require exactly three parts: jumpPage;myPackage;status=2 gives jumpPage,
     * myPackage and status=2, while any other count gives an empty string.
     */
    public static String getValueFirst(String jumpUrl){
        String[] strings = getValue(jumpUrl);
        if(strings.length!=3){
            return "";
        }
        return strings[0];
    }
    public static String getValueSecond(String jumpUrl){
        String[] strings = getValue(jumpUrl);
        if(strings.length!=3){
            return "";
        }
        return strings[1];
    }

    public static String getValueThird(String jumpUrl){
        String[] strings = getValue(jumpUrl);
        if(strings.length!=3){
            return "";
        }
        return strings[2];
    }

    public static void jumpTo(Context context,String url){
        // Strings not starting with jumpPage; or naming an unknown target are ignored.
        if(!TextUtils.isEmpty(url)&&
                url.startsWith("jumpPage;")){
            if(getValueSecond(url).equals(MYEXPERIENCECONT)){
                Intent intent = new Intent();
                intent.setClass(context
                        .getApplicationContext(), MyExperienceInfoActivity.class);
                MyExperience.DataBean.ListBean bean = new MyExperience.DataBean.ListBean();
                // Both numbers must parse or nothing starts; a missing key gives an empty string,
                // which Integer.valueOf rejects, so the method just returns.
                try {
                    bean.setProductID(Integer.valueOf(getValueByKey(getValueThird(url),"ProductID")));
                    bean.setDiamonds(Integer.valueOf(getValueByKey(getValueThird(url),"diamonds")));
                } catch (NumberFormatException e) {
                    return;
                }
                bean.setExpericeDate(getValueByKey(getValueThird(url),"expericeDate"));
                intent.putExtra("experience", bean);
                // NEW_TASK lets the activity start even when the given context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if(getValueSecond(url).equals(BEYOUHOME)){
                Intent intent = new Intent();
                intent.setClass(context
                        .getApplicationContext(), BeHomeWebActivity.class);
                intent.putExtra(Constants.KEY_URL,getValueThird(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if(getValueSecond(url).equals(MYPACKAGE)){
                Intent intent = new Intent();
                intent.setClass(context
                        .getApplicationContext(), BackPackActivity.class);
                String value = getValueByKey(getValueThird(url),"status");
                // The 1-based status becomes a 0-based position: status=2 opens position 1, while
                // a missing or 0 status stays 0.
                int status = TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value);
                if(status>0){
                    --status;
                }
                intent.putExtra("position",status);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if(getValueSecond(url).equals(MYCOUPON)){
                Intent intent = new Intent();
                intent.setClass(context
                        .getApplicationContext(), CardActivity.class);
                String value = getValueByKey(getValueThird(url),"status");
                // Same status-to-position mapping as the backpack case, passed to CardActivity.
                int status = TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value);
                if(status>0){
                    --status;
                }
                intent.putExtra("position",status);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else if(getValueSecond(url).equals(HTMLURL)){
                Intent intent = new Intent();
                intent.setClass(context
                        .getApplicationContext(), WebViewActivity.class);
                // The whole third part is the URL; a URL containing ; makes the part count differ
                // from three, so an empty string is passed.
                intent.putExtra("loadUrl",getValueThird(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
