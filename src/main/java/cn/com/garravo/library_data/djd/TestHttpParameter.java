/*
 * Request parameter holding a public string map and a string list, both null until assigned.
 */
package cn.com.garravo.library_data.djd;

import cn.com.garravo.library_data.base.BaseParameter;

import java.util.List;
import java.util.Map;

public class TestHttpParameter extends BaseParameter {
    public Map<String, String> map;
    public List<String> array;
}
