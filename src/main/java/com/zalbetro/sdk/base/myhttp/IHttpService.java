/*
 * Declares the endpoints served through a dynamic proxy by HttpProxyInvocation. Each annotation
 * gives the request field names, the path appended to the base URL, the class the response is
 * parsed into, and the names of the success and error callback methods. The first parameter is
 * always the callback object. The remaining parameters are read in order against the arguments
 * list, so the two must stay aligned. Every method returns void, and results arrive only through
 * the callback object.
 */
package com.zalbetro.sdk.base.myhttp;

import com.zalbetro.sdk.base.bean.BaseResult;
import com.zalbetro.sdk.base.bean.FusionBean;
import com.zalbetro.sdk.base.bean.InitBean;
import com.zalbetro.sdk.base.bean.JFInitBean;

import java.util.Map;

/**
 * description: 网络请求通用接口，配合动态代理使用
 */
public interface IHttpService {

    /**
     * This is the only entry with its own baseURL, and a set jfsdk.baseUrl property still replaces
     * it.
     */
    @HttpRequest(arguments = {"gameId", "thirdType"}, baseURL = "https://api.sdkservice.example/api/", method = "get", refreshMethod = "refreshInit", reFreshErrorMethod = "refreshErrorInit", resultClass = InitBean.class, urlMethod = "packageConfig/getConfigInfo")
    void init(Object object, String gameId, String thirdType);

    /**
     * The empty annotation names are not used here: the handler takes methodName and
     * refreshErrorMethod from the call. The map is read as Map<String, Object>.
     */
    @HttpRequest(arguments = {}, refreshMethod = "", resultClass = String.class)
    void post(Object object,String url, Map<String, ?> params, String methodName, String refreshErrorMethod);

    /**
     * This works like post, but the request is sent as GET. A map value that is not a String goes
     * to addBodyParameter unchanged.
     */
    @HttpRequest(arguments = {}, refreshMethod = "", resultClass = String.class)
    void get( Object object, String url, Map<String, Object> params, String methodName, String refreshErrorMethod);


    /**
     * Nine names match the nine String parameters after the callback. No method attribute is
     * given, so the verb follows the annotation's default and is POST only if that default is
     * "post".
     */
    @HttpRequest(arguments = {"token", "userName", "thirdType", "jfGameId", "gameId", "deviceInfo", "userId", "channelToken","userCardId"}, refreshMethod = "refreshSaveToken", reFreshErrorMethod = "refreshErrorSaveToken", resultClass = FusionBean.class, urlMethod = "mix/userInfoV2")
    void saveToken(Object object, String token,
                   String userName, String thirdType,
                   String jfGameId, String gameId,
                   String deviceInfo, String userId,
                   String channelToken,String userCardId);

    /**
     * Seven names pair with seven parameters. The result is parsed as FusionBean.
     */
    @HttpRequest(arguments = {"token", "userName", "thirdType", "jfGameId", "gameId", "deviceInfo", "userId"}, refreshMethod = "refreshSecondRealname", reFreshErrorMethod = "refreshErrorSecondRealname", resultClass = FusionBean.class, urlMethod = "mix/jfSecondRealName")
    void secondRealname(Object object, String token,
                        String userName, String thirdType,
                        String jfGameId, String gameId,
                        String deviceInfo, String userId);

    /**
     * The parameter tradeMoneys is sent as tradeMoney, because only the annotation's names reach
     * the request. The caller's imei is sent alongside the separately added Base64 imei field.
     */
    @HttpRequest(arguments = {"cpOrderNo", "remarkInfo", "productName", "productDesc", "gameServerId", "gameServerInfo", "roleId", "roleName", "jfGameId", "thirdType", "tradeMoney", "thirdAppId", "memId", "imei"}, refreshMethod = "refreshSaveOrderInfo", reFreshErrorMethod = "refreshErrorSaveOrderInfo", resultClass = FusionBean.class, urlMethod = "mix/orderInfoV2")
    void saveOrderInfo(Object object, String cpOrderNo,
                       String remarkInfo, String productName,
                       String productDesc, String gameServerId,
                       String gameServerInfo, String roleId,
                       String roleName, String jfGameId,
                       String thirdType, String tradeMoneys,
                       String thirdAppId, String memId,
                       String imei);

    /**
     * This overload drops gameServerId, roleId and imei, and it parses into BaseResult. Each
     * overload uses only its own annotation, though both share the path and callback names.
     */
    @HttpRequest(arguments = {"cpOrderNo", "remarkInfo", "productName", "productDesc", "gameServerInfo", "roleName", "jfGameId", "thirdType", "tradeMoney", "thirdAppId", "memId"}, refreshMethod = "refreshSaveOrderInfo", reFreshErrorMethod = "refreshErrorSaveOrderInfo", resultClass = BaseResult.class, urlMethod = "mix/orderInfoV2")
    void saveOrderInfo(Object object, String cpOrderNo,
                       String remarkInfo, String productName,
                       String productDesc, String gameServerInfo,
                       String roleName, String jfGameId,
                       String thirdType, String tradeMoneys,
                       String thirdAppId, String memId);

    /**
     * refreshVerify is named for both success and error, so one callback handles both outcomes.
     */
    @HttpRequest(arguments = {"token", "realName", "cardId", "timestamp", "appInfo", "sign"}, refreshMethod = "refreshVerify", reFreshErrorMethod = "refreshVerify", resultClass = FusionBean.class, urlMethod = "member/realName/nst")
    void verify(Object object, String token,
                String realName, String cardId,
                String timestamp, String appInfo,
                String sign);


    /**
     * Six fields are sent, with sign last, matching the parameter order.
     */
    @HttpRequest(arguments = {"token", "appInfo", "timestamp", "thirdUserId", "thirdType", "sign"}, refreshMethod = "refreshHeartBeat", reFreshErrorMethod = "refreshErrorHeartBeat", resultClass = BaseResult.class, urlMethod = "comment/antiAddtion/heartbeat")
    void heartBeat(Object object, String token,
                   String appInfo, String timestamp,
                   String thirdUserId, String thirdType, String sign);

    /**
     * Eight fields map to eight parameters. money and remark sit between thirdType and sign.
     */
    @HttpRequest(arguments = {"token", "appInfo", "timestamp", "thirdUserId", "thirdType", "money", "remark", "sign"}, refreshMethod = "refreshCheckFcm", reFreshErrorMethod = "refreshErrorCheckFcm", resultClass = BaseResult.class, urlMethod = "finance/antiAddition/pay")
    void checkFcm(Object object, String token,
                  String appInfo, String timestamp,
                  String thirdUserId, String thirdType, String money,
                  String remark, String sign);

    /**
     * The argument names are the same as init, but the base URL comes from the property or the
     * annotation default.
     */
    @HttpRequest(arguments = {"gameId", "thirdType"}, method = "get", refreshMethod = "refreshJFInit", reFreshErrorMethod = "refreshJFErrorInit", resultClass = JFInitBean.class, urlMethod = "mix/init")
    void jfInit(Object object, String gameId, String thirdType);

    /**
     * Seven names pair with seven parameters in the same order.
     */
    @HttpRequest(arguments = {"token", "from", "thirdType", "jfGameId", "gameId", "time", "thirdUserId"}, refreshMethod = "refreshLogout", reFreshErrorMethod = "refreshErrorLogout", resultClass = FusionBean.class, urlMethod = "member/loginOut")
    void logout(Object object, String token,
                  String from, String thirdType,
                  String jfGameId, String gameId,
                String time, String thirdUserId);



    /**
     * Eleven fields are sent. The response is delivered as a String instead of being parsed into a
     * bean.
     */
    @HttpRequest(arguments = {"jfGameId", "thirdType", "thirdMemId", "type", "level", "roleId", "roleName", "serverId", "serverName", "experience", "attach"}, refreshMethod = "refreshSaveRoleInfo", reFreshErrorMethod = "refreshErrorSaveRoleInfo", resultClass = String.class, urlMethod = "mix/memRoleInfo")
    void saveRoleInfo(Object object, String jfGameId, String thirdType,
                      String thirdMemId, String type,
                      String level, String roleId,
                      String roleName, String serverId,
                      String serverName, String experience, String attach);

}
