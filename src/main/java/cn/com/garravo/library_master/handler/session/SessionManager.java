/*
 * Keeps the current user session for the whole app as one lazily created instance. getSession
 * reads the stored session once and caches it. setSession replaces the cached copy and writes it
 * back, and clearSession does the same with null. Sessions are kept as JSON passed through
 * ImageUtils.encode in the "session" preferences file under the key "session"; a session without
 * an access token is removed from storage instead. The static helpers add the token and terminal
 * type to URLs and format the token as a Bearer header.
 */
package cn.com.garravo.library_master.handler.session;

import android.content.SharedPreferences;

import cn.com.garravo.util.ImageUtils;
import cn.com.garravo.util.JsonUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.library_data.djd.entityview.GetAccountInfoView;

public class SessionManager extends PreferenceHelper {
    /**
     * Used both as the preferences file name and as the single key inside it.
     */
    private static final String SESSION_PREFS = "session";

    private static SessionManager instance;

    private UserSession session;

    private SharedPreferences preferences;

    /**
     * Public and mutable. Every URL from appendSessionParams gets this pair, terminalType=1 by
     * default.
     */
    public static String terminalTypeKey = "terminalType";
    public static String terminalTypeValue = "1";

    private SessionManager() {
        // Restricted default constructor
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opened on first use, which needs HakimApp.getInstance() to be available.
     */
    public SharedPreferences getPreferences() {
        if (preferences == null)
            preferences = getNamedPreferences(SESSION_PREFS);
        return preferences;
    }

    /**
     * Set session
     * 
     * @param userSession
     */
    public void setSession(final UserSession userSession) {
        // The in-memory copy is replaced even when persistSession removes the stored one instead
        // of writing it.
        session = userSession;
        persistSession(userSession);
    }

    public void updateAccountInfo(GetAccountInfoView accountInfo){
    	// A session must already exist, since it is used without a null check. Only non-empty
    	// fields overwrite, e.g. an empty phone keeps the old one, and the result is saved through
    	// setSession.
    	UserSession session = getSession();
    	
    	if (StringUtils.isNotEmpty(accountInfo.name)) {
    		session.setName(accountInfo.name);
    	}
    	
    	if(StringUtils.isNotEmpty(accountInfo.phone)){
    		session.setPhone(accountInfo.phone);
    	}
    	
    	if(StringUtils.isNotEmpty(accountInfo.url)){
    		session.setUrl(accountInfo.url);
    	}
    	
    	if (StringUtils.isNotEmpty(accountInfo.idCardNum)) {
    		session.setIdCardNum(accountInfo.idCardNum);
    	}
    	
    	setSession(session);
    }
    
    /**
     * Get session
     * 
     * @return Domain
     */
    public UserSession getSession() {
        // When nothing is stored this stays null, so each later call reads storage again.
        if (session == null)
            session = loadSession();
        return session;
    }

    

    /**
     * 返回是否登录
     */
    public boolean isLoggedIn() {
        return StringUtils.isNotEmpty(getAccessToken());
    }

    public String getAccessToken() {
        UserSession session = getSession();
        return session != null ? session.getAccessToken() : null;
    }

    /**
     * Set current session to null
     */
    public void clearSession() {
        setSession((UserSession) null);
    }

    private void persistSession(final UserSession userSession) {
        // A tokenless session is not written and the stored one is deleted, so after a restart the
        // user reads as logged out.
        if (userSession == null || StringUtils.isEmpty(userSession.getAccessToken())) {
            remove(getPreferences(), SESSION_PREFS);
        } else {
            String json = JsonUtils.toJson(userSession);
            // 混淆字符串
            json = ImageUtils.encode(json);
            // If encoding gives an empty string, nothing is written and any earlier stored value
            // stays.
            if (StringUtils.isNotEmpty(json)) {
                putString(getPreferences(), SESSION_PREFS, json);
            }
        }
    }

    private UserSession loadSession() {
        UserSession userSession = null;

        String json = getString(getPreferences(), SESSION_PREFS, null);
        if (!StringUtils.isEmpty(json)) {
            // 解混淆
            json = ImageUtils.decode(json);

            // Stored text that decodes to empty is deleted and null is returned.
            if (StringUtils.isEmpty(json))
                remove(getPreferences(), SESSION_PREFS);
            else
                userSession = JsonUtils
                        .fromJson(json, UserSession.class);
        }

        return userSession;
    }

    /**
     * <p>
     * 往原始地址添加accessToken和terminalType参数
     * 
     * @param url
     * @return
     */
    public static String appendSessionParams(String url) {
        String accessToken = SessionManager.getInstance().getAccessToken();

        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(accessToken)) {
            // URL后可能有参数(?)，可能无参数(无?)，以下是构造URL串
            StringBuilder builder = new StringBuilder(url);// 已有原URL数据
            if (!url.contains("?"))// URL中没有?符号，原来无参数
                builder.append("?");
            else
                // URL中有?符号，原来有参数
                builder.append("&");
            builder.append("accessToken").append("=")// accessToken字段
                    .append(accessToken);
            // terminalType字段
            builder.append("&").append(terminalTypeKey).append("=")
                    .append(terminalTypeValue);
            return builder.toString();
        } else {
            StringBuilder builder = new StringBuilder(url);// 已有原URL数据
            if (!url.contains("?"))// URL中没有?符号，原来无参数
                builder.append("?");
            else
                // URL中有?符号，原来有参数
                builder.append("&");
            // terminalType字段
            builder.append(terminalTypeKey).append("=")
                    .append(terminalTypeValue);
            return builder.toString();
        }
    }

    /**
     * 转加Bearer 为授权Header
     * 
     * @param accessToken
     * @return
     */
    public static String toBearerHeader(String accessToken) {
        // 拼接成"Bearer {accessToken}"
        accessToken = "Bearer " + accessToken;
        // A null token gives "Bearer null".
        return accessToken;
    }
}
