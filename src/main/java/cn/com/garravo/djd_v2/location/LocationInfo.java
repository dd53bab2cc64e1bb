/*
 * Wraps one BDLocation result: it keeps the value of B() as province, turns the result into a
 * SycLocationParameter, and decides whether the result is usable. A null BDLocation is accepted,
 * in which case province stays null, toParameter() returns null and isValid() returns false.
 * Validity depends first on the code from s(); for codes not listed, all five address values must
 * be non-empty.
 */
package cn.com.garravo.djd_v2.location;

import cn.com.garravo.library_data.djd.account.param.SycLocationParameter;
import cn.com.garravo.util.StringUtils;

import com.baidu.location.BDLocation;

public class LocationInfo {
    public String province;  // 省、直辖市

    private BDLocation location;

    public LocationInfo(BDLocation location) {
        this.location = location;
        if (null != location) {
            this.province = location.B();
        }
    }

    public SycLocationParameter toParameter() {
        if (null == location) {
            return null;
        }
        SycLocationParameter parameter = new SycLocationParameter();
        parameter.country = location.E();
        parameter.city = location.C();
        parameter.province = location.B();
        parameter.town = location.G();
        parameter.address = location.A();
        StringBuilder builder = new StringBuilder();
        // Produces text shaped like V:{lng:116.4,lat:39.9}, where V is the value of o() and the
        // numbers come from k() and j(); the keys are unquoted, so this is not JSON.
        builder.append(location.o())
                .append(":{lng:" + location.k())
                .append(",lat:" + location.j())
                .append("}");
        parameter.location = builder.toString();
        return parameter;
    }

    public boolean isValid() {
        if (null == location) {
            return false;
        }
        // Codes 61, 161 and 66 are accepted without looking at the address; 62, 63 and 167 are
        // rejected outright.
        if (location.s() == 61) {// GPS定位结果
            // 定位成功
        } else if (location.s() == 161) {// 网络定位结果
            // 网络定位成功
        } else if (location.s() == 66) {// 离线定位结果
            // 离线定位成功，离线定位结果也是有效的
        } else if (location.s() == 62) {
            // 定位失败
            return false;
        } else if (location.s() == 63) {
            // 定位失败
            return false;
        } else if (location.s() == 167) {
            // 定位失败
            return false;
        } else {
            // 其他结果只有在地址信息完整时才算有效
            if (!StringUtils.isNotEmpty(location.E())) return false;
            // Each of the five values, starting with E() above, must be non-empty; a single empty
            // one, for example A(), makes the result invalid.
            if (!StringUtils.isNotEmpty(location.C())) return false;
            if (!StringUtils.isNotEmpty(location.B())) return false;
            if (!StringUtils.isNotEmpty(location.G())) return false;
            if (!StringUtils.isNotEmpty(location.A())) return false;
        }

        return true;
    }
}
