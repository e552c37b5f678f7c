/*
 * Bridges Facebook sign-in, friend lists, player profile and game-request invites to the game's
 * script layer. The constructor must run first: it stores the activity, creates the shared
 * CallbackManager and registers the login and invite callbacks on it. The static entry points then
 * start SDK flows or Graph requests. Results come back through those callbacks, or through
 * onActivityResult forwarding into callbackManager, and are turned into cc.vv.anysdkMgr call
 * strings handed to AppActivity.handlerCall. The static loginType, set by login or bind, decides
 * which script function later receives the profile.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * Set only by the constructor; login, bind and the Graph calls read it, so using them before a
     * LoginManager exists fails on a null activity.
     */
    public static AppActivity act = null;
    /**
     * Shared by the login and invite callbacks; results reach them only when onActivityResult
     * forwards into it.
     */
    public static CallbackManager callbackManager = null;
    public static String logTag = "fblogin";
    //授权类型（0 登陆， 1绑定）
    public static int loginType;

    /**
     * Created in the constructor; inviteFriends relies on it already having its callback
     * registered.
     */
    public static GameRequestDialog requestDialog;

    public static void LogTips (String tag,String msg) {
        Log.i(tag,msg);
    }

    /**
     * Registers the callbacks before the SDK is initialised or any login can start, so every later
     * login or invite result reaches one of the handlers below.
     */
    public LoginManager (AppActivity activity) {

        act = activity;

        callbackManager = CallbackManager.Factory.create();

        // 注册登录接口
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogTips(logTag,"fb登入成功");
                // A successful sign-in goes on to the profile request, which then replies to
                // either login or bind depending on loginType.
                fbLoginSuccess();
            }
            @Override
            public void onCancel() {
                LogTips(logTag,"fb登入已被取消");
                // Cancel answers -2 and error answers -1, both through onSDKLoginResp whatever
                // loginType is set to.
                int temp = -2;
                String FnName = "cc.vv.anysdkMgr.onSDKLoginResp("+temp+")";
                AppActivity.handlerCall(100, "FUN", FnName);
            }
            @Override
            public void onError(FacebookException exception) {
                LogTips(logTag,"fb登入失败");
                int temp = -1;
                String FnName = "cc.vv.anysdkMgr.onSDKLoginResp("+temp+")";
                AppActivity.handlerCall(100, "FUN", FnName);
            }
        });

        FacebookSdk.sdkInitialize(act.getApplicationContext());
        //初始化邀请dialog
        requestDialog = new GameRequestDialog(act);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                result.getRequestId();
                List <String> list = result.getRequestRecipients();
                LogTips(logTag,"fb邀请成功"+list.toString());
                // Recipients go to the script as a JSON array literal; for two recipients "1" and
                // "2" the call string is cc.vv.anysdkMgr.fbInviteSuccess(["1","2"]).
                String Fn = "cc.vv.anysdkMgr.fbInviteSuccess("+new JSONArray(list).toString()+")";
                AppActivity.handlerCall(100, "FUN", Fn);
            }

            @Override
            public void onCancel() {
                String Fn = "cc.vv.anysdkMgr.fbInviteCancel()";
                AppActivity.handlerCall(100, "FUN", Fn);
            }

            @Override
            public void onError(FacebookException error) {
                String Fn = "cc.vv.anysdkMgr.fbInviteError()";
                AppActivity.handlerCall(100, "FUN", Fn);
            }
        });


        printKeyHash();
    }

    /**
     * Logs, for each signing certificate of the installed package, the Base64 text of its SHA
     * digest, which is the key hash form the Facebook app settings use.
     */
    public void printKeyHash () {
        try {
            PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {

                try {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    Log.d("KeyHash:", "KeyHash:  " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
                } catch (NoSuchAlgorithmException e) {  }
                }

        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Must be called from the activity's own onActivityResult; without it the login and invite
     * dialogs finish but none of the registered callbacks run.
     */
    public void onActivityResult (int requestCode, int resultCode, Intent data) {

        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 绑定账号
     */
    public static void bind () {
        // Same flow as login except for loginType 1, so the profile reply goes to onSdkBindResp
        // instead.
        AccessToken accessToken = getaccesToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        // Set before either branch because the profile reply reads loginType asynchronously; a
        // later login or bind call changes where a still-pending reply is sent.
        loginType = 1;
        if (isLoggedIn) {
            LogTips(logTag,"accessToken 存在");
            fbLoginSuccess();
        } else {
            //没有授权过
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(act,Arrays.asList("public_profile"));
        }
    }
    /**
     * 登陆账号
     */
    public static void login () {
        AccessToken accessToken = getaccesToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        loginType = 0;
        // A token that is still valid skips the login dialog and goes straight to the profile
        // request.
        if (isLoggedIn) {
            LogTips(logTag,"accessToken 存在");
            fbLoginSuccess();
        } else {
            //没有授权过
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(act,Arrays.asList("public_profile"));
        }
    }

    /**
     * 获取当前的fb授权token
     * @return 当前的授权token，可能为null
     */
    private static AccessToken getaccesToken() {
        // Returns whatever token the SDK currently holds; callers check it for null and expiry
        // themselves.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken;
    }

    /**
     * fb登陆成功，记录授权信息并获取玩家信息
     */
    private static void fbLoginSuccess (){
        AccessToken accessToken = getaccesToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        // If there is no token, or it has expired, the method returns before getLoginInfo. The
        // game then gets no login or bind response at all.
        if (!isLoggedIn) return ;
        String userId = accessToken.getUserId();
        Date expires = accessToken.getExpires();
        // The JSON built here is only used in the log line; the game receives its data from
        // getLoginInfo.
        String msg = null;
        try {
            JSONObject j = new JSONObject();
            j.put("userId",userId);
            j.put("expires",expires.toString());
            msg = j.toString();
        } catch (JSONException e) {

        }
        LogTips(logTag,"fb登入成功 返回数据"+msg);
        getLoginInfo();
    }

    /**
     * 获取fb 好友列表 返回{ {id,name,picture:{data:{url:''}}}，{id,name,picture:{data:{url:''}}}...}
     */
    public static void getFBFriends () {
        AccessToken accessToken = getaccesToken();
        // Asks the taggable_friends edge for id, name and picture url of each friend, and runs
        // asynchronously.
        GraphRequest request = new GraphRequest(accessToken,"/me/taggable_friends?fields=id,name,picture{url}",null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        JSONObject jsonObject = response.getJSONObject();
                        JSONArray jsonA = null;
                        if (jsonObject != null) {
                            jsonA = jsonObject.optJSONArray("data");
                        }
                        // A failed request or a reply without a data array sends nothing to the
                        // script.
                        if (jsonA == null) {
                            return;
                        }
                        LogTips(logTag,"fb 获取fb好友列表"+jsonA.toString());
                        // The array text becomes the argument, so the script receives a literal
                        // such as cc.vv.anysdkMgr.fbFriendsInfo([{"id":"1","name":"A"}]).
                        String FnName = "cc.vv.anysdkMgr.fbFriendsInfo("+jsonA.toString()+")";
                        AppActivity.handlerCall(100, "FUN", FnName);
                    }
                });

        request.executeAsync();
    }

    /**
     * 获取fb 好友列表 返回[ {id,name,picture:{data:{url:''}}}，{id,name,picture:{data:{url:''}}}...]
     */
    public static void getFBFriends2 () {
        try {
            getaccesToken();
            GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
            new GraphRequest.GraphJSONArrayCallback() {
                @Override
                public void onCompleted(JSONArray contacts, GraphResponse response) {
                    LogTips(logTag,"fb 获取fb好友列表");
                    // A null or empty list sends nothing, so the script cannot tell "no friends"
                    // apart from a failed request.
                    if (contacts != null && contacts.length() > 0) {
                        LogTips(logTag,"fb 获取fb好友列表2"+contacts.toString());
                        String FnName = "cc.vv.anysdkMgr.fbFriendsInfo2("+contacts.toString()+")";
                        AppActivity.handlerCall(100, "FUN", FnName);
                    }
                }
            });

            Bundle params = new Bundle();
            // Asks for up to 5000 friends in one page; no further pages are requested.
            params.putString("limit","5000");
            params.putString("fields", "id,name,picture");

            request.setParameters(params);
            request.executeAsync();
        } catch (Exception e) {
            LogTips(logTag,"fb 获取fb好友列表异常22"+e);
        }

    }

    /**
     * 获取玩家基本信息并通知游戏
     */
    public static void getLoginInfo(){
        try {
            AccessToken accessToken = getaccesToken();
            GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken,new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                    // A failed request gives a null jsonObject: the game gets -1, as for a failed
                    // sign-in.
                    try {
                        LogTips(logTag,"fb 获取到玩家信息"+jsonObject);
                        // On success the argument is "0," followed by the profile JSON, so the
                        // script is called with two arguments, for example
                        // onSDKLoginResp(0,{"id":"1","name":"A"}).
                        String resp = jsonObject == null ? "-1" : "0,"+jsonObject.toString();
                        String FnName = null;
                        if (loginType == 0) {
                            FnName = "cc.vv.anysdkMgr.onSDKLoginResp("+resp+")";
                        } else {
                            FnName = "cc.vv.anysdkMgr.onSdkBindResp("+resp+")";
                        }
                        AppActivity.handlerCall(100, "FUN", FnName);
                    } catch (Exception e) {
                        LogTips(logTag,"fb 获取到玩家信息异常"+e);
                    }
                }
            });
            Bundle parameters = new Bundle();
            // Asks for the profile fields the game reads; fields the token's permissions do not
            // grant are left out of the reply.
            parameters.putString("fields", "id,name,last_name,address,age_range,gender,first_name,short_name,picture,birthday,email");
            graphRequest.setParameters(parameters);
            graphRequest.executeAsync();
        } catch (Exception e) {
            LogTips(logTag,"fb 获取到玩家信息异常"+e);
        }
    }

    /**
     * 注销fb
     */
    public static void logOut () {
        // Clears the SDK's current token, so the next login or bind opens the login dialog again.
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    /**
     * 邀请好友
     * @param url    上架fb 的url
     * @param image  未使用
     * @param extra  未使用
     */
    public static void inviteFriends (String url, String image,String extra) {
        try {
            // The url argument is sent as the request's message text; no link or image is
            // attached.
            GameRequestContent appLinkContent = new GameRequestContent.Builder().setMessage(url).build();
            requestDialog.show(appLinkContent);
        } catch (Exception e) {
            LogTips(logTag,"fb 邀请好友异常"+e);
        }
    }

}
