/*
 * fastjson-mapped response envelope holding an error number, two message strings that default to
 * empty, a time, and data kept as raw JSON text to be parsed later.
 */
package platform.http.responsehandler;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Description: 网络请求返回结果的全局JSONObject
 */

public class RootObject {

	@JSONField(name = "errno")
	public int errno;

	@JSONField(name = "errmsg")
	public String errmsg = "";

	@JSONField(name = "msg")
	public String msg = "";

	@JSONField(name = "data")
	public String data;

	@JSONField(name = "time")
	public long time;

}
