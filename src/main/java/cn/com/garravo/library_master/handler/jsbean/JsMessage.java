/*
 * Carries callback, callbackId, method and data strings. Gson's @Expose marks all but data, so a
 * Gson that honours @Expose skips data.
 */
package cn.com.garravo.library_master.handler.jsbean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class JsMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    @Expose
    public String callback;
    @Expose
    public String callbackId;
    @Expose
    public String method;

    public String data;
}
