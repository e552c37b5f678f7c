/*
 * Reacts to connectivity broadcasts by checking whether any network is connected and reporting the
 * result to the game script through AppActivity.handlerCall under code 100 and key FUN, passing a
 * script call string. When a network is connected, it shows a short toast of network states and
 * sends the onNetworkChange(0) call. Otherwise it shows a dialog that cannot be cancelled,
 * offering the system settings, and sends the netWorkeRequset() call. Below API 21 it queries the
 * Wi-Fi and mobile info by type; newer versions go through every network.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.medivh.baloot.R;

public class NetworkChangeBroadcast extends BroadcastReceiver {

    /**
     * Must be set from outside. While it is null no dialog appears, but the script call is still
     * sent.
     */
    public static AppActivity act;

    /**
     * Ignores its context argument and builds the dialog on the static activity.
     */
    private void showAlertDialog(Context context) {

        if(act!=null){

            new AlertDialog.Builder(act).setCancelable(false)
                    .setTitle(act.getString(R.string.networkTip))
                    .setMessage(act.getString(R.string.networkError))
                    .setPositiveButton(act.getString(R.string.queren),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Above API 10 the general settings screen opens; otherwise
                                    // the wireless settings screen opens.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                        act.startActivity(new Intent(
                                                Settings.ACTION_SETTINGS));
                                    } else {
                                        act.startActivity(new Intent(
                                                Settings.ACTION_WIRELESS_SETTINGS));
                                    }
                                }
                            })
                    .setNegativeButton(act.getString(R.string.quxiao),
                            new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        String fnName = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // A device without a mobile radio has no mobile info.
            if (wifiNetworkInfo.isConnected() || (mobNetworkInfo != null && mobNetworkInfo.isConnected())) {
                Toast.makeText(context, wifiNetworkInfo.getTypeName() + " connect is " + wifiNetworkInfo.isConnected() + (mobNetworkInfo == null ? "" : " " +
                        mobNetworkInfo.getTypeName() + " connect is " + mobNetworkInfo.isConnected()), Toast.LENGTH_SHORT).show();
                // The concatenation gives cc.vv.anysdkMgr.onNetworkChange(0), the same string as
                // the newer branch.
                fnName = "cc.vv.anysdkMgr.onNetworkChange("+0+")";
            }else {
                showAlertDialog(context);
                fnName = "cc.vv.utils.netWorkeRequset()";
            }

        }else {
            System.out.println("API level 大于23");
            //获取ConnectivityManager
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取全部的网络
            Network[] networks = connectivityManager.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            Boolean flag = false;
            //通过循环将网络信息逐个取出来
            for (int i = 0; i < networks.length; i++) {
                //获取NetworkInfo
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                // A network that went away after the list was read has no info.
                if (networkInfo == null) continue;
                // Entries are appended with no separator, so two networks show as WIFI connect is
                // trueMOBILE connect is false in the toast.
                sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                if(networkInfo.isConnected()){
                    flag = true;
                }
            }
            if(!flag){
                fnName = "cc.vv.utils.netWorkeRequset()";
                showAlertDialog(context);
            }else{
                Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
                fnName = "cc.vv.anysdkMgr.onNetworkChange(0)";
            }
        }
        // Sent on every broadcast, so repeated broadcasts send repeated calls. fnName is never
        // empty here, because each branch of both paths sets it.
        AppActivity.handlerCall(100,"FUN",fnName);
    }
}
