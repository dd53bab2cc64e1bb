/*
 * A BaseView subclass holding a string map and a string list, both created empty for each
 * instance.
 */
package cn.com.garravo.library_data.djd;

import cn.com.garravo.library_data.base.BaseView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TestHttpBean extends BaseView {

    Map<String, String> map = new HashMap<>();
    List<String> array = new LinkedList<>();

    @Override
    public String toString() {
        // When both collections are empty, the result is "TestHttpBean:map={}&array=[]".
        String sb="";
        sb+="TestHttpBean:map="+map.toString();
        sb+="&array="+array.toString();
        return sb;
    }
}
