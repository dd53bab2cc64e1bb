// Stand-in for SenseTime ID-card OCR (com.sensetime.idcard.IDCardActivity): no recogniser is
// available here, so the scan screen returns result code 3 (recogniser cannot start) at once.
package com.sensetime.idcard;

import android.app.Activity;
import android.os.Bundle;

public class IDCardActivity extends Activity {

    public static final int RESULT_RECOGNIZER_INIT_FAILED = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_RECOGNIZER_INIT_FAILED);
        finish();
    }
}
