/*
 * Stores pending payment orders in a SQLite table and polls the server until each one is paid or
 * polling gives up. insert records an order. checkOrder reads the current user's order ids and
 * starts one polling chain for each id not yet tracked. Each chain sends a request; on an unpaid
 * or failed reply, it posts a retry on the main thread 10 seconds later. A paid order fires a pay
 * event, may fetch popups, and is deleted, and the callback hears of every deletion.
 * processingOrders and pendingRequests are shared by all chains and cleared by logout.
 */
package com.galderel.kkw.sdk.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galderel.kkw.sdk.api.CommonApi;
import com.galderel.kkw.sdk.app.SendPluginManager;
import com.galderel.kkw.sdk.bean.entity.CheckOrderResult;
import com.galderel.kkw.sdk.bean.entity.CreateGameOrderEntity;
import com.galderel.kkw.sdk.bean.entity.GameNoticePopupWrapper;
import com.galderel.kkw.sdk.config.AppConfig;
import com.galderel.kkw.sdk.network.CommonNetworkApi;
import com.galderel.kkw.sdk.network.beans.BaseResponse;
import com.galderel.kkw.sdk.network.observer.BaseObserver;
import com.galderel.kkw.sdk.upheart.QueryNotice;
import com.galderel.kkw.sdk.utils.ParamsUtils;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KkwOrderSql extends SQLiteOpenHelper {


    /**
     * Dropping the table discards any pending orders; with DB_VERSION 1, this runs only once the
     * version is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库升级时的操作
        db.execSQL("DROP TABLE IF EXISTS orders");
        onCreate(db);
    }

    // 定义数据库信息
    private static final int DB_VERSION = 1;            // 数据库版本
    private static final String DB_NAME = "kkworder.db";      // 数据库名称
    private final SQLiteDatabase db;
    private static KkwOrderSql instance;              // 数据库操作类实例
    /**
     * Snapshot of the order ids found by a login check; orders in it get no pay popups. It is null
     * until checkOrder(true) runs.
     */
    private List<String> loginOrder;
    /**
     * The last callback passed to checkOrder; delete reports every removal to it, whether the
     * order was paid or polling timed out.
     */
    private CheckOrderBack callback;

    /**
     * Uses the main looper, so each delayed retry runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long CHECK_INTERVAL = 10000;
    private final int MAX_ATTEMPT = 12;
    /**
     * Maps an order id to its count of finished attempts. A key here means a chain exists, which
     * stops checkOrder from starting a second chain.
     */
    private final Map<String, Integer> processingOrders = new HashMap<>();
    /**
     * Maps an order id to the subscription of its request still in flight, so logout can dispose
     * it.
     */
    private final Map<String, Disposable> pendingRequests = new HashMap<>();

    /**
     * Opening the writable database here runs onCreate on first use, so the orders table exists
     * before any query.
     */
    private KkwOrderSql(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        db = getWritableDatabase();
    }
    /**
     * Later calls ignore the context they pass, because the first instance is kept.
     */
    public static synchronized KkwOrderSql getInstance(Context context) {
        if (instance == null) {
            instance = new KkwOrderSql(context);
        }
        return instance;
    }

    /**
     * Replaces the stored callback, then checks without recording a login snapshot.
     */
    public synchronized void checkOrder(CheckOrderBack back) {
        callback = back;
        checkOrder(false);
    }

    /**
     * Each call picks up orders inserted since the last call; tracked ids are skipped, so repeated
     * calls never double the polling.
     */
    public synchronized void checkOrder(boolean login) {
        List<String> orders = getAllOrderNumbers();
        if (login) {
            loginOrder = orders;
        }
        Log.d("OrderCheck", "查询订单数：" + orders.size());
        for (String order : orders) {
            if (!processingOrders.containsKey(order)) {
                processingOrders.put(order, 0);
                checkOrderRepeatedly(order);
            }
        }
    }

    private void checkOrderRepeatedly(String orderNumber) {
        int attempts = processingOrders.get(orderNumber);

        // Each retry adds 1 before calling back in, so twelve requests go out for attempts 0 to
        // 11. The check after the twelfth reply deletes the order as unpaid, roughly 120 s plus
        // request time after the start.
        if (attempts >= MAX_ATTEMPT) {
            processingOrders.remove(orderNumber);
            delete(orderNumber, false);
            Log.d("OrderCheck", "订单号 " + orderNumber + " 已完成12次请求");
            return;
        }

        Log.d("OrderCheck", "订单号 " + orderNumber + " 第" + (attempts + 1) + "次请求开始");

        CommonNetworkApi.getService(CommonApi.class)
                .checkOrderResult(ParamsUtils.getInstance().checkOrderResult(orderNumber))
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(new BaseObserver<BaseResponse<CheckOrderResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<CheckOrderResult> body) {
                        pendingRequests.remove(orderNumber);
                        Log.d("OrderCheck", "订单号 " + orderNumber + " 第" + (attempts + 1) + "次请求成功: " + body.toString());
                        // A pay status of 1 counts as paid; any other status polls again.
                        if (body.data.getPay_status() == 1) {
                            // 支付成功
                            if (body.data.getPay_popup_event() != null && body.data.getPay_popup_event().getPopup_ids() != null && body.data.getPay_popup_event().getPopup_ids().size() > 0) {
                                getPayPopupList(orderNumber, body.data.getPay_popup_event().getPopup_ids());
                            }
                            // The id stays a key in processingOrders, so later checkOrder calls do
                            // not start polling it again.
                            delete(orderNumber, true);
                        } else {
                            scheduleNextCheck(orderNumber);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // 再次调度检查
                        pendingRequests.remove(orderNumber);
                        scheduleNextCheck(orderNumber);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored at subscription, so logout can cancel the request before a reply
                        // arrives.
                        pendingRequests.put(orderNumber, d);
                    }
                }));
    }

    // 抽离的调度方法
    private void scheduleNextCheck(String orderNumber) {
        // The runnable locks this helper, so it does not interleave with the synchronized
        // checkOrder methods.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (KkwOrderSql.this) {
                    // After logout the key is gone, so a posted retry does nothing for that order.
                    if (processingOrders.containsKey(orderNumber)) {
                        processingOrders.put(orderNumber, processingOrders.get(orderNumber) + 1);
                        checkOrderRepeatedly(orderNumber);
                    }
                    // Each retry also rescans the table, so orders inserted meanwhile start
                    // polling without another explicit call.
                    checkOrder(false);
                }
            }
        }, CHECK_INTERVAL);
    }

    /**
     * Tells the callback first, then reads the row to fire the pay event if the order was paid,
     * and last removes every row with this order id, whatever its uid.
     */
    public void delete(String orderNumber, boolean isOk) {
        if (callback != null) {
            callback.finish(orderNumber, isOk);
        }

        if (isOk) {
            Cursor cursor = db.query("orders", null, "orderId=?", new String[]{orderNumber}, null, null, null);
            if (cursor.moveToFirst()) {
                // 获取列名和对应的值，并存入Map中
                Map<String, String> orderData = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String columnName = cursor.getColumnName(i);
                    String columnValue = cursor.getString(i);
                    orderData.put(columnName, columnValue);
                }
                Log.d("OrderCheck", "删除前订单数据: " + orderData);
                CreateGameOrderEntity payOrderResult = new CreateGameOrderEntity();
                payOrderResult.setOrder_number(orderData.get("orderNumber"));
                payOrderResult.setOrder_id(orderData.get("orderId"));
                payOrderResult.setGoods_name(orderData.get("goodsName"));
                payOrderResult.setOrder_money(orderData.get("money"));
                SendPluginManager.getInstace().payEvent(true, payOrderResult.getOrder_money(), payOrderResult.getGoods_name(), payOrderResult.getOrder_id());
            } else {
                // No matching row means no pay event, but the callback has already been told.
                Log.d("OrderCheck", "未找到订单 " + orderNumber);
            }
            cursor.close();
        }

        // 删除记录
        int rowsAffected = db.delete("orders", "orderId=?", new String[]{orderNumber});
        Log.d("OrderCheck", "删除了 " + rowsAffected + " 行");
    }

    /**
     * Returns the current user's order ids in insertion order. Rows with an empty uid, or a uid
     * other than AppConfig.sUserId, are skipped, so with no user id set the list is empty.
     */
    public List<String> getAllOrderNumbers() {
        String userId = AppConfig.sUserId; // 获取当前用户的 uid
        List<String> orderNumbers = new ArrayList<>();
        Cursor cursor = db.query("orders", new String[]{"orderId", "uid"}, null, null, null, null, "id ASC");
        while (cursor.moveToNext()) {
            String orderNumber = cursor.getString(cursor.getColumnIndexOrThrow("orderId"));
            String uid = cursor.getString(cursor.getColumnIndexOrThrow("uid"));
            Log.d("OrderCheck", uid + "  ----  " + userId); // 输出查询到的结果
            if (!TextUtils.isEmpty(uid)) {
                if (TextUtils.equals(uid, userId)) {
                    orderNumbers.add(orderNumber);
                }
            }
        }
        cursor.close();
        return orderNumbers;
    }

    /**
     * Orders in the login snapshot are skipped, so only other orders fetch their popups; a failed
     * fetch is ignored.
     */
    public void getPayPopupList(String orderId, List<String> popupIds) {
        if (loginOrder != null && loginOrder.contains(orderId)) {
            Log.d("OrderCheck", "登录历史数据内存在 不获取公告：" + orderId);
            return;
        }
        CommonNetworkApi.getService(CommonApi.class)
                .getPayPopupList(ParamsUtils.getInstance().getPayPopupResult(popupIds))
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(new BaseObserver<BaseResponse<GameNoticePopupWrapper>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<GameNoticePopupWrapper> body) {
                        QueryNotice.showPayNotice(body.data.getList(), orderId);
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * Missing keys store defaults: optString gives an empty string and optInt gives 0. A row with
     * an empty uid is never returned by getAllOrderNumbers.
     */
    public void insert(JSONObject orderData) {
        ContentValues values = new ContentValues();
        values.put("orderNumber", orderData.optString("orderNumber"));
        values.put("orderId", orderData.optString("orderId"));
        values.put("goodsName", orderData.optString("goodsName"));
        values.put("uid", orderData.optString("uid"));
        values.put("money", orderData.optInt("money"));
        // SQLiteDatabase.insert returns -1 on failure, and that value is only logged.
        long rowId = db.insert("orders", null, values);

        Log.d("OrderCheck", "插入成功，rowId=" + rowId);
    }

    /**
     * Matches both the order id and the current uid, so the same order id under another user
     * counts as absent.
     */
    public boolean query(String orderId) {
        String userId = AppConfig.sUserId; // 获取当前用户的 uid
        Cursor cursor = db.query("orders", null, "orderId=? AND uid=?", new String[]{orderId, userId}, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        Log.d("OrderCheck", "查询到订单号 " + orderId + " 对应用户 " + userId + (exists ? " 存在" : " 不存在"));
        return exists;
    }
    /**
     * isok is true when the server reported payment and false when polling gave up.
     */
    public interface CheckOrderBack {
        void finish(String orderNumber, boolean isok);
    }
    /**
     * Cancels requests in flight and forgets all tracking, but keeps the rows and the callback.
     * Retries already posted still fire, find no entry, and call checkOrder(false), which starts
     * polling for whichever user is set at that time.
     */
    public void logout() {
        Collection<Disposable> values = pendingRequests.values();
        for (Disposable value : values) {
            if (value != null && !value.isDisposed()) {
                value.dispose();
            }
        }
        if (loginOrder!= null){
            loginOrder.clear();
        }
        pendingRequests.clear();
        processingOrders.clear();
    }

    /**
     * The autoincrement id gives getAllOrderNumbers its insertion order. orderId has no unique
     * constraint, so delete removes every row that shares it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建订单表
        String CREATE_ORDERS_TABLE = "CREATE TABLE orders (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "orderNumber TEXT, " +
                "orderId TEXT, " +
                "goodsName TEXT, " +
                "uid TEXT, " +
                "money INTEGER)";
        db.execSQL(CREATE_ORDERS_TABLE);
    }
}
