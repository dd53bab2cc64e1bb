package cn.com.garravo.library_master.network;

/**
 * 定义业务接口
 */
public interface Requester {

}
