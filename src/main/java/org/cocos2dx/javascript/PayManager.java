/*
 * Runs the Google Play purchase flow for the game script and reports results back to it as
 * JavaScript call strings. googlePay parses the request into the static fields and calls initPlay,
 * which builds the client once and either continues at once or connects first. With isPay true it
 * queries the product in findProuectDeli and passes the detail to isFeatureSupported;
 * onPurchasesUpdated then settles each purchase through surePaySuccess. With isPay false, as the
 * constructor uses it, it runs queryAndConsumePurchase over past "inapp" records instead.
 * productId, productType, extInfo and sendhandleDel are static and shared by all these steps, so
 * they hold only the latest request's values.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b;
import com.android.billingclient.api.c;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements n; initPlay hands this instance to the client builder, and onPurchasesUpdated
 * overrides n's callback.
 */
public class PayManager implements n {
    /**
     * Stays null until the first initPlay and is reused after that, so findProuectDeli,
     * queryAndConsumePurchase and surePaySuccess must run only after initPlay has built it.
     */
    public c billingClient = null;
    /**
     * Set to 1 on a zero connect result, to 2 on a nonzero one, and back to 3 by the disconnect
     * callback.
     */
    public static int BillingServiceConnectedSuccess = 3;//1 初始化成功，2 初始化失败  3 初始化中
    public static String productId;// 商品的ID
    public static String userId;//用户ID
    public static String extInfo;//透传参数
    public static AppActivity act;
    /**
     * 1 selects type "inapp" and the consume path; any other value selects "subs" and the
     * acknowledge path. It is parsed from the eleventh request field.
     */
    public static int productType=1;//商品类型
    /**
     * Delay in milliseconds passed to sendBundle for most replies; as a static int it is 0 unless
     * assigned, which posts at once.
     */
    public static int sendhandleDel;
    public static String TAG = "PLAY-TAG";

    public PayManager(AppActivity act) {
        // Stored statically because sendBundle and the billing calls reach the activity through
        // act.
        PayManager.act = act;

        Log.e(TAG, "开启支付初始化并 查看是是否有为消耗的商品 给消耗了");
        //每次启动的时候，消耗下掉单的商品
        initPlay(false);
    }

    /**
     * 发送消息重新调用js方法
     *
     * @param fun
     * @param what
     * @param del
     */
    public static void sendBundle(String fun, int what, int del) {
        // The script string goes into the bundle under key "FUN". A del above 0 delays delivery by
        // that many milliseconds, so 10000 gives 10 s; 0 or less posts at once.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("FUN", fun);
        msg.what = what;
        msg.setData(data);
        if (del > 0) {
            act.handler.sendMessageDelayed(msg, del);

        } else {
            act.handler.sendMessage(msg);
        }
    }

    /**
     * 支付方法 进入方法后
     * 1、 先查询产品详细(校验产品是否存在)
     * 2、判断谷歌账号 是否支持购买此商品 （支付服务是否可用）
     * 3、唤起谷歌支付 开始支付
     * 4、监听支付结果 给出回调
     */
    public void findProuectDeli() {
        Log.e(TAG, "查询应用内商品详情,判断商品是否存在 ");
        // A null or empty productId skips the query and replies with code 109 instead.
        if(!TextUtils.isEmpty(productId)&&!TextUtils.equals(productId,"")){
            //指定商品的ID
            List<String> skuList = new ArrayList<>();
            skuList.add(productId);
            p.a_2 builder = p.a();
            // Only one id is queried, with type "inapp" when productType is 1 and "subs"
            // otherwise.
            if (productType == 1) {
                builder.a(skuList).a("inapp");
            } else {
                builder.a(skuList).a("subs");
            }
            // 向 Google Play 发起异步请求
            billingClient.a(builder.a(), new q() {
                @Override
                public void a(g billingResult, List<o> skuDetailsList) {
                    // 将应用内商品的详细信息输出到 log 中
                    if (billingResult.a() == 0 && skuDetailsList != null) {
                        Log.e(TAG, "查询应用内商品详情成功 " + skuDetailsList.size());
                        Iterator<o> iterator = skuDetailsList.iterator();
                        // An if, not a while: only the first detail is used, which matches the
                        // single id queried. An empty list sends no reply to the script.
                        if (iterator.hasNext()) {
                            o skuDetails = iterator.next();
                            String skuModel = skuDetails.d();//商品ID
                            String skuPrice = skuDetails.c();//商品价格
                            String skuCurrency = skuDetails.b();
                            Log.e(TAG, "查询结果 【商品ID =" + skuModel + "】 【商品价格=" + skuPrice + "】");
                            isFeatureSupported(skuDetails);
                        }
                    } else {
                        // Reached on a nonzero a() or a null list. JSONObject.quote escapes and
                        // quotes the c() message, so it forms a valid string literal inside the
                        // script call sent as code 102.
                        String errStr = billingResult.c();
                        Log.e(TAG, "查询应用内商品详情失败,该商品不存在  返回结果=" + errStr);
                        String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 102 + ",msg:" + JSONObject.quote(errStr) + "})";
                        sendBundle(fun, 100, sendhandleDel);
                    }
                }
            });
        }else {
            String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 109 + ",msg:'参数错误'})";
            sendBundle(fun, 100, sendhandleDel);
        }
    }

    /**
     * 游戏中最终调用的执行支付函数
     *
     * @param payInfo 路径部分为以 | 分隔的支付参数
     */
    public void googlePay(String payInfo) {
        Log.d(TAG, "开始处理支付 = " + payInfo);
        try {
            // Only the URI path carries the data, and getPath returns it decoded. For example, the
            // path "gem1|o9|u|cb|0.99|n|d|u2|s1|x|1" sets productId gem1, userId u2, extInfo x and
            // productType 1. A leading slash in the path stays on productId.
            URI uri = new URI(payInfo);
            String path = uri.getPath();
            Log.d(TAG, "开始处理支付 = " + path);
            // At least 11 fields are needed, since split drops trailing empty ones. Only
            // URISyntaxException is caught here.
            String[] infos = path.split("\\|");// productId,cpOrderId(订单号),userId,callbackUrl(支付回调链接),productPrice,productName, productDesc,userId,serverId,ext, productType
            productId = infos[0];
            String cpOrderId = infos[1];//支付订单ID
            String userId1 = infos[2];
            String callBackUrl = infos[3];
            String productPrice = infos[4];
            String productName = infos[5];
            String productDesc = infos[6];
            userId = infos[7];
            String serverId = infos[8];
            extInfo = infos[9];//透传参数
            productType = Integer.parseInt(infos[10]);//1为内购  其他为订阅
            Log.d(TAG, " 透传参数=" + extInfo);
            initPlay(true);//透传下来的参数 继续下一步操作
        } catch (URISyntaxException e) {
            // Code 108 is sent when payInfo does not parse as a URI.
            String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 108 + ",msg:'支付传入参数解析异常'})";
            sendBundle(fun, 100, sendhandleDel);
        }

    }

    /**
     * 初始化Google Play
     *
     * @param isPay true：是开启支付操作  false 是查询是否有为消耗的商品
     */
    public void initPlay(Boolean isPay) {
        Log.e(TAG, " Google Play 初始化");
        // The client and its listener are built once; later calls skip this block.
        if (billingClient == null) {
            Log.e(TAG, " Google Play 初始化 开始");
            //初始化Google 支付
            billingClient = c.a(act)
                    .a(PayManager.this)//开始购买后也需要监听事件
                    .a()//开启待处理交易
                    .b();
        }
        //连接google服务器

        Log.e(TAG, "BillingServiceConnectedSuccess = " + BillingServiceConnectedSuccess);
        Log.e(TAG, "isPay = " + isPay);
        Log.e(TAG, "billingClient.isReady() = " + billingClient.b());
        //判断连接状态 然后进行下一步回调
        if (billingClient != null && billingClient.b()) {  //连接服务不为空并且 状态正常
            Log.e(TAG, "开始使用支付");
            if (isPay) {
                findProuectDeli();//查询商品详情
            } else {
                queryAndConsumePurchase();//查询历史订单并消耗
            }
        } else if (billingClient != null && !billingClient.b()) {//服务不为空 但是未连接
            Log.e(TAG, " 开始连接 Google Play 服务器");
            billingClient.a(new e() {
                @Override
                public void a(g billingResult) {
                    if (billingResult.a() == 0) {
                        Log.e(TAG, " Google Play 连接成功，初始化成功");
                        //支付服务已经连接，可以进行购买
                        BillingServiceConnectedSuccess = 1;
                        if (isPay) {
                            findProuectDeli();//查询商品详情
                        } else {
                            //重连的情况下 查询未使用的消耗商品
                            queryAndConsumePurchase();
                        }
                    } else {
                        // A failed connect reports code 100 only during a payment; the startup
                        // check with isPay false sends nothing.
                        BillingServiceConnectedSuccess = 2;
                        String errStr = billingResult.c();
                        Log.e(TAG, " Google Play 连接成功，初始化失败，该地区不支持支付 " + billingResult.a());
                        if (isPay) {
                            String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 100 + ",msg:" + JSONObject.quote(errStr) + "})";
                            sendBundle(fun, 100, sendhandleDel);
                        }
                    }
                }

                @Override
                public void a() {
                    // This callback reports code 101 whatever isPay was, including during the
                    // startup check, and sets the state back to 3.
                    BillingServiceConnectedSuccess = 3;
                    //BillingClient 断开连接，通知 js 初始化失败
                    Log.e(TAG, " Google Play 链接失败，初始化失败");
                    String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 101 + ",msg:'初始化支付连接失败'})";
                    sendBundle(fun, 100, sendhandleDel);
                }
            });
        }
    }


    /**
     * 唤起 google play 购买界面，有任何错误消息就在这里输出日志
     *
     * @param skuDetails 需要支付的商品信息
     */
    public void isFeatureSupported(o skuDetails) {
        Log.e(TAG, "正在检查设备是否支持您要销售的商品");
        // Builds the f params from the product detail and passes them, with the activity, to the
        // client. Only a nonzero a() on the returned g is handled here, as code 103; a zero result
        // sends nothing from this method.
        f flowParams = f.a()
                .a(skuDetails)
                .a();
        Log.e(TAG, "当您调用 launchBillingFlow() 方法时，系统会显示 Google Play 购买屏幕");
        //0 可以支持购买
        g responseCode = billingClient.a(act, flowParams);
        if (responseCode.a() == 0) {
            Log.e(TAG, "检测成功，您的设备支持Google pay");
        } else {
            Log.e(TAG, responseCode.c());
            Log.e(TAG, "检测失败，您的设备不支持Google pay");
            String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 103 + ",msg:'您的设备不支持Google pay'})";
            sendBundle(fun, 100, sendhandleDel);
        }
    }

    public void onDestory() {
        // a() is called only while b() is true. The field keeps its client, so a later initPlay
        // reuses it.
        if (billingClient != null && billingClient.b()) {
            billingClient.a();
        }
    }


    /**
     * 重写支付的监听  获取购买到的 商品集合
     *
     * @param billingResult 监听得到的支付结果
     * @param purchases     产品集合
     */
    @Override
    public void onPurchasesUpdated(g billingResult, List<k> purchases) {
        // 当商品购买成功后，将调用此函数。应当在这里处理商品交易成功的逻辑
        Log.e(TAG, "监听器收到购买操作的结果");
        String strrr = billingResult.c();
        int code = billingResult.a();
        Log.e(TAG, "支付监听 code=" + code + "  msg=" + strrr);
        // There are three outcomes: a() of 0 with a list settles and reports each purchase; 1
        // reports code 104; anything else, including 0 with a null list, reports code 105 with the
        // c() message.
        if (billingResult.a() == 0 && purchases != null) {
            Log.e(TAG, "监听器收到购买操作的结果,操作成功");
            for (k purchase : purchases) {
                Log.e(TAG, "purchase" + purchase);
                //内购走消耗，订阅走确认
                surePaySuccess(purchase, true);
                String purchaseData = "";
                try {
                    // Holds the purchase's b() plus the static extInfo and productId, so every
                    // purchase in the list carries the latest googlePay request's values.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("purchaseData", purchase.b());
                    jsonObject.put("extInfo", extInfo);//透传参数
                    jsonObject.put("productId", productId);//商品参数
                    purchaseData = jsonObject.toString();//回调带回去的值
                    Log.e(TAG, "购买成功= " + jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //通知服务器加物品
                String fun = "cc.vv.anysdkMgr.googlePlayPaySuccess({code:" + 110 + ",msg:'扣款成功，通知服务器加物品',data:" + purchaseData + "})";
                // One code 110 call is posted per purchase, right after settling starts. The
                // settle result arrives separately as 106, delayed 10 s, or as 107.
                sendBundle(fun, 100, sendhandleDel);

            }
        } else if (billingResult.a() == 1) {
            // 用户取消
            Log.e(TAG, "用户取消购买，支付失败");
            String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 104 + ",msg:" + JSONObject.quote(strrr) + "})";
            sendBundle(fun, 100, sendhandleDel);
        } else {
            // 处理错误
            Log.e(TAG, "支付失败,如有扣费请联系客服。");
            String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 105 + ",msg:" + JSONObject.quote(strrr) + "})";
            sendBundle(fun, 100, sendhandleDel);
        }


    }


    /**
     * 消耗某种类型的已购产品
     */
    public void queryAndConsumePurchase() {
        // 为了保险起见，每次连接google服务器的时候，都查一下历史订单，并把购买成功的商品消耗一遍，避免之前消耗失败的同类商品无法购买，已经消耗过的商品会提示这个商品不属于你，这个不影响的
        Log.d(TAG, "为了保险起见，每次连接google服务器的时候，都查一下历史订单，并把购买成功的商品消耗一遍，避免之前消耗失败的同类商品无法购买，已经消耗过的商品会提示这个商品不属于你，这个不影响的");
        //查询内购的历史订单
        billingClient.a("inapp", new m() {
            @Override
            public void a(g billingResult, List<l> list) {
                // Only a zero a() with a non-null list is processed; otherwise nothing happens and
                // nothing is reported.
                if (billingResult.a() == 0 && list != null) {
                    for (l historyRecord : list) {
                        try {
                            // Each record is rebuilt as k from its a() and c() values. That can
                            // throw JSONException, which is caught per record, so the loop moves
                            // on to the next one.
                            k ll = new k(historyRecord.a(), historyRecord.c());
                            Log.d(TAG, "订单状态=" + ll.a());
                            // State 1 is settled without telling the script (showToast false),
                            // state 2 is only logged, and other values are skipped.
                            if (ll.a() == 1) {
                                Log.d(TAG, "完成交易的商品，保险起见，再消耗下 ");
                                surePaySuccess(ll, false);
                            } else if (ll.a() == 2) {
                                Log.d(TAG, "有未完成的历史交易，要先完成它");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    /***
     * 完成业务处理，并消耗已经支付的商品
     * @param purchase  订单信息
     * @param showToast 是否通知 js 处理结果
     */
    public void surePaySuccess(final k purchase, final boolean showToast) {
        Log.e(TAG, "确认购买交易,玩家支付成功后，确认到账");
        // The branch follows the static productType from the latest googlePay, which is 1 before
        // any request. Type 1 sends h params built from purchase.c() to a(h, i); other types send
        // a_2 params to a(a_2, b).
        if (productType == 1) {//内购
            h consumeParams = h.a()
                    .a(purchase.c())
                    .a();
            i listener = new i() {
                @Override
                public void a(g billingResult, String purchaseToken) {
//                    如果消费此商品的请求失败，可以选择在应用中显示重试提示，让用户重试该请求。
                    if (billingResult.a() == 0) {//该产品是购买后消耗
                        Log.e(TAG, "消耗成功");
                        // With showToast false, either result ends silently. With true, success
                        // sends 106 after 10000 ms and failure sends 107 after sendhandleDel.
                        if (!showToast) {
                            return;
                        } else {
                            String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 106 + ",msg:'商品消耗成功'})";
                            //延迟10秒发送
                            sendBundle(fun, 100, 10000);
                        }
                    } else {
                        Log.e(TAG, "消耗失败" + billingResult.c());
                        if (!showToast) {
                            return;
                        } else {
                            String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 107 + ",msg:'商品消耗失败'})";
                            sendBundle(fun, 100, sendhandleDel);
                        }
                    }
                }
            };
            billingClient.a(consumeParams, listener);
        } else {//订阅
            a_2 acknowledgeParams = a_2.a().a(purchase.c()).a();
            // Reports exactly as the consume branch does, with the same codes, delays and
            // showToast handling.
            b listener = new b() {
                @Override
                public void a(g billingResult) {
                    if (billingResult.a() == 0) {
                        Log.e(TAG, "消耗成功");
                        if (!showToast) {
                            return;
                        } else {
                            String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 106 + ",msg:'商品消耗成功'})";
                            //延迟10秒发送
                            sendBundle(fun, 100, 10000);
                        }
                    } else {
                        Log.e(TAG, "消耗失败" + billingResult.c());
                        if (!showToast) {
                            return;
                        } else {
                            String fun = "cc.vv.anysdkMgr.googlePlayPayCb({code:" + 107 + ",msg:'商品消耗失败'})";
                            sendBundle(fun, 100, sendhandleDel);
                        }
                    }
                }
            };
            billingClient.a(acknowledgeParams, listener);
        }
    }

}
