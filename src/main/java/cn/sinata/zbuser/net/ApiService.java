/*
 * Retrofit interface for the backend. Every method posts a URL-encoded form to the same relative
 * path, with the whole request in one field, and returns an RxJava Observable of the wrapped
 * reply. Path and field are the same for all calls, so the server can tell requests apart only by
 * the params string. The method chosen decides only which type Gson reads ResultData's data as.
 * Two methods return raw JsonObject or JsonArray data for replies that have no entity class.
 */
package cn.sinata.zbuser.net;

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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The backend's single endpoint: each call posts HttpManager's (DES-encrypted) parameter string as the
 * form field "key"; the methods differ only in the type the reply's data is read as.
 */
public interface ApiService {
    /**
     * Resolved against RRetrofit's base URL. That base always ends in "/", so the request goes to
     * the base followed by "api".
     */
    String PATH = "api";
    /**
     * Name of the single form field that carries the request string in every call.
     */
    String KEY = "key";

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<JsonObject>> baseJsonObjectRequest(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<JsonArray>> baseJsonJsonArrayRequest(@Field(KEY) String params);

    /**
     * Reads the same type as getUserInfoAll; the two differ only in name.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<User>> login(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<Indent>> compute(@Field(KEY) String params);

    /**
     * List replies follow Gson's rules: a reply without data gives null, not an empty list.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<DriverPositionList>>> getLocation(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<CharterOrder>>> getBaoOrder(@Field(KEY) String params);

    /**
     * Reads the same type as getCarpoolingOrder, so parsing is identical whichever one is called.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<CarpoolingOrder>>> getSllOrder(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<OrdinaryOrder>>> getOrdinaryOrder(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<CarpoolingOrder>>> getCarpoolingOrder(@Field(KEY) String params);

    /**
     * Reads the same type as getBaoOrder, so parsing is identical whichever one is called.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<CharterOrder>>> getCharterOrder(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<User>> getUserInfoAll(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<UserInfo>> personalCenter(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<OrderDetail>> getUserOrderInfo(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<Address>>> getStartPointList(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<Address>>> getEndPointList(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<CarpoolingCar>>> getSpellShiftCarList(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<OpenCity>>> getOpenCity(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<CarType>>> getBagType(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<CharterCar>>> getCarList(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<CharterDriverInfo>> getBagDetail(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<HomeBanner>> getAppBanner(@Field(KEY) String params);

    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<Message>>> getMessaList(@Field(KEY) String params);

    /**
     * Reads the same type as getMessaList, so parsing is identical whichever one is called.
     */
    @FormUrlEncoded
    @POST(PATH)
    Observable<ResultData<List<Message>>> getMessages(@Field(KEY) String params);
}
