/*
 * Listens for BDLocation results and turns each one into a multi-line text. The text is written to
 * logcat at error level under the tag BaiduLocationApiDem and is also shown as a toast. Fields
 * common to all results come first. The code from s() then decides what is added: 61 and 161 add
 * the address plus further fields, while 66, 167, 63 and 62 add only a describe line. The text
 * ends with the value of J() and, when a() returns a non-null Poi list, its size and its entries.
 */
package cn.com.garravo.djd_v2.location;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;

import java.util.List;

import cn.com.garravo.library_master.view.ToastHelper;

public class LocationLogger implements BDLocationListener {
    /**
     * 接收异步返回的定位结果，参数是BDLocation类型参数。
     */
    @Override
    public void a(BDLocation location) {
        // 256 is only the starting capacity; the buffer grows as needed.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.i());
        sb.append("\nerror code : ");
        sb.append(location.s());
        sb.append("\nlatitude : ");
        sb.append(location.j());
        sb.append("\nlontitude : ");
        sb.append(location.k());
        sb.append("\nradius : ");
        sb.append(location.n());
        // A code that none of these branches match adds nothing here and goes straight to the
        // trailing fields.
        if (location.s() == 61) {// GPS定位结果
            sb.append("\nspeed : ");
            sb.append(location.m());
            sb.append("\nsatellite : ");
            sb.append(location.u());
            sb.append("\nheight : ");
            sb.append(location.l());
            sb.append("\ndirection : ");
            sb.append(location.w());
            sb.append("\naddr : ");
            sb.append(location.A());
            sb.append("\ndescribe : ");
            sb.append("");

        } else if (location.s() == 161) {// 网络定位结果
            sb.append("\naddr : ");
            sb.append(location.A());
            //运营商信息
            sb.append("\noperationers : ");
            sb.append(location.T());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");

        } else if (location.s() == 66) {// 离线定位结果
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");

        } else if (location.s() == 167) {
            sb.append("\ndescribe : ");
            sb.append("");

        } else if (location.s() == 63) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");

        } else if (location.s() == 62) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");

        }
        sb.append("\nlocationdescribe : ");
        sb.append(location.J());// 位置语义化信息
        List<Poi> list = location.a();// POI信息
        if (list != null) {
            sb.append("\npoilist size = : ");
            sb.append(list.size());
            // The separator appended before each entry is empty, so the POI texts follow one
            // another directly on the line after the size.
            for (Poi p : list) {
                sb.append("");
                sb.append(p.a() + " " + p.c() + " " + p.b());
            }
        }
        Log.e("BaiduLocationApiDem", sb.toString());
        // The toast shows the same full text as the log, so it can run long.
        ToastHelper.showText(sb.toString());
        if (location.y()) {
        }
    }
}
