/*
 * Builds and sends the app's user-side network requests as RxJava Observables. Each request method
 * fills a fresh ParamsBuilder with an ordered key=value&key=value string whose first pair is
 * always the server field. It encrypts that string with DES, since encodeDes is true, and hands
 * the plain form to Utils.systemErr. It then passes the encrypted text to one ApiService method
 * from the RRetrofit singleton, and that method decides how the ResultData payload is typed. Every
 * request method except sendSmsCode then subscribes on the IO scheduler and delivers on the
 * Android main thread; uploadFile instead stores a file in an OSS bucket and emits a presigned
 * URL.
 */
package cn.sinata.zbuser.net;

import android.content.Context;
import android.text.TextUtils;

import cn.sinata.util.DES;
import cn.sinata.zbuser.entity.Address;
import cn.sinata.zbuser.entity.CarType;
import cn.sinata.zbuser.entity.CarpoolingCar;
import cn.sinata.zbuser.entity.CarpoolingOrder;
import cn.sinata.zbuser.entity.CharterCar;
import cn.sinata.zbuser.entity.CharterDriverInfo;
import cn.sinata.zbuser.entity.CharterOrder;
import cn.sinata.zbuser.entity.DriverPositionList;
import cn.sinata.zbuser.entity.HomeBanner;
import cn.sinata.zbuser.entity.Indent;
import cn.sinata.zbuser.entity.Message;
import cn.sinata.zbuser.entity.OpenCity;
import cn.sinata.zbuser.entity.OrderDetail;
import cn.sinata.zbuser.entity.OrdinaryOrder;
import cn.sinata.zbuser.entity.User;
import cn.sinata.zbuser.entity.UserInfo;
import cn.sinata.zbuser.net.model.ResultData;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xilada.xldutils.utils.Utils;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds only constants and static factories. No method reads or writes shared mutable state, and
 * each call builds its own ParamsBuilder, so the query strings of two requests never mix even when
 * they are built at the same time.
 */
public class HttpManager {

    public static final String NET_ERROR = "网络异常，请检查您的网络状态！";
    public static final String REQUEST_ERROR = "请求出错！";
    public static final String PARSER_ERROR = "数据解析出错！";
    /**
     * Passed to every build(boolean) call below, so each query string goes out through
     * DES.encryptDES. With false the plain key=value text would be sent instead, the same text
     * that is logged.
     */
    public static final boolean encodeDes = true;
    public static final boolean decodeDes = true;
    /**
     * Sent unchanged as the pageSize field by each paged request (the three order lists,
     * personalCenter, getCarList, getEvalation, getMessaList and getMessages), next to the
     * caller's pageIndex.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Uploads one local file to OSS and emits a single URL for it. The client, key and request are
     * prepared as soon as this method is called, but the upload itself waits for subscription. It
     * then runs on the IO scheduler, and the URL or the error arrives on the main thread. Each new
     * subscription runs putObject again with the same object key.
     */
    public static Observable<String> uploadFile(Context context, File file) {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        // The application context is passed rather than the caller's, so the client keeps no
        // reference to a short-lived component such as an Activity.
        final OSS oss = new OSSClient(context.getApplicationContext(), "http://oss-cn-shenzhen.aliyuncs.com", credentialProvider);

        // The key is a fixed prefix, the current time in milliseconds, a dot and the suffix from
        // Utils.getFileSuffix. For example, at time 1000 with a suffix of jpg it is
        // travelMeitan/image/1000.jpg. Two uploads in the same millisecond with the same suffix
        // get the same key.
        final String objectKey = "travelMeitan/image/" + System.currentTimeMillis() + "." + Utils.getFileSuffix(file);
        // The bucket name and objectKey given here are used again in presignPublicObjectURL, so
        // both places must name the same bucket for the URL to point at the stored object.
        final PutObjectRequest put = new PutObjectRequest("xld-test", objectKey, file.getPath());

        // Observable.create runs call() once for each subscriber, so nothing is uploaded until
        // subscribe() is called.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // onStart is called from inside call(), which runs on the IO scheduler chosen by
                // subscribeOn below, not on the main thread.
                subscriber.onStart();
                try {
                    // putObject blocks until the whole file is stored or fails. It must finish
                    // before the URL is presigned so that the URL refers to an object that exists.
                    oss.putObject(put);
                    // Derives the URL from the same bucket and objectKey used for the put.
                    String url = oss.presignPublicObjectURL("xld-test", objectKey);
                    // Exactly one URL is emitted and the stream then completes.
                    subscriber.onNext(url);
                    subscriber.onCompleted();
                } catch (ClientException | ServiceException e) {
                    // Only the two OSS exception types are caught. Both are printed and forwarded
                    // to onError, so the subscriber gets either one URL followed by completion or
                    // a single error.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Requests an SMS code for phone; role and type are sent to the server as given. Unlike every
     * other request here, it returns the ApiService Observable without subscribeOn or observeOn.
     * The threads it runs and delivers on are therefore left to the caller and to the Retrofit
     * setup.
     */
    public static Observable<ResultData<JsonObject>> sendSmsCode(String phone, String role, String type) {
        // The first append puts the server field at the front. Later pairs follow in call order,
        // giving server=app/sms/sendSmsCode&phone=P&role=R&type=T before encryption.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "app/sms/sendSmsCode")
                .append("phone", phone)
                .append("role", role)
                .append("type", type);

        // build(true) encrypts the assembled text, and this encrypted string is the only thing
        // handed to ApiService.
        String params = builder.build(encodeDes);
        // build() without an argument returns the same pairs unencrypted. Calling it after the
        // encrypted build leaves the builder unchanged, so the logged text matches what was
        // encrypted.
        Utils.systemErr(builder.build());
        // baseJsonObjectRequest leaves the payload untyped, as a Gson JsonObject inside
        // ResultData.
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params);
    }

    /**
     * Sends a phone number and the code entered for it; the answer comes back as a raw JsonObject
     * on the main thread.
     */
    public static Observable<ResultData<JsonObject>> checkSms(String phone, String code) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "app/sms/checkSms")
                .append("phone", phone)
                .append("code", code);

        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        // subscribeOn moves the HTTP call off the main thread, and observeOn brings the results
        // back to it, so subscribers can update views directly. The same pair closes every later
        // request method.
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Logs in by phone number with device and location data: IP, port, MAC, IMSI, IMEI, city and
     * the two login coordinates. The coordinates are doubles and are written in Double.toString
     * form. ApiService.login maps the reply to a User.
     */
    public static Observable<ResultData<User>> login(String phone, String registerIP, String registerPort, String mAC, String iMSI, String iMEI, String city, double loginLon, double loginLat) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/user/login")
                .append("phone", phone)
                .append("registerIP", registerIP)
                .append("registerPort", registerPort)
                .append("mAC", mAC)
                .append("iMSI", iMSI)
                .append("iMEI", iMEI)
                .append("city", city)
                .append("loginLon", loginLon)
                .append("loginLat", loginLat);


        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks the server to compute a trip between two locations, typed as an Indent. speType is
     * optional: a negative value leaves the field out. For example, speType -1 ends the query at
     * areaCode, while 0 adds speType=0.
     */
    public static Observable<ResultData<Indent>> compute(String startloc, String endloc, int speType, int carType, String areaCode) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "app/travel/user/compute")
                .append("startloc", startloc)
                .append("endloc", endloc)
                .append("carType", carType)
                .append("areaCode", areaCode);

        // The optional pair is appended after areaCode, so when present it is the last pair in the
        // string.
        if (speType >= 0) {
            builder.append("speType", speType);
        }


        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).compute(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Places an order from an already computed Indent plus route, coordinates, car type, area,
     * device and login-location fields. indent itself is dereferenced for every fare field, so it
     * must not be null, although its individual getters may return null. speType follows the same
     * negative-means-omit rule as compute.
     */
    public static Observable<ResultData<JsonObject>> sendOrder(int userId, int speType, Indent indent, double startLon, double startLat, double endLon, double endLat, String startLoc, String endLoc, int carType, String areaCode, String registerIP, String registerPort, String mAC, String iMSI, String iMEI, String city, double loginLon, double loginLat, String peakMoney) {

        // Each ternary reads its getter twice, and a null result is sent as zero rather than as
        // the text null; for example, a missing nightMoney still produces a nightMoney pair.
        // peakMoney is a String, so an empty value or the text null goes out as peakMoney= with
        // nothing after it.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "app/travel/user/sendOrder")
                .append("userId", userId)
                .append("startLoc", startLoc)
                .append("endLoc", endLoc)
                .append("startLon", startLon)
                .append("startLat", startLat)
                .append("endLon", endLon)
                .append("endLat", endLat)
                .append("carType", carType)
                .append("areaCode", areaCode)
                .append("orderMoney", indent.getOrderMoney() == null ? 0 : indent.getOrderMoney())
                .append("startKm", indent.getStartKm() == null ? 0 : indent.getStartKm())
                .append("startPrice", indent.getStartPrice() == null ? 0 : indent.getStartPrice())
                .append("mileage", indent.getMileage() == null ? 0 : indent.getMileage())
                .append("mileageMoney", indent.getMileageMoney() == null ? 0 : indent.getMileageMoney())
                .append("emptyKm", indent.getEmptyKm() == null ? 0 : indent.getEmptyKm())
                .append("emptyMoney", indent.getEmptyMoney() == null ? 0 : indent.getEmptyMoney())
                .append("duration", indent.getDuration() == null ? 0 : indent.getDuration())
                .append("durationMoney", indent.getDurationMoney() == null ? 0 : indent.getDurationMoney())
                .append("nightMoney", indent.getNightMoney() == null ? 0 : indent.getNightMoney())
                .append("serverMoney", indent.getServerMoney() == null ? 0 : indent.getServerMoney())

                .append("registerIP", registerIP)
                .append("registerPort", registerPort)
                .append("mAC", mAC)
                .append("iMSI", iMSI)
                .append("iMEI", iMEI)
                .append("city", city)
                .append("loginLon", loginLon)
                .append("loginLat", loginLat)
                .append("peakMoney", peakMoney);

        if (speType >= 0) {
            builder.append("speType", speType);
        }


        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same server value as sendOrder but sends only user, route, coordinates, car type
     * and area. It has no fare, device, login-location or speType fields.
     */
    public static Observable<ResultData<JsonObject>> sendTaxiOrder(int userId, String startLoc, String endLoc, double startLon, double startLat, double endLon, double endLat, int carType, String areaCode) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "app/travel/user/sendOrder")
                .append("userId", userId)
                .append("startLoc", startLoc)
                .append("endLoc", endLoc)
                .append("startLon", startLon)
                .append("startLat", startLat)
                .append("endLon", endLon)
                .append("endLat", endLat)
                .append("carType", carType)
                .append("areaCode", areaCode);

        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches home page data for an id and a role. Both are sent as integers, and the reply stays
     * an untyped JsonObject.
     */
    public static Observable<ResultData<JsonObject>> pullPageData(int id, int role) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "app/homepage/pullPageData")
                .append("id", id)
                .append("role", role);

        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加意见反馈
     */
    public static Observable<ResultData<JsonObject>> addFeedBackApp(int userId, int type, String content) {
        // content is appended raw, and the builder does no escaping. An & or = inside the feedback
        // text therefore becomes part of the key=value syntax before encryption.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "app/feedback/addFeedBackApp")
                .append("userId", userId)
                .append("type", type)
                .append("content", content);

        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更改用户信息
     */
    public static Observable<ResultData<JsonObject>> modifyUserInfo(int id, int sex, String headUrl, String signa, String nickname) {
        // All five fields are always sent; nothing is skipped. An empty headUrl, signa or nickname
        // is sent as an empty value, and a null reference is written as the text null (see
        // _append).
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "app/user/modifyUserInfo")
                .append("id", id)
                .append("sex", sex)
                .append("headUrl", headUrl)
                .append("signa", signa)
                .append("nickname", nickname);

        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the user id with both the current and the new phone number; the reply is an untyped
     * JsonObject.
     */
    public static Observable<ResultData<JsonObject>> modifyUserPhone(int id, String oldPhone, String newPhone) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/user/modifyUserPhone")
                .append("id", id)
                .append("oldPhone", oldPhone)
                .append("newPhone", newPhone);

        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches driver positions near lon/lat for a car type and area, typed as a list of
     * DriverPositionList. Two fields are conditional: speType is sent only when carType is 2, and
     * id only when it is zero or more. For example, getLocation(-1, lon, lat, 1, 5, A) sends only
     * lon, lat, carType and areaCode, while getLocation(7, lon, lat, 2, 5, A) adds speType=5 and
     * id=7.
     */
    public static Observable<ResultData<List<DriverPositionList>>> getLocation(int id, double lon, double lat, int carType, int speType, String areaCode) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/travel/getLocation")
                .append("lon", lon)
                .append("lat", lat)
                .append("carType", carType)
                .append("areaCode", areaCode);

        // Any carType other than 2 drops speType, whatever value the caller passed.
        if (carType == 2) {
            builder.append("speType", speType);
        }

        // A negative id leaves the pair out entirely, and zero is still sent.
        if (id >= 0) {
            builder.append("id", id);
        }
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getLocation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取拼车 包车订单
     */
    public static Observable<ResultData<List<CharterOrder>>> getBaoOrder(int id, int type) {
        // Shares the getBaoAndSllOrder server value with getSllOrder. For equal id and type the
        // two build identical query text. Only the ApiService method differs, and here it parses
        // the list as CharterOrder.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/user/getBaoAndSllOrder")
                .append("id", id)
                .append("type", type);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getBaoOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取拼车 包车订单
     */
    public static Observable<ResultData<List<CarpoolingOrder>>> getSllOrder(int id, int type) {
        // Builds the same query as getBaoOrder, but ApiService.getSllOrder types the list as
        // CarpoolingOrder. The type argument passed must select a reply of that shape.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/user/getBaoAndSllOrder")
                .append("id", id)
                .append("type", type);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getSllOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 单条实时订单分段展示
     */
    public static Observable<ResultData<JsonArray>> orderInfo(int orderId, int role) {
        // Fetches one order's segmented data as a raw JsonArray through baseJsonJsonArrayRequest.
        // orderId and role are always sent.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/homepage/orderInfo")
                .append("orderId", orderId)
                .append("role", role);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonJsonArrayRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends orderId, role and type together; the reply is a raw JsonObject.
     */
    public static Observable<ResultData<JsonObject>> delOrder(int orderId, int role, int type) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "app/homepage/delOrder")
                .append("orderId", orderId)
                .append("role", role)
                .append("type", type);

        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取 普通订单
     */
    public static Observable<ResultData<List<OrdinaryOrder>>> getOrdinaryOrder(int id, int type, int pageIndex) {
        // The three order-list methods build identical strings for the same id, type and
        // pageIndex, each with pageSize fixed at PAGE_SIZE. They differ only in the ApiService
        // method called, and so in the element type of the returned list; here it is
        // OrdinaryOrder.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userOrder/getUserOrder")
                .append("id", id)
                .append("type", type)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getOrdinaryOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取 拼车订单
     */
    public static Observable<ResultData<List<CarpoolingOrder>>> getCarpoolingOrder(int id, int type, int pageIndex) {
        // Same query shape as getOrdinaryOrder, with the list typed as CarpoolingOrder by
        // ApiService.getCarpoolingOrder.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userOrder/getUserOrder")
                .append("id", id)
                .append("type", type)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getCarpoolingOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取包车订单
     */
    public static Observable<ResultData<List<CharterOrder>>> getCharterOrder(int id, int type, int pageIndex) {
        // Same query shape again, with the list typed as CharterOrder by
        // ApiService.getCharterOrder.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userOrder/getUserOrder")
                .append("id", id)
                .append("type", type)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getCharterOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加投诉
     */
    public static Observable<ResultData<JsonObject>> addComplaint(int roleId, int orderId, int role, int coverId, String reason, String description) {
        // reason and description are free text and are appended unescaped. roleId, orderId, role
        // and coverId are always sent as decimal integers.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/complaint/addComplaint")
                .append("roleId", roleId)
                .append("orderId", orderId)
                .append("role", role)
                .append("coverId", coverId)
                .append("reason", reason)
                .append("description", description);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据用户手机号查询用户信息
     */
    public static Observable<ResultData<User>> getUserInfoAll(String phone) {
        // Looks a user up by phone alone. The reply is parsed into User, the same type login
        // returns.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/user/getUserInfoAll")
                .append("phone", phone);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getUserInfoAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultData<UserInfo>> personalCenter(int driverId, int role, int pageIndex) {
        // Sends the first argument under the key driverId, together with role and paging fields;
        // ApiService.personalCenter types the reply as UserInfo.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/homepage/expPersonal")
                .append("driverId", driverId)
                .append("role", role)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).personalCenter(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultData<OrderDetail>> getUserOrderInfo(int id, int role) {
        // id and role select one order's detail, which is parsed into OrderDetail.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userOrder/getUserOrderInfo")
                .append("id", id)
                .append("role", role);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getUserOrderInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultData<JsonObject>> addComments(int orderId, int orderType, float score, String content, int userId, int driverId) {
        // score is a float and is written in Float.toString form, so 4.5f gives score=4.5 and 5f
        // gives score=5.0.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/comments/addComments")
                .append("orderId", orderId)
                .append("orderType", orderType)
                .append("score", score)
                .append("content", content)
                .append("userId", userId)
                .append("driverId", driverId);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<ResultData<JsonObject>> cancelOrder(String orderNum, int role, String cancelReason) {
        // cancelReason is appended before orderNum here. The builder keeps call order, so the text
        // reads server=...&cancelReason=R&orderNum=N&role=X.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/cancel/cancelOrder")
                .append("cancelReason", cancelReason)
                .append("orderNum", orderNum)
                .append("role", role);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultData<JsonObject>> info(int type, String orderNum, String subject, String body, double price) {
        // price is a double written in Double.toString form. For example, 12.5 gives price=12.5
        // and 10 gives price=10.0, while very small values switch to exponent form, such as 0.0001
        // giving price=1.0E-4.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/pay/info")
                .append("type", type)
                .append("orderNum", orderNum)
                .append("subject", subject)
                .append("body", body)
                .append("price", price);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取起点位置
     */
    public static Observable<ResultData<List<Address>>> getStartPointLists() {
        // server is the only field, so the whole plain query is
        // server=/app/spellCarUser/getStartPontList before encryption. The reply is a list typed
        // as Address.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/spellCarUser/getStartPontList");
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getStartPointList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据起点获取终点列表
     */
    public static Observable<ResultData<List<Address>>> getEndPointLists(int startPointId) {
        // Sends one startPointId and gets a list typed as Address, the same element type as
        // getStartPointLists.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/spellCarUser/getEndPointList")
                .append("startPointId", startPointId);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getEndPointList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取拼车班次
     */
    public static Observable<ResultData<JsonArray>> getSpellShiftList(int startPointId, int endPointId) {
        // Both point ids are always sent, and the result comes back untyped in a JsonArray.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/spellCarUser/getSpellShiftList")
                .append("startPointId", startPointId)
                .append("endPointId", endPointId);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonJsonArrayRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取预约班次
     */
    public static Observable<ResultData<List<CarpoolingCar>>> getSpellShiftCarList(int shiftId, String type) {
        // type is a String here, unlike the int type in addSpellCarOrder. An empty string or the
        // text null is therefore sent as an empty value by _append.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/spellCarUser/getSpellShiftCarList")
                .append("shiftId", shiftId)
                .append("type", type);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getSpellShiftCarList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 下单拼车订单
     */
    public static Observable<ResultData<JsonObject>> addSpellCarOrder(int driverId, int userId, int shiftId, int type, int carId, int takeNumber, double orderMoney, int payType) {
        // All eight fields are always sent, in the order shown. orderMoney is a double, so 30
        // becomes orderMoney=30.0.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/spellCarUser/addSpellCarOrder")
                .append("driverId", driverId)
                .append("userId", userId)
                .append("shiftId", shiftId)
                .append("type", type)
                .append("carId", carId)
                .append("takeNumber", takeNumber)
                .append("orderMoney", orderMoney)
                .append("payType", payType);

        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultData<List<OpenCity>>> getOpenCity() {
        // server is the only field. The reply is a list typed as OpenCity.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/district/openCity");
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getOpenCity(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultData<List<CarType>>> getBagType() {
        // server is the only field. The reply is a list typed as CarType.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getBagType");
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getBagType(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lists charter cars for a time window, seat count and area, one PAGE_SIZE page at a time.
     * orderByPrice, orderByScore and typeId use -1 to mean not set: -1 omits the pair, and any
     * other value, including 0 and other negatives, is sent. For example, orderByPrice 1,
     * orderByScore -1 and typeId 3 append orderByPrice=1&typeId=3 after pageSize.
     */
    public static Observable<ResultData<List<CharterCar>>> getCarList(long startTime, long endTime, int seat, String areaCode, int orderByPrice, int orderByScore, int typeId, int pageIndex) {
        // startTime and endTime are longs written as plain digits. Their unit is whatever the
        // caller passes; nothing here converts them.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getCarList")
                .append("startTime", startTime)
                .append("endTime", endTime)
                .append("seat", seat)
                .append("areaCode", areaCode)

                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);

        if (orderByPrice != -1) {
            builder.append("orderByPrice", orderByPrice);
        }

        if (orderByScore != -1) {
            builder.append("orderByScore", orderByScore);
        }

        if (typeId != -1) {
            builder.append("typeId", typeId);
        }

        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getCarList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One driverId in, one CharterDriverInfo out.
     */
    public static Observable<ResultData<CharterDriverInfo>> getBagDetail(int driverId) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getBagDetail")
                .append("driverId", driverId);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getBagDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged request for one driver; the reply stays an untyped JsonObject.
     */
    public static Observable<ResultData<JsonObject>> getEvalation(int driverId, int pageIndex) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getEvalation")
                .append("driverId", driverId)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only areaCode and returns an untyped JsonObject.
     */
    public static Observable<ResultData<JsonObject>> getRules(String areaCode) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getRules")
                .append("areaCode", areaCode);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creates an order from sixteen fields, all of them always sent. toJson is a String appended
     * last and unescaped, so its characters go directly into the query before encryption. An empty
     * toJson is sent as toJson=.
     */
    public static Observable<ResultData<JsonObject>> createOrder(int userId, int driverId, int carId, String startLoc, double orderMoney, int bagNumber, int bagDayNum, int luggageNumber, long startTime, long endTime, String areaCode, String username, String userphone, String toJson, double startLon, double startLat) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/createOrder")
                .append("userId", userId)
                .append("driverId", driverId)
                .append("carId", carId)
                .append("startLoc", startLoc)
                .append("orderMoney", orderMoney)
                .append("bagNumber", bagNumber)
                .append("bagDayNum", bagDayNum)
                .append("luggageNumber", luggageNumber)
                .append("startTime", startTime)
                .append("endTime", endTime)
                .append("areaCode", areaCode)
                .append("username", username)
                .append("userphone", userphone)
                .append("startLon", startLon)
                .append("startLat", startLat)
                .append("toJson", toJson);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 删除拼车记录
     * @param orderNum 订单编号
     */
    public static Observable<ResultData<JsonObject>> userDeleteSpellOrder(String orderNum){
        // The order is identified by orderNum alone, and the reply is a raw JsonObject.
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/spellCarUser/userDeleteSpellOrder")
                .append("orderNum", orderNum);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Sends orderNum alone, like userDeleteSpellOrder, but with a different server value.
     */
    public static Observable<ResultData<JsonObject>> delUserOrder(String orderNum){
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/district/delUserOrder")
                .append("orderNum", orderNum);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends areaCode and types the reply as a single HomeBanner object rather than a list.
     */
    public static Observable<ResultData<HomeBanner>> getAppBanner(String areaCode) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/user/getAppBanners")
                .append("areaCode", areaCode);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getAppBanner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends one integer id; the reply is an untyped JsonObject.
     */
    public static Observable<ResultData<JsonObject>> cancleBagCar(int id) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/cancle")
                .append("id", id);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends one name string. An empty string or the text null becomes an empty value.
     */
    public static Observable<ResultData<JsonObject>> luncherPage(String name) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/start")
                .append("name", name);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getMessaList and getMessages send the same four fields and both type the list as Message.
     * They differ only in the server value and in the ApiService method called.
     */
    public static Observable<ResultData<List<Message>>> getMessaList(int userId, int type, int pageIndex) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/message/getMessaList")
                .append("userId", userId)
                .append("type", type)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getMessaList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends id, userId and type; the reply is an untyped JsonObject.
     */
    public static Observable<ResultData<JsonObject>> getNoticeInfo(int id, int userId, int type) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/message/getNoticeInfo")
                .append("id", id)
                .append("userId", userId)
                .append("type", type);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same fields as getMessaList but with a different server value, read through
     * ApiService.getMessages.
     */
    public static Observable<ResultData<List<Message>>> getMessages(int userId, int type, int pageIndex) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/userBagCar/getMessaList")
                .append("userId", userId)
                .append("type", type)
                .append("pageIndex", pageIndex)
                .append("pageSize", PAGE_SIZE);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).getMessages(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends orderNum alone; the reply is an untyped JsonObject.
     */
    public static Observable<ResultData<JsonObject>> cancelRen(String orderNum) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/cancel/cancelRen")
                .append("orderNum", orderNum);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends orderNum together with carType as an integer.
     */
    public static Observable<ResultData<JsonObject>> twoSendOrder(String orderNum, int carType) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/travel/user/twoSendOrder")
                .append("orderNum", orderNum)
                .append("carType", carType);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends orderNum alone under its own server value.
     */
    public static Observable<ResultData<JsonObject>> cancelGenOrder(String orderNum) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/cancel/cancelGenOrder")
                .append("orderNum", orderNum);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends orderNum with both userId and driverId; the reply is an untyped JsonObject.
     */
    public static Observable<ResultData<JsonObject>> cenlanOrder(String orderNum, int userId, int driverId) {
        final ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/cancel/cenlanOrder")
                .append("orderNum", orderNum)
                .append("userId", userId)
                .append("driverId", driverId);
        String params = builder.build(encodeDes);
        Utils.systemErr(builder.build());
        return RRetrofit.getInstance().create(ApiService.class).baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Collects key=value pairs into one string in call order. Appending the same key twice writes
     * it twice, because nothing is ever replaced or removed. Each request method creates one
     * builder and discards it after building.
     */
    private static class ParamsBuilder {
        /**
         * Holds the whole query. Whether its length is zero is how _append decides whether a
         * separator is needed.
         */
        private StringBuilder sb;
        /**
         * The separator written between a key and its value.
         */
        public static final String SPLIT = "=";
        /**
         * The separator written between two pairs.
         */
        public static final String AND = "&";

        private ParamsBuilder() {
            sb = new StringBuilder();
        }

        /**
         * The constructor is private, so builders are obtained only here, and each one starts with
         * an empty StringBuilder.
         */
        public static ParamsBuilder create() {
            return new ParamsBuilder();
        }

        /**
         * Returns the current text unencrypted. It does not reset sb, so it can be called any
         * number of times, and later appends extend the same string.
         */
        public String build() {
            return sb.toString();
        }

        /**
         * With des true the full text goes through DES.encryptDES; with false the result equals
         * build().
         */
        public String build(boolean des) {
            return des ? DES.encryptDES(sb.toString()) : sb.toString();
        }

        /**
         * All five typed overloads forward to _append and return this, so calls can be chained.
         * Numbers are boxed there and written in their toString form.
         */
        public ParamsBuilder append(String key, String value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, int value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, double value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, float value) {
            _append(key, value);
            return this;
        }

        public ParamsBuilder append(String key, long value) {
            _append(key, value);
            return this;
        }

        /**
         * Writes key=value, preceded by & unless sb is still empty; for example, append("a","1")
         * followed by append("b",2) gives a=1&b=2. Neither keys nor values are escaped.
         */
        private void _append(String key, Object value) {
            // "null" and empty strings are sent as empty values
            if (value instanceof String && ("null".equals(value) || TextUtils.isEmpty(value.toString()))) {
                // A null reference is not an instance of String, so it skips this branch and
                // StringBuilder writes the text null. Only the String null or an empty String is
                // turned into an empty value here.
                value = "";
            }
            // Only the very first pair is written without a leading &, because an empty sb means
            // nothing has been appended yet.
            if (sb.length() == 0) {
                sb.append(key);
                sb.append(SPLIT);
                sb.append(value);
            } else {
                // Every later pair is prefixed with &, so the string never starts with & and never
                // ends with &.
                sb.append(AND);
                sb.append(key);
                sb.append(SPLIT);
                sb.append(value);
            }
        }
    }
}
