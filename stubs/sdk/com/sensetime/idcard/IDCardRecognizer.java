// Stand-in for SenseTime ID-card OCR (com.sensetime.idcard.IDCardRecognizer): the scan modes.
package com.sensetime.idcard;

public class IDCardRecognizer {

    public enum Mode {
        FRONT, BACK
    }
}
