// Stand-in for the SenseTime SDK service (com.sensetime.service.STService): activation only keeps
// the key pair; there is no recogniser here. Only the members the app calls.
package com.sensetime.service;

import android.content.Context;

public class STService {

    private static STService instance;

    private String apiId, apiSecret;

    public static synchronized STService getInstance(Context context) {
        if (instance == null) {
            instance = new STService();
        }
        return instance;
    }

    public void activateInBackground(String apiId, String apiSecret) {
        this.apiId = apiId;
        this.apiSecret = apiSecret;
    }
}
