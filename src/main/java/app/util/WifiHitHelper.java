/*
 * Reports the Wi-Fi name as an analytics event name, skipping empty names and the literal "null".
 */
package app.util;

import android.widget.Toast;

import com.valravan.cn.WifiApplication;
import com.umeng.commonsdk.UMConfigure;

public class WifiHitHelper {

    /**
     * 以wifi名字作为事件名上报统计
     */
    public static void onWifiHit(String eventName){
        if(SsidUtils.isEmptyOrNull(eventName)){
            return ;
        }

        // When analytics is not initialized, a toast warns, but the event is still sent.
        if(!UMConfigure.isInit){
            Toast.makeText(WifiApplication.getContext(),"友盟未初始化！！！！！",Toast.LENGTH_SHORT).show();
        }
        Logger.logDebug("wifi hhit name---"+eventName);
        StatsUtils.sendSimpleEvent(WifiApplication.getContext(),eventName);

    }
}
